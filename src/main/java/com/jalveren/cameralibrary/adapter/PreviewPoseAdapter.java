/*
 * Displays pose images by handing each poseIds entry to Glide, and shows a selection marker on the
 * row equal to selectedPosition. A tap only reports the tapped position to the listener; the
 * highlight moves only when the caller then calls setSelectedPosition, which rebinds every row.
 */
package com.jalveren.cameralibrary.adapter;

import com.bumptech.glide.Glide;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import java.util.ArrayList;

public class PreviewPoseAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Integer> poseIds;
    /**
     * -1 matches no row, so no marker is shown until a selection is set.
     */
    private int selectedPosition = -1;
    private OnPoseItemClickListener listener;

    public PreviewPoseAdapter(Context context, ArrayList<Integer> poseIds) {
        this.context = context;
        this.poseIds = poseIds;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Every row is rebound because this adapter does not track the previous selection.
        notifyDataSetChanged();
    }

    @Override
    public PoseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_preview_pose, null);
        return new PoseViewHolder(itemView);
    }

    public void setOnItemClickListener(OnPoseItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoseViewHolder viewHolder = (PoseViewHolder) holder;
        // Each entry of poseIds is handed to Glide as the image source.
        Glide.with(context)
                .load(poseIds.get(position))
                .into(viewHolder.poseImage);
        if (selectedPosition == position) {
            viewHolder.selectionView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so rows do not change size when
            // selection moves.
            viewHolder.selectionView.setVisibility(View.INVISIBLE);
        }
        // The click only reports the position; selectedPosition is left unchanged here.
        viewHolder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder never reads poseIds in that
        // case.
        return poseIds != null && poseIds.size() != 0 ? poseIds.size() : 0;
    }

    static class PoseViewHolder extends RecyclerView.ViewHolder {

        private ImageView poseImage;
        private View selectionView;

        PoseViewHolder(View view) {
            super(view);
            poseImage = view.findViewById(R.id.item_pose_image);
            selectionView = view.findViewById(R.id.view_sel);
        }
    }

    public interface OnPoseItemClickListener {
        void onItemClick(int position);
    }
}
