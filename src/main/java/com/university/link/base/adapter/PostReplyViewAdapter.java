/*
 * Lists a user's recent actions on posts in a RecyclerView. Each row shows an avatar, name, time,
 * description, content and an action icon. setData replaces the list, and addData appends
 * non-empty pages to it. Each bind stores the row position as a string tag and installs a click
 * listener. That listener forwards the position through onClick to the optional item listener. It
 * then opens a video or image detail screen when the entry's type is "2".
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.link.R;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.PostBean;
import com.university.link.app.bean.RecommBean;

import java.util.ArrayList;
import java.util.List;

public class PostReplyViewAdapter extends RecyclerView.Adapter<PostReplyViewAdapter.MyViewHolder>
        implements View.OnClickListener {

    //在android中，context就是引用的上下文环境。在这个adapter中，适配器需要知道它所在的位置，你填充的view将放到哪里.一般我们传递一个this即可
    private Context mContext;

    /**
     * Starts empty so getItemCount works before setData. After setData it is the caller's list,
     * which addData then grows in place.
     */
    private List<PostBean> postBeanList;

    //自定义内部接口
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    //声明变量
    private OnItemClickListener mOnItemClickListener = null;

    public PostReplyViewAdapter(Context context) {
        //对象属性
        this.mContext = context;

        postBeanList = new ArrayList<>();

    }

    public void setData(List<PostBean> postBeanList) {
        //设置数据
        this.postBeanList = postBeanList;
        notifyDataSetChanged();
    }

    public void addData(List<PostBean> postBeanList) {
        // Null or empty pages are ignored and trigger no redraw.
        if (postBeanList != null && !postBeanList.isEmpty()) {
            this.postBeanList.addAll(postBeanList);
            notifyDataSetChanged();
        }
    }

    //对外提供接口回调
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //通过onCreateViewHolder方法，把布局中的控件和程序中的控件绑定在一起
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No listener is set here. onBindViewHolder installs one per bind so it can capture that
        // row's post.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_post_reply_recycle, parent, false);
        //绑定viewholder
        MyViewHolder holder = new MyViewHolder(view);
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

        // onClick parses this string back into the position passed to the item listener.
        holder.itemView.setTag("" + position);

        PostBean postBean = postBeanList.get(position);

        if (!TextUtils.isEmpty(postBean.getUser_avatar())) {
            // Glide applies 30px rounded corners, limits the decode to 300x300 and crops to a
            // circle.
            RoundedCorners roundedCorners = new RoundedCorners(30);
            //通过RequestOptions扩展功能,override:采样率,circleCrop:圆形裁剪,bitmapTransform:位图转换
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(300, 300).circleCrop();
            Glide.with(mContext).load(postBean.getUser_avatar()).apply(options).into(holder.friendHeadImageView);
        } else {
            // Clearing cancels a pending load on a reused holder before the default head is set as
            // the background.
            Glide.with(mContext).clear(holder.friendHeadImageView);
            holder.friendHeadImageView.setBackgroundResource(R.drawable.personal_head);
        }

        // Each text is reset to empty when missing, so a reused holder does not keep the previous
        // row's text.
        if (!TextUtils.isEmpty(postBean.getUser_name())) {
            holder.userNameTextView.setText(postBean.getUser_name());
        } else {
            holder.userNameTextView.setText("");
        }

        if (!TextUtils.isEmpty(postBean.getAction_time())) {
            holder.actionTimeTextView.setText(postBean.getAction_time());
        } else {
            holder.actionTimeTextView.setText("");
        }

        if (!TextUtils.isEmpty(postBean.getAction_desc())) {
            holder.actionDescTextView.setText(postBean.getAction_desc());
        } else {
            holder.actionDescTextView.setText("");
        }

        if (!TextUtils.isEmpty(postBean.getContent())) {
            holder.contentTextView.setText(postBean.getContent());
        } else {
            holder.contentTextView.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The external listener is told first. Navigation then happens only for posts
                // whose type is "2".
                PostReplyViewAdapter.this.onClick(view);

                if (postBean != null && postBean.getType().equals("2")) {

                    // Dynamic type "2" opens the video detail with a RecommBean holding the id,
                    // video and cover under "data". Any other type opens the image detail with
                    // only the id under "dynamic_id".
                    if (postBean.getDynamic_type().equals("2")) {
                        RecommBean recommBean = new RecommBean();
                        recommBean.setDynamic_id(postBean.getType_id());
                        recommBean.setDynamic_video(postBean.getDynamic_video());
                        recommBean.setVideo_cover(postBean.getVideo_cover());
                        Intent postDetailIntent = new Intent(mContext, PostVideoDetailActivity.class);
                        postDetailIntent.putExtra("data", recommBean);
                        mContext.startActivity(postDetailIntent);
                    } else {
                        Intent postDetailIntent = new Intent(mContext, PostImageDetailActivity.class);
                        postDetailIntent.putExtra("dynamic_id", postBean.getType_id());
                        mContext.startActivity(postDetailIntent);
                    }
                }

            }
        });

        // Action "1" shows the selected like icon and "2" the other selected icon. An empty or
        // other value hides the icon, so a reused row never keeps a stale one.
        if(!TextUtils.isEmpty(postBean.getAction())){

            holder.actionImageView.setVisibility(View.VISIBLE);

            if("1".equals(postBean.getAction())){
                //已经赞过
                holder.actionImageView.setBackgroundResource(R.drawable.icon_dianzan_detail_selected);
            }else if("2".equals(postBean.getAction())){
                holder.actionImageView.setBackgroundResource(R.drawable.icon_cai_big_detail_selected);
            }else{
                holder.actionImageView.setVisibility(View.GONE);
            }

        }else{
            holder.actionImageView.setVisibility(View.GONE);
        }

    }

    //获取item的数量
    @Override
    public int getItemCount() {
        return postBeanList.size();
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position and
     * every new position gets a new holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    //自定义内部类，持有adapter_post_reply_recycle布局文件中的控件描述
    static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the base class's itemView with the same view.
         */
        View itemView;

        private ImageView friendHeadImageView;

        private TextView userNameTextView;

        private TextView actionTimeTextView;

        private TextView actionDescTextView;

        private TextView contentTextView;

        private ImageView actionImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            friendHeadImageView = (ImageView) itemView.findViewById(R.id.iv_friend_head);
            userNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            actionTimeTextView = (TextView) itemView.findViewById(R.id.tv_action_time);
            actionDescTextView = (TextView) itemView.findViewById(R.id.tv_action_desc);
            contentTextView = (TextView) itemView.findViewById(R.id.tv_content);
            actionImageView = (ImageView) itemView.findViewById(R.id.iv_action);
        }
    }

}
