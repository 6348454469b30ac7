/*
 * An ImageView subclass whose three static methods and its measure and draw overrides each throw
 * NoSuchMethodError as soon as they are called.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.net.Uri;
import android.widget.ImageView;

public final class zaj extends ImageView {
    public static void ᐈ(Uri uri) {
        throw new NoSuchMethodError();
    }

    public static int ᐈ() {
        throw new NoSuchMethodError();
    }

    public static void ᐈ(int value) {
        throw new NoSuchMethodError();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw new NoSuchMethodError();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        throw new NoSuchMethodError();
    }

    /**
     * Protected, so only subclasses or code in this package can create one; it passes a null
     * Context to the ImageView constructor.
     */
    protected zaj() {
        super(null);
    }
}
