/*
 * Shows the topics of one category as rows with a name and a rounded cover image. Tapping a row
 * posts that TopicChild on the default EventBus, which is how PushWithTopicActivity receives the
 * chosen topic. The OnItemClickListener given to the constructor is only stored.
 */
package com.university.link.app.acty.pushWithTopic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ruffian.library.widget.RImageView;
import com.university.link.R;
import com.university.link.app.acty.pushWithTopic.bean.TopicListData;
import com.university.link.base.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {
    protected OnItemClickListener mItemClickListener = null;
    private Context context;
    private LayoutInflater mInflater;
    private List<TopicListData.TopicChild> list = new ArrayList<>();

    public TopicListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Stores the reference without notifying observers, so it must be set before the adapter is
     * attached (TopicListFragment does this). A null list is allowed and counts as zero rows.
     */
    public void setList(List<TopicListData.TopicChild> list) {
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
        View view = mInflater.inflate(R.layout.item_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTopicName.setText(list.get(position).category_name);
        // Passes the image view's current width and height to GlideUtil.glideRound for the rounded
        // load.
        GlideUtil.glideRound(context, list.get(position).cover_url, holder.ivIcon.getWidth(), holder.ivIcon.getHeight(),holder.ivIcon);
        holder.viewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the element object itself, so any registered subscriber that takes a
                // TopicChild receives it.
                EventBus.getDefault().post(list.get(position));
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopicName;
        View viewContainer;
        RImageView ivIcon;

        public ViewHolder(View view) {
            super(view);
            tvTopicName = view.findViewById(R.id.tv_topic_name);
            viewContainer = view.findViewById(R.id.view_container);
            ivIcon = view.findViewById(R.id.iv_icon);
        }
    }

}
