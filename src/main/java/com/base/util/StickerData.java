/*
 * Wraps the StickerHandler passed in, so the caption code has a sticker type of its own.
 */
package com.base.util;

import com.selvarel.bitslice.StickerHandler;

/**
 * The numbered stickers the tag caption can show inline, as loaded by StickerLoader.
 */
public class StickerData extends StickerHandler {

    public StickerData(StickerHandler stickers) {
        super(stickers);
    }
}
