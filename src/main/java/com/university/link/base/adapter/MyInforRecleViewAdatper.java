/*
 * Lists a user's posts in a RecyclerView, one row per DynamicBean with publish time, praise count,
 * reply text and title. setData replaces the list and addData appends to it, and getData exposes
 * the same list. Clicks on a row's content go to the item listener. Clicks on its delete area go
 * to the delete listener. The delete area is shown only when the profile owner passed to the
 * constructor is the logged-in user from MyApplication.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.bean.DynamicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的适配器
 */

public class MyInforRecleViewAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   //在android中，context就是引用的上下文环境。在这个adapter中，适配器需要知道它所在的位置，你填充的view将放到哪里.一般我们传递一个this即可
    private Context context;
    //视图填充器，用来加载布局文件
    private LayoutInflater mInflater;

    /**
     * Optional. Content clicks are dropped while it is null.
     */
    private OnItemClickListener mItemClickListener = null;

    private DeleteItemClickListener deleteItemClickListener = null;

    private List<DynamicBean> dynamicBeanList;

    /**
     * Id of the user whose posts are listed. It must be non-null because onBindViewHolder calls
     * equals on it.
     */
    private String current_user_id;

    public interface OnItemClickListener {
        //条目被单击的时候触发
        void onItemClick(DynamicBean dynamicBean);
    }

    public interface DeleteItemClickListener{

        void onDeleteItemClick(DynamicBean dynamicBean);

    }



    /**
     * 创建构造方法
     */
    public MyInforRecleViewAdatper(Context contex, OnItemClickListener itemClickListener,
                                   DeleteItemClickListener deleteItemClickListener,
                                   String current_user_id) {
        this.context = contex;
        this.mInflater = LayoutInflater.from(contex);
        this.mItemClickListener = itemClickListener;

        dynamicBeanList = new ArrayList<>();

        this.current_user_id = current_user_id;

        this.deleteItemClickListener = deleteItemClickListener;
    }

    public void setData(List<DynamicBean> dynamicBeanList) {
        //设置数据
        this.dynamicBeanList = dynamicBeanList;
        // Redraws all rows. The field now refers to the caller's list, so addData and getData work
        // on that same object.
        notifyDataSetChanged();
    }

    public void addData(List<DynamicBean> dynamicBeanList) {
        //添加数据
        if(dynamicBeanList != null && !dynamicBeanList.isEmpty()){
            this.dynamicBeanList.addAll(dynamicBeanList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so changes made through it appear on the next redraw.
     */
    public List<DynamicBean> getData() {
        return dynamicBeanList;
    }

    /**
     * 此处返回一个viewHolder，在该方法中通过LayoutInflater设置布局，并由此生成对应的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false gives the row RecyclerView's layout params while
        // leaving the adding to RecyclerView.
        View view = mInflater.inflate(R.layout.adapter_my_infor_recycle, parent, false);
        MyViewHolder myHolder = new MyViewHolder(view);
        return myHolder;
    }

    /**
     * 绑定ViewHolder，在此方法中实现赋值
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Missing fields are reset to empty text so a reused holder does not keep the previous
        // post's values.
        final DynamicBean dynamicBean = dynamicBeanList.get(position);

        if(!TextUtils.isEmpty(dynamicBean.getPublish_time())){
            ((MyViewHolder)holder).publishTimeTextView.setText(dynamicBean.getPublish_time());
        } else {
            ((MyViewHolder)holder).publishTimeTextView.setText("");
        }

        // A praise_num of "12" is shown as 很6 (12). An empty value hides the whole label text.
        if(!TextUtils.isEmpty(dynamicBean.getPraise_num())){
            ((MyViewHolder)holder).praiseNumTextView.setText("很6 (" + dynamicBean.getPraise_num() + ")");
        } else {
            ((MyViewHolder)holder).praiseNumTextView.setText("");
        }

        if(!TextUtils.isEmpty(dynamicBean.getComment_content())){
            ((MyViewHolder)holder).replyContentTextView.setText(dynamicBean.getComment_content());
        } else {
            ((MyViewHolder)holder).replyContentTextView.setText("");
        }

        if(!TextUtils.isEmpty(dynamicBean.getDynamic_title())){
            ((MyViewHolder)holder).titleTextView.setText(dynamicBean.getDynamic_title());
        } else {
            ((MyViewHolder)holder).titleTextView.setText("");
        }

        // Compares the owner id with the logged-in user on every bind. Both cases set visibility
        // because holders are reused across rows.
        if(current_user_id.equals(MyApplication.userInfo.getUser_id())){
            ((MyViewHolder)holder).deleteLinearLayout.setVisibility(View.VISIBLE);
        }else{
            ((MyViewHolder)holder).deleteLinearLayout.setVisibility(View.GONE);
        }

        ((MyViewHolder) holder).contentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bean bound here, so a recycled holder reports its
                // current post.
                if(mItemClickListener != null){
                    mItemClickListener.onItemClick(dynamicBean);
                }
            }
        });

        ((MyViewHolder) holder).deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteItemClickListener != null){
                    deleteItemClickListener.onDeleteItemClick(dynamicBean);
                }
            }
        });

    }

    /**
     * RecyclerView条目的数量
     */
    @Override
    public int getItemCount() {
        // A null list from setData counts as zero rows instead of throwing.
        return dynamicBeanList == null ? 0 : dynamicBeanList.size();
    }

    /**
     * 创建ViewHolder（viewHolder体现的作用就是把布局文件中的控件映射到程序中来）
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the base class's itemView with the same view.
         */
        View itemView;

        LinearLayout contentLinearLayout;

        TextView praiseNumTextView;

        TextView publishTimeTextView;

        private TextView replyContentTextView;

        private TextView titleTextView;

        LinearLayout deleteLinearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            publishTimeTextView = (TextView) itemView.findViewById(R.id.tv_publish_time);
            praiseNumTextView = (TextView) itemView.findViewById(R.id.tv_praise_num);
            replyContentTextView = (TextView) itemView.findViewById(R.id.tv_reply_content);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            contentLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);

            deleteLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
        }

    }


}
