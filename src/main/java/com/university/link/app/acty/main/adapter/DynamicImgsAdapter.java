/*
 * List adapter over image URLs: setData swaps the list and refreshes the view. getView reuses a
 * row's ImageView when the list offers one and loads the URL into it with Glide.
 */
package com.university.link.app.acty.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a post on its detail page, one per row.
 */
public class DynamicImgsAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> imgs = new ArrayList<>();

    public DynamicImgsAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> data) {
        // Null becomes an empty list, so getCount never sees null.
        imgs = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public String getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Layout params are set only on a new view; a recycled view keeps them. Full width with
        // wrap-content height and adjusted bounds keeps each image's aspect ratio.
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
        }
        Glide.with(mContext).load(imgs.get(position)).into(imageView);
        return imageView;
    }
}
