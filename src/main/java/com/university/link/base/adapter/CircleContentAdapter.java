/*
 * Shows a feed of posts in a RecyclerView, where each post is either a video card or an image
 * card, and lets the owner delete their own posts. getItemViewType sends each post to one of two
 * layouts, and onBindViewHolder fills that holder's views from the post's fields. Taps open a
 * profile or a detail screen, and the vote and comment taps go to one listener set from outside.
 * The delete path shows a confirm dialog, then sends an encrypted request through DynamicModel,
 * and on success removes the row from the shared list. setData, addData, clear and a successful
 * delete all change that one list and then call notifyDataSetChanged.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.common.baserx.RxManager;
import com.university.common.util.ToastUtil;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.CommentBean;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.model.DynamicModel;
import com.university.link.app.widget.MyDialog;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.DisplayUtils;
import com.university.link.base.utils.MyDefineToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the post feed. Each row comes from one RecommBean in recommBeanList, and the row's
 * position is also the index used when it is deleted.
 */
public class CircleContentAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate layouts, load images, start activities and show toasts, so it must stay
     * valid while delete requests are still running.
     */
    Context mContext;
    /**
     * The delete subscription is added here, so the owner of this RxManager controls how long the
     * request lives.
     */
    private RxManager mRxManager;
    /**
     * The backing list, held by reference and not copied: setData stores the caller's list, and
     * addData, clear and deleteDynamic then change that same list.
     */
    private List<RecommBean> recommBeanList;
    /**
     * Typed as MainContentViewAdapter's listener interface, not the one declared below. It is null
     * until set, and every click handler checks for null before calling it.
     */
    private MainContentViewAdapter.OnItemOptionClickListener onItemOptionClickListener;

    /**
     * Can be called before or after binding, because the click lambdas read this field when
     * clicked, not when bound.
     */
    public void setOnItemOptionClickListener(MainContentViewAdapter.OnItemOptionClickListener onItemOptionClickListener) {
        this.onItemOptionClickListener = onItemOptionClickListener;
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public CircleContentAdapter(Context context, RxManager rxManager) {
        // The list starts empty and not null, so getItemCount and addData work before setData is
        // ever called.
        this.mContext = context;
        recommBeanList = new ArrayList<>();
        mRxManager = rxManager;
    }

    /**
     * 设置数据
     *
     * @param recommBeans
     */
    public void setData(List<RecommBean> recommBeans) {
        // Replaces the whole list reference and redraws. The list passed in must not be null,
        // since getItemCount calls size() on it, and it must allow changes, since addData, clear
        // and delete modify it.
        this.recommBeanList = recommBeans;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of posts. A null or empty page does nothing and skips the refresh.
     */
    public void addData(List<RecommBean> recommBeans) {
        if (recommBeans != null && !recommBeans.isEmpty()) {
            recommBeanList.addAll(recommBeans);
            notifyDataSetChanged();
        }
    }

    /**
     * Checks the bounds and returns null for a position outside 0..size-1, where the list itself
     * would throw.
     */
    public RecommBean getItem(int position) {
        if (recommBeanList != null && position > -1 && position < recommBeanList.size()) {
            return recommBeanList.get(position);
        }
        return null;
    }

    /**
     * Returns the live list and not a copy, so callers that change it must call a notify method
     * themselves.
     */
    public List<RecommBean> getRecommBeanList() {
        return recommBeanList;
    }

    /**
     * Empties the current list in place. If it came from setData, the caller's list is emptied as
     * well.
     */
    public void clear() {
        recommBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A post whose dynamic_type is exactly "2" gets view type 1 and the video card. Any other
        // value, including null, gets view type 2 and the image card. For example, "2" → 1 and "1"
        // → 2.
        if ("2".equals(recommBeanList.get(position).getDynamic_type())) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only the two view types from getItemViewType reach this method, so the final null return
        // is never hit by this adapter's own types.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_main_content_video_recycle, viewGroup, false);
            return new VideoViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_main_content_recycle, viewGroup, false);
            return new ImageViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder class decides which block runs. Both blocks capture recommBean and this
        // bind's position in their click handlers, and deleteDynamic later uses that position as
        // the index to remove.
        final RecommBean recommBean = recommBeanList.get(position);
        if (holder instanceof VideoViewHolder) {
            // Only an is_top value of exactly "1" shows the pinned badge. Any other value hides
            // it, which also clears the badge on a recycled holder.
            if ("1".equals(recommBean.is_top)) {
                ((VideoViewHolder) holder).isPlacedTopButton.setVisibility(View.VISIBLE);
            } else {
                ((VideoViewHolder) holder).isPlacedTopButton.setVisibility(View.GONE);
            }
            // The row's position is stored as a String tag on the item view, for example "5" for
            // the sixth row.
            holder.itemView.setTag("" + position);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // 先隐藏话题容器
            videoViewHolder.layoutTopic.setVisibility(View.GONE);
            // 点击相关的头像
            videoViewHolder.personalResourceRelativeLayout.setOnClickListener(v -> {
                // Opens the poster's profile and passes the poster's user id under
                // "current_user_id".
                Intent intent = new Intent(mContext, MyInformationActivity.class);
                intent.putExtra("current_user_id", recommBean.getUser_id());
                mContext.startActivity(intent);
            });
            videoViewHolder.itemLinearLayout.setOnClickListener(v -> {
                // Video posts pass the whole bean as the "data" extra, which compiles only if
                // RecommBean is Parcelable or Serializable. Image posts pass only dynamic_id
                // instead.
                Intent intent = new Intent(mContext, PostVideoDetailActivity.class);
                intent.putExtra("data", recommBean);
                mContext.startActivity(intent);
            });

            // Sizes the cover from the screen width. The width is the screen width minus 40dp, and
            // the height is 0.54 of that width, truncated. If the screen is 1080px and 40dp comes
            // to 120px, the width is 960 and the height is (int)518.4 = 518.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoViewHolder.videoImageView.getLayoutParams();
            layoutParams.width = MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40);
            layoutParams.height = (int)((MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40)) * 0.54);
            videoViewHolder.videoImageView.setLayoutParams(layoutParams);

            // Loads the video cover into the resized view, showing the same default image while
            // loading and when the load fails.
            Glide.with(mContext).load(recommBean.getVideo_cover())
                    .apply(new RequestOptions().placeholder(R.mipmap.big_video_default)
                            .error(R.mipmap.big_video_default))
                    .into(videoViewHolder.videoImageView);

            // 加载头像做成圆角
            if (!TextUtils.isEmpty(recommBean.getUser_avatar())) {
                // The avatar is loaded only when its URL is not empty. With no URL no load starts,
                // so the view keeps whatever it showed before.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(
                        new RoundedCorners(30))
                        .override(300, 300)
                        .circleCrop();            //指定图片的尺寸;
                Glide.with(mContext)
                        .load(recommBean.getUser_avatar())
                        .apply(requestOptions)
                        .into(videoViewHolder.headerImageView);
            }

            // Text is set only when the value is present, so a recycled holder keeps the previous
            // post's name when this one has none.
            if (!TextUtils.isEmpty(recommBean.getUser_name())) {
                videoViewHolder.nameTextView.setText(recommBean.getUser_name());
            }
            if (!TextUtils.isEmpty(recommBean.getCampus_name())) {
                videoViewHolder.schoolTextView.setText(recommBean.getReply_time());
            }

            // The time field is always hidden in this feed.
            videoViewHolder.timeTextView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(recommBean.getDynamic_title())) {
                videoViewHolder.titleTextView.setText(recommBean.getDynamic_title());
            }

            // Only the first comment is shown as a preview. The preview block appears only when
            // the list exists and has at least one entry.
            List<CommentBean> comment_info = recommBean.comment_info;
            if (comment_info != null && comment_info.size()>0) {
                videoViewHolder.commentInfoLinearLayout.setVisibility(View.VISIBLE);
                CommentBean commentBean = comment_info.get(0);
                if (commentBean != null) {
                    if (!TextUtils.isEmpty(commentBean.getUser_name())) {
                        videoViewHolder.userNameTextView.setText(commentBean.getUser_name());
                    }
                    if (!TextUtils.isEmpty(commentBean.getUser_name())) {
                        videoViewHolder.userCommentTextView.setText(commentBean.getContent());
                    }
                    if (!TextUtils.isEmpty(commentBean.getPraise_num())) {
                        videoViewHolder.commentPraiseNumTextView.setText(commentBean.getPraise_num());
                    }
                } else {
                    videoViewHolder.commentInfoLinearLayout.setVisibility(View.VISIBLE);
                }
            } else {
                videoViewHolder.commentInfoLinearLayout.setVisibility(View.GONE);
            }
            // The video card sets the three counts without an empty check, while the image card
            // sets each one only when it is not empty.
            videoViewHolder.stampNumTextView.setText(recommBean.getStamp_num());
            videoViewHolder.praiseNumTextView.setText(recommBean.getPraise_num());
            videoViewHolder.commentNumTextView.setText(recommBean.getComment_num());

            // Only an is_praise value of exactly "1" uses the highlighted style: yellow
            // background, selected icon and white text. Null or any other value uses the gray
            // style. Both branches set all three views, so recycled holders never keep the old
            // state.
            if (recommBean.getIs_praise() != null && recommBean.getIs_praise().equals("1")) {
                videoViewHolder.praiseNumLinearLayout.setBackgroundResource(R.drawable.yellow_rectangle_stock_bg);
                videoViewHolder.praiseNumImageView.setBackgroundResource(R.drawable.icon_dianzan_selected_home);
                videoViewHolder.praiseNumTextView.setTextColor(Color.WHITE);
            } else {
                videoViewHolder.praiseNumLinearLayout.setBackgroundResource(R.drawable.gray_rectangle_bg);
                videoViewHolder.praiseNumImageView.setBackgroundResource(R.drawable.icon_dianzan_rest_home);
                videoViewHolder.praiseNumTextView.setTextColor(Color.parseColor("#A1A1A1"));
            }

            // Play count and duration are set only when present, and otherwise keep the holder's
            // previous text.
            if (!TextUtils.isEmpty(recommBean.play_num)) {
                videoViewHolder.playNumTextView.setText(recommBean.play_num);
            }
            if (!TextUtils.isEmpty(recommBean.video_duration)) {
                videoViewHolder.videoDurationTextView.setText(recommBean.video_duration);
            }
            // Styles the stamp button by the same rule as the praise button, using is_stamp.
            if (recommBean.getIs_stamp() != null && recommBean.getIs_stamp().equals("1")) {
                videoViewHolder.stampNumLinearLayout.setBackgroundResource(R.drawable.yellow_rectangle_stock_bg);
                videoViewHolder.stampNumImageView.setBackgroundResource(R.drawable.icon_cai_selected_home);
                videoViewHolder.stampNumTextView.setTextColor(Color.WHITE);
            } else {
                videoViewHolder.stampNumLinearLayout.setBackgroundResource(R.drawable.gray_rectangle_bg);
                videoViewHolder.stampNumImageView.setBackgroundResource(R.drawable.icon_cai_rest_home);
                videoViewHolder.stampNumTextView.setTextColor(Color.parseColor("#A1A1A1"));
            }

            // Shows the delete control only when the post's user id equals the signed-in user's
            // id. Both ids must be non-null for this comparison to run.
            if (recommBean.getUser_id().equals(MyApplication.userInfo.getUser_id())) {
                videoViewHolder.deleteCommentLinearLayout.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.deleteCommentLinearLayout.setVisibility(View.GONE);
            }

            // Confirming closes the dialog and deletes using the dynamic_id and position captured
            // at this bind. Cancelling only closes it.
            videoViewHolder.deleteCommentLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyDialog myDialog = new MyDialog(mContext);
                    myDialog.setDialogTitle("提示");
                    myDialog.setDialogMessage("是否确定删除,删除后无法恢复。");
                    myDialog.setOnNegativeListenr("取消", v -> myDialog.dimiss());
                    myDialog.setOnPositiveListener("确定", v -> {
                        myDialog.dimiss();
                        deleteDynamic(recommBean.getDynamic_id(), position);
                    });
                }
            });

            // Stamp, praise and comment taps all go to the same callback with the same bean and
            // position. The receiver tells them apart by the view passed in.
            videoViewHolder.stampNumLinearLayout.setOnClickListener(v -> {
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(v, recommBean, position);
                }
            });
            videoViewHolder.praiseNumLinearLayout.setOnClickListener(v -> {
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(v, recommBean, position);
                }
            });
            videoViewHolder.commentLayout.setOnClickListener(v -> {
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(v, recommBean, position);
                }
            });
        }
        // Fills the image card. Its steps mirror the video block, except that it shows an image
        // grid and opens details by dynamic_id.
        if (holder instanceof ImageViewHolder) {
            holder.itemView.setTag("" + position);
            if ("1".equals(recommBean.is_top)) {
                ((ImageViewHolder) holder).isPlacedTopButton.setVisibility(View.VISIBLE);
            } else {
                ((ImageViewHolder) holder).isPlacedTopButton.setVisibility(View.GONE);
            }

            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            // 先隐藏话题容器
            imageViewHolder.layoutTopic.setVisibility(View.GONE);
            // 点击相关的头像
            imageViewHolder.personalResourceRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyInformationActivity.class);
                    intent.putExtra("current_user_id", recommBean.getUser_id());
                    mContext.startActivity(intent);
                }
            });
            // Tapping the card opens the image detail screen with only the post id.
            imageViewHolder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PostImageDetailActivity.class);
                    intent.putExtra("dynamic_id", recommBean.getDynamic_id());
                    mContext.startActivity(intent);
                }
            });

            // This listener is on the grid itself. Taps on thumbnails go through the child
            // adapter's item listener set below.
            imageViewHolder.imageRecyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PostImageDetailActivity.class);
                    intent.putExtra("dynamic_id", recommBean.getDynamic_id());
                    mContext.startActivity(intent);
                }
            });

            // With at least one image, a 3-column grid gets a new MainContentImageAdapter on every
            // bind. With no images, the whole image section is hidden.
            if (recommBean.dynamic_imgs != null && recommBean.dynamic_imgs.size() > 0) {
                imageViewHolder.postImageLinearLayout.setVisibility(View.VISIBLE);
                imageViewHolder.imageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                MainContentImageAdapter mainContentImageAdapter = new MainContentImageAdapter(mContext, recommBean.dynamic_imgs);
                imageViewHolder.imageRecyclerView.setAdapter(mainContentImageAdapter);
                // Any thumbnail, whatever its pos, opens the same post detail by dynamic_id.
                mainContentImageAdapter.setOnItemClickListener((v,pos)->{
                    Intent intent = new Intent(mContext, PostImageDetailActivity.class);
                    intent.putExtra("dynamic_id", recommBean.getDynamic_id());
                    mContext.startActivity(intent);
                });
            } else {
                imageViewHolder.postImageLinearLayout.setVisibility(View.GONE);
            }

            // 加载头像做成圆角
            if (!TextUtils.isEmpty(recommBean.getUser_avatar())) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(
                        new RoundedCorners(30))
                        .override(300, 300)
                        .circleCrop();            //指定图片的尺寸;
                Glide.with(mContext)
                        .load(recommBean.getUser_avatar())
                        .apply(requestOptions)
                        .into(imageViewHolder.headerImageView);
            }

            if (!TextUtils.isEmpty(recommBean.getUser_name())) {
                imageViewHolder.nameTextView.setText(recommBean.getUser_name());
            }

            if (!TextUtils.isEmpty(recommBean.getCampus_name())) {
                imageViewHolder.schoolTextView.setText(recommBean.getReply_time());
            }

            imageViewHolder.timeTextView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(recommBean.getDynamic_title())) {
                imageViewHolder.titleTextView.setText(recommBean.getDynamic_title());
            }

            // Shows the first comment's name, content and like count. Each field is set only when
            // the guarding value is not empty.
            List<CommentBean> comment_info = recommBean.comment_info;
            if (comment_info != null && comment_info.size()>0) {
                imageViewHolder.commentInfoLinearLayout.setVisibility(View.VISIBLE);
                CommentBean commentBean = comment_info.get(0);
                if (commentBean != null) {
                    String userNameString = commentBean.getUser_name();
                    if (!TextUtils.isEmpty(userNameString)) {
                        imageViewHolder.userNameTextView.setText(userNameString);
                    }
                    String commentContent = commentBean.getContent();
                    if (!TextUtils.isEmpty(userNameString)) {
                        imageViewHolder.userCommentTextView.setText(commentContent);
                    }
                    String commentPraiseCount = commentBean.getPraise_num();
                    if (!TextUtils.isEmpty(commentPraiseCount)) {
                        imageViewHolder.commentPraiseNumTextView.setText(commentPraiseCount);
                    }
                }
            } else {
                imageViewHolder.commentInfoLinearLayout.setVisibility(View.GONE);
            }

            // Each count is set only when it is not empty, so a recycled holder can keep an older
            // count if the new one is missing.
            if (!TextUtils.isEmpty(recommBean.getPraise_num()))
                imageViewHolder.praiseNumTextView.setText(recommBean.getPraise_num());
            if (!TextUtils.isEmpty(recommBean.getComment_num()))
                imageViewHolder.commentNumTextView.setText(recommBean.getComment_num());
            if (!TextUtils.isEmpty(recommBean.getStamp_num()))
                imageViewHolder.stampNumTextView.setText(recommBean.getStamp_num());

            // The same praise styling rule as the video card: only "1" highlights.
            if (recommBean.getIs_praise() != null && recommBean.getIs_praise().equals("1")) {
                imageViewHolder.praiseNumLinearLayout.setBackgroundResource(R.drawable.yellow_rectangle_stock_bg);
                imageViewHolder.praiseNumImageView.setBackgroundResource(R.drawable.icon_dianzan_selected_home);
                imageViewHolder.praiseNumTextView.setTextColor(Color.WHITE);
            } else {
                imageViewHolder.praiseNumLinearLayout.setBackgroundResource(R.drawable.gray_rectangle_bg);
                imageViewHolder.praiseNumImageView.setBackgroundResource(R.drawable.icon_dianzan_rest_home);
                imageViewHolder.praiseNumTextView.setTextColor(Color.parseColor("#A1A1A1"));
            }

            // The same stamp styling rule: only an is_stamp of "1" highlights.
            if (recommBean.getIs_stamp() != null && recommBean.getIs_stamp().equals("1")) {
                imageViewHolder.stampNumLinearLayout.setBackgroundResource(R.drawable.yellow_rectangle_stock_bg);
                imageViewHolder.stampNumImageView.setBackgroundResource(R.drawable.icon_cai_selected_home);
                imageViewHolder.stampNumTextView.setTextColor(Color.WHITE);
            } else {
                imageViewHolder.stampNumLinearLayout.setBackgroundResource(R.drawable.gray_rectangle_bg);
                imageViewHolder.stampNumImageView.setBackgroundResource(R.drawable.icon_cai_rest_home);
                imageViewHolder.stampNumTextView.setTextColor(Color.parseColor("#A1A1A1"));
            }

            // Only the post's owner sees the delete control. recommBean.getUser_id() must be
            // non-null here.
            if (recommBean.getUser_id().equals(MyApplication.userInfo.getUser_id())) {
                imageViewHolder.deleteCommentLinearLayout.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.deleteCommentLinearLayout.setVisibility(View.GONE);
            }

            // Uses the same confirm-then-delete flow as the video card, bound to this row's id and
            // position.
            imageViewHolder.deleteCommentLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyDialog dialog = new MyDialog(mContext);
                    dialog.setDialogTitle("提示");
                    dialog.setDialogMessage("是否确定删除,删除后无法恢复。");

                    dialog.setOnNegativeListenr("取消", v -> dialog.dimiss());
                    dialog.setOnPositiveListener("确定", v -> {
                        dialog.dimiss();
                        deleteDynamic(recommBean.getDynamic_id(), position);
                    });
                }
            });

            // 事件的处理
            imageViewHolder.stampNumLinearLayout.setOnClickListener(v -> {
                // Forwards a stamp tap with the bean and bind-time position. Nothing happens if no
                // listener is set.
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(v, recommBean, position);
                }
            });
            imageViewHolder.praiseNumLinearLayout.setOnClickListener(v -> {
                // Forwards a praise tap to the shared callback.
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(v, recommBean, position);
                }
            });
            imageViewHolder.commentLayout.setOnClickListener(v -> {
                // Forwards a comment-area tap to the shared callback.
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(v, recommBean, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns the size of the current list, so the list must not be null.
        return recommBeanList.size();
    }

    /**
     * A callback contract that receives the tapped view, the post and its position.
     */
    public interface OnItemOptionClickListener {
        void onClick(View view, RecommBean vo, int position);
    }

    /**
     * Caches every view of the video card layout, so each bind avoids repeated findViewById calls.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout personalResourceRelativeLayout;
        private FrameLayout postVideoLinearLayout;
        private ImageView videoImageView;
        private LinearLayout itemLinearLayout;
        private ImageView headerImageView;
        private LinearLayout commentInfoLinearLayout;
        private TextView nameTextView;
        private TextView schoolTextView;
        private TextView timeTextView;
        private TextView titleTextView;
        private LinearLayout layoutTopic;

        private TextView userNameTextView;
        private TextView userCommentTextView;
        private LinearLayout commentLayout;
        private TextView commentPraiseNumTextView;
        private TextView commentNumTextView;
        private TextView praiseNumTextView;
        private TextView stampNumTextView;
        private ImageView praiseNumImageView;
        private LinearLayout praiseNumLinearLayout;
        private LinearLayout stampNumLinearLayout;
        private ImageView stampNumImageView;
        private LinearLayout deleteCommentLinearLayout;
        private Button isPlacedTopButton;

        private TextView playNumTextView;
        private TextView videoDurationTextView;

        /**
         * This private field hides the inherited itemView, and both point to the same root view.
         */
        private View itemView;

        /**
         * Looks up each child once per holder. Each cast must match the view class in
         * adapter_main_content_video_recycle, or creating the holder throws ClassCastException.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            personalResourceRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_personal_resource);
            postVideoLinearLayout = (FrameLayout) itemView.findViewById(R.id.ll_post_video);
            videoImageView = (ImageView) itemView.findViewById(R.id.iv_video_image);
            itemLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            headerImageView = (ImageView) itemView.findViewById(R.id.iv_header);
            commentInfoLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_info);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_name);
            schoolTextView = (TextView) itemView.findViewById(R.id.tv_school);
            timeTextView = (TextView) itemView.findViewById(R.id.tv_time);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            layoutTopic = (LinearLayout) itemView.findViewById(R.id.layout_topic);

            userNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            userCommentTextView = (TextView) itemView.findViewById(R.id.tv_user_comment);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_num);
            commentPraiseNumTextView = (TextView) itemView.findViewById(R.id.tv_comment_praise_num);
            commentNumTextView = (TextView) itemView.findViewById(R.id.tv_comment_num);
            praiseNumTextView = (TextView) itemView.findViewById(R.id.tv_praise_num);
            stampNumTextView = (TextView) itemView.findViewById(R.id.tv_stamp_num);
            praiseNumImageView = (ImageView) itemView.findViewById(R.id.iv_praise_num);
            praiseNumLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_praise_num);
            stampNumLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_stamp_num);
            stampNumImageView = (ImageView) itemView.findViewById(R.id.iv_stamp_num);
            deleteCommentLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete_comment);
            isPlacedTopButton = (Button) itemView.findViewById(R.id.btn_is_placed_top);

            playNumTextView = (TextView) itemView.findViewById(R.id.tv_play_num);
            videoDurationTextView = (TextView) itemView.findViewById(R.id.tv_video_duration);
        }
    }

    /**
     * Caches the image card's views, including the nested RecyclerView that shows thumbnails.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout personalResourceRelativeLayout;
        private LinearLayout postImageLinearLayout;
        private RecyclerView imageRecyclerView;
        private LinearLayout itemLinearLayout;
        private ImageView headerImageView;
        private TextView nameTextView;
        private TextView schoolTextView;
        private LinearLayout commentInfoLinearLayout;
        private TextView timeTextView;
        private TextView titleTextView;
        private LinearLayout layoutTopic;

        private TextView userNameTextView;
        private TextView userCommentTextView;
        private LinearLayout commentLayout;
        private TextView commentPraiseNumTextView;
        private TextView commentNumTextView;
        private TextView praiseNumTextView;
        private TextView stampNumTextView;
        private ImageView praiseNumImageView;
        private LinearLayout praiseNumLinearLayout;
        private LinearLayout stampNumLinearLayout;
        private ImageView stampNumImageView;
        private LinearLayout deleteCommentLinearLayout;
        private Button isPlacedTopButton;

        private View itemView;

        /**
         * Resolves the image card's children once. The casts must match
         * adapter_main_content_recycle.
         */
        public ImageViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            personalResourceRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_personal_resource);
            postImageLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_post_image);
            imageRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_image);
            itemLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            headerImageView = (ImageView) itemView.findViewById(R.id.iv_header);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_name);
            schoolTextView = (TextView) itemView.findViewById(R.id.tv_school);
            commentInfoLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_info);
            timeTextView = (TextView) itemView.findViewById(R.id.tv_time);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            layoutTopic = (LinearLayout) itemView.findViewById(R.id.layout_topic);
            userNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            userCommentTextView = (TextView) itemView.findViewById(R.id.tv_user_comment);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_num);
            commentPraiseNumTextView = (TextView) itemView.findViewById(R.id.tv_comment_praise_num);
            commentNumTextView = (TextView) itemView.findViewById(R.id.tv_comment_num);
            praiseNumTextView = (TextView) itemView.findViewById(R.id.tv_praise_num);
            stampNumTextView = (TextView) itemView.findViewById(R.id.tv_stamp_num);
            praiseNumImageView = (ImageView) itemView.findViewById(R.id.iv_praise_num);
            praiseNumLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_praise_num);
            stampNumLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_stamp_num);
            stampNumImageView = (ImageView) itemView.findViewById(R.id.iv_stamp_num);
            deleteCommentLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete_comment);
            isPlacedTopButton = (Button) itemView.findViewById(R.id.btn_is_placed_top);
        }
    }


    /**
     * Deletes a post on the server and, on a success reply, removes the row at posistion. The
     * request and the reply both go through DesEcbUtil with the same key, and the JSON body
     * travels in the "APIDATA" form field.
     */
    final void deleteDynamic(String dynamic_id, int posistion) {
        try {
            // Starts from the shared base arguments and adds the target post id.
            Map<String, Object> arg = CommonUtils.getCommonarguments();
            arg.put("dynamic_id", dynamic_id);

            // The argument map is turned into JSON before encryption, so the server receives the
            // encrypted JSON text.
            String APIDATA = JSON.toJSONString(arg);
            Map<String, String> msgApi = new HashMap<>();
            // Only the encrypted string is sent. Any exception here is caught by the outer try.
            msgApi.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", APIDATA));
            // The subscription is registered with mRxManager. Both callbacks use mContext, so they
            // assume the screen is still present.
            mRxManager.add(DynamicModel.deleteDynamic(msgApi).subscribe(s -> {
                // The reply is decrypted with the same key as the request and then parsed as a
                // JSON object.
                String serverbackData = DesEcbUtil.decodeValue("p@ssw0rd", s);
                JSONObject object = JSON.parseObject(serverbackData);
                // Only a code of exactly "10000" counts as success. Any other code, or a missing
                // one, goes to the message branch.
                if ("10000".equals(object.getString("code"))) {
                    // Removes by index, using the position captured when the row was bound, then
                    // redraws the whole list.
                    recommBeanList.remove(posistion);
                    notifyDataSetChanged();

                    MyDefineToast.defineToast(mContext, "删除成功");

                } else {
                    // The server's msg is shown only when it is not empty. Otherwise a failed
                    // delete shows nothing.
                    if (!TextUtils.isEmpty(object.getString("msg")))
                        ToastUtil.showShort(mContext, object.getString("msg"));
                }
            }, throwable -> {
                // Any error in the request stream shows a generic network-error toast, and the
                // list is left unchanged.
                ToastUtil.showShort(mContext, "网络异常");
            }));
        } catch (Exception e) {
            // Errors while building or encrypting the request are only printed, and the user sees
            // no message.
            e.printStackTrace();
        }
    }

    /**
     * A callback contract that receives the tapped view and its position.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
