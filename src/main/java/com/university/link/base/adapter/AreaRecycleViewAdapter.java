/*
 * Lists regions in a RecyclerView and draws each one highlighted or muted according to a map from
 * region id to a selection flag. The list and the map are replaced together through
 * setSchoolBeanList, which rebinds everything; the adapter never changes a selection itself.
 * Clicks reach the listener through the position tag set at bind time.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.bean.SchoolBean;

import java.util.List;
import java.util.Map;

/**
 * 横向地区列表RecycleViewAdapter
 */
public class AreaRecycleViewAdapter extends RecyclerView.Adapter<AreaRecycleViewAdapter.MyViewHolder> implements
        View.OnClickListener {
    private List<SchoolBean> schoolBeanList;
    /**
     * Keyed by region id. It must hold an entry for every region in the list, because the Boolean
     * is unboxed directly while binding.
     */
    private Map<String,Boolean> status;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    public AreaRecycleViewAdapter(Context mContext, List<SchoolBean> schoolBeanList, Map<String,Boolean> status) {
        this.mContext = mContext;
        this.schoolBeanList = schoolBeanList;
        this.status = status;
    }

    /**
     * Replace both arguments together so every region in the new list has a matching flag.
     */
    public void setSchoolBeanList(List<SchoolBean> schoolBeanList,Map<String,Boolean> status) {
        this.schoolBeanList = schoolBeanList;
        this.status = status;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_area_recycle, parent, false);
        view.setOnClickListener(this);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    // 3.实现OnClickListener接口，重写onClick()方法
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(view, Integer.parseInt((String) view.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(AreaRecycleViewAdapter.MyViewHolder holder, final int position) {
        holder.itemView.setTag("" + position);  //这里将索引值保存到View的Tag中，在上面的Click方法中方便我们取出来使用

        // Names shorter than three characters get eight trailing spaces, which widens short
        // labels; a two-character name becomes ten characters.
        if (schoolBeanList.get(position).getRegion_name().length() < 3) {
            holder.areaTextView.setText(schoolBeanList.get(position).getRegion_name() + "        ");
        } else {
            holder.areaTextView.setText(schoolBeanList.get(position).getRegion_name());
        }

        // A missing key returns null, and unboxing it throws a NullPointerException. True gives a
        // white background with orange text; false gives grey on grey.
        if (status.get(schoolBeanList.get(position).getRegion_id())) {
            holder.areaLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.areaTextView.setTextColor(Color.parseColor("#FF9501"));
        } else {
            holder.areaLinearLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
            holder.areaTextView.setTextColor(Color.parseColor("#A1A1A1"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == schoolBeanList ? 0 : schoolBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        private LinearLayout areaLinearLayout;
        private TextView areaTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            areaLinearLayout = this.itemView.findViewById(R.id.ll_area);
            areaTextView = this.itemView.findViewById(R.id.tv_area);
        }
    }

    /**
     * 定义一个RecycleView Item点击监听器
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
