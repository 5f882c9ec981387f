/*
 * Shows debate topics in a RecyclerView, one item_debate card per DebateListbean.Listbean with
 * title, content, time, and comment and praise counts. setData replaces the list and addData
 * appends further pages to it, each followed by a full redraw. A tap on a card passes its bean to
 * the OnItemClickListener given to the constructor.
 */
package com.university.link.app.acty.debate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.acty.debate.bean.DebateListbean;

import java.util.ArrayList;
import java.util.List;

public class DebateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    protected OnItemClickListener mItemClickListener = null;
    private LayoutInflater mInflater;
    private List<DebateListbean.Listbean> data;

    /**
     * Stores the list as given, without a copy; null is stored as an empty list, so a later
     * addData has a list to append to.
     */
    public void setData(List<DebateListbean.Listbean> data){
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns early without a redraw; otherwise the items are appended to the
     * held list, which is the caller's own list when setData was given one.
     */
    public void addData(List<DebateListbean.Listbean> data){
        if (data == null || data.isEmpty()){
            return;
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<DebateListbean.Listbean> getData(){
        return data;
    }

    /**
     * listener
     */
    public interface OnItemClickListener {
        void onItemClick(DebateListbean.Listbean item);
    }

    public DebateListAdapter(Context context, OnItemClickListener mItemClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mItemClickListener = mItemClickListener;
        // Starting with an empty list lets addData and getItemCount work before any setData call.
        data = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_debate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DebateListbean.Listbean listbean = data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvDebateTitle.setText(listbean.point_title);
        viewHolder.tvContent.setText(listbean.point_content);
        viewHolder.tvTime.setText(listbean.format_create_time);
        // Appending an empty string turns the count into text; passing the bare int to setText
        // would be read as a resource id.
        viewHolder.tvPinglun.setText(listbean.comment_num + "");
        // A zero count hides the number instead of showing 0; both branches are set because
        // holders are reused.
        viewHolder.tvPinglun.setVisibility(listbean.comment_num == 0 ? View.GONE : View.VISIBLE);
        viewHolder.tvZan.setText(listbean.praise_num + "");
        viewHolder.tvZan.setVisibility(listbean.praise_num == 0 ? View.GONE : View.VISIBLE);

        // The listener is replaced on every bind so it captures the bean now at this position.
        viewHolder.viewContainer.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(listbean);
            }
        });
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDebateTitle;
        TextView tvContent;
        TextView tvTime;
        View viewContainer;
        TextView tvPinglun;
        TextView tvZan;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDebateTitle = itemView.findViewById(R.id.tv_debate_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPinglun = itemView.findViewById(R.id.tv_pl_count);
            tvZan = itemView.findViewById(R.id.tv_zan_count);
            viewContainer = itemView.findViewById(R.id.view_container);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
