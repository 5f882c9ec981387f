/*
 * Produces one row per RecommBean in its list, but rows carry no bean content, only a position
 * tag. getItemViewType alternates the layout: even positions get type 1, which inflates the
 * video-content layout into an ImageViewHolder, and odd positions get type 2, which inflates the
 * plain-content layout into a VideoViewHolder. A row click parses the tag and passes the view and
 * position to the registered listener. setData replaces the list and addData appends to it.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.university.link.R;
import com.university.link.app.bean.RecommBean;

import java.util.ArrayList;
import java.util.List;

public class FriendsDynamicRecleViewAdatper extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;
    private List<RecommBean> list;

    public FriendsDynamicRecleViewAdatper(Context mContext) {
        this.mContext = mContext;
        // Starting with an empty list lets getItemCount return 0 before setData is called.
        list = new ArrayList<>();
    }

    public void setData(List<RecommBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<RecommBean> list) {
        if (list == null || list.isEmpty()) return;
        // Appends into whichever list object setData last stored, which may be the caller's own
        // list.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 gives 3 % 2 == 1, so type 2; positions 0, 2 and 4 give type 1.
        return position % 2 == 1 ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_main_content_video_recycle, parent, false);
            // This adapter listens on both row kinds and reads the position back from the tag.
            view.setOnClickListener(this);
            return new ImageViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_main_content_recycle, parent, false);
            view.setOnClickListener(this);
            return new VideoViewHolder(view);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the digit string written in onBindViewHolder.
            mOnItemClickListener.onClick(v, Integer.parseInt((String) v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            // Both holder kinds receive only the position tag; list contents are never read during
            // binding.
            holder.itemView.setTag("" + position);
        }
        if (holder instanceof VideoViewHolder) {
            holder.itemView.setTag("" + position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public interface OnItemClickListener {
        public void onClick(View view, int position);
    }
}
