/*
 * Fills a RecyclerView with drawer rows built from three parallel lists of resource ids, holding
 * an icon drawable, a title string and a subtitle string for each position. bindHolder reads index
 * i from all three lists. A click on a row reports that bound position to the registered listener.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

public class DrawerAdapter extends RecyclerView.Adapter{
    private Context context;
    private OnItemClickListener listener;

    private ArrayList<Integer> imageResIds;
    private ArrayList<Integer> titleResIds;
    private ArrayList<Integer> subtitleResIds;
    private String title;

    public void setTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    /**
     * The lists are kept by reference, and position i of each list describes row i.
     */
    public DrawerAdapter(ArrayList<Integer> imageResIds,
                         ArrayList<Integer> titleResIds,
                         ArrayList<Integer> subtitleResIds,
                         Context context){
        this.imageResIds = imageResIds;
        this.titleResIds = titleResIds;
        this.subtitleResIds = subtitleResIds;
        this.context = context;
    }

    @NonNull
    public DrawerViewHolder createHolder(@NonNull ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(context).inflate(R.layout.item_collage_drawer, null);
        return new DrawerViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindHolder((DrawerViewHolder) holder, i);
    }

    public void bindHolder(@NonNull DrawerViewHolder holder, int i) {
        // Each Integer is unboxed, so setText picks the setText(int) overload and treats the value
        // as a string resource id. A null entry throws on unboxing.
        holder.iconView.setImageResource(imageResIds.get(i));
        holder.titleText.setText(titleResIds.get(i));
        holder.subtitleText.setText(subtitleResIds.get(i));

        // The lambda captures the position at bind time, and the click reports that value rather
        // than the holder's current adapter position.
        holder.itemView.setOnClickListener(view -> onItemClicked(i, view));
    }

    private void onItemClicked(int i, View view) {
        // Clicks made before a listener is registered are ignored.
        if(listener != null){
            listener.onItemClick(i);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from imageResIds alone, so titleResIds and subtitleResIds must hold at
        // least as many entries, or bindHolder throws IndexOutOfBoundsException. If any of the
        // three lists is null, there are 0 rows.
        return imageResIds == null || titleResIds == null || subtitleResIds == null ? 0 : imageResIds.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    static class DrawerViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView titleText;
        TextView subtitleText;

        DrawerViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_drawer);
            titleText = (TextView) itemView.findViewById(R.id.tv_drawer);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_drawer_);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
