/*
 * Shows a fixed two-row picker: row 0 carries the male label and row 1 the female label, and each
 * row's background shows whether the caller's status map marks it selected. onBindViewHolder
 * writes the position into each row's tag as a string. The adapter's own onClick parses that tag
 * back and hands it to the registered listener. The map is stored, not copied, so a caller can
 * flip its entries and refresh the adapter to move the highlight.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.university.link.R;

import java.util.Map;

public class SexRecleViewAdapter extends RecyclerView.Adapter<SexRecleViewAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;

    /**
     * Selection flags keyed by row position. onBindViewHolder reads keys 0 and 1 and unboxes them,
     * so both keys must be present and non-null or binding throws NullPointerException.
     */
    private Map<Integer,Boolean> status;

    public SexRecleViewAdapter(Context context,Map<Integer,Boolean> map) {
        mContext = context;
        this.status = map;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        private TextView sexTextView;
        private RelativeLayout sexRelativeLayout;
        private ImageView sexImageView;

        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            sexTextView = (TextView)itemView.findViewById(R.id.tv_sex);
            sexRelativeLayout = (RelativeLayout)itemView.findViewById(R.id.rl_sex);
            sexImageView = (ImageView)itemView.findViewById(R.id.iv_sex);
        }
    }

    private SexRecleViewAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(SexRecleViewAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public SexRecleViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_sex_recycle, parent, false);
        // One listener, the adapter itself, serves every row; rows are told apart by the tag set
        // when each is bound.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position string from onBindViewHolder, e.g. row 1 carries "1" and the
            // listener receives 1; a click with no listener set is ignored.
            mOnItemClickListener.onClick(v, Integer.parseInt((String)v.getTag()));
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(SexRecleViewAdapter.MyViewHolder holder, int position) {
        holder.itemView.setTag("" + position);
        if(position == 0){
            holder.sexTextView.setText("男");
            // True picks the selected frame. The icon resource is the same either way, so only the
            // frame shows the choice, and row 1 below uses its own selected frame.
            if(status.get(position)){
                holder.sexRelativeLayout.setBackgroundResource(R.drawable.register_sex_bg_select);
                holder.sexImageView.setBackgroundResource(R.drawable.register_icon_boy_signup_rest);
            }else{
               holder.sexRelativeLayout.setBackgroundResource(R.drawable.register_sex_bg);
                holder.sexImageView.setBackgroundResource(R.drawable.register_icon_boy_signup_rest);
            }
        }else if(position == 1){
            holder.sexTextView.setText("女");
            if(status.get(position)){
                holder.sexRelativeLayout.setBackgroundResource(R.drawable.register_sex_bg_select_woman);
                holder.sexImageView.setBackgroundResource(R.drawable.register_icon_girl_signup_rest);
            }else{
                holder.sexRelativeLayout.setBackgroundResource(R.drawable.register_sex_bg);
                holder.sexImageView.setBackgroundResource(R.drawable.register_icon_girl_signup_rest);
            }
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }


}
