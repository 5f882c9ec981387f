/*
 * Backs a ListView of user search results from a List<UserInfo> that the adapter keeps by
 * reference, so entries the caller adds or removes show up after notifyDataSetChanged. Each row
 * shows avatar, user name, campus name and age, and the age badge background depends on gender.
 * Rows are recycled through a ViewHolder stored in the row's tag. Every field is rewritten on each
 * call, so no value from a previous user survives in a reused row.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.link.R;
import com.university.link.app.bean.UserInfo;

import java.util.List;

public class UserSearchListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Not copied; the caller's list is read directly on each getCount and getView.
     */
    private List<UserInfo> userInfoList ;

    public UserSearchListAdapter(Context context, List<UserInfo> userInfoList) {
        this.mContext = context;
        this.userInfoList = userInfoList;
    }

    public int getCount() {
        return userInfoList.size();
    }

    public Object getItem(int position) {
        // Returns the position as an Integer, not the UserInfo at that position.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated only when there is no view to recycle; the child lookups below then run
            // once per row view.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_user, null,false);

            viewHolder.friendHeadImageView = (ImageView)view.findViewById(R.id.iv_friend_head);// 头像
            viewHolder.userNameTextView = (TextView)view.findViewById(R.id.tv_user_name);// 名称
            viewHolder.campusNameTextView = (TextView)view.findViewById(R.id.tv_campus_name);// 学校名字
            viewHolder.userAgeTextView = (TextView)view.findViewById(R.id.tv_user_age);// 年龄
            viewHolder.userAgeLinearLayout = (LinearLayout)view.findViewById(R.id.ll_user_age);// 性别与年龄背景图片

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final UserInfo item = userInfoList.get(position);
        // With no avatar URL no load is started, and the view's earlier image is cleared.
        if(!TextUtils.isEmpty(item.getUser_avatar())){
            // The avatar is requested at 300 by 300 pixels with the given transformations applied.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
            Glide.with(mContext).load(item.getUser_avatar()).apply(options).into(viewHolder.friendHeadImageView);
        } else {
            Glide.with(mContext).clear(viewHolder.friendHeadImageView);
        }

        if(!TextUtils.isEmpty(item.getUser_name())){
            viewHolder.userNameTextView.setText(item.getUser_name());
        } else {
            viewHolder.userNameTextView.setText("");
        }

        if(!TextUtils.isEmpty(item.getCampus_name())){
            viewHolder.campusNameTextView.setText(item.getCampus_name());
        } else {
            viewHolder.campusNameTextView.setText("");
        }

        // An empty value clears the view's text.
        if(!TextUtils.isEmpty(item.getUser_age())){
            viewHolder.userAgeTextView.setText(item.getUser_age());
        } else {
            viewHolder.userAgeTextView.setText("");
        }

        // The literal-first equals is false for null, so a gender of "1" gives the blue badge and
        // anything else, including null or empty, gives the red one.
        if("1".equals(item.getGender())){
            viewHolder.userAgeLinearLayout.setBackgroundResource(R.drawable.blue_rectangle_bg);
        }else{
            viewHolder.userAgeLinearLayout.setBackgroundResource(R.drawable.red_rectangle_bg);
        }

        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {

        ImageView friendHeadImageView;
        TextView userNameTextView;
        TextView campusNameTextView;
        TextView userAgeTextView;
        LinearLayout userAgeLinearLayout;

    }

}
