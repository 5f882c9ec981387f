/*
 * RecyclerView adapter for a picking grid. Each picked LocalMedia shows its path via Glide and
 * reports taps through OnItemClickListener, while the trailing add cell calls onAddPicClick. There
 * is one view type, and the two kinds of cell are told apart only by position.
 */
package com.university.link.app.acty.pushWithTopic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the picked media, then an "add" cell while fewer than selectMax are picked.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private Context mContext;
    private onAddPicClickListener addListener;
    private OnItemClickListener itemListener;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;

    public SelectedImageAdapter(Context context, onAddPicClickListener addListener, OnItemClickListener itemListener) {
        mContext = context;
        this.addListener = addListener;
        this.itemListener = itemListener;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's list object, not a copy, and doesn't notify; the grid shows changes
        // only once the caller notifies the adapter.
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // Adds one extra cell while there is room: 3 picked with a max of 9 gives 4 cells, the
        // last being add; 9 picked gives 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // Square cells a quarter of the screen width, for example 270px on a 1080px-wide screen.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // The add cell is the position just past the list, which exists only while fewer than
        // selectMax items are picked.
        if (position == list.size()) {
            imageView.setImageResource(android.R.drawable.ic_input_add);
            imageView.setOnClickListener(v -> addListener.onAddPicClick());
        } else {
            Glide.with(mContext).load(list.get(position).getPath()).into(imageView);
            // Reads the position at tap time, so the index matches the current data even after
            // items move.
            imageView.setOnClickListener(v -> itemListener.onItemClick(holder.getAdapterPosition(), v));
        }
    }
}
