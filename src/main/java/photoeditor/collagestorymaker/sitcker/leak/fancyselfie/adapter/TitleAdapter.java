/*
 * Shows a list of title strings as tabs, each a quarter of the screen wide. The tab at
 * selectedPosition gets color_selected text and a visible indicator, and the others get black text
 * and a hidden indicator. A tap passes only the position to the listener and does not move the
 * highlight. The caller must call setSelectedPosition for that, which rebinds every tab.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvarel.bitslice.ScreenUtils;

import java.util.ArrayList;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {
    private ArrayList<String> titles;
    private OnItemClickListener listener;
    private Context context;
    /**
     * Starts at 0, so the first title is highlighted before setSelectedPosition is ever called.
     */
    private int selectedPosition=0;

    public TitleAdapter(Context context, ArrayList<String> titles) {
        this.context = context;
        this.titles = titles;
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

    public interface OnItemClickListener {
        void onItemClick(int posititon);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder titleViewHolder, int i) {
        bindItemView(titleViewHolder, i);
    }

    @NonNull
    public TitleViewHolder createItemViewHolder(@NonNull ViewGroup parent, int position) {
        // Inflated with no parent; the width and height are set in bindItemView instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_title, null);
        return new TitleViewHolder(view);
    }

    /**
     * 绑定布局
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    public void bindItemView(@NonNull TitleViewHolder holder, final int position) {
        holder.titleText.setText(titles.get(position));
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Integer division sets the width, e.g. a 1080 px screen gives 270 px per tab so four fit
        // across; height matches the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.itemView.setLayoutParams(layoutParams);
        //item监听事件
        holder.itemView.setOnClickListener(v -> {
            dispatchItemClick(position, v);
        });
        // Both branches set visibility and color because holders are recycled, and a reused tab
        // would otherwise keep its previous highlight.
        if (selectedPosition==position){
            holder.selectIndicator.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_selected));
        }else{
            holder.selectIndicator.setVisibility(View.GONE);
            holder.titleText.setTextColor(Color.BLACK);
        }

    }

    /**
     * item监听
     *
     * @param position 位置
     * @param v        view
     */
    private void dispatchItemClick(int position, View v) {
        // Taps are dropped until a listener is set.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // Zero for null or empty titles, otherwise their count.
        return titles ==null||titles.size()==0?0: titles.size();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        View selectIndicator;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            selectIndicator = itemView.findViewById(R.id.view_select);
        }
    }

}
