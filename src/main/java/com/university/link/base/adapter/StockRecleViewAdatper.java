/*
 * Drives a goods feed that may open with an ad banner row, following the layout in the class
 * comment. getItemCount, getItemViewType and the index shift in onBindViewHolder all test whether
 * ad_list is non-empty, so they stay consistent whenever the lists change. Data arrives through
 * the constructor, clear, addData and setData, the last three ending with notifyDataSetChanged.
 * Tapping a goods card opens StockDetailActivity with its goods_id, and a banner page opens its ad
 * URL. A tap on a row root reaches the registered listener with the position parsed from the row's
 * tag.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.university.base.utils.ToastUtil;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.stock.StockDetailActivity;
import com.university.link.app.bean.GoodBean;
import com.university.link.app.bean.StockBean;
import com.university.link.base.utils.DisplayUtils;
import com.university.link.base.utils.GlideUtil;
import com.university.link.base.views.CircleImageView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * With ads, adapter position 0 is the banner (view type 0) and position p ≥ 1 shows
 * goodBeanList[p-1]. For example, with ads present and 3 goods the count is 4, and position 3 shows
 * goods index 2. Without ads there is no banner and position p shows goodBeanList[p].
 */
public class StockRecleViewAdatper extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;

    /**
     * Ad sources in banner order; a non-empty list is what makes row 0 the banner.
     */
    private List<StockBean.LooperSource> ad_list = new ArrayList<>();//轮播源
    private List<GoodBean> goodBeanList = new ArrayList<>();

    public StockRecleViewAdatper(Context context,List<StockBean.LooperSource> ad,List<GoodBean> list) {
        mContext = context;
        // The constructor copies the elements, so later edits to the caller's lists are not seen.
        // Both arguments must be non-null, since addAll throws on null.
        this.goodBeanList.addAll(list);
        this.ad_list.addAll(ad);
    }

    /**
     * Empties both lists, which also drops the banner row, leaving a count of 0.
     */
    public void clear(){
        this.ad_list.clear();
        this.goodBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * Ads are replaced but goods are appended: with 10 goods shown, addData(ads, next10) leaves 20
     * goods and a banner built only from the new ads.
     */
    public void addData(List<StockBean.LooperSource> ad,List<GoodBean> list){
        this.ad_list.clear();
        this.goodBeanList.addAll(list);
        this.ad_list.addAll(ad);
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

    private static class RingViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        Banner banner;

        public RingViewHolder(View view) {
            super(view);
            itemView = view;
            banner = (Banner)itemView.findViewById(R.id.banner);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1, matching these two branches.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_ring_recycle, parent, false);
            // The banner root also gets the adapter listener; its tag is "0", so a tap there
            // reports position 0.
            view.setOnClickListener(this);
            return new RingViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_recycle, parent, false);
            view.setOnClickListener(this);
            return new MyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The parsed value is the adapter position, which includes the header when ads are
            // shown, so goods index = position - 1 then.
            mOnItemClickListener.onClick(v, Integer.parseInt((String)v.getTag()));
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StockRecleViewAdatper.MyViewHolder) {
            // Subtract one when row 0 is taken by the banner.
            final GoodBean goodBean = goodBeanList.get(ad_list.size() > 0 ? position-1 : position);
            holder.itemView.setTag("" + position);
            MyViewHolder myViewHolder = (MyViewHolder)holder;

            // A fresh listener is set on every bind so a recycled holder opens the goods item it
            // now shows, not the one it was first bound to.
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
            // The image spans the screen width minus 40dp, with height 0.54 of that width. E.g.
            // with SCREEN_WIDTH 1080 and dp2px returning 120, the size is 960 by (int)518.4 = 518.
            layoutParams.width = MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40);
            layoutParams.height = (int)(0.54 * (MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40)));// 设置详情图片的宽高
            // The new params take effect on the next layout pass, so the getWidth and getHeight
            // passed to glideRound just below still report the previous layout.
            myViewHolder.imageView.setLayoutParams(layoutParams);

            // 设置详情图片
            GlideUtil.glideRound(mContext, goodBean.getCover_url(), myViewHolder.imageView.getWidth(), myViewHolder.imageView.getHeight(), myViewHolder.imageView);

            // An empty value clears the view's text.
            if(!TextUtils.isEmpty(goodBean.getGoods_name())){
                myViewHolder.goodsNameTextView.setText(goodBean.getGoods_name());
            } else {
                myViewHolder.goodsNameTextView.setText("");
            }
            if(!TextUtils.isEmpty(goodBean.getSource_name())){
                myViewHolder.sourceTextView.setText(goodBean.getSource_name());
            } else {
                myViewHolder.sourceTextView.setText("");
            }
            if(!TextUtils.isEmpty(goodBean.getComment_num())){
                myViewHolder.commentTextView.setText(goodBean.getComment_num());
            } else {
                myViewHolder.commentTextView.setText("");
            }
            if(!TextUtils.isEmpty(goodBean.getPraise_num())){
                myViewHolder.priseTextView.setText(goodBean.getPraise_num());
            } else {
                myViewHolder.priseTextView.setText("");
            }

        }

        // A holder is either kind, never both, so at most one of the two blocks runs.
        if(holder instanceof StockRecleViewAdatper.RingViewHolder){

            holder.itemView.setTag("" + position);
            // Cover URLs are collected in ad_list order so banner page i matches ad_list.get(i) in
            // the click handler below.
            List<String> list = new ArrayList<>(this.ad_list.size());

            for(int i = 0 ;i < this.ad_list.size();i++){
                list.add(this.ad_list.get(i).getCover_url());
            }

            StockRecleViewAdatper.RingViewHolder ringViewHolder = (StockRecleViewAdatper.RingViewHolder) holder;//设置图片加载器
            // Each bind hands the banner a new URL list and loader and restarts it.
            ringViewHolder.banner.setImages(list).setImageLoader(new GlideImageLoader())
                    .start();

            ringViewHolder.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    StockBean.LooperSource item = ad_list.get(position);
                    try {
                        // A missing item or empty ad id shows the first toast; otherwise the ad
                        // URL is opened with ACTION_VIEW. Any exception thrown while parsing or
                        // starting the activity, such as no app being able to handle the URL, is
                        // caught and shows the second toast.
                        if (item == null || TextUtils.isEmpty(item.getAd_id())) {
                            ToastUtil.showShortToast(mContext,"后台配置异常");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(item.getAd_url());
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        ToastUtil.showShortToast(mContext,"服务器配置异常");
                    }
                }
            });
        }
    }

    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loads go through the application context from MyApplication rather than the context
            // passed in, so Glide ties them to the application's lifecycle.
            Glide.with(MyApplication.mContext.getApplicationContext()).
                    load(path).into(imageView);
        }

        //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
        @Override
        public ImageView createImageView(Context context) {
            // Every banner page is drawn in a CircleImageView instead of a plain ImageView.
            CircleImageView circleImageView = new CircleImageView(context);
            return circleImageView;
        }
    }

    @Override
    public int getItemCount() {
        if(this.ad_list != null && this.ad_list.size() > 0){
            // E.g. 2 ads and 5 goods give 6 rows; no ads and 5 goods give 5.
            return goodBeanList.size()+1;
        }else{
            return goodBeanList.size();
        }
    }

    /**
     * Each list is replaced by the given one unless that is null.
     */
    public void setData( List<StockBean.LooperSource> ad,List<GoodBean> list){
        // A null argument leaves that list as it was, while an empty list clears it; an empty ad
        // list removes the banner row.
        if(ad != null){
            ad_list.clear();
            ad_list.addAll(ad);
        }
        if(list != null){
            this.goodBeanList.clear();
            this.goodBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is typed as the banner only when there are ads.
        if (position == 0 && ad_list.size() > 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
