package com.selvarel.bitslice;

import android.content.Context;

/**
 * A SelectImageAdapter in the free collage's look: the chosen item is outlined in the app's
 * theme colour.
 */
public class DefaultStyleAdapter extends SelectImageAdapter {

    public DefaultStyleAdapter(Context context, FilterEntry[] entries) {
        this(context, entries, false);
    }

    /**
     * @param rounded true shows the items with rounded corners
     */
    public DefaultStyleAdapter(Context context, FilterEntry[] entries, boolean rounded) {
        super(context, entries);
        setBorderColor(context.getResources().getColor(R.color.app_theme_color));
        setBorderWidth(ScreenUtils.dpToPx(context, 3));
        setFilletEnabled(rounded);
    }
}
