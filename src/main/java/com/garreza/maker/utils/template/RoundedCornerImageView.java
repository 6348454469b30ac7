/*
 * Rounds the corners of bitmaps shown in an image view. The radius comes from the cornerRadius XML
 * attribute (0 if absent) or from setCornerRadius, and setImageBitmap wraps each bitmap in a
 * rounded drawable using the radius current at that moment.
 */
package com.garreza.maker.utils.template;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;


public class RoundedCornerImageView extends AppCompatImageView {

    private float cornerRadius;

    public RoundedCornerImageView(Context context) {
        this(context, null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, defStyleAttr, 0);
        cornerRadius = attributes.getDimension(R.styleable.RoundedCornerImageView_cornerRadius, 0.0F);
        // The TypedArray must be recycled once the value is read.
        attributes.recycle();
    }

    /**
     * A new radius affects only bitmaps set afterwards; a rounded drawable already shown keeps the
     * radius it was created with.
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        postInvalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(cornerRadius);
        setImageDrawable(roundedBitmapDrawable);
    }
}
