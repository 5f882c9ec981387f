/*
 * Supplies tiles for one campus's categories, each showing a category name and a round icon and
 * sized to a quarter of the screen width less a margin. A tap first reports the row position to an
 * optional OnItemClickListener. It then opens the school hot-spots screen for that category,
 * passing along the campus id and cover URL the adapter was built with.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.circle.SchoolHotSpotsActivity;
import com.university.link.app.bean.CampusDynamicBean;
import com.university.link.base.utils.DisplayUtils;

import java.util.List;

public class ModelHAdapter extends RecyclerView.Adapter<ModelHAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<CampusDynamicBean> categoryList;
    private String campus_id;
    private String cover_url;


    /**
     * Optional; onClick does nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Reads the position back from the view tag, which onBindViewHolder stores as a String. A tag
     * of another type or non-numeric text would make the cast or the parse throw.
     */
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(v, Integer.parseInt((String) v.getTag()));
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * The list is kept by reference, so changes the caller makes show up after a notify call.
     */
    public ModelHAdapter(Context context, List<CampusDynamicBean> list, String campus_id, String cover_url) {
        this.mContext = context;
        this.categoryList = list;
        this.campus_id = campus_id;
        this.cover_url = cover_url;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_model_recycle, parent, false);
        // This adapter-wide listener is replaced in onBindViewHolder by a per-row listener that
        // still calls onClick first.
        view.setOnClickListener(this);
        //实例化viewholder
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stored as text because onClick casts the tag to String before parsing it. It is set on
        // every bind so a recycled view reports its new position.
        holder.itemView.setTag(position + "");
        final CampusDynamicBean campusDynamicBean = categoryList.get(position);

        if (!TextUtils.isEmpty(campusDynamicBean.getCategory_name())) {
            holder.categoryNameTextView.setText(campusDynamicBean.getCategory_name());
        } else {
            holder.categoryNameTextView.setText("");
        }
        // An empty URL clears the view so a recycled tile loses its old icon.
        if (!TextUtils.isEmpty(campusDynamicBean.getCover_url())) {
            RoundedCorners roundedCorners = new RoundedCorners(30);
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(300, 300).circleCrop();
            Glide.with(mContext)
                    .load(campusDynamicBean.getCover_url())
                    .apply(options)
                    .into(holder.categoryImageView);
        } else {
            Glide.with(mContext).clear(holder.categoryImageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is reported before the activity starts, and the activity starts
                // whether or not a listener is set.
                ModelHAdapter.this.onClick(v);
                Intent intent = new Intent(mContext, SchoolHotSpotsActivity.class);
                intent.putExtra("category_id", campusDynamicBean.getCategory_id());
                intent.putExtra("campus_id", campus_id);
                intent.putExtra("cover_url", cover_url);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private ImageView categoryImageView;
        private TextView categoryNameTextView;
        private LinearLayout contentLinearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            categoryImageView = itemView.findViewById(R.id.iv_category);
            categoryNameTextView = itemView.findViewById(R.id.tv_category_name);
            contentLinearLayout = itemView.findViewById(R.id.ll_content);
            //每项宽度为（屏幕宽度 - 边距）的四分之一
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLinearLayout.getLayoutParams();
            // Requires ll_content to sit inside a LinearLayout, or the cast fails. For example, a
            // 1080-pixel screen where 50dp is 150 pixels gives (1080 - 150) / 4 = 232 pixels, with
            // integer division dropping the remainder.
            int margin = DisplayUtils.dp2px(itemView.getContext(), 50);
            layoutParams.width = (MyApplication.SCREEN_WIDTH - margin) / 4;
            contentLinearLayout.setLayoutParams(layoutParams);
        }

    }
}
