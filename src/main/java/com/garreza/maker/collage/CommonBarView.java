/*
 * Builds a collage toolbar by inflating a fixed layout into this RelativeLayout and turning taps
 * on its tiles into integer codes for one OnCommonBarListener. Both constructors call initView,
 * which fills every view field used later, so the other methods only work once it has run.
 * bindItemClick gives each tile a click handler that captures that tile's code. A tap on an
 * aspect-ratio tile leaves only that tile highlighted among the twelve ratio tiles and then calls
 * onRatioSelected with the code. The close and confirm buttons call onConfirm with false or true,
 * and setBlurImage and setImgAddVisible let the host update the blur preview and the add icon.
 */
package com.garreza.maker.collage;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.maker.view.image.BorderImageView;

public class CommonBarView extends RelativeLayout {
    /**
     * Codes sent through onRatioSelected for non-ratio tiles; RESET_ITEM shares the value 0 with
     * RATIO_FREE, so a listener receiving 0 cannot tell a reset tap from a free-ratio tap by the
     * code alone.
     */
    static public final int RESET_ITEM = 0;
    public static final int ITEM_ID_1 = 1;
    public static final int BLUR_ITEM = 2;
    public static final int GRADIENT_ITEM = 3;
    public static final int SHADOW_ITEM = 4;

    /**
     * Ratio codes write the width digits and then the height digits as one decimal number, so 3:4
     * becomes 34 and 16:9 becomes 169; the code is a label, not a numeric ratio, and 916 and 169
     * differ only in digit order, while 0 means no fixed ratio.
     */
    public static final int RATIO_FREE = 0;
    public static final int RATIO_1_1 = 11;
    public static final int RATIO_1_2 = 12;
    public static final int RATIO_2_1 = 21;
    public static final int RATIO_2_3 = 23;
    public static final int RATIO_3_2 = 32;
    public static final int RATIO_3_4 = 34;
    public static final int RATIO_4_3 = 43;
    public static final int RATIO_4_5 = 45;
    public static final int RATIO_5_4 = 54;
    public static final int RATIO_9_16 = 916;
    public static final int RATIO_16_9 = 169;

    /**
     * Single receiver of all bar events; it is public, so it can also be assigned directly, and
     * while it is null every tile tap and button tap is ignored, including the highlight change.
     */
    public OnCommonBarListener listener;
    private View resetView;
    private View freeView;
    /**
     * Cast to BorderImageView in initView, so the layout's img_blur view must be of that type or
     * setup throws ClassCastException.
     */
    private BorderImageView blurImageView;
    private View addImageView;
    private View blurView;
    private View shadowView;

    /**
     * Ratio tiles whose selected states bindItemClick keeps mutually exclusive, together with
     * freeView.
     */
    private View ratio1x1View;
    private View ratio1x2View;
    private View ratio2x1View;
    private View ratio2x3View;
    private View ratio3x2View;
    private View ratio3x4View;
    private View ratio4x3View;
    private View ratio4x5View;
    private View ratio5x4View;
    private View ratio9x16View;
    private View ratio16x9View;
    private View gradientView;

    /**
     * onRatioSelected receives every bound tile code, including RESET_ITEM, BLUR_ITEM and
     * GRADIENT_ITEM, not only ratio codes; onConfirm receives true from the confirm button and
     * false from the close button.
     */
    public interface OnCommonBarListener {
        void onRatioSelected(int ratio);

        void onConfirm(boolean isTrue);
    }

    public CommonBarView(Context context) {
        super(context);
        initView(context);
    }

    public CommonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Replaces any earlier listener; passing null silences the whole bar.
     */
    public void setOnCommonClickedListener(OnCommonBarListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates with attachToRoot true so the layout's children become children of this view, which
     * is why findViewById on this finds them; any id passed to bindItemClick or given a click
     * listener here must exist in that layout, or the call on the null result throws
     * NullPointerException.
     */
    private void initView(Context context) {
        // getContext() returns the same Context that the constructor passed to super, so this is
        // equivalent to using the context argument.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pc_collage_view_template_common_pro, this, true);

        this.resetView = this.findViewById(R.id.item_reset);
        this.bindItemClick(this.resetView, RESET_ITEM);

        this.ratio1x1View = this.findViewById(R.id.item_scale_1_1);
        this.ratio1x2View = this.findViewById(R.id.item_scale_1_2);
        this.ratio2x1View = this.findViewById(R.id.item_scale_2_1);
        this.ratio2x3View = this.findViewById(R.id.item_scale_2_3);
        this.ratio3x2View = this.findViewById(R.id.item_scale_3_2);
        this.ratio3x4View = this.findViewById(R.id.item_scale_3_4);
        this.ratio4x3View = this.findViewById(R.id.item_scale_4_3);
        this.ratio4x5View = this.findViewById(R.id.item_scale_4_5);
        this.ratio5x4View = this.findViewById(R.id.item_scale_5_4);
        this.ratio9x16View = this.findViewById(R.id.item_scale_9_16);
        this.ratio16x9View = this.findViewById(R.id.item_scale_16_9);
        this.freeView = this.findViewById(R.id.item_scale_free);
        this.bindItemClick(this.ratio1x1View, RATIO_1_1);
        this.bindItemClick(this.ratio1x2View, RATIO_1_2);
        this.bindItemClick(this.ratio2x1View, RATIO_2_1);
        this.bindItemClick(this.ratio2x3View, RATIO_2_3);
        this.bindItemClick(this.ratio3x2View, RATIO_3_2);
        this.bindItemClick(this.ratio3x4View, RATIO_3_4);
        this.bindItemClick(this.ratio4x3View, RATIO_4_3);
        this.bindItemClick(this.ratio4x5View, RATIO_4_5);
        this.bindItemClick(this.ratio5x4View, RATIO_5_4);
        this.bindItemClick(this.ratio9x16View, RATIO_9_16);
        this.bindItemClick(this.ratio16x9View, RATIO_16_9);
        this.bindItemClick(this.freeView, RATIO_FREE);
        // Free ratio starts highlighted, but the listener is not told about this initial
        // selection.
        freeView.setSelected(true);

        this.blurView = this.findViewById(R.id.item_blur);
        // Blur and gradient tiles share the ratio handler; they match none of its branches, so a
        // tap leaves the ratio highlight unchanged but still calls onRatioSelected with 2 or 3.
        this.bindItemClick(blurView, BLUR_ITEM);

        this.gradientView = this.findViewById(R.id.item_gradient);
        this.bindItemClick(gradientView, GRADIENT_ITEM);

        this.shadowView = this.findViewById(R.id.item_shadow);
        // Close and confirm buttons bypass bindItemClick and change no selection state.
        this.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onConfirm(false);
            }
        });
        this.findViewById(R.id.iv_true).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onConfirm(true);
            }
        });

        this.blurImageView = (BorderImageView) findViewById(R.id.img_blur);
        this.addImageView = findViewById(R.id.img_add);
    }

    /**
     * The ratio argument is captured per tile, so each handler reports the code it was bound with.
     * The branches compare the clicked view by identity against the ratio fields, which initView
     * assigns before any of them is bound.
     */
    private void bindItemClick(View itemView, final int ratio) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the whole handler is skipped, so a tap neither moves the
                // highlight nor is remembered for a later listener.
                if (listener != null) {
                    // Each branch sets freeView and all eleven fixed-ratio tiles explicitly, true
                    // for the tapped one and false for the rest, so a new ratio tile has to be
                    // added to every branch or its highlight stays on after another tile is
                    // chosen. Example: tapping the 4:5 tile clears the default free highlight,
                    // sets only ratio4x5View, then reports 45.
                    if (v == ratio1x1View) {
                        freeView.setSelected(false);
                        ratio1x1View.setSelected(true);
                        ratio1x2View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(false);
                    } else if (v == ratio1x2View) {
                        freeView.setSelected(false);
                        ratio1x2View.setSelected(true);
                        ratio1x1View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(false);
                    } else if (v == ratio2x1View) {
                        freeView.setSelected(false);
                        ratio2x1View.setSelected(true);
                        ratio1x2View.setSelected(false);
                        ratio1x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(false);
                    } else if (v == ratio2x3View) {
                        freeView.setSelected(false);
                        ratio2x3View.setSelected(true);
                        ratio1x1View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio1x2View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(false);
                    } else if (v == ratio3x2View) {
                        freeView.setSelected(false);
                        ratio1x2View.setSelected(false);
                        ratio1x1View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(true);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(false);
                    } else if (v == ratio3x4View) {
                        freeView.setSelected(false);
                        ratio1x2View.setSelected(false);
                        ratio1x1View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(true);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(false);
                    } else if (v == ratio4x3View) {
                        freeView.setSelected(false);
                        ratio1x2View.setSelected(false);
                        ratio1x1View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(true);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(false);
                    } else if (v == ratio4x5View) {
                        freeView.setSelected(false);
                        ratio1x2View.setSelected(false);
                        ratio1x1View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(true);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(false);
                    } else if (v == ratio5x4View) {
                        freeView.setSelected(false);
                        ratio1x2View.setSelected(false);
                        ratio1x1View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(true);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(false);
                    } else if (v == ratio9x16View) {
                        freeView.setSelected(false);
                        ratio1x2View.setSelected(false);
                        ratio1x1View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(true);
                        ratio16x9View.setSelected(false);
                    } else if (v == ratio16x9View) {
                        freeView.setSelected(false);
                        ratio1x2View.setSelected(false);
                        ratio1x1View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(true);
                    } else if (v == freeView) {
                        freeView.setSelected(true);
                        ratio1x2View.setSelected(false);
                        ratio1x1View.setSelected(false);
                        ratio2x1View.setSelected(false);
                        ratio2x3View.setSelected(false);
                        ratio3x2View.setSelected(false);
                        ratio3x4View.setSelected(false);
                        ratio4x3View.setSelected(false);
                        ratio4x5View.setSelected(false);
                        ratio5x4View.setSelected(false);
                        ratio9x16View.setSelected(false);
                        ratio16x9View.setSelected(false);
                    }
                    // Runs after the highlight update for every bound tile, whether or not a
                    // branch matched, so the selected states are already set when the host reacts.
                    listener.onRatioSelected(ratio);
                }
            }
        });
    }

    /**
     * Works only after initView has found img_blur; this method does no scaling of its own before
     * handing the bitmap to the view.
     */
    public void setBlurImage(Bitmap bitmap) {
        this.blurImageView.setImageBitmap(bitmap);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the add icon keeps its space in the layout and
     * nearby views do not shift.
     */
    public void setImgAddVisible(boolean visible) {
        if (visible) {
            addImageView.setVisibility(VISIBLE);
        } else {
            addImageView.setVisibility(INVISIBLE);
        }
    }

}
