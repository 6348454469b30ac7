/*
 * Gives the tag caption its stickers. load asks StickerHandlerFactory for the handler of all
 * stickers and wraps it in a new StickerData on each call.
 */
package com.base.util;

import android.content.Context;

import com.selvarel.bitslice.StickerHandlerFactory;

/**
 * Loads the sticker list of the tag caption.
 */
public class StickerLoader {

    public enum LoadType {
        /** Every sticker of every group, numbered as in StickerHandlerFactory.STICKERALL. */
        STICKERALL
    }

    public static StickerData load(Context context, LoadType type) {
        return new StickerData(StickerHandlerFactory.getHandler(context,
                StickerHandlerFactory.StickerType.STICKERALL));
    }
}
