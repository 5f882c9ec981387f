/*
 * Shows a fixed strip of three activity banners from bundled drawables, with no backing data list.
 * As in the other click-enabled adapters, each row's position is stored as a string tag at bind
 * time and parsed back in onClick for the registered listener.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.university.link.R;

/**
 * 横向活动RecycleViewAdapter
 */
public class ActivityViewAdapter extends RecyclerView.Adapter<ActivityViewAdapter.MyViewHolder> implements
        View.OnClickListener {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    public ActivityViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_activity_v_recycle, parent, false);
        // The adapter itself handles clicks for every row and reads the position from the view's
        // tag.
        view.setOnClickListener(this);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    // 3.实现OnClickListener接口，重写onClick()方法
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(view, Integer.parseInt((String) view.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setTag("" + position);  //这里将索引值保存到View的Tag中，在上面的Click方法中方便我们取出来使用

        // Positions 1 and 2 use the same drawable; only the first banner differs.
        if (position == 0) {
            holder.activityImageView.setBackgroundResource(R.drawable.banner_example_huodong_discovery);
        } else if (position == 1) {
            holder.activityImageView.setBackgroundResource(R.drawable.banner_example);
        } else if (position == 2) {
            holder.activityImageView.setBackgroundResource(R.drawable.banner_example);
        }
    }

    @Override
    public int getItemCount() {
        // Hard-coded count that must match the branches in onBindViewHolder, since a position past
        // 2 would get no background set.
        return 3;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView activityImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            activityImageView = itemView.findViewById(R.id.iv_activity);
        }
    }

    /**
     * 定义一个RecycleView Item点击监听器
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
