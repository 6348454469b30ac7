/*
 * Shows StreamBean.DatasBean entries as RecyclerView rows with the type as label, a Picasso
 * thumbnail from the first URL, and a state icon. The icon depends on whether any image paths
 * exist under the external storage folder PhotoCollagePro/.Resource/Sticker/<type>.
 * onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder and bindItemView, and
 * each row's tap reaches the listener from setOnItemClickListener through dispatchItemClick. The
 * list passed to the constructor is held by reference, so later changes to it show up on the next
 * bind or click.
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

public class StreamStickerAdapter extends RecyclerView.Adapter<StreamStickerAdapter.StickerViewHolder> {
    /**
     * Shared by reference with the caller; getItemCount reports 0 when it is null.
     */
    private List<StreamBean.DatasBean> dataList;

    private OnItemClickListener listener;
    private Context context;
    /**
     * Starts at -1; setSelectedPosition replaces it and refreshes all rows.
     */
    private int selectedPosition=-1;


    public StreamStickerAdapter(Context context, List<StreamBean.DatasBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * 设置选中位置
     *
     * @param position 位置
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        //刷新适配器
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped row's bound position together with its entry.
     */
    public interface OnItemClickListener {
        void onItemClick(int posititon, StreamBean.DatasBean date);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder stickerViewHolder, int i) {
        bindItemView(stickerViewHolder, i);
    }

    @NonNull
    public StickerViewHolder createItemViewHolder(@NonNull ViewGroup parent, int position) {
        // No parent is given to the inflater, so the item_stream root's layout_* attributes are
        // ignored and RecyclerView applies default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_stream, null);
        return new StickerViewHolder(view);
    }

    /**
     * 绑定布局
     *
     * @param holder   StickerViewHolder
     * @param position 位置
     */
    public void bindItemView(@NonNull StickerViewHolder holder, final int position) {
        try {

            // An empty list binds nothing; exceptions anywhere in binding end in the outer catch,
            // which prints them and leaves the row's old content.
            if (dataList.size() > 0) {
                List<String> urls = dataList.get(position).getUrls();
                holder.nameText.setText(dataList.get(position).getType());
                // For type "cute" the folder is <external
                // root>/PhotoCollagePro/.Resource/Sticker/cute.
                List<String> paths = MediaFileUtils.listImagePaths(Environment.getExternalStorageDirectory() + "/PhotoCollagePro/.Resource/Sticker/" + dataList.get(position).getType());
                try {
                    // Loads just the first URL at 300x300 through ImageTransformation, with
                    // ic_perch as placeholder and store_dowing on error. The inner catch keeps a
                    // failure here, e.g. an empty URL list, from skipping the icon and click
                    // setup.
                    Picasso.with(context).load(urls.get(0)).resize(300, 300).transform(new ImageTransformation()).placeholder(R.drawable.ic_perch).error(R.drawable.store_dowing).into(holder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }

                    });
                } catch (Exception e) {

                }

                // Any local path found gives ic_downloadcompletes; an empty result gives
                // ic_download.
                if (paths.size() > 0) {
                    holder.stateIcon.setImageResource(R.drawable.ic_downloadcompletes);
                } else {
                    holder.stateIcon.setImageResource(R.drawable.ic_download);
                }

                //item监听事件
                holder.itemView.setOnClickListener(v -> {
                    dispatchItemClick(position, v);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * item监听
     *
     * @param position 位置
     * @param v        view
     */
    private void dispatchItemClick(int position, View v) {
        // No listener means the tap does nothing.
        if (listener != null) {
            listener.onItemClick(position, dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for null or empty data, else the size.
        return dataList ==null||dataList.size()==0?0: dataList.size();
    }

    /**
     * Holds the state icon, thumbnail and name views found once in item_stream.
     */
    static class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView stateIcon;
        ImageView imageView;
        TextView nameText;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            stateIcon = itemView.findViewById(R.id.iv_state);
            imageView = itemView.findViewById(R.id.iv_img);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
