/*
 * Supplies a fixed list of ten rows with no backing data. Position 0 uses a top layout that holds
 * a Banner, and positions 1 to 9 use a bottom layout. Binding only tags each row with its position
 * as a string. onClick parses that tag and passes the view and position to the registered
 * OnItemClickListener.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.university.link.R;
import com.youth.banner.Banner;

public class DebateRecycleViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    public DebateRecycleViewAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 occurs only at position 0, as getItemViewType decides; type 1 covers every other
        // position.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_debate_top_recycle, parent, false);
            // Both layouts share this adapter as their click listener, so the position tag is the
            // only way to tell rows apart.
            view.setOnClickListener(this);
            return new DebateRecycleViewAdapter.RingViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_debate_bottom_recycle, parent, false);
            view.setOnClickListener(this);
            return new DebateRecycleViewAdapter.MyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is always a digit string written in onBindViewHolder; for example, "0" is
            // the banner row.
            mOnItemClickListener.onClick(v, Integer.parseInt((String) v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DebateRecycleViewAdapter.MyViewHolder) {
            // Neither holder kind gets content here, only the position tag that onClick parses.
            holder.itemView.setTag("" + position);
        }
        if (holder instanceof RingViewHolder) {
            holder.itemView.setTag("" + position);
        }
    }

    @Override
    public int getItemCount() {
        // Ten is one top row plus nine bottom rows.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        public MyViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    private static class RingViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        Banner banner;


        public RingViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            banner = (Banner) itemView.findViewById(R.id.banner);
        }
    }

    public interface OnItemClickListener {
        public void onClick(View view, int position);
    }
}
