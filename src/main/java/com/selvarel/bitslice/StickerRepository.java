/*
 * Lists the sticker groups as positions in the StickerGroup enum. For each group it gives the
 * title string, the first sticker, and a new, unloaded source for the group's folder.
 */
package com.selvarel.bitslice;

import android.content.Context;

/**
 * The sticker groups of the editors, one asset folder each: sticker/emoji, sticker/heart and
 * sticker/cute. Positions are group positions.
 */
public class StickerRepository {

    public enum StickerGroup {
        EMOJI("sticker/emoji", R.string.sticker_group_emoji),
        HEART("sticker/heart", R.string.sticker_group_heart),
        CUTE("sticker/cute", R.string.sticker_group_cute);

        private final String folder;
        private final int title;

        StickerGroup(String folder, int title) {
            this.folder = folder;
            this.title = title;
        }
    }

    private final Context context;

    public StickerRepository(Context context) {
        this.context = context;
    }

    public int getCount() {
        return StickerGroup.values().length;
    }

    public StickerGroup getGroup(int position) {
        // Position is an enum ordinal; a value outside 0..2 throws ArrayIndexOutOfBoundsException.
        return StickerGroup.values()[position];
    }

    public CharSequence getTitle(int position) {
        return context.getString(getGroup(position).title);
    }

    /**
     * The first sticker of the group at position, which stands for the group in the sticker bar,
     * or null for an empty group.
     */
    public StickerItem getSticker(int position) {
        // Lists and loads the whole folder just to take its first entry, and does so again on
        // every call.
        StickerSourceBase source = getStickerGroup(getGroup(position));
        source.attach(context);
        source.init();
        return source.getCount() > 0 ? source.getItem(0) : null;
    }

    /**
     * A new source for the group; attach and init it before use.
     */
    public StickerSourceBase getStickerGroup(StickerGroup group) {
        // Each call gives a new source, so callers never share item lists.
        return new StickerSourceBase(group.folder);
    }
}
