/*
 * Shows category tiles in a RecyclerView, three tiles to a screen width. Each tile has a cover, a
 * name and counts. Tiles tagged "notice" show an unread badge and a total notice count. Other
 * tiles show a tag icon and a post count. onBindViewHolder stores each tile's position as a string
 * tag. The shared onClick reads that tag back and reports the position to the item listener set
 * through setOnItemClickListener.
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

public class NoticeRecleViewAdapter extends RecyclerView.Adapter<NoticeRecleViewAdapter.MyViewHolder>
        implements View.OnClickListener {

    //在android中，context就是引用的上下文环境。在这个adapter中，适配器需要知道它所在的位置，你填充的view将放到哪里.一般我们传递一个this即可
    private static Context mContext;

    private List<CategoryBean> categoryBeanList;

    //自定义内部接口
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    //声明变量
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * The context goes into a static field so the static MyViewHolder can use it to size tiles.
     * Each new adapter overwrites the value shared by all instances.
     */
    public NoticeRecleViewAdapter(Context context, List<CategoryBean> categoryBeanList) {
        //对象属性
        NoticeRecleViewAdapter.mContext = context;

        // The caller's list is used directly and must be non-null, because getItemCount reads its
        // size.
        this.categoryBeanList = categoryBeanList;

    }

    //对外提供接口回调
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //获取条目方法
    public CategoryBean getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is past its end.
        if (categoryBeanList != null && categoryBeanList.size() >  position) {
            return categoryBeanList.get(position);
        }
        return null;
    }

    //通过onCreateViewHolder方法，把布局中的控件和程序中的控件绑定在一起
    @Override
    public NoticeRecleViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice_recycle, parent, false);
        // Every tile sends clicks to onClick, which depends on the string tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        //绑定viewholder
        NoticeRecleViewAdapter.MyViewHolder holder = new NoticeRecleViewAdapter.MyViewHolder(view);
        return holder;
    }

    //条目的监听事件
    @Override
    public void onClick(View view) {
        //监听回调处理
        if (mOnItemClickListener != null) {
            //条目的点击事件传值
            mOnItemClickListener.onClick(view, Integer.parseInt((String) view.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Stored as a string because onClick parses it with Integer.parseInt. It is reset on each
        // bind so a recycled tile reports its current position.
        holder.itemView.setTag("" + position);

        final CategoryBean categoryBean = categoryBeanList.get(position);
        // A null bean skips all updates, so the tile keeps whatever it showed before.
        if (categoryBean != null) {

            if(!TextUtils.isEmpty(categoryBean.getCover_url())){
                GlideUtil.glideRound(mContext, categoryBean.getCover_url(), holder.communicationImageView.getWidth(), holder.communicationImageView.getHeight(), holder.communicationImageView);

            }
            if (!TextUtils.isEmpty(categoryBean.getCategory_name())) {
                holder.communicationTextView.setText(categoryBean.getCategory_name());
            }
            // Notice tiles hide the tag icon. Their badge and total count come from unread_num and
            // notice_num.
            if("notice".equals(categoryBean.getCategory_tag())){
                holder.tagImageView.setVisibility(View.GONE);
                // The badge shows only for a positive count, for example "3" shows 3 while "0" or
                // empty hides it. A non-numeric value makes Integer.valueOf throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(categoryBean.getUnread_num()) && Integer.valueOf(categoryBean.getUnread_num()) > 0) {
                    holder.msgNumberLinearLayout.setVisibility(View.VISIBLE);
                    holder.noticeNumTextView.setText(categoryBean.getUnread_num());
                }else{
                    holder.msgNumberLinearLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(categoryBean.getNotice_num())) {
                    // A notice_num of "5" displays as 共5条内容, and an empty value falls back to 0.
                    holder.postNumTextView.setText("共" + categoryBean.getNotice_num() + "条内容");
                }else{
                    holder.postNumTextView.setText("共0条内容");
                }

            }else{
                // Other tiles show the tag icon and the raw post_num text, and always hide the
                // badge.
                holder.tagImageView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(categoryBean.getPost_num())) {
                    holder.postNumTextView.setText(categoryBean.getPost_num());
                }
                holder.msgNumberLinearLayout.setVisibility(View.GONE);
            }

        }

    }

    //获取item的数量
    @Override
    public int getItemCount() {
        return categoryBeanList.size();
    }

    //自定义内部类，持有adapter_notice_recycle布局文件中的控件描述
    static class MyViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        //通讯内容
        ImageView communicationImageView;

        TextView communicationTextView;

        private ImageView tagImageView;

        RelativeLayout contentLinearLayout;

        private LinearLayout msgNumberLinearLayout;

        private TextView noticeNumTextView;

        private TextView postNumTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            communicationImageView = (ImageView) itemView.findViewById(R.id.iv_communication);
            communicationTextView = (TextView) itemView.findViewById(R.id.tv_communication);
            // Width is a third of the screen width minus 40dp. If SCREEN_WIDTH is 1080 and dp2px
            // gives 120, each tile is (1080 - 120) / 3 = 320 pixels. The cast requires ll_content
            // to sit in a LinearLayout.
            contentLinearLayout = (RelativeLayout) itemView.findViewById(R.id.ll_content);

            //把父布局的view转换成LinearLayout.LayoutParams
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLinearLayout.getLayoutParams();
            // 动态设置item布局的宽度为屏幕宽度减去40dp后的三分之一
            layoutParams.width = (MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40.0F)) / 3;
            //把layoutParams重新set到item的布局中
            contentLinearLayout.setLayoutParams(layoutParams);

            msgNumberLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_msg_number);
            postNumTextView = (TextView) itemView.findViewById(R.id.tv_post_num);
            noticeNumTextView = (TextView) itemView.findViewById(R.id.tv_notice_num);
            tagImageView = (ImageView) itemView.findViewById(R.id.iv_tag);
        }
    }

}
