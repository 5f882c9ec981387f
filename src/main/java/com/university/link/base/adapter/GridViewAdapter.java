/*
 * Backs a channel grid whose items can be dragged to reorder or deleted through a TagView. The
 * first two positions are fixed: getView hides their delete icon and grays their text, and isFixed
 * reports them to the drag library. onItemMoved and onDelete edit the adapter's own copy of the
 * strings. onDelete converts a child index to a data index through the GridView that getView
 * captures, so getView must run before any delete.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;
import com.university.link.R;
import com.university.link.app.widget.TagView;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter implements OnItemMovedListener, TagView.OnTagDeleteListener {

    private Context context;
    private GridView mGridView;
    /**
     * The adapter's own list; the constructor and setData copy strings into it, so callers' lists
     * are never changed.
     */
    private List<String> mDatas = new ArrayList<>();
    private boolean inEditMode = false;

    public GridViewAdapter(Context context, List<String> datas) {
        this.context = context;
        mDatas.addAll(datas);
    }

    public void setData(List<String> datas) {
        // Clearing before adding replaces the contents while keeping the same list object.
        mDatas.clear();
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setInEditMode(boolean inEditMode) {
        // Stores the flag and redraws every cell.
        this.inEditMode = inEditMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (mGridView == null) {
            // The parent passed to getView is kept so that onDelete can map child views to
            // positions.
            mGridView = (GridView) parent;
        }

        ViewHolder holder;
        // A recycled cell reuses the ViewHolder kept in its tag, which avoids repeated view
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_add_channel, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.deleteChannelImageView.setBackgroundResource(R.drawable.btn_delete_zidingyi);
        holder.channelTextView.setText(mDatas.get(position));
        // Positions 0 and 1 match isFixed, so their look and their drag behavior stay in step.
        if (position == 0 || position == 1) {
            holder.deleteChannelImageView.setVisibility(View.GONE);
            holder.channelTextView.setTextColor(Color.parseColor("#A1A1A1"));
        }else {
            holder.deleteChannelImageView.setVisibility(View.VISIBLE);
            holder.channelTextView.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }


    @Override
    public boolean isFixed(int position) {
        // Fixed positions are the two leading channels.
        return position == 0 || position == 1;
    }

    @Override
    public void onItemMoved(int from, int to) {
        // Removing first and then inserting at the target keeps indexes consistent; with
        // [A,B,C,D,E], from 4 to 2 gives [A,B,E,C,D]. The adapter is not notified here.
        String item = mDatas.remove(from);
        mDatas.add(to, item);
    }

    @Override
    public void onDelete(View deleteing) {
        // The index is among visible children only; a view not in the grid gives -1.
        int delIndex = mGridView.indexOfChild(deleteing);
        // Child index 0 and views outside the grid return without deleting anything.
        if (delIndex <= 0) {
            return;
        }
        // Adds the first visible position to get the data index; child 2 with the first visible
        // position 3 removes item 5.
        delIndex = delIndex + mGridView.getFirstVisiblePosition();
        mDatas.remove(delIndex);
        notifyDataSetChanged();
    }

    class ViewHolder {

        TextView channelTextView;
        ImageView deleteChannelImageView;

        public ViewHolder(View view) {
            channelTextView = (TextView) view.findViewById(R.id.tv_channel);
            deleteChannelImageView = (ImageView) view.findViewById(R.id.iv_delete_channel);
        }
    }
}
