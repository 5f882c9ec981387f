/*
 * Lists debate sign-up entries in a RecyclerView, one item_debate_signup card per
 * DebateListItemBean showing the period number, title, both sides, sign-up state and sign-up
 * count. Data arrives through setData, which replaces the list, and addData, which appends to it,
 * with a redraw after each. A tap on a card passes its bean to the listener given in the
 * constructor.
 */
package com.university.link.app.acty.debate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.acty.debate.bean.DebateHomeInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DebateSignUpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    protected OnItemClickListener mItemClickListener = null;
    private LayoutInflater mInflater;
    private List<DebateHomeInfoBean.DebateListItemBean> data;

    public void setData(List<DebateHomeInfoBean.DebateListItemBean> data){
        // Keeps the caller's list itself, with null turned into an empty list so a later addData
        // has somewhere to append.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<DebateHomeInfoBean.DebateListItemBean> data){
        // Null or empty pages are dropped without a redraw.
        if (data == null || data.isEmpty()){
            return;
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<DebateHomeInfoBean.DebateListItemBean> getData(){
        return data;
    }

    /**
     * listener
     */
    public interface OnItemClickListener {
        void onItemClick(DebateHomeInfoBean.DebateListItemBean item);
    }

    public DebateSignUpListAdapter(Context context, OnItemClickListener mItemClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mItemClickListener = mItemClickListener;
        // Empty at first so counting and appending work before any setData call.
        data = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_debate_signup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DebateHomeInfoBean.DebateListItemBean item = data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The period number is wrapped as 第N期, so a value of 12 shows 第12期.
        viewHolder.tvNumber.setText("第"+item.getDebate_periods()+"期");
        viewHolder.tvDebateTitle.setText(item.getDebate_title());
        viewHolder.tvLeft.setText("正方："+item.getDebate_positive());
        viewHolder.tvRight.setText("反方："+item.getDebate_negative());
        // Only the status string 2 marks sign-up as open: the state label is enabled and reads
        // 报名中. Any other status disables it and reads 已结束. Both branches set the label because
        // holders are reused.
        if (item.getStatus().equals("2")){
            viewHolder.tvState.setEnabled(true);
            viewHolder.tvState.setText("报名中");
        }else {
            viewHolder.tvState.setEnabled(false);
            viewHolder.tvState.setText("已结束");
        }
        // Shows 已有N人报名 with the sign-up count in place of N.
        viewHolder.tvStateInfo.setText("已有"+ item.getSignup_num() +"人报名");
        // Set on every bind so the click reports the item now bound to this holder.
        viewHolder.viewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(item);
                }
            }
        });
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        TextView tvDebateTitle;
        TextView tvLeft;
        TextView tvRight;
        TextView tvState;
        TextView tvStateInfo;
        View viewContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvDebateTitle = itemView.findViewById(R.id.tv_debate_title);
            tvLeft = itemView.findViewById(R.id.tv_left);
            tvRight = itemView.findViewById(R.id.tv_right);
            tvState = itemView.findViewById(R.id.tv_state);
            tvStateInfo = itemView.findViewById(R.id.tv_state_info);
            viewContainer = itemView.findViewById(R.id.view_container);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
