/*
 * Lists background packs as thumbnails, each with a name and a download-state icon. For each row,
 * bindHolder shows the pack's type and loads its first URL through Picasso. It then picks the
 * state icon from whether listImagePaths returns anything for the pack's local folder under
 * external storage. A click reports the bound position and the entry to the registered listener.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvarel.bitslice.ImageTransformation;
import com.selvarel.bitslice.MediaFileUtils;

import java.util.List;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean.StreamBean;

public class StreamBgAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener listener;
    /**
     * Each entry supplies a type, used both as the shown name and as the local folder name, and a
     * list of URLs whose first element is the thumbnail.
     */
    private List<StreamBean.DatasBean> items;

    private int selectedPosition = -1;

    /**
     * Stores the value and calls notifyDataSetChanged(), so every visible row is rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public StreamBgAdapter(Context context, List<StreamBean.DatasBean> items){
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public BackgroundViewHolder createHolder(@NonNull ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(context).inflate(R.layout.item_stream, null);
        return new BackgroundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindHolder((BackgroundViewHolder) holder, i);
    }

    public void bindHolder(@NonNull BackgroundViewHolder holder, int i) {
        try {
            if (items.size() > 0) {
                List<String> urls = items.get(i).getUrls();
                // The name is set first, so it still shows even if a later step throws.
                holder.nameText.setText(items.get(i).getType());
                // For the type Spring the folder is <external
                // storage>/PhotoCollagePro/.Resource/Background/Spring. The lookup runs again each
                // time the row is bound.
                List<String> paths = MediaFileUtils.listImagePaths(Environment.getExternalStorageDirectory() + "/PhotoCollagePro/.Resource/Background/" + items.get(i).getType());
                // Scales the image to 300 by 300 and passes it through ImageTransformation, with
                // ic_perch shown while loading and store_dowing on failure. This call has no try
                // of its own: an empty urls list makes urls.get(0) throw, and the state icon and
                // click handler below are then not set for this row.
                Picasso.with(context)
                        .load(urls.get(0))
                        .resize(300, 300)
                        .transform(new ImageTransformation())
                        .placeholder(R.drawable.ic_perch)
                        .error(R.drawable.store_dowing)
                        .into(holder.imageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                // A non-empty result picks the completed icon, and an empty one picks the download
                // icon.
                if (paths.size() > 0) {
                    holder.stateIcon.setImageResource(R.drawable.ic_downloadcompletes);
                } else {
                    holder.stateIcon.setImageResource(R.drawable.ic_download);
                }
                // The position is captured at bind time, and onItemViewClick reads the entry at
                // that index when the click happens.
                holder.itemView.setOnClickListener(view -> onItemViewClick(i, view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemViewClick(int i, View view) {
        // Clicks made before a listener is registered are ignored.
        if (listener != null){
            listener.onItemClick(i, items.get(i));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows; otherwise there is one row per entry.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    static class BackgroundViewHolder extends RecyclerView.ViewHolder{
        ImageView stateIcon;
        ImageView imageView;
        TextView nameText;

        BackgroundViewHolder(View itemView) {
            super(itemView);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, StreamBean.DatasBean dataBean);
    }
}
