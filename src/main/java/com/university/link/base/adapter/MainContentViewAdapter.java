/*
 * Shows a feed of RecommBean posts in a RecyclerView, using a video row for posts whose
 * dynamic_type is "2" and an image-and-text row for every other post. getItemViewType picks the
 * row kind, onCreateViewHolder inflates the matching layout into a holder that caches its child
 * views, and onBindViewHolder fills that holder from the bean at the same position. Taps on the
 * author block or the post body start a profile or detail activity straight from mContext. Taps on
 * stamp, praise and comment go to the one OnItemOptionClickListener with the bean and position.
 * The backing list is replaced by setData, appended to by addData and emptied by clear, and each
 * of these redraws the whole list.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.CommentBean;
import com.university.link.app.bean.RecommBean;
import com.university.link.base.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面RecycleView适配器
 */

public class MainContentViewAdapter extends RecyclerView.Adapter {

    /**
     * Callback shape that carries only the tapped view and an index. The adapter never calls it
     * itself.
     */
    public interface OnItemClickListener {

        /**
         * Receives the view that was tapped and the index of the item it belongs to.
         */
        void onClick(View view, int position);

    }

    /**
     * The one receiver for stamp, praise and comment taps on both row kinds. It stays null until
     * setOnItemOptionClickListener is called, and while it is null those taps do nothing.
     */
    private OnItemOptionClickListener onItemOptionClickListener;

    /**
     * 设置item监听事件
     *
     * @param onItemOptionClickListener 监听事件
     */
    public void setOnItemOptionClickListener(OnItemOptionClickListener onItemOptionClickListener) {
        // Setting a new listener replaces the old one. Rows bound earlier read this field when
        // they are tapped, not when they are bound, so they also use the new listener.
        this.onItemOptionClickListener = onItemOptionClickListener;
    }

    /**
     * 监听事件
     */
    public interface OnItemOptionClickListener {

        /**
         * The same method serves the stamp, praise and comment areas. The implementer must check
         * view, for example its id, to tell which action was tapped.
         */
        void onClick(View view, RecommBean recommBean, int position);

    }

    /**
     * Used to inflate rows, to load images through Glide and to start activities. A context that
     * is not an Activity would need the new-task flag to start an activity, and these calls do not
     * add it.
     */
    private Context mContext;//上下文
    /**
     * Starts as an empty list so that getItemCount and addData work before setData is ever called.
     */
    private List<RecommBean> recommBeanList;//数据源

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public MainContentViewAdapter(Context context) {
        this.mContext = context;
        // A fresh ArrayList, so addAll and clear work on it in place.
        recommBeanList = new ArrayList<>();
    }

    /**
     * 设置数据
     *
     * @param recommBeanList 数据源集合
     */
    public void setData(List<RecommBean> recommBeanList) {
        // Keeps the caller's list object itself, not a copy. Later addData or clear calls change
        // that same list, and so does any change the caller makes.
        this.recommBeanList = recommBeanList;
        // Redraws every row instead of reporting which rows changed, so RecyclerView cannot
        // animate the change.
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param recommBeanList 数据源集合
     */
    public void addData(List<RecommBean> recommBeanList) {
        // A null or empty page is ignored without a redraw, so loading a last page with no items
        // leaves the list as it is.
        if (recommBeanList == null || recommBeanList.isEmpty()) {
            return;
        }
        // Adds to whatever list is current. After setData that is the caller's list, which must
        // therefore accept addAll.
        this.recommBeanList.addAll(recommBeanList);
        // Rebinds every row, not just the appended ones. The appended range would begin at the old
        // size.
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     *
     * @return data
     */
    public List<RecommBean> getData() {
        // Returns the live backing list and not a copy, so changes made through it skip the notify
        // calls.
        return recommBeanList;
    }

    /**
     * 获取Bean对象
     *
     * @param position index
     * @return Bean
     */
    public RecommBean getItem(int position) {
        // A range check returns null instead of throwing. For example, with 5 items, position 5 or
        // -1 gives null and position 4 gives the last bean.
        return recommBeanList != null && position > -1 && position < recommBeanList.size() ? recommBeanList.get(position) : null;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties the current list in place. If that list came from setData, the caller's list is
        // emptied too.
        recommBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * Maps a post to one of two view types. The value is read again in onCreateViewHolder, where 1
     * selects the video layout and 2 the image layout.
     */
    @Override
    public int getItemViewType(int position) {
        // The type is read per position, so one list can mix video and image posts.
        String pageType = recommBeanList.get(position).getDynamic_type();
        int type;
        // The literal is on the left, so a null dynamic_type is not an error and falls through to
        // type 2. For example, "2" gives 1 and both "1" and null give 2.
        if ("2".equals(pageType)) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * Inflates a new row only when RecyclerView has no recycled holder of the same view type to
     * reuse.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        //视频布局
        if (viewType == 1) {

            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so that the root's layout params are resolved.
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_main_content_video_recycle, parent, false);
            // The holder looks up all of its child views once here, so binding does not search the
            // view tree again.
            return new VideoViewHolder(view);
        }

        //图文布局
        if (viewType == 2) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_main_content_recycle, parent, false);
            // Both the image layout and the video layout must contain every id that their holder
            // constructor looks up.
            return new ImageViewHolder(view);
        }

        // Reached only for types other than 1 and 2. getItemViewType never returns such a type.
        return null;
    }

    /**
     * Holders are recycled between posts, so every view that one post sets must be set or cleared
     * for the next. That is why most fields have an else branch that writes "".
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The bean is captured as final so that the click lambdas below open the post that was
        // shown when the row was bound.
        final RecommBean recommBean = recommBeanList.get(position);

        //视频布局
        if (holder instanceof VideoViewHolder) {

            //设置tag标签，将上下标放入tag
            holder.itemView.setTag(position + "");

            // Reached only for type 1 rows, because onCreateViewHolder builds a VideoViewHolder
            // only for that type.
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            //进入个人主页
            videoViewHolder.personalResourceRelativeLayout.setOnClickListener(new View.OnClickListener() {//进入个人主页

                @Override
                public void onClick(View v) {
                    // Opens the author's profile, passing the author's id under "current_user_id".
                    Intent intent = new Intent(mContext, MyInformationActivity.class);
                    // getUser_id is read when the row is tapped, not when it is bound, so it uses
                    // the bean's value at tap time.
                    intent.putExtra("current_user_id", recommBean.getUser_id());
                    mContext.startActivity(intent);

                }
            });


            //点击进入详情页
            videoViewHolder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The video detail screen gets the whole bean under "data". The image detail
                    // screen below gets only the post id.
                    Intent intent = new Intent(mContext, PostVideoDetailActivity.class);
                    intent.putExtra("data", recommBean);
                    mContext.startActivity(intent);

                }
            });


            //设置视频展示的尺寸
            FrameLayout.LayoutParams videoImageViewMarginParams = (FrameLayout.LayoutParams) videoViewHolder.videoImageView.getLayoutParams();
            // The width is the screen width minus 40dp converted to pixels. For example, with
            // SCREEN_WIDTH 1080 and a dp2px result of 120, the width is 960.
            videoImageViewMarginParams.width = MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40);
            // The height is 0.54 of that width, truncated to an int. Continuing the example, 960 *
            // 0.54 = 518.4, which becomes 518.
            videoImageViewMarginParams.height = (int) ((MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(mContext, 40)) * 0.54);
            // The params must be set again for the new size to take effect. Without this call the
            // changed width and height would not request a new layout.
            videoViewHolder.videoImageView.setLayoutParams(videoImageViewMarginParams);


            //加载视频截图
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.big_video_default)
                    .error(R.mipmap.big_video_default);
            // The placeholder shows while the cover loads, and the same image is used on error.
            Glide.with(mContext)
                    .load(recommBean.getVideo_cover())
                    .apply(requestOptions)
                    .into(videoViewHolder.videoImageView);


            //加载用户头像
            if (!TextUtils.isEmpty(recommBean.getUser_avatar())) {
                // circleCrop is applied after the rounded-corner transform, so the avatar comes
                // out as a circle decoded at a 300x300 override.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
                Glide.with(mContext).load(recommBean.getUser_avatar()).apply(options).into(videoViewHolder.headerImageView);
            } else {
                // clear cancels any load still pending for this view and empties it, so a recycled
                // row does not keep the previous author's avatar.
                Glide.with(mContext).clear(videoViewHolder.headerImageView);
            }

            //加载用户名称
            if (!TextUtils.isEmpty(recommBean.getUser_name())) {
                // Filled only when the name is not empty. The else branch blanks the view so no
                // text is left over from a recycled row.
                videoViewHolder.nameTextView.setText(recommBean.getUser_name());
            } else {
                videoViewHolder.nameTextView.setText("");
            }

            //校园号
            if (!TextUtils.isEmpty(recommBean.getCampus_name())) {
                videoViewHolder.schoolTextView.setText(recommBean.getCampus_name());
            } else {
                videoViewHolder.schoolTextView.setText("");
            }

            //发布时间
            if (!TextUtils.isEmpty(recommBean.getPublish_time())) {
                videoViewHolder.timeTextView.setText(recommBean.getPublish_time());
            } else {
                videoViewHolder.timeTextView.setText("");
            }

            //视频帖子标题
            if (!TextUtils.isEmpty(recommBean.getDynamic_title())) {
                videoViewHolder.titleTextView.setText(recommBean.getDynamic_title());
            } else {
                videoViewHolder.titleTextView.setText("");
            }

            //发布类型
            if (!TextUtils.isEmpty(recommBean.getCategory_name())) {
                videoViewHolder.sourceTextView.setText(recommBean.getCategory_name());
            } else {
                videoViewHolder.sourceTextView.setText("");
            }

            //视频播放次数
            if (!TextUtils.isEmpty(recommBean.play_num)) {
                // play_num and video_duration are read as fields, not through getters, and are
                // shown as text without formatting.
                videoViewHolder.playNumTextView.setText(recommBean.play_num);
            } else {
                videoViewHolder.playNumTextView.setText("");
            }

            //视频时长
            if (!TextUtils.isEmpty(recommBean.video_duration)) {
                videoViewHolder.videoDurationTextView.setText(recommBean.video_duration);
            } else {
                videoViewHolder.videoDurationTextView.setText("");
            }


            //加载评论信息
            List<CommentBean> list = recommBean.comment_info;
            // The panel is shown only when the post has at least one comment. Its visibility is
            // set on every path because a recycled row may have it hidden or shown.
            if (list != null && list.size() > 0) {

                // The panel is made visible before the first entry is checked. A null entry turns
                // it back to GONE just below.
                videoViewHolder.commentInfoLinearLayout.setVisibility(View.VISIBLE);

                // The first entry itself may be null. In that case the panel is hidden.
                CommentBean commentBean = list.get(0);

                if (commentBean != null) {
                    //用户名称
                    if (!TextUtils.isEmpty(commentBean.getUser_name())) {
                        // Only the first comment's author, text and praise count are shown. Any
                        // later entries are ignored.
                        videoViewHolder.userNameTextView.setText(commentBean.getUser_name());
                    } else {
                        videoViewHolder.userNameTextView.setText("");
                    }

                    //评论内容
                    if (!TextUtils.isEmpty(commentBean.getContent())) {
                        videoViewHolder.userCommentTextView.setText(commentBean.getContent());
                    } else {
                        videoViewHolder.userCommentTextView.setText("");
                    }
                    //评论的点赞数
                    if (!TextUtils.isEmpty(commentBean.getPraise_num())) {
                        videoViewHolder.commentPraiseNumTextView.setText(commentBean.getPraise_num());
                    } else {
                        videoViewHolder.commentPraiseNumTextView.setText("");
                    }
                } else {
                    videoViewHolder.commentInfoLinearLayout.setVisibility(View.GONE);
                }
            } else {
                // Covers a null comment_info and an empty list alike.
                videoViewHolder.commentInfoLinearLayout.setVisibility(View.GONE);
            }


            //帖子的踩数
            videoViewHolder.stampNumTextView.setText(recommBean.getStamp_num());
            //帖子的点赞数
            videoViewHolder.praiseNumTextView.setText(recommBean.getPraise_num());
            //帖子评论数
            videoViewHolder.commentNumTextView.setText(recommBean.getComment_num());

            //根据点赞状态设置当前点赞数的选中和非选中情况
            if (recommBean.getIs_praise() != null && recommBean.getIs_praise().equals("1")) {
                // Praise counts as on only when is_praise equals "1". A null value or any other
                // value takes the grey branch.
                videoViewHolder.praiseNumLinearLayout.setBackgroundResource(R.drawable.yellow_rectangle_stock_bg);
                videoViewHolder.praiseNumImageView.setBackgroundResource(R.drawable.icon_dianzan_selected_home);
                // The white text is set together with the yellow background. The else branch
                // resets the colour, so a recycled row never keeps white text on grey.
                videoViewHolder.praiseNumTextView.setTextColor(Color.WHITE);
            } else {
                videoViewHolder.praiseNumLinearLayout.setBackgroundResource(R.drawable.gray_rectangle_bg);
                videoViewHolder.praiseNumImageView.setBackgroundResource(R.drawable.icon_dianzan_rest_home);
                videoViewHolder.praiseNumTextView.setTextColor(Color.parseColor("#A1A1A1"));
            }


            //根据踩状态设置当前踩选中和非选中情况
            if (recommBean.getIs_stamp() != null && recommBean.getIs_stamp().equals("1")) {
                // Stamp state works like praise state. Each is decided on its own, so both can
                // show as on at the same time.
                videoViewHolder.stampNumLinearLayout.setBackgroundResource(R.drawable.yellow_rectangle_stock_bg);
                videoViewHolder.stampNumImageView.setBackgroundResource(R.drawable.icon_cai_selected_home);
                videoViewHolder.stampNumTextView.setTextColor(Color.WHITE);
            } else {
                videoViewHolder.stampNumLinearLayout.setBackgroundResource(R.drawable.gray_rectangle_bg);
                videoViewHolder.stampNumImageView.setBackgroundResource(R.drawable.icon_cai_rest_home);
                videoViewHolder.stampNumTextView.setTextColor(Color.parseColor("#A1A1A1"));
            }


            //踩
            videoViewHolder.stampNumLinearLayout.setOnClickListener(view -> {
                // The listener is read at tap time. position is the index captured when the row
                // was bound.
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(view, recommBean, position);
                }
            });

            //点赞
            videoViewHolder.praiseNumLinearLayout.setOnClickListener(view -> {
                // The praise tap goes to the same callback as the stamp tap. Only the view
                // argument tells the two apart.
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(view, recommBean, position);
                }
            });


            //帖子评论
            videoViewHolder.commentLayout.setOnClickListener(view -> {

                // The comment area hands off to the listener as well. It does not open the detail
                // screen itself.
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(view, recommBean, position);
                }

            });


        }

        //图文布局
        if (holder instanceof ImageViewHolder) {

            //设置tag标签，将上下标放入tag
            holder.itemView.setTag(position + "");

            // Reached only for type 2 rows, that is, any post whose dynamic_type is not "2".
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            //进入个人主页
            imageViewHolder.personalResourceRelativeLayout.setOnClickListener(new View.OnClickListener() {//进入个人主页

                @Override
                public void onClick(View v) {
                    // Same profile hand-off as in the video row, using the same extra key.
                    Intent intent = new Intent(mContext, MyInformationActivity.class);
                    intent.putExtra("current_user_id", recommBean.getUser_id());
                    mContext.startActivity(intent);
                }
            });


            //点击进入详情页
            imageViewHolder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the video row, only getDynamic_id is passed, under "dynamic_id".
                    Intent intent = new Intent(mContext, PostImageDetailActivity.class);
                    intent.putExtra("dynamic_id", recommBean.getDynamic_id());
                    mContext.startActivity(intent);
                }
            });


            // Clicks on the nested grid also open the detail screen.
            imageViewHolder.imageRecyclerView.setOnClickListener(v -> {

                Intent intent = new Intent(mContext, PostImageDetailActivity.class);
                intent.putExtra("dynamic_id", recommBean.getDynamic_id());
                mContext.startActivity(intent);

            });


            //图片帖子
            if (recommBean.dynamic_imgs != null && recommBean.dynamic_imgs.size() > 0) {

                // The image block is shown only when dynamic_imgs is non-null and has at least one
                // entry. Otherwise it is set to GONE below, so a recycled row never keeps another
                // post's images.
                imageViewHolder.postImageLinearLayout.setVisibility(View.VISIBLE);

                // A new three-column GridLayoutManager is created on every bind. For example, five
                // images fill two rows: three, then two.
                imageViewHolder.imageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                // A new MainContentImageAdapter for this post's image list replaces the grid's
                // previous adapter.
                MainContentImageAdapter adapter = new MainContentImageAdapter(mContext, recommBean.dynamic_imgs);
                imageViewHolder.imageRecyclerView.setAdapter(adapter);

                // Which image was tapped is ignored. Every image opens the same post detail
                // screen.
                adapter.setOnItemClickListener((view, imagePosition) -> {

                    Intent intent = new Intent(mContext, PostImageDetailActivity.class);
                    intent.putExtra("dynamic_id", recommBean.getDynamic_id());
                    mContext.startActivity(intent);

                });

            } else {
                // Text-only posts hide the image block.
                imageViewHolder.postImageLinearLayout.setVisibility(View.GONE);
            }


            //加载用户头像
            if (!TextUtils.isEmpty(recommBean.getUser_avatar())) {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
                Glide.with(mContext).load(recommBean.getUser_avatar()).apply(options).into(imageViewHolder.headerImageView);
            } else {
                // Clearing empties the avatar view when the new post has no avatar URL.
                Glide.with(mContext).clear(imageViewHolder.headerImageView);
            }

            //加载用户名称
            if (!TextUtils.isEmpty(recommBean.getUser_name())) {
                imageViewHolder.nameTextView.setText(recommBean.getUser_name());
            } else {
                imageViewHolder.nameTextView.setText("");
            }

            //校园号
            if (!TextUtils.isEmpty(recommBean.getCampus_name())) {
                // The school line is set when the value is not empty.
                imageViewHolder.schoolTextView.setText(recommBean.getCampus_name());

            }

            //发布时间
            if (!TextUtils.isEmpty(recommBean.getPublish_time())) {
                // Blanking empty values keeps the previous post's time from staying on a reused
                // row.
                imageViewHolder.timeTextView.setText(recommBean.getPublish_time());
            } else {
                imageViewHolder.timeTextView.setText("");
            }

            //说说帖子标题
            if (!TextUtils.isEmpty(recommBean.getDynamic_title())) {
                imageViewHolder.titleTextView.setText(recommBean.getDynamic_title());
            } else {
                imageViewHolder.titleTextView.setText("");
            }

            //发布类型
            if (!TextUtils.isEmpty(recommBean.getCategory_name())) {
                imageViewHolder.sourceTextView.setText(recommBean.getCategory_name());
            } else {
                imageViewHolder.sourceTextView.setText("");
            }

            //加载评论信息
            List<CommentBean> list = recommBean.comment_info;

            // The comment preview follows the same rules as in the video row: hidden when the list
            // is null or empty, otherwise built from the first entry.
            if (list != null && list.size() > 0) {

                // Made visible first. The null check below may hide it again.
                imageViewHolder.commentInfoLinearLayout.setVisibility(View.VISIBLE);

                // Only the first comment is previewed here. If that entry is null, the panel is
                // hidden.
                CommentBean commentBean = list.get(0);

                if (commentBean != null) {

                    //用户名称
                    if (!TextUtils.isEmpty(commentBean.getUser_name())) {
                        imageViewHolder.userNameTextView.setText(commentBean.getUser_name());
                    } else {
                        imageViewHolder.userNameTextView.setText("");
                    }

                    //评论内容
                    if (!TextUtils.isEmpty(commentBean.getContent())) {
                        imageViewHolder.userCommentTextView.setText(commentBean.getContent());
                    } else {
                        imageViewHolder.userCommentTextView.setText("");
                    }

                    //评论的点赞数
                    if (!TextUtils.isEmpty(commentBean.getPraise_num())) {
                        imageViewHolder.commentPraiseNumTextView.setText(commentBean.getPraise_num());
                    } else {
                        imageViewHolder.commentPraiseNumTextView.setText("");
                    }
                } else {
                    // A null first entry hides the panel even if other entries are present.
                    imageViewHolder.commentInfoLinearLayout.setVisibility(View.GONE);
                }
            } else {
                imageViewHolder.commentInfoLinearLayout.setVisibility(View.GONE);
            }

            //帖子的踩人数
            imageViewHolder.stampNumTextView.setText(recommBean.getStamp_num());
            //帖子的点赞数
            imageViewHolder.praiseNumTextView.setText(recommBean.getPraise_num());
            //帖子的评论数
            imageViewHolder.commentNumTextView.setText(recommBean.getComment_num());


            //根据点赞状态设置当前点赞数的选中和非选中情况
            if (recommBean.getIs_praise() != null && recommBean.getIs_praise().equals("1")) {
                // Praise state is shown only when is_praise equals "1", the same rule as in the
                // video row.
                imageViewHolder.praiseNumLinearLayout.setBackgroundResource(R.drawable.yellow_rectangle_stock_bg);
                imageViewHolder.praiseNumImageView.setBackgroundResource(R.drawable.icon_dianzan_selected_home);
                imageViewHolder.praiseNumTextView.setTextColor(Color.WHITE);
            } else {
                imageViewHolder.praiseNumLinearLayout.setBackgroundResource(R.drawable.gray_rectangle_bg);
                imageViewHolder.praiseNumImageView.setBackgroundResource(R.drawable.icon_dianzan_rest_home);
                imageViewHolder.praiseNumTextView.setTextColor(Color.parseColor("#A1A1A1"));
            }


            //根据踩状态设置当前踩选中和非选中情况
            if (recommBean.getIs_stamp() != null && recommBean.getIs_stamp().equals("1")) {
                // Stamp styling has its own branch, independent of praise.
                imageViewHolder.stampNumLinearLayout.setBackgroundResource(R.drawable.yellow_rectangle_stock_bg);
                imageViewHolder.stampNumImageView.setBackgroundResource(R.drawable.icon_cai_selected_home);
                imageViewHolder.stampNumTextView.setTextColor(Color.WHITE);
            } else {
                imageViewHolder.stampNumLinearLayout.setBackgroundResource(R.drawable.gray_rectangle_bg);
                imageViewHolder.stampNumImageView.setBackgroundResource(R.drawable.icon_cai_rest_home);
                imageViewHolder.stampNumTextView.setTextColor(Color.parseColor("#A1A1A1"));
            }


            //踩
            imageViewHolder.stampNumLinearLayout.setOnClickListener(view -> {

                // Same dispatch as in the video row. The receiver must tell stamp from praise from
                // comment by the view.
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(view, recommBean, position);
                }

            });

            //点赞
            imageViewHolder.praiseNumLinearLayout.setOnClickListener(view -> {

                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(view, recommBean, position);
                }

            });


            //帖子评论
            imageViewHolder.commentLayout.setOnClickListener(view -> {

                // The comment count area is passed to the listener and does not navigate here.
                if (onItemOptionClickListener != null) {
                    onItemOptionClickListener.onClick(view, recommBean, position);
                }

            });
        }
    }

    /**
     * The count comes from the current backing list, so it changes after setData, addData, clear,
     * or outside edits to that list.
     */
    @Override
    public int getItemCount() {
        return recommBeanList.size();
    }

    //图片Item
    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps its own reference to the row root, set in the constructor.
         */
        private View itemView;
        private RelativeLayout personalResourceRelativeLayout;//进入个人主页点击事件
        private LinearLayout postImageLinearLayout;//图片帖子
        private RecyclerView imageRecyclerView;//加载图片的RecyclerView
        private LinearLayout itemLinearLayout;//点击item跳转到详情页
        private ImageView headerImageView;//用户头像
        private TextView nameTextView;//用户名称
        private TextView schoolTextView;//校园号
        private LinearLayout commentInfoLinearLayout;//评论信息面板
        private TextView timeTextView;//帖子发布时间
        private TextView titleTextView;//帖子标题
        private TextView sourceTextView;//发布帖子分类的名称
        private TextView userNameTextView;//评论用户名称
        private TextView userCommentTextView;//用户评论的内容
        private LinearLayout commentLayout;//帖子评论
        private TextView commentPraiseNumTextView;//当前评论的点赞数
        private TextView commentNumTextView;//帖子评论数
        private TextView praiseNumTextView;//帖子点赞数
        private TextView stampNumTextView;//帖子踩数
        private ImageView praiseNumImageView;//点赞图标
        private LinearLayout praiseNumLinearLayout;//点赞布局
        private LinearLayout stampNumLinearLayout;//踩布局
        private ImageView stampNumImageView;//踩图标

        /**
         * Every id must exist in adapter_main_content_recycle. An id that is missing leaves its
         * field null, and binding would then fail on that field.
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
            sourceTextView = (TextView) itemView.findViewById(R.id.tv_source);
            userNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            userCommentTextView = (TextView) itemView.findViewById(R.id.tv_user_comment);
            // commentLayout is the comment count area with id ll_comment_num.
            // commentInfoLinearLayout is the first-comment preview panel.
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_num);
            commentPraiseNumTextView = (TextView) itemView.findViewById(R.id.tv_comment_praise_num);
            commentNumTextView = (TextView) itemView.findViewById(R.id.tv_comment_num);
            praiseNumTextView = (TextView) itemView.findViewById(R.id.tv_praise_num);
            stampNumTextView = (TextView) itemView.findViewById(R.id.tv_stamp_num);
            praiseNumImageView = (ImageView) itemView.findViewById(R.id.iv_praise_num);
            praiseNumLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_praise_num);
            stampNumLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_stamp_num);
            stampNumImageView = (ImageView) itemView.findViewById(R.id.iv_stamp_num);
        }
    }


    //视频Item布局
    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps its own reference to the row root, the same way ImageViewHolder does.
         */
        private View itemView;
        private RelativeLayout personalResourceRelativeLayout;//进入个人主页点击事件
        private FrameLayout postVideoLinearLayout;//视频帖子
        private ImageView videoImageView;//视频截图
        private LinearLayout itemLinearLayout;//点击item跳转到详情页
        private ImageView headerImageView;//用户头像
        private LinearLayout commentInfoLinearLayout;//评论信息面板
        private TextView nameTextView;//用户名称
        private TextView schoolTextView;//校园号
        private TextView timeTextView;//帖子发布时间
        private TextView titleTextView;//帖子标题
        private TextView sourceTextView;//发布帖子分类的名称
        private TextView userNameTextView;//评论用户名称
        private TextView userCommentTextView;//用户评论的内容
        private TextView commentPraiseNumTextView;//当前评论的点赞数
        private TextView commentNumTextView;//帖子评论数
        private LinearLayout commentLayout;//帖子评论
        private TextView praiseNumTextView;//帖子点赞数
        private TextView stampNumTextView;//帖子踩数
        private ImageView praiseNumImageView;//点赞图标
        private LinearLayout praiseNumLinearLayout;//点赞布局
        private LinearLayout stampNumLinearLayout;//踩布局
        private ImageView stampNumImageView;//踩图标
        private TextView playNumTextView;//视频播放次数
        private TextView videoDurationTextView;//视频时长

        /**
         * Every id here must exist in adapter_main_content_video_recycle. Most ids match the image
         * layout's ids, so both row kinds use the same binding steps for their shared views.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            personalResourceRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_personal_resource);
            // ll_post_video is looked up as a FrameLayout, so the layout must declare it as one or
            // the cast fails.
            postVideoLinearLayout = (FrameLayout) itemView.findViewById(R.id.ll_post_video);
            // videoImageView is resized during binding through FrameLayout.LayoutParams, so its
            // parent in the layout must be a FrameLayout.
            videoImageView = (ImageView) itemView.findViewById(R.id.iv_video_image);
            itemLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            headerImageView = (ImageView) itemView.findViewById(R.id.iv_header);
            commentInfoLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_info);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_name);
            schoolTextView = (TextView) itemView.findViewById(R.id.tv_school);
            timeTextView = (TextView) itemView.findViewById(R.id.tv_time);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            sourceTextView = (TextView) itemView.findViewById(R.id.tv_source);
            userNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            userCommentTextView = (TextView) itemView.findViewById(R.id.tv_user_comment);
            commentPraiseNumTextView = (TextView) itemView.findViewById(R.id.tv_comment_praise_num);
            commentNumTextView = (TextView) itemView.findViewById(R.id.tv_comment_num);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_num);
            praiseNumTextView = (TextView) itemView.findViewById(R.id.tv_praise_num);
            stampNumTextView = (TextView) itemView.findViewById(R.id.tv_stamp_num);
            praiseNumImageView = (ImageView) itemView.findViewById(R.id.iv_praise_num);
            praiseNumLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_praise_num);
            stampNumLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_stamp_num);
            stampNumImageView = (ImageView) itemView.findViewById(R.id.iv_stamp_num);
            // The play count and duration views exist only in the video row. The image holder has
            // no such fields.
            playNumTextView = (TextView) itemView.findViewById(R.id.tv_play_num);
            videoDurationTextView = (TextView) itemView.findViewById(R.id.tv_video_duration);
        }
    }

}
