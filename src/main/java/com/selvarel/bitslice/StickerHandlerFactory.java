/*
 * Builds a StickerHandler that holds every sticker of all groups, loading each group's asset
 * folder through a fresh source and appending its items in order.
 */
package com.selvarel.bitslice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the numbered sticker lists.
 */
public class StickerHandlerFactory {

    public enum StickerType {
        /** Every sticker of every group, group after group. */
        STICKERALL
    }

    public static StickerHandler getHandler(Context context, StickerType type) {
        StickerRepository repository = new StickerRepository(context);
        List<StickerItem> stickers = new ArrayList<>();
        // Groups are taken in enum order and stickers in each folder's sorted order, so an index
        // points to the same sticker only while the folders and group order stay the same. With 10
        // emoji, index 10 is the first heart sticker.
        for (StickerRepository.StickerGroup group : StickerRepository.StickerGroup.values()) {
            StickerSourceBase source = repository.getStickerGroup(group);
            source.attach(context);
            source.init();
            for (int i = 0; i < source.getCount(); i++) {
                stickers.add(source.getItem(i));
            }
        }
        return new StickerHandler(stickers);
    }
}
