/*
 * Lists goods search results one per row, using the same card layout as the feed adapter but with
 * no banner, so adapter position equals the index into goodBeanList. The list is filled by the
 * constructor, extended by addData, replaced by setData and emptied by clear, the last three each
 * followed by notifyDataSetChanged. Tapping the card opens StockDetailActivity with the item's
 * goods_id. A tap on a row root reaches the registered listener with the position parsed from the
 * row's tag.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.stock.StockDetailActivity;
import com.university.link.app.bean.GoodBean;
import com.university.link.base.utils.DisplayUtils;
import com.university.link.base.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class StockSearchResultAdatper extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;

    private List<GoodBean> goodBeanList = new ArrayList<>();

    /**
     * Elements are copied into the adapter's own list; a null list makes addAll throw
     * NullPointerException.
     */
    public StockSearchResultAdatper(Context context,List<GoodBean> list) {
        mContext = context;
        this.goodBeanList.addAll(list);
    }

    public void clear(){
        this.goodBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends, so results from successive calls accumulate in arrival order.
     */
    public void addData(List<GoodBean> list){
        this.goodBeanList.addAll(list);
        notifyDataSetChanged();
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        LinearLayout contentLinearLayout;//点击后

        RelativeLayout personMsgRelativeLayout;//点击头像

        private ImageView imageView;//详情
        private TextView goodsNameTextView;
        private TextView sourceTextView;
        private TextView commentTextView;
        private TextView priseTextView;



        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            contentLinearLayout = (LinearLayout)itemView.findViewById(R.id.ll_content);
            personMsgRelativeLayout = (RelativeLayout)itemView.findViewById(R.id.rl_person_msg);
            imageView = (ImageView)itemView.findViewById(R.id.iv_image);
            goodsNameTextView = (TextView)itemView.findViewById(R.id.tv_goods_name);
            sourceTextView = (TextView)itemView.findViewById(R.id.tv_source);
            commentTextView = (TextView)itemView.findViewById(R.id.tv_comment_num);
            priseTextView = (TextView)itemView.findViewById(R.id.tv_prise_num);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored; every row inflates the same card layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_recycle, parent, false);
            view.setOnClickListener(this);
            return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position string set in onBindViewHolder, e.g. "3" yields 3, which
            // here is also the index into goodBeanList.
            mOnItemClickListener.onClick(v, Integer.parseInt((String)v.getTag()));
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GoodBean goodBean = goodBeanList.get(position);
        holder.itemView.setTag("" + position);
        MyViewHolder myViewHolder = (MyViewHolder)holder;

        // Replaced on every bind so a recycled holder opens the item it now shows.
        myViewHolder.contentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StockDetailActivity.class);
                intent.putExtra("goods_id", goodBean.getGoods_id());
                mContext.startActivity(intent);
            }
        });

        myViewHolder.personMsgRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myViewHolder.imageView.getLayoutParams();
        // Width is screen width minus 40dp and height 0.54 of it; with a 1080 screen and 120 px
        // for 40dp that is 960 by 518.
        layoutParams.width = MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40);
        layoutParams.height = (int)(0.54 * (MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40)));// 设置详情图片的宽高
        // The params take effect on the next layout pass, so the width and height handed to
        // glideRound below come from the previous layout.
        myViewHolder.imageView.setLayoutParams(layoutParams);

        // 设置详情图片
        GlideUtil.glideRound(mContext, goodBean.getCover_url(), myViewHolder.imageView.getWidth(), myViewHolder.imageView.getHeight(), myViewHolder.imageView);

        if(!TextUtils.isEmpty(goodBean.getGoods_name())){
            myViewHolder.goodsNameTextView.setText(goodBean.getGoods_name());
        }
        if(!TextUtils.isEmpty(goodBean.getSource_name())){
            myViewHolder.sourceTextView.setText(goodBean.getSource_name());
        }
        if(!TextUtils.isEmpty(goodBean.getComment_num())){
            myViewHolder.commentTextView.setText(goodBean.getComment_num());
        }
        if(!TextUtils.isEmpty(goodBean.getPraise_num())){
            myViewHolder.priseTextView.setText(goodBean.getPraise_num());
        }
    }

    @Override
    public int getItemCount() {
        return goodBeanList.size();
    }

    public void setData( List<GoodBean> list){

        // The guard only skips clearing an already empty list, so the net effect is replacing the
        // contents with list; a null list throws from addAll.
        if(this.goodBeanList != null && this.goodBeanList.size() > 0){
            this.goodBeanList.clear();
        }
        this.goodBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. Because RecyclerView reuses a holder only for a
        // matching type, a holder is recycled only back into the same position.
        return position;

    }
}
