/*
 * Panel for choosing a gradient background, made of a horizontal gradient list, an angle seek bar,
 * a rotate button and a close view, each reporting to a GradientBgListener. Picking a list item
 * stores its position, resets the item's end orientation to its start orientation, shows the op
 * layout and recentres the seek bar without reporting an angle. The rotate button steps the end
 * orientation of the entry at the stored position one place around eight directions and reports
 * that entry. Angles are reported as seek progress minus 180.
 */
package com.garreza.maker.gradient;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.GradientAdapter;
import com.selvarel.bitslice.GradientConfig;
import com.selvarel.bitslice.GradientProvider;
import com.selvarel.bitslice.FilterEntry;

public class GradientBarView extends FrameLayout implements
        AdapterView.OnItemClickListener {
    private GradientProvider gradientProvider;
    private WBHorizontalListView gradientList;
    private SeekBar angleSeekBar;
    private ImageView rotateButton;
    /**
     * One-shot flag: set just before a programmatic setProgress so that the next onProgressChanged
     * is swallowed rather than reported as an angle.
     */
    private boolean suppressProgressCallback = false;

    private Context context;
    /**
     * Starts at 0, so the rotate button acts on the first gradient before any item is tapped.
     */
    private int selectedPosition = 0;
    private GradientBgListener listener;
    private GradientAdapter gradientAdapter;
    private View opLayout;
    View closeView ;

    public GradientBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pc_collage_view_selector_gradient_pro, this, true);

        gradientProvider = new GradientProvider(getContext());

        gradientList = (WBHorizontalListView) findViewById(R.id.horizontalGradientListView);
        gradientAdapter = new GradientAdapter(context, gradientProvider.getGradientItems());
        gradientList.setAdapter(gradientAdapter);
        gradientList.setOnItemClickListener(this);

        closeView = findViewById(R.id.vScrollclose);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( listener != null)
                    listener.onClose();
            }
        });

        angleSeekBar = (SeekBar) findViewById(R.id.seekbar_gradient);
        // A range of 0..360 centred at 180 maps to angles from -180 to 180, starting at 0.
        angleSeekBar.setMax(360);
        angleSeekBar.setProgress(180);
        angleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if ( listener != null) {
                    // The flag is only checked and cleared while a listener is set.
                    if (suppressProgressCallback) {
                        suppressProgressCallback = false;
                        return;
                    }
                    // Example: progress 270 is reported as 90, and progress 0 is reported as -180.
                    listener.onAngleChanged( progress - 180);
                }
            }
        });

        rotateButton = (ImageView) findViewById(R.id.rotate_gradient);
        rotateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradientProvider == null) {
                    gradientProvider = new GradientProvider(GradientBarView.this.context);
                }

                // The entry comes from the provider at the stored position and must be a
                // GradientConfig for the cast below.
                FilterEntry item = gradientProvider.getItem(selectedPosition);

                if (item == null)
                    return;

                GradientConfig config = (GradientConfig) item;
                GradientDrawable.Orientation orientation = config.getEndOrientation();
                // The chain visits all eight Orientation values in turn (TR_BL, TOP_BOTTOM, TL_BR,
                // LEFT_RIGHT, BL_TR, BOTTOM_TOP, BR_TL, RIGHT_LEFT, then back to TR_BL). Every
                // value therefore advances, and eight taps restore the start.
                if (orientation == GradientDrawable.Orientation.TR_BL) {
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                } else if (orientation == GradientDrawable.Orientation.TOP_BOTTOM) {
                    orientation = GradientDrawable.Orientation.TL_BR;
                } else if (orientation == GradientDrawable.Orientation.TL_BR) {
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                } else if (orientation == GradientDrawable.Orientation.LEFT_RIGHT) {
                    orientation = GradientDrawable.Orientation.BL_TR;
                } else if (orientation == GradientDrawable.Orientation.BL_TR) {
                    orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                } else if (orientation == GradientDrawable.Orientation.BOTTOM_TOP) {
                    orientation = GradientDrawable.Orientation.BR_TL;
                } else if (orientation == GradientDrawable.Orientation.BR_TL) {
                    orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                } else if (orientation == GradientDrawable.Orientation.RIGHT_LEFT) {
                    orientation = GradientDrawable.Orientation.TR_BL;
                }

                // The config is changed in place, so the new orientation stays on the entry, and
                // the listener receives that same object.
                config.setEndOrientation(orientation);
                if (listener != null)
                    listener.onGradientChanged(item);
            }
        });
        opLayout = findViewById(R.id.ly_op);
    }

    public void setOnGradientBgChangedListener(GradientBgListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gradientAdapter == null)
            return;

        FilterEntry item = gradientAdapter.getGradientItem(position);
        // The position is stored before the null check, so rotate targets it even when the adapter
        // returns no item.
        selectedPosition = position;

        if (item == null)
            return;

        GradientConfig config = (GradientConfig) item;
        // Re-selecting a gradient discards earlier rotations and starts again from its start
        // orientation.
        config.setEndOrientation( config.getStartOrientation() );
        opLayout.setVisibility(VISIBLE);

        if (listener != null) {
            // The seek bar is only recentred, with its callback muted, when a listener is present;
            // the selection is reported afterwards.
            suppressProgressCallback = true;
            angleSeekBar.setProgress(180);
            listener.onGradientSelected(item);
        }
    }

    public void release() {
        if (gradientAdapter != null)
            gradientAdapter.dispose();
        // With the adapter cleared, later list clicks return at once.
        gradientAdapter = null;
    }

    public interface GradientBgListener {
        void onClose();
        /**
         * The angle is the seek bar's offset from its centre, from -180 to 180.
         */
        void onAngleChanged(float angle);
        void onGradientChanged(FilterEntry item);
        void onGradientSelected(FilterEntry item);
    }
}
