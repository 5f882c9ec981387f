/*
 * Supplies ListView rows for a list of DynamicBean posts. Each row shows the title, publish time,
 * category, comment count and praise count. The list is kept by reference from the constructor, so
 * row count and content follow the caller's list whenever the ListView next asks. Rows are
 * recycled through a ViewHolder kept in the view tag: getView creates it when it first inflates a
 * row and reads it back on later calls.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.bean.DynamicBean;

import java.util.List;

public class PostSearchListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DynamicBean> dynamicBeanList;

    public PostSearchListAdapter(Context context, List<DynamicBean> dynamicBeanList) {
        this.mContext = context;
        this.dynamicBeanList = dynamicBeanList;
    }

    @Override
    public int getCount() {
        return dynamicBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean, so a caller wanting the DynamicBean has to
        // index its own list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // With a null parent and attachToRoot false, the inflater returns the row root itself,
            // and the ListView attaches it.
            view = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_search_post, null, false);
            viewHolder.dynamicTitleTextView = (TextView) view.findViewById(R.id.tv_dynamic_title);
            viewHolder.publishTimeTextView = (TextView) view.findViewById(R.id.tv_publish_time);
            viewHolder.categoryNameTextView = (TextView) view.findViewById(R.id.tv_category_name);
            viewHolder.commentNumTextView = (TextView) view.findViewById(R.id.tv_comment_num);
            viewHolder.praiseNumTextView = (TextView) view.findViewById(R.id.tv_praise_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        DynamicBean dynamicBean = dynamicBeanList.get(position);
        // Each text field is reset to empty when the bean has no value. Without this, a recycled
        // row would keep the text of the post it last showed.
        if (!TextUtils.isEmpty(dynamicBean.getDynamic_title())) {
            viewHolder.dynamicTitleTextView.setText(dynamicBean.getDynamic_title());
        } else {
            viewHolder.dynamicTitleTextView.setText("");
        }
        if (!TextUtils.isEmpty(dynamicBean.getPublish_time())) {
            viewHolder.publishTimeTextView.setText(dynamicBean.getPublish_time());
        } else {
            viewHolder.publishTimeTextView.setText("");
        }
        if (!TextUtils.isEmpty(dynamicBean.getCategory_name())) {
            viewHolder.categoryNameTextView.setText(dynamicBean.getCategory_name());
        } else {
            viewHolder.categoryNameTextView.setText("");
        }
        viewHolder.commentNumTextView.setText(dynamicBean.getComment_num());
        if (!TextUtils.isEmpty(dynamicBean.getPraise_num())) {
            viewHolder.praiseNumTextView.setText(dynamicBean.getPraise_num());
        } else {
            viewHolder.praiseNumTextView.setText("");
        }
        return view;
    }

    /**
     * Caches the five TextViews of one row, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        TextView dynamicTitleTextView;
        TextView publishTimeTextView;
        TextView categoryNameTextView;
        TextView commentNumTextView;
        TextView praiseNumTextView;
    }
}
