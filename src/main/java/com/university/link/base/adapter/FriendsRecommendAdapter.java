/*
 * Lists recommended users, each with an avatar, name, age, campus and an add-friend button.
 * onBindViewHolder chooses the badge background from the user's gender code. The user's status
 * code decides whether the add-friend button is an enabled "add" action or a disabled label that
 * shows the status name. Tapping an enabled button passes that row's UserInfo to the
 * OnItemClickListener given in the constructor. setData replaces the list and addData appends to
 * it, and both redraw every row.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class FriendsRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<UserInfo> userInfoList;
    private OnItemClickListener mItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(UserInfo item);
    }

    public FriendsRecommendAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mItemClickListener = listener;
        // An empty list lets getItemCount and addData work before setData is called.
        this.userInfoList = new ArrayList<>();
    }

    /**
     * The given list is stored by reference; a null list makes getItemCount report 0.
     */
    public void setData(List<UserInfo> list) {
        this.userInfoList = list;
        notifyDataSetChanged();
    }

    public void addData(List<UserInfo> list) {
        if (list == null || list.isEmpty()) return;
        // A null or empty list returns before notifying; otherwise items go into the list object
        // last stored.
        this.userInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_friends_recommend_recycle, parent, false);
        return new FriendsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserInfo userInfo = userInfoList.get(position);

        if (!TextUtils.isEmpty(userInfo.getUser_avatar())) {
            // The avatar is requested at 300 by 300 pixels with the listed transformations.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
            Glide.with(context).load(userInfo.getUser_avatar()).apply(requestOptions).into(((FriendsViewHolder) holder).friendHeadImageView);
        } else {
            // Clearing cancels any load still pending for this recycled view before the
            // placeholder background is set.
            Glide.with(context).clear(((FriendsViewHolder) holder).friendHeadImageView);
            ((FriendsViewHolder) holder).friendHeadImageView.setBackgroundResource(R.drawable.personal_head);
        }
        if (!TextUtils.isEmpty(userInfo.getUser_name())) {
            ((FriendsViewHolder) holder).userNameTextView.setText(userInfo.getUser_name());
        } else {
            ((FriendsViewHolder) holder).userNameTextView.setText("");
        }
        // Only the exact string "1" selects blue; any other value, including null, selects red.
        if ("1".equals(userInfo.getGender())){
            ((FriendsViewHolder) holder).numberLinearLayout.setBackgroundResource(R.drawable.blue_rectangle_bg);
        }else {
            ((FriendsViewHolder) holder).numberLinearLayout.setBackgroundResource(R.drawable.red_rectangle_bg);
        }
        ((FriendsViewHolder) holder).contentRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // An empty age or campus clears the view, so a recycled row keeps none of the earlier text.
        if (!TextUtils.isEmpty(userInfo.getUser_age())) {
            ((FriendsViewHolder) holder).userAgeTextView.setText(userInfo.getUser_age());
        } else {
            ((FriendsViewHolder) holder).userAgeTextView.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getCampus_name())) {
            ((FriendsViewHolder) holder).campusNameTextView.setText(userInfo.getCampus_name());
        } else {
            ((FriendsViewHolder) holder).campusNameTextView.setText("");
        }
        // Only status "0" enables the button. Any other status disables it and shows
        // getStatus_name() as its text. All four properties are set in both branches, so a
        // recycled row never mixes the two states.
        if ("0".equals(userInfo.getStatus())) {
            ((FriendsViewHolder) holder).addFriendLinearLayout.setBackgroundResource(R.drawable.yellow_rectangle_bg);
            ((FriendsViewHolder) holder).addFriendImageView.setVisibility(View.VISIBLE);
            ((FriendsViewHolder) holder).addFriendTextView.setText("加好友");
            ((FriendsViewHolder) holder).addFriendTextView.setTextColor(Color.parseColor("#FF9501"));
            ((FriendsViewHolder) holder).addFriendLinearLayout.setEnabled(true);
        } else {
            ((FriendsViewHolder) holder).addFriendLinearLayout.setBackgroundResource(R.drawable.gray_rectangle_bg);
            ((FriendsViewHolder) holder).addFriendImageView.setVisibility(View.GONE);
            ((FriendsViewHolder) holder).addFriendTextView.setText(userInfo.getStatus_name());
            ((FriendsViewHolder) holder).addFriendLinearLayout.setEnabled(false);
            ((FriendsViewHolder) holder).addFriendTextView.setTextColor(Color.parseColor("#A1A1A1"));
        }
        ((FriendsViewHolder) holder).addFriendLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // userInfo is the final local captured for this binding, so each tap reports
                    // the user bound most recently to the row.
                    mItemClickListener.onItemClick(userInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards the null that setData may store.
        return userInfoList == null ? 0 : userInfoList.size();
    }

    private class FriendsViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView friendHeadImageView;
        TextView userNameTextView;
        TextView userAgeTextView;
        TextView campusNameTextView;
        LinearLayout addFriendLinearLayout,numberLinearLayout;
        TextView addFriendTextView;
        ImageView addFriendImageView;
        RelativeLayout contentRelativeLayout;

        public FriendsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            friendHeadImageView = (ImageView) itemView.findViewById(R.id.iv_friend_head);
            userNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            userAgeTextView = (TextView) itemView.findViewById(R.id.tv_user_age);
            campusNameTextView = (TextView) itemView.findViewById(R.id.tv_campus_name);
            addFriendLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_add_friend);
            numberLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_number_bg);
            addFriendTextView = (TextView) itemView.findViewById(R.id.tv_add_friend);
            addFriendImageView = (ImageView) itemView.findViewById(R.id.iv_add_friend);
            contentRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }
}
