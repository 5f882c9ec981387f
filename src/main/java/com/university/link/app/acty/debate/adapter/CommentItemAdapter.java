/*
 * Fills a ListView with debate comments, each row showing author, time, text, praise and comment
 * counts and a nested list of replies. getView binds one CommentItemBean and, when it has replies,
 * builds a fresh ReplyItemAdapter for the nested list through initReplyListView and expandReply.
 * Reply, praise and delete taps all go to the single OnItemClickListener, which tells them apart
 * by the clicked view. Whether a comment's replies are expanded is kept in the bean's isExpand, so
 * the state survives row recycling and full redraws.
 */
package com.university.link.app.acty.debate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.debate.bean.DebateDetailBean;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.widget.ListViewForScrollView;
import com.university.link.base.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Reassigned on every getView call, so while one getView runs it refers to the row being
     * bound; initReplyListView relies on this to reach that row's expand label.
     */
    private ViewHolder viewHolder;
    private List<DebateDetailBean.CommentItemBean> commentsList;
    private ReplyItemAdapter replyItemAdapter;
    private OnItemClickListener mOnItemClickListener = null;
    private String user_id;

    public CommentItemAdapter(Context context, String user_id) {
        mContext = context;
        commentsList = new ArrayList<>();
        this.user_id = user_id;
    }

    public void setData(List<DebateDetailBean.CommentItemBean> data) {
        // The given list is kept by reference, so addData and removeData change the caller's list
        // too; null becomes an empty list.
        commentsList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<DebateDetailBean.CommentItemBean> getCommentsList() {
        return commentsList;
    }

    public void addData(List<DebateDetailBean.CommentItemBean> data) {
        if (data == null) {
            return;
        }
        commentsList.addAll(data);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // An out-of-range position is ignored, yet the list is still redrawn.
        if (commentsList != null && commentsList.size() > position){
            commentsList.remove(position);
        }
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onClick(View view, DebateDetailBean.CommentItemBean data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getCount() {
        return commentsList == null ? 0 : commentsList.size();
    }

    @Override
    public DebateDetailBean.CommentItemBean getItem(int position) {
        return commentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A new row is inflated only when no recycled view is offered; the holder is stored as
            // the tag so later calls skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null, false);
            viewHolder.flZan = convertView.findViewById(R.id.view_zan);
            viewHolder.replyListView = convertView.findViewById(R.id.lv_reply);
            viewHolder.ivHead = convertView.findViewById(R.id.iv_friend_head);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvContent = convertView.findViewById(R.id.tv_content);
            viewHolder.tvZan = convertView.findViewById(R.id.tv_zan);
            viewHolder.tvComment = convertView.findViewById(R.id.comment_num);
            viewHolder.tvReply = convertView.findViewById(R.id.tv_reply);
            viewHolder.tvExpand = convertView.findViewById(R.id.tv_expand);
            viewHolder.deleteCommentLinearLayout =convertView.findViewById(R.id.ll_delete_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DebateDetailBean.CommentItemBean itemBean = getItem(position);
        GlideUtil.glideRound(mContext, itemBean.user_avatar, viewHolder.ivHead.getWidth(), viewHolder.ivHead.getHeight(), viewHolder.ivHead);
        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyInformationActivity.class);
                intent.putExtra("current_user_id", itemBean.user_id);
                mContext.startActivity(intent);
            }
        });
        viewHolder.tvName.setText(itemBean.user_name);
        viewHolder.tvTime.setText(itemBean.comment_time);
        viewHolder.tvContent.setText(itemBean.content);
        viewHolder.tvZan.setText("很6 (" + itemBean.praise_num + ")");
        // The praise label is enabled only when is_praise is 2; any other value shows it disabled.
        viewHolder.tvZan.setEnabled(itemBean.is_praise==2);
        viewHolder.tvComment.setText("评论 (" + itemBean.comment_num + ")");
        // The reply, praise and delete listeners all pass the same bean and position; the receiver
        // tells them apart by the view argument.
        viewHolder.tvReply.setOnClickListener((View v) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(v, itemBean, position);
            }
        });
        viewHolder.flZan.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(v, itemBean, position);
            }
        });

        viewHolder.deleteCommentLinearLayout.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(v, itemBean, position);
            }
        });

        // The delete control shows only on comments whose user_id equals the one in
        // MyApplication.userInfo; both branches set visibility because a recycled row may keep the
        // other state.
        if (MyApplication.userInfo.getUser_id().equals(itemBean.user_id)){
            viewHolder.deleteCommentLinearLayout.setVisibility(View.VISIBLE);
        }else {
            viewHolder.deleteCommentLinearLayout.setVisibility(View.GONE);
        }

        if (itemBean.list != null && itemBean.list.size() > 0) {
            // 初始化回复列表
            initReplyListView(itemBean, viewHolder.replyListView, viewHolder.tvExpand, position);
        } else {
            // Hidden explicitly so a recycled row does not keep the replies of the comment it
            // showed before.
            viewHolder.replyListView.setVisibility(View.GONE);
            viewHolder.tvExpand.setVisibility(View.GONE);
        }
        return convertView;
    }


    static class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        TextView tvZan;
        TextView tvComment;
        TextView tvReply;
        TextView tvExpand;
        ListViewForScrollView replyListView;
        FrameLayout flZan;
        LinearLayout deleteCommentLinearLayout;
    }


    /**
     * A new reply adapter is made on each bind; the stored isExpand picks whether it shows every
     * reply or the first three, and sets the label to match. For example, 5 replies collapsed show
     * 3 rows under 展开, and expanded show 5 under 收起.
     */
    private void initReplyListView(DebateDetailBean.CommentItemBean item, ListViewForScrollView listViewForScrollView, TextView expand, int position) {
        replyItemAdapter = new ReplyItemAdapter(mContext);
        replyItemAdapter.setData(item.list);
        if (item.isExpand) {
            viewHolder.tvExpand.setText("收起");
            replyItemAdapter.setItemCount(item.list.size());
        }else {
            viewHolder.tvExpand.setText("展开");
            replyItemAdapter.setItemCount(3);
        }
        listViewForScrollView.setAdapter(replyItemAdapter);
        listViewForScrollView.setVisibility(View.VISIBLE);
        expandReply(item.list, replyItemAdapter, expand, position);
    }

    /**
     * 展开/收起回复列表
     */
    private void expandReply(List<DebateDetailBean.CommentItemBean> items, ReplyItemAdapter adapter, TextView expandText, int position) {
        // The toggle is offered only above three replies; with three or fewer the reply adapter
        // already shows them all, so the label is hidden.
        if (items.size() > 3) {
            expandText.setVisibility(View.VISIBLE);
            expandText.setOnClickListener(v -> {
                // The label text itself is the state: 展开 expands and 收起 collapses. Expanding also
                // stores isExpand and redraws the whole comment list, which rebuilds this row
                // through initReplyListView; collapsing updates only the reply adapter and the
                // flag.
                if (expandText.getText().toString().equals("展开")) {
                    adapter.setItemCount(items.size());
                    getItem(position).isExpand = true;
                    notifyDataSetChanged();
                    expandText.setText("收起");
                } else if (expandText.getText().toString().equals("收起")){
                    adapter.setItemCount(3);
                    adapter.notifyDataSetChanged();
                    getItem(position).isExpand = false;
                    expandText.setText("展开");
                }
            });
        } else {
            expandText.setVisibility(View.GONE);
        }
    }

}
