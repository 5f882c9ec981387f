/*
 * Backs a search-result list that shows one kind of result at a time: campuses, users or posts,
 * selected by the type string "1", "2" or "3". setData replaces the three backing lists and
 * addData appends to them; both record the type and refresh the list. getCount and getView then
 * read only the list that matches the current type. Each row kind has its own layout and a view
 * holder cached in the row's tag, and tapping a row opens the matching detail screen. Because
 * getItemViewType returns the parsed type for every position, all rows share one view type until
 * the type changes.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.link.R;
import com.university.link.app.acty.circle.CircleDetailActivity;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.DynamicBean;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.model.CampusBean;

import java.util.ArrayList;
import java.util.List;

public class MainSearchResultAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Only the list matching type is read by getCount and getView; the other two keep whatever was
     * last set or added.
     */
    private List<CampusBean> campusBeanList;
    private List<UserInfo> userInfoList;
    private List<DynamicBean> dynamicBeanList;
    /**
     * Held as a string but parsed to an int by getItemViewType, so it must be numeric by the time
     * the list asks for view types.
     */
    private String type;

    /**
     * The lists start empty and non-null, so getCount and addData work before any setData call.
     */
    public MainSearchResultAdapter(Context context) {
        this.mContext = context;
        campusBeanList = new ArrayList<>();
        dynamicBeanList = new ArrayList<>();
        userInfoList = new ArrayList<>();
    }

    /**
     * A non-empty argument replaces the list by reference, so the adapter then shares that list
     * with the caller and later addData calls grow the caller's list too. A null or empty argument
     * clears the current list in place instead, which may be a list adopted from an earlier call.
     * For example, setData(campuses, null, null, "1") keeps campuses and empties the user and post
     * lists.
     */
    public void setData(List<CampusBean> list, List<DynamicBean> dynamicList, List<UserInfo> userList, String type) {
        if (list != null && list.size() > 0) {
            campusBeanList = list;
        } else {
            if (campusBeanList != null) {
                campusBeanList.clear();
            }
        }

        if (dynamicList != null && dynamicList.size() > 0) {
            dynamicBeanList = dynamicList;
        } else {
            if (dynamicBeanList != null) {
                dynamicBeanList.clear();
            }
        }

        if (userList != null && userList.size() > 0) {
            userInfoList = userList;
        } else {
            if (userInfoList != null) {
                userInfoList.clear();
            }
        }
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same value, so all rows in one state share a view type; the
        // value has to stay below getViewTypeCount.
        return Integer.valueOf(type);
    }

    @Override
    public int getViewTypeCount() {
        // Types 1 to 3 need slots up to 3, so a row built for one kind is never recycled for another.
        return 4;
    }


    /**
     * Appends each non-empty argument to the current list and ignores null or empty ones, so
     * paging keeps earlier results. The type is still overwritten, which switches the list
     * getCount reads.
     */
    public void addData(List<CampusBean> list, List<DynamicBean> dynamicList, List<UserInfo> userList, String type) {
        if (list != null && list.size() > 0) {
            campusBeanList.addAll(list);
        }
        if (dynamicList != null && dynamicList.size() > 0) {
            dynamicBeanList.addAll(dynamicList);
        }
        if (userList != null && userList.size() > 0) {
            userInfoList.addAll(userList);
        }
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Any other type, null included, gives zero rows.
     */
    @Override
    public int getCount() {
        // 1 => 校园
        // 2 => 用户
        // 3 => 动态
        int count = 0;
        if ("1".equals(type)) {
            count = campusBeanList.size();
        } else if ("2".equals(type)) {
            count = userInfoList.size();
        } else if ("3".equals(type)) {
            count = dynamicBeanList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the bean; a caller that needs the record must index the
        // list for the current type.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inside the "1" branch this is always 1, so a new campus row inflates the circle layout.
        final int itemViewType = getItemViewType(position);
        if ("1".equals(type)) {
            final CampusBean campusBean = campusBeanList.get(position);
            CampusViewHolder holder;
            // A row is built once and its holder stored in the tag. A recycled convertView comes
            // from the same view type, so the cast after getTag matches the branch.
            if (convertView == null) {
                holder = new CampusViewHolder();
                if (1 == itemViewType) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_circle, null, false);
                } else if (2 == itemViewType) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_user, null, false);
                } else if (3 == itemViewType) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_post, null, false);
                }
                holder.schoolLogoImageView = convertView.findViewById(R.id.iv_school_logo);
                holder.schoolNameTextView = convertView.findViewById(R.id.tv_school_name);
                holder.descTextView = convertView.findViewById(R.id.tv_desc);
                holder.dynamicLinearLayout = convertView.findViewById(R.id.ll_dynamic);

                convertView.setTag(holder);

            } else {
                holder = (CampusViewHolder) convertView.getTag();
            }
            // With a cover URL the image is loaded at 300 by 300, rounded and then circle-cropped.
            // Without one, clear cancels any pending load and removes the image a recycled row may
            // still show.
            if (!TextUtils.isEmpty(campusBean.getCover_url())) {
                RoundedCorners roundedCorners = new RoundedCorners(30);
                RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(300, 300).circleCrop();
                Glide.with(mContext)
                        .load(campusBean.getCover_url())
                        .apply(options)
                        .into(holder.schoolLogoImageView);
            } else {
                Glide.with(mContext).clear(holder.schoolLogoImageView);
            }
            // Text is reset to empty rather than left alone, so a recycled row never keeps another
            // campus's name.
            if (!TextUtils.isEmpty(campusBean.getCampus_name())) {
                holder.schoolNameTextView.setText(campusBean.getCampus_name());
            } else {
                holder.schoolNameTextView.setText("");
            }
            // A post count of 12 and a comment count of 5 read "12话题，5人在讨论".
            holder.descTextView.setText(campusBean.getPost_num() + "话题，" + campusBean.getComment_num() + "人在讨论");
            // The listener is replaced on every bind so it captures this row's campusBean, not the
            // one the recycled view showed before.
            holder.dynamicLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CircleDetailActivity.class);
                    intent.putExtra("campus_id", campusBean.getCampus_id());
                    mContext.startActivity(intent);
                }
            });
        } else if ("2".equals(type)) {
            // Type "2" rows always use the user layout and a UserViewHolder from the tag.
            final UserInfo userInfo = userInfoList.get(position);
            UserViewHolder holder;
            if (convertView == null) {
                holder = new UserViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_user, null, false);
                holder.friendHeadImageView = convertView.findViewById(R.id.iv_friend_head);
                holder.userNameTextView = convertView.findViewById(R.id.tv_user_name);
                holder.campusNameTextView = convertView.findViewById(R.id.tv_campus_name);
                holder.userAgeTextView = convertView.findViewById(R.id.tv_user_age);
                holder.userAgeLinearLayout = convertView.findViewById(R.id.ll_user_age);
                holder.contentRelativeLayout = convertView.findViewById(R.id.rl_content);

                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }
            // Same load and clear rules as the campus logo, so recycled rows never show a stale
            // avatar.
            if (!TextUtils.isEmpty(userInfo.getUser_avatar())) {
                RoundedCorners roundedCorners = new RoundedCorners(30);
                RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(300, 300).circleCrop();
                Glide.with(mContext)
                        .load(userInfo.getUser_avatar())
                        .apply(options)
                        .into(holder.friendHeadImageView);
            } else {
                Glide.with(mContext).clear(holder.friendHeadImageView);
            }
            if (!TextUtils.isEmpty(userInfo.getUser_name())) {
                holder.userNameTextView.setText(userInfo.getUser_name());
            } else {
                holder.userNameTextView.setText("");
            }
            if (!TextUtils.isEmpty(userInfo.getCampus_name())) {
                holder.campusNameTextView.setText(userInfo.getCampus_name());
            } else {
                holder.campusNameTextView.setText("");
            }
            if (!TextUtils.isEmpty(userInfo.getUser_age())) {
                holder.userAgeTextView.setText(userInfo.getUser_age());
            } else {
                holder.userAgeTextView.setText("");
            }
            // Only a gender of exactly "1" gets the blue badge; any other value, null included,
            // gets the red one.
            if ("1".equals(userInfo.getGender())) {
                holder.userAgeLinearLayout.setBackgroundResource(R.drawable.blue_rectangle_bg);
            } else {
                holder.userAgeLinearLayout.setBackgroundResource(R.drawable.red_rectangle_bg);
            }

            // The user id is passed under "current_user_id" for the profile screen.
            holder.contentRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyInformationActivity.class);
                    intent.putExtra("current_user_id", userInfo.getUser_id());
                    mContext.startActivity(intent);
                }
            });
        } else if ("3".equals(type)) {
            final DynamicBean dynamicBean = dynamicBeanList.get(position);
            DynamicViewHolder holder;
            if (convertView == null) {
                holder = new DynamicViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_post, null, false);
                holder.dynamicTitleTextView = convertView.findViewById(R.id.tv_dynamic_title);
                holder.publishTimeTextView = convertView.findViewById(R.id.tv_publish_time);
                holder.categoryNameTextView = convertView.findViewById(R.id.tv_category_name);
                holder.commentNumTextView = convertView.findViewById(R.id.tv_comment_num);
                holder.praiseNumTextView = convertView.findViewById(R.id.tv_praise_num);
                holder.dynamicLinearLayout = convertView.findViewById(R.id.ll_dynamic);

                convertView.setTag(holder);
            } else {
                holder = (DynamicViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(dynamicBean.getDynamic_title())) {
                holder.dynamicTitleTextView.setText(dynamicBean.getDynamic_title());
            } else {
                holder.dynamicTitleTextView.setText("");
            }
            if (!TextUtils.isEmpty(dynamicBean.getPublish_time())) {
                holder.publishTimeTextView.setText(dynamicBean.getPublish_time());
            } else {
                holder.publishTimeTextView.setText("");
            }
            if (!TextUtils.isEmpty(dynamicBean.getCategory_name())) {
                holder.categoryNameTextView.setText(dynamicBean.getCategory_name());
            } else {
                holder.categoryNameTextView.setText("");
            }
            holder.commentNumTextView.setText(dynamicBean.getComment_num());
            if (!TextUtils.isEmpty(dynamicBean.getPraise_num())) {
                holder.praiseNumTextView.setText(dynamicBean.getPraise_num());
            } else {
                holder.praiseNumTextView.setText("");
            }
            // Rebound on every bind so the click uses this row's dynamicBean.
            holder.dynamicLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A dynamic type of "2" opens the video detail screen. That screen gets a
                    // RecommBean built by serializing this DynamicBean to JSON with fastjson and
                    // parsing it back, so only fields whose names match carry over. Every other
                    // type opens the image detail screen by dynamic_id.
                    if ("2".equals(dynamicBean.getDynamic_type())) {
                        Intent intent = new Intent(mContext, PostVideoDetailActivity.class);
                        RecommBean recommBean = JSON.parseObject(JSON.toJSONString(dynamicBean), new TypeReference<RecommBean>() {
                        });
                        intent.putExtra("data", recommBean);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PostImageDetailActivity.class);
                        intent.putExtra("dynamic_id", dynamicBean.getDynamic_id());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        // For a type outside "1" to "3", convertView is returned as passed in.
        return convertView;
    }

    /**
     * Caches the campus row's views so rebinding skips findViewById.
     */
    static class CampusViewHolder {
        //        校园
        private ImageView schoolLogoImageView;
        private TextView schoolNameTextView;
        private TextView descTextView;
        private RelativeLayout dynamicLinearLayout;
    }

    /**
     * Caches the user row's views, including the badge whose background shows gender.
     */
    static class UserViewHolder {
        //        用户动态
        private ImageView friendHeadImageView;
        private TextView userNameTextView;
        private TextView campusNameTextView;
        private TextView userAgeTextView;
        private LinearLayout userAgeLinearLayout;
        private RelativeLayout contentRelativeLayout;
    }

    /**
     * Caches the post row's views, including the clickable container.
     */
    static class DynamicViewHolder {
        //        帖子
        private TextView dynamicTitleTextView;
        private TextView publishTimeTextView;
        private TextView categoryNameTextView;
        private TextView commentNumTextView;
        private TextView praiseNumTextView;
        private LinearLayout dynamicLinearLayout;
    }
}
