/*
 * Backs a draggable channel grid. It renders each channel name into a cell, reorders its own copy
 * of the list when a cell is dragged, and removes a channel when its tag reports a delete. The
 * first item is pinned: isFixed keeps it from moving and onDelete refuses it. The adapter learns
 * its GridView from the first getView call, and onDelete relies on that reference.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;
import com.university.link.R;
import com.university.link.app.widget.TagView;

import java.util.ArrayList;
import java.util.List;

public class AddChannelGridViewAdapter extends BaseAdapter implements OnItemMovedListener, TagView.OnTagDeleteListener {
    /**
     * An owned copy. The constructor and setData copy entries into it, so later changes to the
     * caller's list are not seen.
     */
    private List<String> mDatas = new ArrayList<>();
    private Context context;
    private GridView mGridView;

    public AddChannelGridViewAdapter(Context context, List<String> datas) {
        this.context = context;
        mDatas.addAll(datas);
    }

    public void setData(List<String> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Treats the parent as the GridView itself. It is captured once and reused to map deleted
        // views back to data positions.
        if (mGridView == null) {
            mGridView = (GridView) parent;
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_add_channel, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.channelTextView.setText(mDatas.get(position));
        return convertView;
    }

    @Override
    public boolean isFixed(int position) {
        return position == 0;
    }

    //这个方法用来自定义交换位置逻辑
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Remove-then-insert shifts the items between the two positions. Example: [A, B, C, D]
        // moved from 1 to 3 becomes [A, C, D] and then [A, C, D, B]. No refresh is triggered here.
        String movedChannel = mDatas.remove(fromPosition);
        mDatas.add(toPosition, movedChannel);
    }

    @Override
    public void onDelete(View v) {
        //注意: GridView中使用缓存机制,getChildAt获得的View有可能因为被复用而被添加了其中某些属性。
        // 因此使用indexOfChild会出错,必须手动处理获得真正的index值
        int childIndex = mGridView.indexOfChild(v);
        // A result of -1 means the view is not a child of the grid. Neither it nor data position 0
        // is deleted.
        if (childIndex < 0 || childIndex + mGridView.getFirstVisiblePosition() == 0) return;
        // Example: child index 2 with first visible position 5 maps to data index 7.
        int realPosition = childIndex + mGridView.getFirstVisiblePosition();
        mDatas.remove(realPosition);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView channelTextView;

        public ViewHolder(View itemView) {
            channelTextView = itemView.findViewById(R.id.tv_channel);
        }
    }
}
