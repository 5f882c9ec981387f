/*
 * Shows a paged list of notices, each row with a title, content, publish time, a pinned marker and
 * a read-state icon. setData replaces the list, addData appends a page, and both refresh the whole
 * view. Each bind attaches a fresh click listener to the row's content layout, which hands the
 * notice captured at that bind to the listener given in the constructor. Empty text fields are
 * blanked, and the two flag fields are parsed as integers to decide visibility.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class BbsNoticeRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Starts empty. setData stores the caller's list itself, so addData appends into that list; a
     * null list is counted as zero rows.
     */
    private List<NoticeBean.NoticeContentBean> noticeContentBeanList;
    private OnItemClickListener mItemClickListener = null;

    public BbsNoticeRecycleViewAdapter(Context context, OnItemClickListener mItemClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemClickListener = mItemClickListener;
        this.noticeContentBeanList = new ArrayList<>();
    }

    public void setData(List<NoticeBean.NoticeContentBean> noticeContentBeanList) {
        this.noticeContentBeanList = noticeContentBeanList;
        notifyDataSetChanged();
    }

    /**
     * Null or empty pages are ignored without a refresh.
     */
    public void addData(List<NoticeBean.NoticeContentBean> noticeContentBeanList) {
        if (noticeContentBeanList == null || noticeContentBeanList.isEmpty()) {
            return;
        }
        this.noticeContentBeanList.addAll(noticeContentBeanList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<NoticeBean.NoticeContentBean> getData() {
        return this.noticeContentBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_bbs_notice_recycle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final NoticeBean.NoticeContentBean noticeContentBean = noticeContentBeanList.get(position);

        // An empty field clears its view, so a recycled row shows nothing of the earlier notice.
        if (!TextUtils.isEmpty(noticeContentBean.getNotice_title())) {
            ((ViewHolder) holder).noticeTitleTextView.setText(noticeContentBean.getNotice_title());
        } else {
            ((ViewHolder) holder).noticeTitleTextView.setText("");
        }

        if (!TextUtils.isEmpty(noticeContentBean.getContent())) {
            ((ViewHolder) holder).noticeContentTextView.setText(noticeContentBean.getContent());
        } else {
            ((ViewHolder) holder).noticeContentTextView.setText("");
        }

        if (!TextUtils.isEmpty(noticeContentBean.getPublish_time())) {
            ((ViewHolder) holder).noticePublishTimeTextView.setText(noticeContentBean.getPublish_time());
        } else {
            ((ViewHolder) holder).noticePublishTimeTextView.setText("");
        }

        // is_top must be numeric when present. A value of 1 shows the pinned marker and any other
        // number, or none, hides it. Non-numeric text throws a NumberFormatException.
        if (!TextUtils.isEmpty(noticeContentBean.getIs_top())) {
            ((ViewHolder) holder).isTopLinearLayout.setVisibility(Integer.valueOf(noticeContentBean.getIs_top()) == 1 ? View.VISIBLE : View.GONE);
        } else {
            ((ViewHolder) holder).isTopLinearLayout.setVisibility(View.GONE);
        }

        // Follows the same parsing rule as is_top, but here only the value 2 shows the icon: "2"
        // shows it and "1" hides it.
        if (!TextUtils.isEmpty(noticeContentBean.getIs_read())) {
            ((ViewHolder) holder).isReadImageView.setVisibility(Integer.valueOf(noticeContentBean.getIs_read()) == 2 ? View.VISIBLE : View.GONE);
        } else {
            ((ViewHolder) holder).isReadImageView.setVisibility(View.GONE);
        }

        ((ViewHolder) holder).contentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on every bind, so the captured notice always matches
                // the row's current item. With a null listener, taps do nothing.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(noticeContentBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == noticeContentBeanList ? 0 : noticeContentBeanList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(NoticeBean.NoticeContentBean noticeContentBean);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLinearLayout;
        TextView noticeTitleTextView;
        TextView noticeContentTextView;
        TextView noticePublishTimeTextView;
        LinearLayout isTopLinearLayout;
        private ImageView isReadImageView;

        public ViewHolder(View view) {
            super(view);
            contentLinearLayout = view.findViewById(R.id.ll_content);
            noticeTitleTextView = view.findViewById(R.id.tv_notice_title);
            noticeContentTextView = view.findViewById(R.id.tv_notice_content);
            noticePublishTimeTextView = view.findViewById(R.id.tv_notice_publish_time);
            isTopLinearLayout = view.findViewById(R.id.ll_is_top);
            isReadImageView = view.findViewById(R.id.iv_is_read);
        }
    }
}
