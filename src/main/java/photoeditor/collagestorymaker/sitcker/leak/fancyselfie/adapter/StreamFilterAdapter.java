/*
 * Shows a list of StreamBean.DatasBean entries as RecyclerView rows. Each row gets the entry's
 * type as its label and a Picasso thumbnail from the entry's first URL. A state icon depends on
 * whether any image paths are found under the external storage folder
 * PhotoCollagePro/.Resource/Filter/<type>. onCreateViewHolder and onBindViewHolder hand off to
 * createItemViewHolder and bindItemView, and a row tap goes through dispatchItemClick to the
 * listener set with setOnItemClickListener. The list is kept by reference and read again on every
 * bind and click.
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

public class StreamFilterAdapter extends RecyclerView.Adapter<StreamFilterAdapter.FilterViewHolder> {
    /**
     * Kept by reference from the constructor; getItemCount treats null the same as empty.
     */
    private List<StreamBean.DatasBean> dataList;

    private OnItemClickListener listener;
    private Context context;
    /**
     * Starts at -1 and is overwritten by setSelectedPosition.
     */
    private int selectedPosition=-1;


    public StreamFilterAdapter(Context context,List<StreamBean.DatasBean> dataList) {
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
     * Called on a row tap with the row's bound position and the entry at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(int posititon, StreamBean.DatasBean date);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder filterViewHolder, int i) {
        bindItemView(filterViewHolder, i);
    }

    @NonNull
    public FilterViewHolder createItemViewHolder(@NonNull ViewGroup parent, int position) {
        // Inflated without a parent, so layout_* attributes on the item_stream root are not
        // applied and RecyclerView gives the row default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_stream, null);
        return new FilterViewHolder(view);
    }

    /**
     * 绑定布局
     *
     * @param holder   FilterViewHolder
     * @param position 位置
     */
    public void bindItemView(@NonNull FilterViewHolder holder, final int position) {
        try {
            // Nothing is bound for an empty list; any exception thrown while binding is caught
            // below and printed, leaving the recycled row's views as they were.
            if (dataList.size() > 0) {
                List<String> urls = dataList.get(position).getUrls();
                holder.nameText.setText(dataList.get(position).getType());
                // Folder is the external storage root plus /PhotoCollagePro/.Resource/Filter/ plus
                // the type, e.g. type "retro" gives <root>/PhotoCollagePro/.Resource/Filter/retro.
                List<String> paths = MediaFileUtils.listImagePaths(Environment.getExternalStorageDirectory() + "/PhotoCollagePro/.Resource/Filter/" + dataList.get(position).getType());
                try {
                    // Only the first URL is used, resized to 300x300 and run through
                    // ImageTransformation, with ic_perch while loading and store_dowing on
                    // failure. A throw here, such as get(0) on an empty URL list, is caught so the
                    // icon and click handler below are still set.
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

                // One or more local paths shows ic_downloadcompletes, none shows ic_download.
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
        // Taps are ignored while no listener is set.
        if (listener != null) {
            listener.onItemClick(position, dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise the list size.
        return dataList ==null||dataList.size()==0?0: dataList.size();
    }

    /**
     * Looks up the three child views of item_stream once per holder so binds reuse them.
     */
    static class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView stateIcon;
        ImageView imageView;
        TextView nameText;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            stateIcon = itemView.findViewById(R.id.iv_state);
            imageView = itemView.findViewById(R.id.iv_img);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
