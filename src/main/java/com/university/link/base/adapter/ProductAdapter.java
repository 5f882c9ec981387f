/*
 * Supplies ListView rows for recommended goods, each with a rounded cover image, the goods name, a
 * formatted price and a purchase area that opens the goods URL. setData replaces the backing list
 * and addData appends to it in place, and each then calls notifyDataSetChanged so the ListView
 * redraws. Rows are recycled through a ViewHolder kept in the view tag. The click listener is
 * reattached on every bind so that it captures the bean for the position being shown.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.bean.GoodsInfoBean;
import com.university.link.base.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsInfoBean.Recomm> recommList=null;
    public ProductAdapter(Context context, List<GoodsInfoBean.Recomm> recommList) {
        this.mContext=context;
        this.recommList=recommList;
    }

    /**
     * Keeps the given list by reference. A null list becomes a new empty list, so getCount and
     * later addData calls still have a list to work on.
     */
    public void setData(List<GoodsInfoBean.Recomm> list){
        if(list==null){
            recommList=new ArrayList<>();
        }else{
            recommList=list;
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and nothing is refreshed. Appending writes into the list currently
     * held, which is the caller's own list if it came from the constructor or setData.
     */
    public void addData(List<GoodsInfoBean.Recomm> list){
        if(list==null)
            return ;
        recommList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recommList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if(view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(mContext).inflate(R.layout.adapter_product_recycle,null,false);
            viewHolder.productImageView=(ImageView)view.findViewById(R.id.iv_product);
            viewHolder.goodsNameTextView=(TextView)view.findViewById(R.id.tv_goods_name);
            viewHolder.unitNumTextView=(TextView)view.findViewById(R.id.tv_unit_num);
            viewHolder.purchaseLinearLayout=(LinearLayout)view.findViewById(R.id.ll_purchase);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        // Final so that the anonymous click listener below can capture the bean for this position.
        final GoodsInfoBean.Recomm recomm=recommList.get(position);
        // The image, name and price are each written only when the bean has a non-empty value.
        // Otherwise the row's existing content is left as it is.
        if(!TextUtils.isEmpty(recomm.getCover_url())){
            GlideUtil.glideRound(recomm.getCover_url(),viewHolder.productImageView);
        }
        if(!TextUtils.isEmpty(recomm.getGoods_name())){
            viewHolder.goodsNameTextView.setText(recomm.getGoods_name());
        }
        if(!TextUtils.isEmpty(recomm.getFormat_price())){
            viewHolder.unitNumTextView.setText(recomm.getFormat_price());
        }
        viewHolder.purchaseLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit ACTION_VIEW intent with the parsed goods URL lets the system pick a
                // handling app. It is started from the adapter's Context.
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(recomm.getGoods_url()));
                mContext.startActivity(intent);
            }
        });
        return view;
    }
    static class ViewHolder{
        ImageView productImageView;
        TextView goodsNameTextView;
        TextView unitNumTextView;
        LinearLayout purchaseLinearLayout;
    }
}
