/*
 * Adapter for the column of topic types (TopicParent) that keeps exactly one row highlighted.
 * currentPosition decides which row is highlighted when rows are bound, and currentTopicType holds
 * the TextView that is highlighted now, so a click can restyle the old and new views directly
 * without rebinding. The clicked position is then reported to the OnItemClickListener.
 */
package com.university.link.app.acty.pushWithTopic;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.acty.pushWithTopic.bean.TopicListData;

import java.util.ArrayList;
import java.util.List;

public class TopicTypeLiistAdapter extends RecyclerView.Adapter<TopicTypeLiistAdapter.ViewHolder> {
    protected OnItemClickListener mItemClickListener = null;
    private Context context;
    private LayoutInflater mInflater;
    private List<TopicListData.TopicParent> list = new ArrayList<>();
    /**
     * The view currently styled as selected; changeTopicType compares against it and resets its
     * colours when another row is chosen.
     */
    private TextView currentTopicType;
    /**
     * Starts at 0, so the first type is highlighted before any click.
     */
    private int currentPosition = 0;

    public TopicTypeLiistAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mItemClickListener = onItemClickListener;
    }

    public void setList(List<TopicListData.TopicParent> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_topic_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTopicType.setText(list.get(position).type_name);
        // Rows other than currentPosition are reset to the unselected colours on every bind,
        // because a recycled view may still carry the selected style from an earlier row.
        if(position == currentPosition) {
            changeTopicType(holder.tvTopicType);
            holder.tvTopicType.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tvTopicType.setTextColor(Color.parseColor("#FF9501"));
        } else {
            holder.tvTopicType.setBackgroundColor(Color.parseColor("#F7F7F7"));
            holder.tvTopicType.setTextColor(Color.parseColor("#A1A1A1"));
        }
        // A click restyles right away, records the position so later binds keep the highlight, and
        // notifies the listener; that listener comes from the constructor and is called without a
        // null check.
        holder.tvTopicType.setOnClickListener(view->{
            changeTopicType((TextView) view);
            currentPosition = position;
            mItemClickListener.onItemClick(position, view);
        });

    }

    /**
     * The first call only marks the given view as selected. Later calls swap styles when the view
     * differs from the current one (new view selected, old view unselected) and do nothing when it
     * is the same view.
     */
    private void changeTopicType(TextView view) {
        if(currentTopicType == null) {
            currentTopicType = view;
            currentTopicType.setBackgroundColor(Color.parseColor("#FFFFFF"));
            currentTopicType.setTextColor(Color.parseColor("#FF9501"));
        } else {
            if(view != currentTopicType) {
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                view.setTextColor(Color.parseColor("#FF9501"));

                currentTopicType.setBackgroundColor(Color.parseColor("#F7F7F7"));
                currentTopicType.setTextColor(Color.parseColor("#A1A1A1"));
                currentTopicType = view;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopicType;

        public ViewHolder(View view) {
            super(view);
            tvTopicType = view.findViewById(R.id.tv_topic_type);
        }
    }

}
