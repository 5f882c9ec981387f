/*
 * Binds a list of CategoryBean items to grid tiles, each showing a cover image, a category name
 * and a post count. onCreateViewHolder inflates a tile, registers this adapter as its click
 * listener, and sizes it in the holder. onBindViewHolder fills the tile and stores its position as
 * a string tag. onClick reads that tag back and forwards the view and position to the registered
 * OnItemClickListener. setData replaces the held list and addData appends to it, and both redraw
 * the whole list.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.bean.CategoryBean;
import com.university.link.base.utils.DisplayUtils;
import com.university.link.base.utils.GlideUtil;

import java.util.List;

public class CommunicationAdapter extends RecyclerView.Adapter<CommunicationAdapter.MyViewHolder> implements View.OnClickListener {

    private List<CategoryBean> categoryBeanList;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * The list is kept by reference, not copied, so the caller's list and this adapter share the
     * same items; a null list fails on the first getItemCount.
     */
    public CommunicationAdapter(Context context, List<CategoryBean> data) {
        mContext = context;
        categoryBeanList = data;
    }

    public void setData(List<CategoryBean> list) {
        categoryBeanList = list;
        notifyDataSetChanged();
    }

    /**
     * A null or empty list returns before any redraw; otherwise the items are appended into the
     * held list object, which is the same list the caller passed to the constructor or setData.
     */
    public void addData(List<CategoryBean> list) {
        if (list == null || list.isEmpty()) return;
        categoryBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_communication_recycle, parent, false);
        // Every tile shares this one listener; tiles are told apart only by the position tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the decimal string written in onBindViewHolder, so a tile last bound at
            // position 7 reports 7.
            mOnItemClickListener.onClick(v, Integer.parseInt((String) v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Stored as a String because onClick casts the tag to String before parsing it.
        holder.itemView.setTag("" + position);
        CategoryBean content = categoryBeanList.get(position);
        if (content != null) {
            // A null or empty field clears its view, so a recycled tile shows nothing of an earlier
            // category.
            if (!TextUtils.isEmpty(content.getCover_url())) {
                // The image view's current width and height are passed as the target size of the
                // rounded load.
                GlideUtil.glideRound(mContext, content.getCover_url(), holder.communicationImageView.getWidth(),
                        holder.communicationImageView.getHeight(), holder.communicationImageView);
            } else {
                Glide.with(mContext).clear(holder.communicationImageView);
            }
            if (!TextUtils.isEmpty(content.getCategory_name())) {
                holder.communicationTextView.setText(content.getCategory_name());
            } else {
                holder.communicationTextView.setText("");
            }
            if (!TextUtils.isEmpty(content.getPost_num())){
                holder.postNumTextView.setText(content.getPost_num());
            } else {
                holder.postNumTextView.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView communicationTextView;
        ImageView communicationImageView;
        RelativeLayout contentLinearLayout;
        private TextView postNumTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            communicationImageView = (ImageView) itemView.findViewById(R.id.iv_communication);
            communicationTextView = (TextView) itemView.findViewById(R.id.tv_communication);
            contentLinearLayout = (RelativeLayout) itemView.findViewById(R.id.ll_content);
            // The cast requires ll_content to be a direct child of a LinearLayout in
            // adapter_communication_recycle.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLinearLayout.getLayoutParams();
            // Three tiles share the screen width less 40dp; on a 1080 px screen where 40dp is 120
            // px this gives (1080 - 120) / 3 = 320 px, and integer division drops any remainder.
            params.width = (MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(itemView.getContext(), 40.0F)) / 3;
            contentLinearLayout.setLayoutParams(params);
            postNumTextView = (TextView) itemView.findViewById(R.id.tv_post_num);
        }
    }

    /**
     * Receives the clicked tile view and the position parsed from its tag.
     */
    public interface OnItemClickListener {
        public void onClick(View view, int position);
    }
}
