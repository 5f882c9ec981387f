/*
 * Shows at most three images from a list of image strings in a RecyclerView, each loaded rounded
 * through GlideUtil into a cell sized from the screen width. When the list holds more than three
 * images, the third cell shows a badge with the total count. onBindViewHolder stores each cell's
 * position as a string tag, and the shared onClick parses it back to pass to the listener
 * registered through setOnItemClickListener.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.base.utils.DisplayUtils;
import com.university.link.base.utils.GlideUtil;

import java.util.List;

public class MainContentImageAdapter extends RecyclerView.Adapter<MainContentImageAdapter.MyViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<String> dynamic_imgs;
    private MainContentImageAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MainContentImageAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.dynamic_imgs = datas;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_image, parent, false);
        // Every cell shares this adapter as its click handler, so the clicked position is read
        // from the view's tag rather than from the holder.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position stored as a String in onBindViewHolder and is parsed back to
            // an int here; with no listener set, clicks are ignored.
            mOnItemClickListener.onClick(v, Integer.parseInt((String) v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setTag(position + "");
        // Three images per row; height is 1.24 times the width
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.pictureImageView.getLayoutParams();
        // The division runs in int before the 1.24 factor: if the screen is 1080px and 40dp is
        // 120px, width is 960 / 3 = 320 and height is (int) (320 * 1.24) = 396.
        layoutParams.width = (MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40)) / 3;
        layoutParams.height = (int) ((MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40)) / 3 * 1.24);
        holder.pictureImageView.setLayoutParams(layoutParams);

        GlideUtil.glideRound(mContext, dynamic_imgs.get(position), holder.pictureImageView.getWidth(), holder.pictureImageView.getHeight(), holder.pictureImageView);
        // The badge is hidden explicitly in the other branches because a recycled holder may still
        // show it from an earlier binding.
        if (dynamic_imgs.size() > 3) {
            if (position == 2) {
                holder.imageNumberTextView.setText(String.valueOf(dynamic_imgs.size()));
                holder.imageNumberLinearLayout.setVisibility(View.VISIBLE);
            } else {
                holder.imageNumberLinearLayout.setVisibility(View.GONE);
            }
        } else {
            holder.imageNumberLinearLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // Caps the cell count at three; the badge on the third cell reports the full count.
        if (dynamic_imgs.size() > 3) {
            return 3;
        } else {
            return dynamic_imgs.size();
        }

    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView pictureImageView;
        private LinearLayout imageNumberLinearLayout;
        private TextView imageNumberTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pictureImageView = (ImageView) itemView.findViewById(R.id.iv_picture);

            imageNumberLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_image_number);
            imageNumberTextView = (TextView) itemView.findViewById(R.id.tv_image_number);

        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
