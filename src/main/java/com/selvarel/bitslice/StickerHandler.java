/*
 * Looks up stickers by their index in a fixed list, returning null rather than throwing for
 * numbers outside it.
 */
package com.selvarel.bitslice;

import java.util.List;

/**
 * A numbered list of stickers: the number in a caption's sticker marker "[aurona_NNN_aurona]" is a
 * position in it.
 */
public class StickerHandler {

    private final List<StickerItem> stickers;

    public StickerHandler(List<StickerItem> stickers) {
        this.stickers = stickers;
    }

    /**
     * Shares the other handler's list rather than copying it, so both see the same stickers.
     */
    protected StickerHandler(StickerHandler other) {
        this.stickers = other.stickers;
    }

    /**
     * The sticker numbered id, or null when there is none.
     */
    public StickerItem getSticker(int id) {
        if (id < 0 || id >= stickers.size()) {
            return null;
        }
        return stickers.get(id);
    }
}
