/*
 * Shows the background frames from TextImageRepository as thumbnails and applies the clicked frame
 * behind the text. Position 0 clears the background. Any other position prepares the frame, sizes
 * its longer side to half the screen width, and scales its text box to match. The drawable and box
 * then go to the text drawer of TextFixedView3, and the size goes to EditTextView3. A reused row
 * frees its previous thumbnail bitmap before loading a new one.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garreza.maker.instatextview.edit.EditTextView3;
import com.garreza.maker.instatextview.edit.TextFixedView3;

public class TextBackgroundAdapter
        extends BaseAdapter
        implements AdapterView.OnItemClickListener {
    private EditTextView3 editTextView;
    private TextFixedView3 textFixedView;
    private TextImageRepository dataSource;
    private Context context;

    public TextBackgroundAdapter(Context context,
                                 TextFixedView3 textFixedView, EditTextView3 editTextView) {
        this.context = context;
        this.textFixedView = textFixedView;
        this.editTextView = editTextView;
        this.dataSource = TextImageRepository.getInstance(context);
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.getFrame(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(
                            R.layout.text_image_background_item, null);
            holder = new ViewHolder();
            holder.imageView = ((ImageView) convertView
                    .findViewById(R.id.img_text_image_bg));
            convertView.setTag(holder);
        } else {
            // Before the row is reused, its previous thumbnail bitmap is recycled, so each row
            // must own the bitmap it shows.
            holder = (ViewHolder) convertView.getTag();
            holder.recycle();
        }
        if (dataSource != null) {
            holder.imageView.setImageBitmap(dataSource.getFrame(position).loadThumbnail());
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Called before either branch, so the edit view is prepared even when the background is
        // only cleared.
        this.editTextView.prepareBackgroundChange();
        // Position 0 always clears, whatever the repository holds at that index.
        if (position == 0) {
            clearBackground();
            return;
        }
        LabelFrame frame = dataSource.getFrame(position);
        if (frame != null) {
            applyBackground(frame);
        }
    }

    public void clearBackground() {
        // A null drawable and frame with all sizes and box values zero remove the frame from the
        // drawer.
        this.textFixedView.getTextDrawer().setFrame(null, null, 0, 0, 0, 0,
                0, 0);
        this.editTextView.setBackgroundSize(false, 0.0F, 0.0F);
        this.textFixedView.setTextFixedViewBackgroundDrawable(null);
        this.textFixedView.invalidate();
    }

    public void applyBackground(LabelFrame frame) {
        // prepareFrame's result replaces the clicked frame. A null result, or a missing or
        // recycled bitmap, leaves the current background as it is.
        frame = TextImageHelper.prepareFrame(frame, context);
        if (frame == null) {
            return;
        }
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int originalBitmapWidth = frame.getWidth();
        int originalBitmapHeight = frame.getHeight();
        int parentWidth = ScreenUtils.getScreenWidth(context);
        // The longer side becomes half the screen width, and the other side follows the aspect
        // ratio.
        float centerFactor = 2.0F;
        float ratio = originalBitmapWidth * 1.0F / originalBitmapHeight * 1.0F;
        int contentWidth;
        int contentHeight;
        // On a 1080-wide screen, a 400x200 frame gives 540x270 and a 200x400 frame gives 270x540.
        // A square frame takes the else branch and gives 540x540.
        if (originalBitmapWidth > originalBitmapHeight) {
            contentWidth = (int) (parentWidth / centerFactor);
            contentHeight = (int) (contentWidth * 1.0F / ratio * 1.0F);
        } else {
            contentHeight = (int) (parentWidth / centerFactor);
            contentWidth = (int) (contentHeight * 1.0F * ratio);
        }

        // The text box is given in original bitmap pixels and is scaled to the content size. For
        // example, a left edge of 40 on a 400-wide frame shown at 540 becomes 54.
        int textLeft = (int) (frame.getTextLeft() * contentWidth * 1.0F / originalBitmapWidth * 1.0F);
        // Vertical values scale by content height over original height; for example, a top of 20
        // on a 200-high frame shown at 270 becomes 27.
        int textTop = (int) (frame.getTextTop() * contentHeight * 1.0F / originalBitmapHeight * 1.0F);
        int textWidth = (int) (frame.getTextWidth() * contentWidth * 1.0F / originalBitmapWidth * 1.0F);
        int textHeight = (int) (frame.getTextHeight() * contentHeight * 1.0F / originalBitmapHeight * 1.0F);

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        textFixedView.getTextDrawer().setFrame(drawable, frame, contentWidth, contentHeight,
                 textLeft, textTop, textWidth, textHeight);
        // The text color comes from the frame.
        textFixedView.getTextDrawer().getPaint()
                .setColor(ColorUtils.parseColor(frame.getColor()));
        // A Drawable's bounds start empty, so they must be set to the content size for the bitmap
        // to show.
        drawable.setBounds(0, 0, contentWidth,contentHeight);
        editTextView.setBackgroundSize(true, contentWidth, contentHeight);
        textFixedView.setTextFixedViewBackgroundDrawable(drawable);
        textFixedView.invalidate();
    }

    /**
     * Holds a row's ImageView and frees that row's bitmap when the row is reused.
     */
    static class ViewHolder {
        public ImageView imageView;

        private ViewHolder() {
        }

        private void recycleImage(ImageView imageview) {
            if (imageview == null) {
                return;
            }

            Drawable drawable = imageview.getDrawable();
            // Clears the view before recycling the bitmap so the view never draws a recycled
            // bitmap.
            imageview.setImageBitmap(null);
            if (drawable != null) {
                // The cast holds because getView only sets bitmaps, which ImageView wraps in a
                // BitmapDrawable.
                BitmapDrawable bd = (BitmapDrawable) drawable;
                bd.setCallback(null);
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        public void recycle() {
            recycleImage(this.imageView);
        }
    }
}
