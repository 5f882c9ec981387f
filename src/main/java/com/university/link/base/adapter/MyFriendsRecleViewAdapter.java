/*
 * Shows a list of incoming friend requests in a ListView, one row per UserInfo. setData replaces
 * the backing list and addData appends pages to it, and each call redraws the rows. getView
 * recycles rows through a ViewHolder kept in the view tag, then fills in the avatar, name, age and
 * request state. The avatar opens MyInformationActivity for that user. The agree and delete
 * controls hand the bound user to the owning MyFriendsFragment, which does the actual work.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.link.R;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.fragment.personal.MyFriendsFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsRecleViewAdapter extends BaseAdapter {

    //在android中，context就是引用的上下文环境。在这个adapter中，适配器需要知道它所在的位置，你填充的view将放到哪里.一般我们传递一个this即可
    private Context mContext;

    /**
     * Starts as an empty list so getCount works before setData. After setData this field is the
     * caller's own list object, so a later addData also grows the caller's list.
     */
    private List<UserInfo> userInfoList;

    /**
     * Receives agree and delete clicks for a row's user. The adapter only redraws when setData or
     * addData is called again.
     */
    private MyFriendsFragment myFriendsFragment;

    //自定义内部接口
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    //声明变量
    private OnItemClickListener mOnItemClickListener = null;

    public MyFriendsRecleViewAdapter(Context context, MyFriendsFragment myFriendsFragment) {
        //对象属性
        this.mContext = context;

        userInfoList = new ArrayList<>();

        this.myFriendsFragment = myFriendsFragment;

    }

    public void setData(List<UserInfo> userInfoList) {
        //设置数据
        this.userInfoList = userInfoList;
        // Redraws every visible row from the new list.
        notifyDataSetChanged();
    }

    public void addData(List<UserInfo> userInfoList) {
        //添加数据
        if (userInfoList != null && !userInfoList.isEmpty()) {
            this.userInfoList.addAll(userInfoList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return userInfoList.size();
    }


    //对外提供接口回调
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public UserInfo getItem(int position) {
        //获取指定索引的条目
        return userInfoList.get(position);
    }

    /**
     * Ids are simply positions, so an id moves to another user when rows are added or replaced.
     */
    @Override
    public long getItemId(int position) {
        //获取指定索引条目的id
        return position;
    }

    //优化listview  中adapter中的getView()方法
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // convertView is null only when the ListView has no row to recycle. In that case the
        // layout is inflated and its views are looked up once, then cached in a ViewHolder stored
        // as the tag, so reused rows skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            // 新建布局对象
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_friends, null, false);

            holder.addFriendTextView = (TextView) convertView.findViewById(R.id.tv_add_friend);
            holder.addFriendLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_friend);
            holder.numberLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_number_bg);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btnDelete);
            holder.friendHeadImageView = (ImageView) convertView.findViewById(R.id.iv_friend_head);
            holder.userNameTextView = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.userAgeTextView = (TextView) convertView.findViewById(R.id.tv_user_age);
            holder.campusNameTextView = (TextView) convertView.findViewById(R.id.tv_campus_name);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each text field below is set on both branches, so a recycled row cannot keep the
        // previous user's name or age.
        final UserInfo userInfo = userInfoList.get(position);

        if (!TextUtils.isEmpty(userInfo.getUser_avatar())) {
            // Glide applies 30px rounded corners, limits the decode to 300x300, then crops the
            // image to a circle.
            RoundedCorners roundedCorners = new RoundedCorners(30);
            //通过RequestOptions扩展功能,override:采样率,circleCrop:圆形裁剪,bitmapTransform:位图转换
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(300, 300).circleCrop();
            Glide.with(mContext).load(userInfo.getUser_avatar()).apply(options).into(holder.friendHeadImageView);
        } else {
            // Clearing cancels any pending load on a recycled row, so a late image of the previous
            // user does not land here. The default head is then set as the background.
            Glide.with(mContext).clear(holder.friendHeadImageView);
            holder.friendHeadImageView.setBackgroundResource(R.drawable.personal_head);
        }

        // Replaced on every bind, so the click opens the user currently shown in the row, passed
        // as current_user_id.
        holder.friendHeadImageView.setOnClickListener((view) -> {
            Intent myInforIntent = new Intent(mContext, MyInformationActivity.class);
            myInforIntent.putExtra("current_user_id", userInfo.getUser_id());
            mContext.startActivity(myInforIntent);
        });

        if (!TextUtils.isEmpty(userInfo.getUser_name())) {
            holder.userNameTextView.setText(userInfo.getUser_name());
        } else {
            holder.userNameTextView.setText("");
        }

        if (!TextUtils.isEmpty(userInfo.getUser_age())) {
            holder.userAgeTextView.setText(userInfo.getUser_age());
        } else {
            holder.userAgeTextView.setText("");
        }
        // The third line always shows the same fixed request text, not a campus name.
        holder.campusNameTextView.setText("请求加为好友");

        // Status "1" gives the action area a background and a black label and enables it. Status
        // "2" and "3" remove the background, gray the label and disable the area, so its click
        // does nothing. Any other value leaves the state a recycled row already had.
        if ("1".equals(userInfo.getStatus())) {
            holder.addFriendLinearLayout.setBackgroundResource(R.drawable.agree_rectangle_bg);
            holder.addFriendTextView.setText("同意");
            holder.addFriendTextView.setTextColor(Color.parseColor("#000000"));
            holder.addFriendLinearLayout.setEnabled(true);
        } else if ("2".equals(userInfo.getStatus())) {
            holder.addFriendLinearLayout.setBackgroundResource(0);
            holder.addFriendTextView.setText("已同意");
            holder.addFriendTextView.setTextColor(Color.parseColor("#A1A1A1"));
            holder.addFriendLinearLayout.setEnabled(false);
        } else if ("3".equals(userInfo.getStatus())) {
            holder.addFriendLinearLayout.setBackgroundResource(0);
            holder.addFriendTextView.setText("已拒绝");
            holder.addFriendTextView.setTextColor(Color.parseColor("#A1A1A1"));
            holder.addFriendLinearLayout.setEnabled(false);
        }

        // A disabled layout does not fire this, so in practice only status "1" rows reach
        // agreeFriend.
        holder.addFriendLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFriendsFragment.agreeFriend(userInfo);
            }
        });

        // Delete is wired for every row whatever its status.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFriendsFragment.deleteFriend(userInfo);
            }
        });

        //返回根布局
        return convertView;
    }

    //自定义内部类，持有adapter_my_friends布局文件中的控件描述
    static class ViewHolder {

        public LinearLayout addFriendLinearLayout;

        public Button deleteButton;

        private ImageView friendHeadImageView;

        public LinearLayout numberLinearLayout;

        private TextView userNameTextView;

        private TextView userAgeTextView;

        private TextView campusNameTextView;

        public TextView addFriendTextView;

    }
}
