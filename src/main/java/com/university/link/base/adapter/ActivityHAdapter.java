/*
 * Feeds a horizontal RecyclerView of category cards, each showing a rounded cover image loaded
 * through GlideUtil, a category name and a post count. Rows are inflated with the adapter itself
 * as their click listener. onBindViewHolder stores the row's position as a string tag, and onClick
 * parses it back and forwards the view and index to the registered OnItemClickListener. Each
 * holder sets its card width once, to a third of the screen width after a fixed margin.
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

import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.bean.CategoryBean;
import com.university.link.base.utils.DisplayUtils;
import com.university.link.base.utils.GlideUtil;

import java.util.List;

/**
 * 横向活动RecycleViewAdapter
 */
public class ActivityHAdapter extends RecyclerView.Adapter<ActivityHAdapter.MyViewHolder> implements
        View.OnClickListener {
    private List<CategoryBean> categoryBeanList;
    /**
     * Static so that the static MyViewHolder can read it for the dp conversion. Every constructor
     * call overwrites it, so holders use the context of the most recently constructed adapter.
     */
    private static Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    public ActivityHAdapter(Context mContext, List<CategoryBean> categoryBeanList) {
        ActivityHAdapter.mContext = mContext;
        this.categoryBeanList = categoryBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_communication_recycle, parent, false);
        // One listener serves every row; the position comes from the tag written in
        // onBindViewHolder, not from the holder.
        view.setOnClickListener(this);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    // 3.实现OnClickListener接口，重写onClick()方法
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Parses the decimal string tag written by onBindViewHolder back into the adapter
            // position.
            mOnItemClickListener.onClick(view, Integer.parseInt((String) view.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.itemView.setTag("" + position);  //这里将索引值保存到View的Tag中，在上面的Click方法中方便我们取出来使用

        CategoryBean categoryBean = categoryBeanList.get(position);
        if (categoryBean != null) {
            if (!TextUtils.isEmpty(categoryBean.getCover_url())) {
                // The target size is read from the image view as it stands at bind time.
                GlideUtil.glideRound(mContext, categoryBean.getCover_url(), holder.communicationImageView.getWidth(),
                        holder.communicationImageView.getHeight(), holder.communicationImageView);
            }

            if (!TextUtils.isEmpty(categoryBean.getCategory_name())) {
                holder.communicationTextView.setText(categoryBean.getCategory_name());
            }

            if (!TextUtils.isEmpty(categoryBean.getPost_num())) {
                holder.postNumTextView.setText(categoryBean.getPost_num());
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView communicationImageView;
        TextView communicationTextView;
        RelativeLayout contentLinearLayout;
        private TextView postNumTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            communicationImageView = itemView.findViewById(R.id.iv_communication);
            communicationTextView = itemView.findViewById(R.id.tv_communication);

            contentLinearLayout = itemView.findViewById(R.id.ll_content);

            // The cast requires ll_content's parent in the row layout to be a LinearLayout.
            LinearLayout.LayoutParams contentLinearLayoutLayoutParams = (LinearLayout.LayoutParams) contentLinearLayout.getLayoutParams();
            int leftRightMargin = DisplayUtils.dp2px(mContext, 40.0F);
            // Example: on a 1080-pixel-wide screen where 40 dp converts to 120 px, each card is
            // (1080 - 120) / 3 = 320 px wide, so three cards fit across.
            contentLinearLayoutLayoutParams.width = (MyApplication.SCREEN_WIDTH - leftRightMargin) / 3;

            contentLinearLayout.setLayoutParams(contentLinearLayoutLayoutParams);

            postNumTextView = itemView.findViewById(R.id.tv_post_num);
        }
    }

    /**
     * 定义一个RecycleView Item点击监听器
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
