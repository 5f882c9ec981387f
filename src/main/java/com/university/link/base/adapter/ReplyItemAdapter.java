/*
 * Supplies ListView rows for reply entries and forwards taps on a row's reply area to a listener,
 * together with that row's position. The position is stored as a string in the LinearLayout's tag
 * on each bind and parsed back to an int on click. Because of this, a recycled row reports the
 * position it currently shows. getCount returns a fixed ten rows, whatever data is held.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.university.link.R;
import com.university.link.app.bean.CommitNoteBean;

import java.util.ArrayList;

public class ReplyItemAdapter extends BaseAdapter {
   private Context mContext;
    /**
     * A single shared field, reassigned on every getView call, so it only holds the holder of the
     * row bound most recently.
     */
    private ViewHolder viewHolder;
    private ArrayList<CommitNoteBean> commitNoteBeanList = null;
    private OnItemClickListener mOnItemClickListener = null;

    public ReplyItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return commitNoteBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_reply_recycle, null, false);
            viewHolder.replyLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tag is overwritten on each bind so that the click handler, which reads it back, gets
        // the position this recycled view now shows, e.g. "3" becomes 3.
        viewHolder.replyLinearLayout.setTag("" + position);
        viewHolder.replyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before a listener is set are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, Integer.parseInt((String) view.getTag()));
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout replyLinearLayout;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
