/*
 * Binds a RecyclerView of report reasons. Each row shows a reflect title and a check marker whose
 * look comes from a selection map keyed by position. The list and the map are both kept by
 * reference: the owner changes selection in the map and notifies the adapter to redraw, while this
 * adapter only reads them. Taps on a row are passed to the registered listener with the row
 * position.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.acty.main.ReportActivity;

import java.util.List;
import java.util.Map;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener=null;
    private List<ReportActivity.ReflectBean> reportItem=null;
    /**
     * Selection flag for each row position; true draws the selected look.
     */
    private Map<Integer,Boolean> itemStatus =null;
    public ReportAdapter(Context context,List<ReportActivity.ReflectBean> reportItem,
                         Map<Integer,Boolean> itemStatus) {
        this.mContext= context;
        this.reportItem=reportItem;
        this.itemStatus= itemStatus;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameTextView;
        ImageView statusImageView;
        RelativeLayout itemRelativeLayout;
        public MyViewHolder(View view) {
            super(view);
            this.itemView = view;
            nameTextView = (TextView) view.findViewById(R.id.tv_name);
            statusImageView = (ImageView) view.findViewById(R.id.iv_status);
            itemRelativeLayout =(RelativeLayout)view.findViewById(R.id.rl_item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup contentView, int viewType) {
        // Inflates against the RecyclerView with attachToRoot false, so layout params come from
        // the parent while the RecyclerView does the attaching itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_report, contentView, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int i) {
        viewHolder.itemView.setTag("" + i);
        viewHolder.nameTextView.setText(reportItem.get(i).getReflect_title());
        // The Boolean for this position is auto-unboxed, so the map needs an entry for every row
        // shown. Selected rows get the checked drawable and orange text; all other rows get a
        // white oval and black text.
        if(itemStatus.get(i)){
            viewHolder.statusImageView.setBackgroundResource(R.drawable.checkbox_selected);
            viewHolder.nameTextView.setTextColor(Color.parseColor("#FF9501"));
        }else{
            viewHolder.statusImageView.setBackgroundResource(R.drawable.white_oval);
            viewHolder.nameTextView.setTextColor(Color.BLACK);
        }

        // The listener field is called without a null check, so setOnItemClickListener has to be
        // called before the first tap.
        viewHolder.itemRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onClick(view, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportItem.size();
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
   }
