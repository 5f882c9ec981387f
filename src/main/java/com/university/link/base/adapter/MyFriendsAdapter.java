/*
 * Lists a user's friends in a RecyclerView, each row showing the avatar, name, an age badge
 * coloured by gender, and the campus name. setData swaps in a new list and addData appends to it;
 * both trigger a full refresh. A tap on a row's content area hands that row's DynamicUser to the
 * listener given in the constructor.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.link.R;
import com.university.link.app.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserInfo.DynamicUser> userInfoList = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Built once and shared by every bind: a 300 by 300 load with rounded corners followed by a
     * circle crop.
     */
    RoundedCorners roundedCorners = new RoundedCorners(30);
    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(300, 300).circleCrop();
    /**
     * May be null; taps are then ignored.
     */
    private OnItemClickListener mItemClickListener = null;
    public interface OnItemClickListener {
        void onItemClick(UserInfo.DynamicUser userInfo);
    }
    public MyFriendsAdapter(Context context, OnItemClickListener mItemClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Keeps the caller's list by reference and accepts null, in which case getItemCount reports
     * zero.
     */
    public void setData(List<UserInfo.DynamicUser> list) {
        this.userInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input changes nothing and skips the refresh. Otherwise the items are appended
     * to the current list, which after setData is the caller's own list.
     */
    public void addData(List<UserInfo.DynamicUser> list) {
        if (list != null && !list.isEmpty()) {
            userInfoList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_my_friends_recycle, parent, false);
        FriendsViewHolder viewHolder = new FriendsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserInfo.DynamicUser userInfo = userInfoList.get(position);
        // Every field is set on every bind because rows are recycled.
        if (!TextUtils.isEmpty(userInfo.getFriend_avatar())) {
            Glide.with(context)
                    .load(userInfo.getFriend_avatar())
                    .apply(options)
                    .into(((FriendsViewHolder) holder).friendHeadImageView);
        } else {
            // Without an avatar URL the pending load is cleared and the placeholder head is set as
            // the background.
            Glide.with(context).clear(((FriendsViewHolder) holder).friendHeadImageView);
            ((FriendsViewHolder) holder).friendHeadImageView.setBackgroundResource(R.drawable.personal_head);
        }

        if (!TextUtils.isEmpty(userInfo.getFriend_name())) {
            ((FriendsViewHolder) holder).userNameTextView.setText(userInfo.getFriend_name());
        } else {
            ((FriendsViewHolder) holder).userNameTextView.setText("");
        }

        // Only a gender of exactly "1" gets the blue badge; anything else, null included, gets
        // red.
        if ("1".equals(userInfo.getGender())) {
            ((FriendsViewHolder) holder).numberLinearLayout.setBackgroundResource(R.drawable.blue_rectangle_bg);
        } else {
            ((FriendsViewHolder) holder).numberLinearLayout.setBackgroundResource(R.drawable.red_rectangle_bg);
        }
        ((FriendsViewHolder) holder).contentRelativeLayout.setOnClickListener(new View.OnClickListener() {
            // Created per bind so it captures this row's userInfo.
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(userInfo);
                }
            }
        });
        if (!TextUtils.isEmpty(userInfo.getFriend_age())) {
            ((FriendsViewHolder) holder).userAgeTextView.setText(userInfo.getFriend_age());
        } else {
            ((FriendsViewHolder) holder).userAgeTextView.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getCampus_name())) {
            ((FriendsViewHolder) holder).campusNameTextView.setText(userInfo.getCampus_name());
        } else {
            ((FriendsViewHolder) holder).campusNameTextView.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return userInfoList == null ? 0 : userInfoList.size();
    }

    /**
     * Looks up each row's views once at creation so binding only sets values.
     */
    private class FriendsViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView friendHeadImageView;
        private TextView userNameTextView;
        private TextView userAgeTextView;
        private TextView campusNameTextView;
        private RelativeLayout contentRelativeLayout;
        private LinearLayout numberLinearLayout;

        public FriendsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            friendHeadImageView = itemView.findViewById(R.id.iv_friend_head);
            userNameTextView = itemView.findViewById(R.id.tv_user_name);
            userAgeTextView = itemView.findViewById(R.id.tv_user_age);
            campusNameTextView = itemView.findViewById(R.id.tv_campus_name);
            numberLinearLayout = itemView.findViewById(R.id.ll_number_bg);
            contentRelativeLayout = itemView.findViewById(R.id.rl_content);
        }
    }
}
