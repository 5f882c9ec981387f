/*
 * Binds a RecyclerView of posts, each row showing the title, time with category, comment and
 * praise counts, and a delete area. Data starts as an empty list. setData replaces it by
 * reference, addData appends to the current list, and each then refreshes the whole view. Taps on
 * a row's content area or delete area pass its DynamicBean to the matching listener. The delete
 * area is shown only when a delete listener exists and the constructor's user id equals the
 * logged-in user's id in MyApplication.userInfo.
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

public class RespondReplyRecleViewAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private DeleteItemClickListener deleteItemClickListener;
    private List<DynamicBean> dynamicBeanList;
    private String current_user_id;
    /**
     * user_id is compared with the logged-in user's id on every bind when a delete listener is
     * present, so in that case it has to be non-null.
     */
    public RespondReplyRecleViewAdatper(Context context, OnItemClickListener onItemClickListener, DeleteItemClickListener deleteItemClickListener, String user_id) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemClickListener=onItemClickListener;
        this.dynamicBeanList=new ArrayList<>();
        this.deleteItemClickListener=deleteItemClickListener;
        this.current_user_id=user_id;
    }

    /**
     * Keeps the caller's list by reference. Passing null shows zero rows through a new empty list,
     * which a later addData then appends to.
     */
    public void setData(List<DynamicBean> list) {
        this.dynamicBeanList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored and nothing is refreshed. Otherwise the items go onto the end
     * of the current list, which may be the caller's own list kept by setData.
     */
    public void addData(List<DynamicBean> list){
        if(list==null||list.isEmpty())
            return;
        dynamicBeanList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, so edits made through it appear only after the adapter is notified.
     */
    public List<DynamicBean> getData(){
        return dynamicBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup contentView, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_my_infor_send_recycle, contentView, false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that both click listeners capture and report the bean bound to this row.
        final DynamicBean dynamicBean=dynamicBeanList.get(position);
        if(!TextUtils.isEmpty(dynamicBean.getDynamic_title())){
            ((MyViewHolder) holder).dynamicTitleTextView.setText(dynamicBean.getDynamic_title());
        } else {
            ((MyViewHolder) holder).dynamicTitleTextView.setText("");
        }
        if(!TextUtils.isEmpty(dynamicBean.getPublish_time())){
           // Time and category are joined with three spaces into one view, e.g. "10:30" and
           // "Study" give "10:30   Study". Only the time is checked for emptiness before the
           // category is appended.
           String  timeAndCategory=dynamicBean.getPublish_time()+"   "+dynamicBean.getCategory_name();
            ((MyViewHolder) holder).timeSourceTextView.setText(timeAndCategory);
        } else {
            ((MyViewHolder) holder).timeSourceTextView.setText("");
        }
        if(!TextUtils.isEmpty(dynamicBean.getComment_num())){
            ((MyViewHolder) holder).commentNumTextView.setText(dynamicBean.getComment_num());
        } else {
            ((MyViewHolder) holder).commentNumTextView.setText("");
        }
        if(!TextUtils.isEmpty(dynamicBean.getPraise_num())){
            ((MyViewHolder) holder).praiseNumTextView.setText(dynamicBean.getPraise_num());
        } else {
            ((MyViewHolder) holder).praiseNumTextView.setText("");
        }
         if(deleteItemClickListener!=null){
             // Visibility is set on every bind for all cases, so a recycled row never keeps the
             // delete state of the post it showed before.
             if(current_user_id.equals(MyApplication.userInfo.getUser_id())){
                 ((MyViewHolder) holder).deleteLinearLayout.setVisibility(View.VISIBLE);
             }else{
                 ((MyViewHolder) holder).deleteLinearLayout.setVisibility(View.GONE);
             }
         }else{
             ((MyViewHolder) holder).deleteLinearLayout.setVisibility(View.GONE);
         }
        ((MyViewHolder) holder).deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again when clicked, since the click listener is attached whether or not
                // the delete area is visible.
                if(deleteItemClickListener!=null){
                    deleteItemClickListener.onDeleteItemClick(dynamicBean);
                }
            }
        });
        ((MyViewHolder) holder).contentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener!=null)
                    mItemClickListener.onItemClick(dynamicBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe, though setData never stores null.
        return dynamicBeanList==null?0:dynamicBeanList.size();
    }

    /**
     * Holds one row's views, looked up once when the holder is created and reused on every later
     * bind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView dynamicTitleTextView;
        TextView timeSourceTextView;
        TextView commentNumTextView;
        TextView praiseNumTextView;
        LinearLayout contentLinearLayout;
        LinearLayout deleteLinearLayout;
        public MyViewHolder(View view) {
            super(view);
            this.itemView = view;
            dynamicTitleTextView=(TextView) view.findViewById(R.id.tv_dynamic_title);
            timeSourceTextView=(TextView) view.findViewById(R.id.tv_time_source);
            commentNumTextView=(TextView) view.findViewById(R.id.tv_comment_num);
            praiseNumTextView=(TextView)view.findViewById(R.id.tv_praise_num);
            deleteLinearLayout=(LinearLayout)view.findViewById(R.id.ll_delete);
            contentLinearLayout=(LinearLayout)view.findViewById(R.id.ll_content);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(DynamicBean dynamicBean);
    }

    public interface  DeleteItemClickListener{
        void onDeleteItemClick(DynamicBean dynamicBean);
    }
}
