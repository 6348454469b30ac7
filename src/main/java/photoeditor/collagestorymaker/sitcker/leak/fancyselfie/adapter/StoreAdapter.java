/*
 * Lists store resource packs, each shown with its type as the name, its description, and a banner
 * image loaded through Picasso, and turns one row into a native ad slot. getItemViewType marks
 * position 1 as the ad type. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills either a plain item holder or an ad holder. The ad row also shows the data of the entry at
 * that position and, when clicked, reports it like any other row. The ad comes from the shared
 * NativeAdManager instance and is loaded again on each bind, with its views filled in from the
 * listener callbacks.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vungle.warren.adsdk.ITapNativeAdListener;
import com.vungle.warren.adsdk.TapAdIconView;
import com.vungle.warren.adsdk.TapMediaView;
import com.vungle.warren.adsdk.TapNativeAd;
import com.vungle.warren.adsdk.TapNativeAdLayout;
import com.selvarel.bitslice.NativeAdManager;

import java.util.ArrayList;
import java.util.List;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean.ResourceChildBean;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference. Row i shows entry i, including the row at position 1 that also hosts the
     * ad.
     */
    private List<ResourceChildBean.DatasBean> items;
    private Context context;
    private String category;

    private OnItemClickListener listener;
    /**
     * View type constants returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_AD = 1;
    private static final int TYPE_ITEM = 2;

    public StoreAdapter(Context context, List<ResourceChildBean.DatasBean> items, String category) {
        this.items = items;
        this.context = context;
        this.category = category;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows; otherwise there is one row per entry, the ad row included.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Any view type other than TYPE_AD gets the plain item layout.
        if(TYPE_AD == viewType){
            // With a null parent, the root's XML layout params are not applied, and the layout
            // manager supplies defaults.
            view = layoutInflater.inflate(R.layout.item_store_native, null);
            viewHolder = new NativeAdViewHolder(view);
        } else{
            view = layoutInflater.inflate(R.layout.item_store, null);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Only non-null entries are bound. The row for a null entry gets no text, image or click
        // handler set here.
        if(items.get(i) != null){
            // A plain holder gets its name from getType(), its count text from getDesc(), and its
            // banner from getBanner_url() through Picasso.
            if(holder instanceof ItemViewHolder){
                ((ItemViewHolder) holder).nameText.setText(items.get(i).getType());
                ((ItemViewHolder) holder).countText.setText(items.get(i).getDesc());

                // store_dowing shows while loading and on failure. An exception from starting the
                // request is printed, and binding goes on to attach the click handler.
                try {
                    Picasso.with(context)
                            .load(items.get(i).getBanner_url())
                            .placeholder(R.drawable.store_dowing)
                            .error(R.drawable.store_dowing)
                            .into(((ItemViewHolder) holder).showImage, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The lambda captures the bind-time position i, which onStoreItemClicked uses to
                // look up the entry.
                holder.itemView.setOnClickListener(view -> onStoreItemClicked(i, view));
            } else{
                // Every bind of the ad row asks the shared manager for its ad and starts a new
                // load on it.
                final TapNativeAd nativeAd = NativeAdManager.getInstance().getNativeAd();
                // The media and icon views are registered as click targets for the ad, along with
                // the call-to-action button set below.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(((NativeAdViewHolder) holder).adMediaView);
                clickableViews.add(((NativeAdViewHolder) holder).adIconView);

                // The layout is wired only when both it and the media view were found in the
                // inflated row.
                if (((NativeAdViewHolder) holder).adLayout != null
                        && ((NativeAdViewHolder) holder).adMediaView != null) {
                    ((NativeAdViewHolder) holder).adLayout
                            .setAdIconView(((NativeAdViewHolder) holder).adIconView)
                            .setTapMediaView(((NativeAdViewHolder) holder).adMediaView)
                            .setCallToActionView(((NativeAdViewHolder) holder).adCallToAction)
                            .setClickViews(clickableViews);
                }

                // The listener is set before load(), so the result of this load reaches it. Its
                // callbacks then update this holder's views.
                nativeAd.setListener(new ITapNativeAdListener() {
                    @Override
                    public void onAdLoaded() {
                        ((NativeAdViewHolder) holder).adLayout.setVisibility(View.VISIBLE);

                        ((NativeAdViewHolder) holder).adHeadline.setText(nativeAd.getTitle());
                        ((NativeAdViewHolder) holder).adBody.setText(nativeAd.getBodyString());
                        ((NativeAdViewHolder) holder).adCallToAction.setText(nativeAd.getCallToAction());

                        // A null rating hides the star bar. Any other value makes the bar visible
                        // with that rating.
                        Float rating = nativeAd.getRating();
                        if (rating != null) {
                            ((NativeAdViewHolder) holder).adStars.setVisibility(View.VISIBLE);
                            ((NativeAdViewHolder) holder).adStars.setRating(rating);
                        } else {
                            ((NativeAdViewHolder) holder).adStars.setVisibility(View.GONE);
                        }

                        // TextUtils.isEmpty treats null and "" alike, so either one hides the body
                        // view.
                        if (!TextUtils.isEmpty(nativeAd.getBodyString())) {
                            ((NativeAdViewHolder) holder).adBody.setVisibility(View.VISIBLE);
                            ((NativeAdViewHolder) holder).adBody.setText(nativeAd.getBodyString());
                        } else {
                            ((NativeAdViewHolder) holder).adBody.setVisibility(View.GONE);
                        }

                        // The advertiser line follows the same rule and is shown only when
                        // non-empty.
                        if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
                            ((NativeAdViewHolder) holder).adAdvertiser.setVisibility(View.VISIBLE);
                            ((NativeAdViewHolder) holder).adAdvertiser.setText(nativeAd.getAdvertiser());
                        } else {
                            ((NativeAdViewHolder) holder).adAdvertiser.setVisibility(View.GONE);
                        }
                        // Attach the loaded ad to its layout.
                        if (((NativeAdViewHolder) holder).adLayout != null) {
                            ((NativeAdViewHolder) holder).adLayout.setTapNativeAd(nativeAd);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        // The ad could not be loaded: hide its layout.
                        ((NativeAdViewHolder) holder).adLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClick() {
                    }
                });
                // Starts the request. The outcome arrives through onAdLoaded or onError above.
                nativeAd.load();
                Log.i("getNativeResult",  "Store=load");
                ((NativeAdViewHolder) holder).nameText.setText(items.get(i).getType());
                ((NativeAdViewHolder) holder).countText.setText(items.get(i).getDesc());
                // The ad row also shows the store entry for its position, with the same banner
                // placeholder, error drawable and exception handling as plain rows.
                try {
                    Picasso.with(context)
                            .load(items.get(i).getBanner_url())
                            .placeholder(R.drawable.store_dowing)
                            .error(R.drawable.store_dowing)
                            .into(((NativeAdViewHolder) holder).showImage, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A click anywhere on the ad row reports the store entry at position i, so the
                // listener gets the same position-and-entry pair a plain row would report.
                holder.itemView.setOnClickListener(view -> onAdItemClicked(i, view));
            }
        }
    }

    /**
     * Both click paths pass the bind-time position together with the entry read from items at
     * click time, so a list changed since binding yields whatever entry now sits at that index.
     */
    private void onStoreItemClicked(int i, View view) {
        if(listener != null){
            listener.onItemClick(i, items.get(i));
        }
    }

    private void onAdItemClicked(int i, View view) {
        if(listener != null){
            listener.onItemClick(i, items.get(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 1 is the ad. With 5 entries the rows are item, ad, item, item, item; a
        // list with a single entry never shows the ad.
        if(position == 1){
            return TYPE_AD;
        } else{
            return TYPE_ITEM;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{

        ImageView showImage;
        TextView nameText;
        TextView countText;

        ItemViewHolder(View itemView) {
            super(itemView);

            showImage = (ImageView) itemView.findViewById(R.id.iv_show);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Holds both the store entry views and the native ad views of item_store_native. findViewById
     * returns null for any id absent from that layout.
     */
    static class NativeAdViewHolder extends RecyclerView.ViewHolder{

        ImageView showImage;
        TextView nameText;
        TextView countText;
        TapNativeAdLayout adLayout;
        TapAdIconView adIconView;
        TapMediaView adMediaView;
        TextView adHeadline;
        Button adCallToAction;
        TextView adBody;
        RatingBar adStars;
        TextView adAdvertiser;

        NativeAdViewHolder(View itemView) {
            super(itemView);

            showImage = (ImageView) itemView.findViewById(R.id.iv_show);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            adLayout = itemView.findViewById(R.id.tapNativeAdLayout);
            adIconView = itemView.findViewById(R.id.ad_app_icon);
            adMediaView = itemView.findViewById(R.id.ad_media);
            adHeadline = itemView.findViewById(R.id.ad_headline);
            adCallToAction = itemView.findViewById(R.id.ad_call_to_action);
            adBody = itemView.findViewById(R.id.ad_body);
            adStars = itemView.findViewById(R.id.ad_stars);
            adAdvertiser = itemView.findViewById(R.id.ad_advertiser);
        }
    }

    /**
     * Receives the adapter position captured at bind time and the entry read from the list at
     * click time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ResourceChildBean.DatasBean dataBean);
    }
}
