/*
 * Shows a list of image sources as rounded-corner thumbnails in a RecyclerView. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which pass the work to the typed createHolder and
 * bindHolder. bindHolder starts an asynchronous Glide bitmap load of the string at the row's
 * position into the holder's image view and attaches a click handler. The list given to the
 * constructor is kept by reference and read at bind time, so a caller that changes it must notify
 * the adapter.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvarel.bitslice.RoundedCornersTransformation;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean.StreamBean;

import java.util.List;

public class DownAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener listener;
    /**
     * Each entry is the model passed to Glide's load() for one row, and the row count follows its
     * size.
     */
    List<String> items;

    private int selectedPosition = -1;

    /**
     * Stores the value and calls notifyDataSetChanged(), which makes RecyclerView rebind every
     * visible row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public DownAdapter(Context context, List<String> items){
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public DownViewHolder createHolder(@NonNull ViewGroup viewGroup, int i){
        // With a null parent, the layout params declared on the row's root are not applied, so the
        // layout manager gives the row its default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.item_down, null);
        return new DownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindHolder((DownViewHolder) holder, i);
    }

    public void bindHolder(@NonNull DownViewHolder holder, int i) {
        try {
            // getItemCount() is zero for an empty list, so this holds for any position
            // RecyclerView asks to bind.
            if (items.size() > 0) {
                // Rounds the corners with radius 10 and shows ic_perch both while loading and when
                // the load fails.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, 10))
                        .placeholder(R.drawable.ic_perch)
                        .error(R.drawable.ic_perch);
                // An exception thrown while starting the load is dropped here, so the click
                // handler below is still attached.
                try {
                    Glide.with(context)
                            .asBitmap()
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false lets Glide go on with its default failure
                                    // handling, which puts the error drawable on the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide set the bitmap on the target
                                    // itself.
                                    return false;
                                }
                            })
                            .load(items.get(i))
                            .apply(options)
                            .into(holder.imageView);
                }catch (Exception e){

                }
                holder.itemView.setOnClickListener(view -> onItemViewClick(view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemViewClick(View view) {
        if (listener != null){
            // Item clicks are not forwarded to the listener.
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows; a list of 5 entries gives 5.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    static class DownViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;

        DownViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, StreamBean.DatasBean dataBean);
    }
}
