/*
 * Shows exchange products, each with a cover, a name, a remaining count and a coin price. The
 * price tile is colored by comparing the product's coin cost with the current user's coin balance.
 * Tapping the info area repeats that comparison. If the cost is below the balance, it opens
 * InputPersonalInfoActivity with the product; otherwise it shows a one-button MyDialog. setData
 * swaps the list, addData appends to it, and getData returns the held list itself.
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
import android.widget.TextView;

import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.personal.InputPersonalInfoActivity;
import com.university.link.app.bean.NoticeBean;
import com.university.link.app.bean.ProductBean;
import com.university.link.app.widget.MyDialog;
import com.university.link.base.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ExchangeMallRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<ProductBean> productBeanList;
    private OnItemClickListener mItemClickListener = null;
    public interface OnItemClickListener {
        void onItemClick(NoticeBean.NoticeContentBean item);
    }

    public ExchangeMallRecycleViewAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mItemClickListener = listener;
        // An empty list lets getItemCount and addData work before setData is called.
        this.productBeanList = new ArrayList<>();
    }

    /**
     * The given list is stored by reference; a null list makes getItemCount report 0.
     */
    public void setData(List<ProductBean> list) {
        this.productBeanList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so edits to it appear after the next notify
     * call.
     */
    public List<ProductBean> getData() {
        return this.productBeanList;
    }

    public void addData(List<ProductBean> list) {
        if (list == null || list.isEmpty()) return;
        this.productBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_exchange_mall_recycle, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductBean productBean = productBeanList.get(position);

        if (!TextUtils.isEmpty(productBean.getCover_url())) {
            // Each field is written only when non-empty.
            GlideUtil.glideRound(productBean.getCover_url(), ((MyViewHolder) holder).productImageView);
        }
        if (!TextUtils.isEmpty(productBean.getProduct_name())) {
            ((MyViewHolder) holder).productNameTextView.setText(productBean.getProduct_name());
        }
        if (!TextUtils.isEmpty(productBean.getRemain_num())) {
            ((MyViewHolder) holder).remainNumTextView.setText("剩余" + productBean.getRemain_num());
        }
        if (!TextUtils.isEmpty(productBean.getCoin_num())) {
            ((MyViewHolder) holder).coinNumTextView.setText(productBean.getCoin_num());
            // Both values are parsed as decimal integers, so each must be numeric, and
            // MyApplication.userInfo must already be set. The test is strict: a cost of 100
            // against a balance of 100 gets the gray background.
            if (Integer.valueOf(productBean.getCoin_num()) < Integer.valueOf(MyApplication.userInfo.getCoin_num()))
                ((MyViewHolder) holder).coinLinearLayout.setBackgroundResource(R.drawable.orange_rectangle_btn_bg);
            else
                ((MyViewHolder) holder).coinLinearLayout.setBackgroundResource(R.drawable.gray_rectangle_two_bg);
        }

        ((MyViewHolder) holder).inputInforLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same strict test as the background choice, re-evaluated at tap time against the
                // balance in MyApplication.userInfo.
                if (Integer.valueOf(productBean.getCoin_num()) < Integer.valueOf(MyApplication.userInfo.getCoin_num())) {
                    Intent intent = new Intent(context, InputPersonalInfoActivity.class);
                    // Passing the bean as an extra requires ProductBean to be Serializable or
                    // Parcelable.
                    intent.putExtra("productBean", productBean);
                    context.startActivity(intent);
                } else {
                    final MyDialog dialog = new MyDialog(context);
                    dialog.setDialogTitle("兑换失败");
                    dialog.setDialogMessage("抱歉，您的积分不够 无法兑换相应的礼品");
                    // The single button only closes the dialog, and no exchange happens on this
                    // path.
                    dialog.setOnAlonePositiveListener("我知道了", new MyDialog.OnAlonePositiveListener() {
                        @Override
                        public void onAlonePositiveClick(View view) {
                            dialog.dimiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards the null that setData may store.
        return productBeanList == null ? 0 : productBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        LinearLayout inputInforLinearLayout, coinLinearLayout;
        TextView coinNumTextView;
        ImageView productImageView;
        TextView productNameTextView;
        TextView remainNumTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            inputInforLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_input_infor);
            coinLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_coin);
            productImageView = (ImageView) itemView.findViewById(R.id.iv_cover_url);
            productNameTextView = (TextView) itemView.findViewById(R.id.tv_product_name);
            remainNumTextView = (TextView) itemView.findViewById(R.id.tv_remain_num);
            coinNumTextView = (TextView) itemView.findViewById(R.id.tv_coin_num);
        }
    }
}
