/*
 * Shows a list of coin-earning entries in a RecyclerView, each row with an icon chosen by the
 * entry's coin type, plus its type name, description and coin amount. The list starts empty.
 * setData swaps in a caller's list, addData appends to the current one, and both trigger a full
 * rebind. getData hands back the live list, so changes made through it appear on the next rebind.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.bean.CoinBean;
import com.university.link.app.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class AcquireCoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty ArrayList. After setData it is the caller's own list, which addData then
     * appends into; a null list set here is counted as zero rows by getItemCount.
     */
    private List<CoinBean> coinBeanList;
    private OnItemClickListener mItemClickListener = null;

    public AcquireCoinAdapter(Context context, OnItemClickListener mItemClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemClickListener = mItemClickListener;
        this.coinBeanList = new ArrayList<>();
    }

    public void setData(List<CoinBean> coinBeanList) {
        this.coinBeanList = coinBeanList;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns early without any refresh.
     */
    public void addData(List<CoinBean> coinBeanList) {
        if (coinBeanList == null || coinBeanList.isEmpty()) {
            return;
        }
        this.coinBeanList.addAll(coinBeanList);
        notifyDataSetChanged();
    }

    public List<CoinBean> getData() {
        return this.coinBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_acquire_coin_recycle, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CoinBean coinBean = coinBeanList.get(position);

        // Type codes are compared as strings. Types "1", "3" and "4" share one icon and "2" gets
        // another; any other code leaves the icon background untouched.
        if ("1".equals(coinBean.getCoin_type())) {
            ((MyViewHolder) holder).iconImageView.setBackgroundResource(R.drawable.icon_xuebihuoqu_liulan);
        } else if ("2".equals(coinBean.getCoin_type())) {
            ((MyViewHolder) holder).iconImageView.setBackgroundResource(R.drawable.icon_xuebihuoqu_fatie);
        } else if ("3".equals(coinBean.getCoin_type())) {
            ((MyViewHolder) holder).iconImageView.setBackgroundResource(R.drawable.icon_xuebihuoqu_liulan);
        } else if ("4".equals(coinBean.getCoin_type())) {
            ((MyViewHolder) holder).iconImageView.setBackgroundResource(R.drawable.icon_xuebihuoqu_liulan);
        }

        ((MyViewHolder) holder).typeTextView.setText(coinBean.getCoin_type_name());

        ((MyViewHolder) holder).typeDescTextView.setText(coinBean.getCoin_type_desc());

        ((MyViewHolder) holder).coinTextView.setText(coinBean.getCoin_num());
    }

    @Override
    public int getItemCount() {
        return null == coinBeanList ? 0 : coinBeanList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(NoticeBean.NoticeContentBean noticeContentBean);
    }

    /**
     * Caches the four child views once per inflated row, so binding does no lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iconImageView;
        TextView typeTextView;
        TextView typeDescTextView;
        TextView coinTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            iconImageView = this.itemView.findViewById(R.id.iv_icon);
            typeTextView = this.itemView.findViewById(R.id.tv_type);
            typeDescTextView = this.itemView.findViewById(R.id.tv_type_desc);
            coinTextView = this.itemView.findViewById(R.id.tv_coin);
        }
    }
}
