/*
 * Feeds the nested reply list under one comment, showing each reply as the user's name in blue
 * followed by the reply text. getCount caps the rows at itemCount whenever there are more than
 * three replies, which lets the comment adapter switch between a three-row preview and the full
 * list through setItemCount.
 */
package com.university.link.app.acty.debate.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.acty.debate.bean.DebateDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ReplyItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder;
    private List<DebateDetailBean.CommentItemBean> commentsList;
    private int itemCount = 3;

    public ReplyItemAdapter(Context context) {
        mContext = context;
        commentsList = new ArrayList<>();
    }

    public void setData(List<DebateDetailBean.CommentItemBean> data) {
        commentsList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<DebateDetailBean.CommentItemBean> data) {
        if (data == null) {
            return;
        }
        commentsList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (commentsList == null){
            return 0;
        }
        // With 5 replies and itemCount 3 the list shows 3 rows; after setItemCount(5) it shows all
        // 5. Three or fewer replies are shown in full whatever itemCount is.
        if (commentsList.size() > 3){
            return itemCount;
        }
        return commentsList.size();
    }

    /**
     * Does not redraw by itself; callers follow it with notifyDataSetChanged or by setting the
     * adapter on the list.
     */
    public void setItemCount(int num){
        itemCount = num;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reply, null, false);
            viewHolder.tvContent = convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DebateDetailBean.CommentItemBean itemBean = getItem(position);
        // Name and content are HTML-escaped so markup characters in them show as plain text inside
        // the font tag; String.valueOf turns a null into the word null.
        String html = "<font color=\"#0084FF\">" + TextUtils.htmlEncode(String.valueOf(itemBean.user_name)) +"："+ "</font>" + TextUtils.htmlEncode(String.valueOf(itemBean.content));
        viewHolder.tvContent.setText(Html.fromHtml(html));
        return convertView;
    }
    static class ViewHolder {
        TextView tvContent;
    }

}
