/*
 * Renders campus search results in an adapter-backed list, each row with a logo, a campus name and
 * a post and discussion count. Row views are reused through a holder stored in the view's tag, so
 * every field is set or cleared on each call to keep a reused row from showing another campus's
 * data. Logos are loaded with Glide.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.link.R;
import com.university.link.app.bean.MainSearchBean;

import java.util.List;

public class CircleSearchListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MainSearchBean.Campus> campusBeanList;

    public CircleSearchListAdapter(Context context, List<MainSearchBean.Campus> campusBeanList) {
        this.mContext = context;
        this.campusBeanList = campusBeanList;
    }

    @Override
    public int getCount() {
        return campusBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return campusBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();

            // Inflated with no parent, so the layout params declared on the row's root are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_circle, null, false);

            viewHolder.schoolLogoImageView = view.findViewById(R.id.iv_school_logo);

            viewHolder.schoolNameTextView = view.findViewById(R.id.tv_school_name);

            viewHolder.descTextView = view.findViewById(R.id.tv_desc);

            // The holder rides on the view's tag, so the else branch can recover it when the view
            // is reused.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MainSearchBean.Campus campus = campusBeanList.get(i);
        if (!TextUtils.isEmpty(campus.cover_url)) {
            // The request is sized to 300 by 300 pixels, with rounded-corner and circle-crop
            // transformations applied.
            RequestOptions options = RequestOptions
                    .bitmapTransform(new RoundedCorners(30))
                    .override(300, 300);
            options = options.circleCrop();
            Glide.with(mContext)
                    .load(campus.cover_url)
                    .apply(options)
                    .into(viewHolder.schoolLogoImageView);
        } else {
            // Clearing cancels any pending load and empties the image, so a reused row does not
            // keep the previous campus's logo.
            Glide.with(mContext).clear(viewHolder.schoolLogoImageView);
        }

        if (!TextUtils.isEmpty(campus.campus_name)) {
            viewHolder.schoolNameTextView.setText(campus.campus_name);
        } else {
            viewHolder.schoolNameTextView.setText("");
        }

        // The line is shown only when comment_num is present. Example: post_num "12" and
        // comment_num "5" give "12话题，5人在讨论".
        if (!TextUtils.isEmpty(campus.comment_num)) {
            viewHolder.descTextView.setText(campus.post_num + "话题，" + campus.comment_num + "人在讨论");
        } else {
            viewHolder.descTextView.setText("");
        }

        return view;
    }

    /**
     * A plain holder rather than a RecyclerView one, created once per inflated row.
     */
    static class ViewHolder {
        ImageView schoolLogoImageView;
        TextView schoolNameTextView;
        TextView descTextView;
    }
}
