/*
 * Shows the avatars of users in a reward list in a RecyclerView, one item_reward_user image per
 * RewardInfoBean.UserList entry, loaded through GlideUtil.glideRound. The list arrives through
 * setUserList, which keeps the given reference and redraws.
 */
package com.university.link.app.acty.debate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.university.link.R;
import com.university.link.app.acty.debate.bean.RewardInfoBean;
import com.university.link.base.utils.GlideUtil;

import java.util.List;

public class RewardUserAdapter extends RecyclerView.Adapter<RewardUserAdapter.MyViewHolder> {

    private Context mContext;
    private List<RewardInfoBean.UserList> userList;
    public RewardUserAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * No empty default is set, so a non-null list must be given here before the RecyclerView asks
     * getItemCount, which reads its size.
     */
    public void setUserList(List<RewardInfoBean.UserList> userList){
        this.userList = userList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_reward_user, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The entry's user_avatar is passed to GlideUtil.glideRound together with the image view's
     * current width and height.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // 头像
        GlideUtil.glideRound(mContext, userList.get(position).user_avatar, holder.userHead.getWidth(), holder.userHead.getHeight(), holder.userHead);
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView userHead;
        public MyViewHolder(View itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.iv_content);
        }
    }
}
