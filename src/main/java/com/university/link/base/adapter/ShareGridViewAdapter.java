/*
 * Feeds a grid of share targets, pairing the label at each position in name with the image
 * resource at the same position in elements. It also serves as the grid's item-move callback and
 * as a tag delete callback, but neither changes the data: a move is ignored and a delete only
 * triggers a redraw. Positions 0 and 1 are reported as fixed.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;
import com.university.link.R;
import com.university.link.app.widget.TagView;

import java.util.ArrayList;
import java.util.Arrays;

public class ShareGridViewAdapter extends BaseAdapter implements OnItemMovedListener, TagView.OnTagDeleteListener {
    private String[] name;//文字数组
    private Integer[] elements;//图片数组
    private Context context;
    private ArrayList<Integer> image;

    public ShareGridViewAdapter(Context context, String[] name, Integer[] elements) {
        this.context = context;
        this.elements = elements;
        this.name = name;
        image = new ArrayList<>(Arrays.asList(elements));
    }

    @Override
    public int getCount() {
        // The count comes from the labels alone, so elements must hold at least as many entries or
        // getView throws IndexOutOfBoundsException.
        return name.length;
    }
    @Override
    public String getItem(int position) {
        return name[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled cell reuses the holder kept in its tag, so the child lookups run once per
        // cell view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_share, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.typeTextView.setText(name[position]);
        // Images come from the list copy built in the constructor, which no method here modifies.
        viewHolder.typeImageView.setBackgroundResource(image.get(position));

        return convertView;
    }
    @Override
    public void onDelete(View view)
    {
        notifyDataSetChanged();
    }
    @Override
    public void onItemMoved(int fromPostion, int toPosition) {
    }
    @Override
    public boolean isFixed(int position) {
        return position == 0 || position == 1;
    }

    class ViewHolder {
        TextView typeTextView;
        ImageView typeImageView;
        public ViewHolder(View view) {
            typeTextView = (TextView) view.findViewById(R.id.tv_type);
            typeImageView = (ImageView) view.findViewById(R.id.iv_type);
        }
    }
}
