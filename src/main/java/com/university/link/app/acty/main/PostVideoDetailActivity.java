/*
 * Shows one video post in full: it plays the post's video, renders its HTML body in a WebView,
 * lists its comments, and lets the user praise or stamp, comment, reply, delete comments, share to
 * WeChat and report. initView reads the RecommBean passed under "data" and fills the header from
 * it at once. getData then fetches the full DynamicDetailBean, which setViewData paints over the
 * same views and keeps in dynamicInfoBean as the state that clicks, counters and sharing read and
 * change. Every server call follows one pattern: the common arguments plus its own fields are
 * written as JSON, encoded with DesEcbUtil into APIDATA, and subscribed through mRxManager; the
 * reply is decoded, parsed, and treated as a success only when its code is "10000".
 * Pull-to-refresh reloads the whole detail, and load-more appends further comment pages.
 */
package com.university.link.app.acty.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ruffian.library.widget.RImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.university.common.base.BaseActivity;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.PhotoBrowserActivity;
import com.university.link.app.acty.debate.adapter.CommentItemAdapter;
import com.university.link.app.acty.debate.bean.DebateDetailBean;
import com.university.link.app.acty.debate.module.DebateModule;
import com.university.link.app.acty.main.module.DynamicModule;
import com.university.link.app.bean.DynamicDetailBean;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.contract.LoginContract;
import com.university.link.app.fragment.ZanCaiEvent;
import com.university.link.app.model.DynamicModel;
import com.university.link.app.model.LoginModel;
import com.university.link.app.presenter.LoginPresenter;
import com.university.link.app.widget.CommonPopupWindow;
import com.university.link.app.widget.GradationScrollView;
import com.university.link.app.widget.ListViewForScrollView;
import com.university.link.app.widget.MyDialog;
import com.university.link.app.widget.customVideo.MyJzvdStd;
import com.university.link.base.adapter.ShareGridViewAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GlideUtil;
import com.university.link.base.utils.GsonUtil;
import com.university.link.base.utils.MyDefineToast;
import com.university.link.base.utils.SoftKeyboardUtils;
import com.university.link.base.utils.StringUtils;
import com.university.link.base.utils.share.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频资讯详情页
 */
public class PostVideoDetailActivity extends BaseActivity<LoginPresenter, LoginModel> implements LoginContract.View, View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Wraps the player. It also serves as the anchor for the share popup, which is shown with
     * Gravity.BOTTOM, so only its window matters, not its position.
     */
    @BindView(R.id.fl_video)
    View viewFrameLayout;

    /**
     * Custom Jzvd player. Its visibility listener, set in initView, drives
     * statusBarViewRelativeLayout, and its thumbImageView receives the cover image.
     */
    @BindView(R.id.video)
    MyJzvdStd videoView;
    /**
     * Renders dynamic_content as HTML. JavaScript is enabled so MyWebViewClient can attach image
     * click handlers that call back through the "imagelistener" bridge.
     */
    @BindView(R.id.content)
    WebView content;
    @BindView(R.id.sv_content)
    GradationScrollView contentScrollView;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_cai)
    TextView tvCai;
    @BindView(R.id.tv_fenxiang)
    TextView tvfenxiang;
    /**
     * Comment rows are fed by commentItemAdapter, which is created lazily in setViewData the first
     * time a non-empty list arrives.
     */
    @BindView(R.id.lv_comment)
    ListViewForScrollView commentList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.layout_comment)
    LinearLayout layoutComment;
    @BindView(R.id.ll_image)
    LinearLayout imageLinearLayout;
    @BindView(R.id.iv_personal_header)
    RImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * WeChat API handle, created in onCreate and used only by the share grid in initPopupWindow.
     */
    private IWXAPI api;
    /**
     * Next comment page for load-more to request. It starts at 2 because the code takes the
     * comment_list delivered with the detail as the first page. It rises only after a non-empty
     * page and is reset to 2 by onRefresh.
     */
    private int mPageNum = 2;
    /**
     * Null until the first successful getData. onClick ignores every tap while it is null, and
     * praise, cancelPraise, deleteComment and updateShareNum change its counters in place.
     */
    private DynamicDetailBean dynamicInfoBean;
    /**
     * Sheet used for replies. Top-level comments use the separate field dialog, and publishComment
     * closes whichever of the two is showing.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Share sheet, built once by initPopupWindow during initView and only shown or dismissed
     * afterwards.
     */
    CommonPopupWindow window;
    /**
     * Required extra. Its dynamic_id keys every request, and a missing value makes initView finish
     * the activity before anything else runs.
     */
    private RecommBean intentData;

    /**
     * Routes bottom-bar taps. A flag value of 2 means not yet praised or stamped, so the tap sends
     * a praise; any other value sends a cancel. The arguments are action (1 praise, 2 stamp), type
     * 2 for the post itself, and position -1 because no comment row is involved. Example: with
     * is_praise 2, a tap calls praise(1, 2, id, -1).
     */
    @Override
    public void onClick(View view) {
        if (dynamicInfoBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_zan:
                if (dynamicInfoBean.is_praise == 2) {
                    praise(1, 2, dynamicInfoBean.dynamic_id, -1);
                } else {
                    cancelPraise(1, 2, dynamicInfoBean.dynamic_id, -1);
                }
                break;
            case R.id.layout_cai:
                if (dynamicInfoBean.is_stamp == 2) {
                    praise(2, 2, dynamicInfoBean.dynamic_id, -1);
                } else {
                    cancelPraise(2, 2, dynamicInfoBean.dynamic_id, -1);
                }
                break;
            case R.id.ll_comment:
                showCommentDialog();
                break;
            case R.id.tv_fenxiang:
            case R.id.ll_share:
                // Dims the activity to alpha 0.3 while the sheet is open. The popup's dismiss
                // listener in initWindow restores alpha 1.0 and clears FLAG_DIM_BEHIND, so every
                // way of closing the sheet undoes this.
                window.getPopupWindow().setAnimationStyle(R.style.animScale);
                window.showAtLocation(viewFrameLayout, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
                break;

            case R.id.ll_good_detail_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_video;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns off the SDK's signature check when the API object is created.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

    }

    @Override
    public void initView() {
        mImmersionBar.titleBar(R.id.status_bar_view).statusBarDarkFont(false).init();
        ButterKnife.bind(this);
        // The list screen passes the post here under "data". Each header field below is set only
        // when it is non-null, so missing values keep the layout defaults until setViewData runs.
        intentData = (RecommBean) getIntent().getSerializableExtra("data");
        if (intentData == null) {
            showToast("数据异常");
            finish();
            return;
        }
        if (intentData.getUser_avatar() != null) {
            GlideUtil.glideRound(mContext, intentData.getUser_avatar(), ivHead.getWidth(), ivHead.getHeight(), ivHead);
        }
        if (intentData.getUser_name() != null) {
            tvName.setText(intentData.getUser_name());
        }
        if (intentData.getCampus_name() != null) {
            tvSchool.setText(intentData.getCampus_name());
        }
        if (intentData.getPublish_time() != null) {
            // Shows the publish time followed by the read count, for example "10:00  阅读 25" when
            // view_num is 25.
            tvTime.setText(intentData.getPublish_time() + "  阅读 " + intentData.getView_num());
        }
        if (intentData.getDynamic_title() != null) {
            tvTitle.setText(intentData.getDynamic_title());
        }
        if (intentData.getCategory_name() != null) {
            tvTopic.setText(intentData.getCategory_name());
            tvTopic.setVisibility(View.VISIBLE);
        }
        // Keeps the status-bar row in step with the player's controls, so both show and hide
        // together.
        videoView.setOnVisibleListener(visibility -> statusBarViewRelativeLayout.setVisibility(visibility));
        if (intentData.getDynamic_video() != null) {
            videoView.setUp(intentData.getDynamic_video(), "");
        }

        if (intentData.getVideo_cover() != null) {
            Glide.with(this).load(intentData.getVideo_cover()).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).placeholder(R.mipmap.big_video_default).error(R.mipmap.big_video_default)).into(videoView.thumbImageView);
        }


        statusBarViewRelativeLayout.setVisibility(View.VISIBLE);
        WebSettings s = content.getSettings();
        s.setJavaScriptEnabled(true);
        // A text zoom of 300 percent triples the font size. This offsets the wide viewport and
        // overview mode below, which would otherwise shrink the HTML text to fit the screen.
        s.setTextZoom(300);
        s.setUseWideViewPort(true);// 将图片调整到适合webView的大小
        s.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        s.setSupportZoom(false);// 设置是否支持缩放
        s.setBuiltInZoomControls(false);//设置内置的缩放控件。
                /* 若为false，则该WebView不可缩放 */
        s.setDisplayZoomControls(false);//隐藏原生的缩放控件
        // Serves cached copies when they exist and goes to the network only on a cache miss.
        s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setLoadsImagesAutomatically(true);
        s.setDefaultTextEncodingName("utf-8");
        //再添加一个对象，监听图片点击
        content.addJavascriptInterface(new MJavascriptInterface(), "imagelistener");
        content.setWebViewClient(new MyWebViewClient());
        // Each of these ids is handled by a case in onClick.
        findViewById(R.id.ll_good_detail_back).setOnClickListener(this);
        findViewById(R.id.layout_zan).setOnClickListener(this);
        findViewById(R.id.layout_cai).setOnClickListener(this);
        findViewById(R.id.ll_comment).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        initPopupWindow();
        // The matching stopLoading happens in every exit path of getData.
        showLoading("加载中,请稍后...");
        getData();
    }

    /**
     * Fetches the post detail for intentData's dynamic_id. initView calls it for the first load
     * and onRefresh calls it for a reload. On success it stores dynamicInfoBean and hands it to
     * setViewData. Every outcome, whether success, server error, network error or an exception
     * while building the request, stops the loading view and ends any refresh or load-more, so no
     * spinner stays up.
     */
    public void getData() {
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("dynamic_id", intentData.getDynamic_id());

            String dataStr = JSON.toJSONString(params);
            Map<String, String> paramsMap = new HashMap<>();
            // The same key decodes the reply in the subscriber, and every request in this class
            // uses the same pair of calls.
            String APIDATA = DesEcbUtil.encode("p@ssw0rd", dataStr);

            paramsMap.put("APIDATA", APIDATA);

            mRxManager.add(DynamicModule.getDynamicInfo(paramsMap).subscribe(res -> {
                JSONObject result = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));

                if ("10000".equals(result.getString("code"))) {
                    // Assigned before setViewData so that onClick and the popup can use the bean
                    // as soon as the views show it.
                    dynamicInfoBean = JSON.parseObject(result.getString("data"), DynamicDetailBean.class);
                    setViewData(dynamicInfoBean);
                } else {
                    // A failure reply without a msg leaves the screen as it was, with no toast.
                    if (!TextUtils.isEmpty(result.getString("msg"))) {
                        showToast(result.getString("msg"));
                    }
                }
                stopLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, error -> {
                stopLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            e.printStackTrace();
        }

    }

    /**
     * Paints the full detail over the header set from the intent and wires the comment section. It
     * runs again on every refresh, so the adapter and its click listener are created only once and
     * later calls just replace the data. A null bean shows a toast and closes the screen.
     */
    private void setViewData(DynamicDetailBean bean) {
        if (bean == null) {
            showToast("数据异常");
            finish();
            return;
        }
        //视频
        Glide.with(this).load(bean.video_cover).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).placeholder(R.mipmap.big_video_default).error(R.mipmap.big_video_default)).into(videoView.thumbImageView);
        videoView.setUp(bean.dynamic_video, "");
        //用户头像
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
        Glide.with(mContext)
                .load(bean.user_avatar)
                .apply(options)
                .into(ivHead);
        // Opens the author's profile, passing the author's user_id as current_user_id.
        ivHead.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MyInformationActivity.class);
            intent.putExtra("current_user_id", bean.user_id);
            startActivity(intent);
        });
        //网页内容
        if (!TextUtils.isEmpty(bean.dynamic_content)) {
            content.loadDataWithBaseURL(null, bean.dynamic_content, "text/html", "utf-8", null);
            // Extracts the image URLs in document order from the same HTML the WebView shows, so
            // an index found by MJavascriptInterface.getPosition can be passed to
            // PhotoBrowserActivity. Empty content leaves imgs as it was.
            imgs = returnImageUrlsFromHtml(bean.dynamic_content);
        }
        //基本内容
        tvName.setText(bean.user_name);
        tvSchool.setText(bean.campus_name);
        tvTime.setText(bean.publish_time + "  阅读 " + bean.view_num);
        tvTopic.setText(bean.category_name);
        tvTopic.setVisibility(View.VISIBLE);
        tvTitle.setText(bean.dynamic_title);
        //底部
        tvZan.setText(String.valueOf(bean.praise_num));
        // The counter is enabled only while is_praise is 2, meaning not yet praised. praise
        // disables it and cancelPraise enables it again.
        tvZan.setEnabled(bean.is_praise == 2);

        tvCai.setText(String.valueOf(bean.stamp_num));
        tvCai.setEnabled(bean.is_stamp == 2);

        tvfenxiang.setText(String.valueOf(bean.share_num));


        //评论部分
        if (bean.comment_list != null && bean.comment_list.list != null && bean.comment_list.list.size() > 0) {
            if (commentItemAdapter == null) {
                commentItemAdapter = new CommentItemAdapter(this, bean.user_id);
                commentItemAdapter.setOnItemClickListener((view, item, position) -> {
                    // Kept so that the delete confirmation and the reply sheet, which run later,
                    // still know which comment was tapped.
                    currentComment = item;
                    switch (view.getId()) {
                        case R.id.view_zan://赞
                            if (item.is_praise == 2) {
                                // Type 4 targets a comment. The row position lets the success
                                // handler update that row in place.
                                praise(1, 4, item.comment_id, position);
                            } else {
                                cancelPraise(1, 4, item.comment_id, position);
                            }
                            break;
                        case R.id.ll_delete_comment: //删除评论
                            MyDialog dialog = new MyDialog(this);
                            dialog.setDialogTitle("提示");
                            dialog.setDialogMessage("是否确定删除该评论，删除后无法恢复。");
                            dialog.setOnNegativeListenr("取消", new MyDialog.OnNegativeListenr() {
                                @Override
                                public void onNegativeClick(View v) {
                                    dialog.dimiss();
                                }
                            });
                            dialog.setOnPositiveListener("确定", new MyDialog.OnPositiveListener() {
                                @Override
                                public void onPositiveClick(View v) {
                                    dialog.dimiss();
                                    // Passes the position captured at tap time, and deleteComment
                                    // removes that row once the server confirms.
                                    deleteComment(currentComment.comment_id, position);
                                }
                            });
                            break;
                        case R.id.tv_reply: //回复
                            showReplyDialog(currentComment);
                            break;
                        default:
                            break;
                    }
                });
                commentList.setAdapter(commentItemAdapter);
            }
            // Uses the server's total count, which can be larger than the number of rows loaded so
            // far.
            tvCommentNum.setText("评论(" + bean.comment_list.count + ")条");
            commentItemAdapter.setData(bean.comment_list.list);
            layoutComment.setVisibility(View.VISIBLE);
        } else {
            layoutComment.setVisibility(View.GONE);
        }
        statusBarViewRelativeLayout.setVisibility(View.VISIBLE);
    }

    //删除评论
    final void deleteComment(String commentId, int position) {
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("comment_id", commentId);

            String dataStr = JSON.toJSONString(params);
            Map<String, String> paramsMap = new HashMap<>();
            String APIDATA = DesEcbUtil.encode("p@ssw0rd", dataStr);

            paramsMap.put("APIDATA", APIDATA);

            mRxManager.add(DynamicModel.deleteComment(paramsMap).subscribe(res -> {
                JSONObject result = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));

                if ("10000".equals(result.getString("code"))) {
                    MyDefineToast.defineToast(mContext, "删除成功");
                    commentItemAdapter.removeData(position);
                    tvCommentNum.setText("评论(" + (--dynamicInfoBean.comment_list.count) + ")条");
                } else {
                    if (!TextUtils.isEmpty(result.getString("msg"))) {
                        showToast(result.getString("msg"));
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, error -> {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            e.printStackTrace();
        }
    }

    /**
     * Sends a praise (action 1) or a stamp (action 2) for the post (type 2, typeId is dynamic_id)
     * or for a comment (type 4, typeId is comment_id). Nothing changes locally until the server
     * returns "10000". Then it updates the bean or the adapter row and, for the post, posts a
     * ZanCaiEvent on the default EventBus: code 1 for a praise and 2 for a stamp, with the post
     * id.
     */
    private void praise(int action, int type, String typeId, int position) {
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("action", String.valueOf(action));
            params.put("type", type);
            params.put("type_id", typeId);

            String dataStr = JSON.toJSONString(params);
            Map<String, String> paramsMap = new HashMap<>();
            String APIDATA = DesEcbUtil.encode("p@ssw0rd", dataStr);

            paramsMap.put("APIDATA", APIDATA);

            mRxManager.add(DebateModule.praise(paramsMap).subscribe(res -> {
                JSONObject result = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));

                if ("10000".equals(result.getString("code"))) {
                    if (type == 2) {
                        if (action == 1) {
                            // Example: praise_num 7 with is_praise 2 becomes 8 with is_praise 1,
                            // tvZan shows 8 and becomes disabled, and ZanCaiEvent(1, id) is
                            // posted.
                            dynamicInfoBean.praise_num++;
                            dynamicInfoBean.is_praise = 1;

                            tvZan.setText(String.valueOf(dynamicInfoBean.praise_num));
                            tvZan.setEnabled(false);

                            EventBus.getDefault().post(new ZanCaiEvent(1, dynamicInfoBean.dynamic_id));
                        } else if (action == 2) {
                            dynamicInfoBean.stamp_num++;
                            dynamicInfoBean.is_stamp = 1;

                            tvCai.setText(String.valueOf(dynamicInfoBean.stamp_num));
                            tvCai.setEnabled(false);

                            EventBus.getDefault().post(new ZanCaiEvent(2, dynamicInfoBean.dynamic_id));
                        }
                    } else if (type == 4) {
                        // Guards the index, because the list may have been refreshed or shrunk
                        // between the tap and the reply. The -1 sent for post-level calls never
                        // reaches this branch.
                        if ((position > -1 && position < commentItemAdapter.getCount())) {
                            commentItemAdapter.getItem(position).is_praise = 1;
                            commentItemAdapter.getItem(position).praise_num++;

                            commentItemAdapter.notifyDataSetChanged();
                        }
                    }


                } else {
                    if (!TextUtils.isEmpty(result.getString("msg"))) {
                        showToast(result.getString("msg"));
                    }
                }
                stopLoading();
            }, error -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }


    /**
     * Mirror of praise for withdrawing. On success it decrements the count, sets the flag back to
     * 2, re-enables the counter and posts ZanCaiEvent 3 for praise or 4 for stamp. For a comment
     * row it resets that row's is_praise to 2 and lowers its praise_num.
     */
    private void cancelPraise(int action, int type, String typeId, int position) {
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("action", String.valueOf(action));
            params.put("type", type);
            params.put("type_id", typeId);

            String dataStr = JSON.toJSONString(params);
            Map<String, String> paramsMap = new HashMap<>();
            String APIDATA = DesEcbUtil.encode("p@ssw0rd", dataStr);

            paramsMap.put("APIDATA", APIDATA);

            mRxManager.add(DebateModule.cancelPraise(paramsMap).subscribe(res -> {
                JSONObject result = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));

                if ("10000".equals(result.getString("code"))) {
                    if (type == 2) {
                        if (action == 1) {
                            // Example: praise_num 8 with is_praise 1 becomes 7 with is_praise 2,
                            // and tvZan shows 7 and becomes enabled.
                            dynamicInfoBean.praise_num--;
                            dynamicInfoBean.is_praise = 2;

                            tvZan.setText(String.valueOf(dynamicInfoBean.praise_num));
                            tvZan.setEnabled(true);

                            EventBus.getDefault().post(new ZanCaiEvent(3, dynamicInfoBean.dynamic_id));
                        } else if (action == 2) {
                            dynamicInfoBean.stamp_num--;
                            dynamicInfoBean.is_stamp = 2;

                            tvCai.setText(String.valueOf(dynamicInfoBean.stamp_num));
                            tvCai.setEnabled(true);

                            EventBus.getDefault().post(new ZanCaiEvent(4, dynamicInfoBean.dynamic_id));
                        }
                    } else if (type == 4) {
                        if ((position > -1 && position < commentItemAdapter.getCount())) {
                            commentItemAdapter.getItem(position).is_praise = 2;
                            commentItemAdapter.getItem(position).praise_num--;

                            commentItemAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    if (!TextUtils.isEmpty(result.getString("msg"))) {
                        showToast(result.getString("msg"));
                    }
                }
                stopLoading();
            }, error -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }


    /**
     * Status-bar row. It is shown after the initial setup and after each detail load, and the
     * player's visibility listener toggles it.
     */
    @BindView(R.id.status_bar_view)
    RelativeLayout statusBarViewRelativeLayout;
    /**
     * Sheet for top-level comments. It is replaced with a new instance on every showCommentDialog
     * call.
     */
    BottomSheetDialog dialog;
    /**
     * Created once, in setViewData, when the first non-empty comment list arrives. After that,
     * setData replaces its rows and getCommentList appends to them.
     */
    CommentItemAdapter commentItemAdapter;
    DebateDetailBean.CommentItemBean currentComment;

    /**
     * Builds a new comment sheet each time it is called. The bottom-sheet behavior comes from the
     * content view's parent, which exists only after setContentView. measure(0, 0) takes the
     * view's unconstrained height and uses it as the peek height, so the sheet opens showing all
     * of its content.
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        final View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        EditText et_comment = view.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = view.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(view);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());
        // Trims the input and refuses blank text. Non-blank text goes out as a top-level comment:
        // type 2 with no comment id.
        bt_comment.setOnClickListener(v -> {
            String content = et_comment.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                publishComment(2, content, null);
            } else {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes the button colour, orange for non-empty text and grey for empty.
                // The click handler makes its own emptiness check.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        dialog.show();
    }


    /**
     * Same layout as the comment sheet, but the hint names the comment's author and the send
     * passes that comment's id, so publishComment sends it as a reply. No peek height is set here.
     */
    private void showReplyDialog(DebateDetailBean.CommentItemBean bean) {
        mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        final View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        EditText et_comment = view.findViewById(R.id.dialog_comment_et);
        Button bt_comment = view.findViewById(R.id.dialog_comment_bt);
        et_comment.setHint("回复 " + bean.user_name + " 的评论:");
        mBottomSheetDialog.setContentView(view);
        bt_comment.setOnClickListener(v -> {
            String content = et_comment.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                publishComment(2, content, bean.comment_id);
            } else {
                Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Posts a comment on the post: type 2 with the dynamic_id as type_id, plus comment_id only for
     * replies. On success it closes whichever sheet is open, hides the keyboard, and calls
     * autoRefresh. That runs onRefresh, which reloads the detail and its first page of comments,
     * so the new comment appears.
     */
    private void publishComment(int type, String content, String commentId) {
        try {
            showLoading("发布中，请稍后...");
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("type", type);
            params.put("type_id", intentData.getDynamic_id());
            if (!TextUtils.isEmpty(commentId)) {
                params.put("comment_id", commentId);
            }
            params.put("content", content);

            String dataStr = JSON.toJSONString(params);
            Map<String, String> paramsMap = new HashMap<>();
            String APIDATA = DesEcbUtil.encode("p@ssw0rd", dataStr);

            paramsMap.put("APIDATA", APIDATA);

            mRxManager.add(DebateModule.comment(paramsMap).subscribe(res -> {
                JSONObject result = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));

                if ("10000".equals(result.getString("code"))) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                        SoftKeyboardUtils.hideSystemSoftKeyboard(this);
                    }
                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.cancel();
                        SoftKeyboardUtils.hideSystemSoftKeyboard(this);
                    }
                    refreshLayout.autoRefresh();
                } else {
                    if (!TextUtils.isEmpty(result.getString("msg"))) {
                        showToast(result.getString("msg"));
                    }
                }
                stopLoading();
            }, error -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }


    @Override
    public void loginSuccess(String response) {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Creates the share sheet at full width and half of MyApplication.SCREEN_HREIGHT. The
     * anonymous subclass fills in CommonPopupWindow's hooks: initView wires the grids and the
     * cancel row, and initWindow adds the dismiss listener that undoes the dimming.
     */
    private void initPopupWindow() {
        window = new CommonPopupWindow(this, R.layout.pop_share_view,
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (MyApplication.SCREEN_HREIGHT * 0.5)) {
            @Override
            protected void initView() {
                // Titles and icons are parallel arrays. Grid position 0 shares to the WeChat
                // timeline and position 1 to a single chat, matching the switch below.
                String titles[] = {"微信朋友圈", "微信好友"};
                Integer[] icons = {R.drawable.icon_pengyouquan_share, R.drawable.icon_wechat_share};
                View view = getContentView();
                GridView gv_share = view.findViewById(R.id.gv_share);

                gv_share.setAdapter(new ShareGridViewAdapter(PostVideoDetailActivity.this,
                        titles, icons));
                gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Sharing needs the loaded detail and a non-empty share_url. Without them
                        // the sheet stays open and only a toast appears.
                        if (dynamicInfoBean == null || TextUtils.isEmpty(dynamicInfoBean.share_url)) {
                            showToast("暂无可分享资源");
                            return;
                        }
                        switch (position) {
                            case 0://分享到朋友圈
                                // The shared description is dynamic_content with its HTML tags
                                // removed by StringUtils.delHTMLTag.
                                ShareUtils.sendWebpage(SendMessageToWX.Req.WXSceneTimeline, api, dynamicInfoBean.share_url,
                                        dynamicInfoBean.dynamic_title, StringUtils.delHTMLTag(dynamicInfoBean.dynamic_content));
                                break;
                            case 1://分享链接到微信联系人
                                ShareUtils.sendWebpage(SendMessageToWX.Req.WXSceneSession, api, dynamicInfoBean.share_url,
                                        dynamicInfoBean.dynamic_title, StringUtils.delHTMLTag(dynamicInfoBean.dynamic_content));
                                break;
                            default:
                                break;
                        }
                        // The share counter rises as soon as the share request is handed to the
                        // SDK. The sheet is then dismissed.
                        updateShareNum();
                        window.getPopupWindow().dismiss();
                    }
                });
                String otherTitles[] = {"举报"};
                Integer[] otherIcons = {R.drawable.icon_jubao_share};
                GridView gv_other = view.findViewById(R.id.gv_other);

                gv_other.setAdapter(new ShareGridViewAdapter(PostVideoDetailActivity.this,
                        otherTitles, otherIcons));
                gv_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Dismisses the sheet first, then opens ReportActivity with type 2 and the
                        // post id.
                        window.getPopupWindow().dismiss();

                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("type_id", dynamicInfoBean.dynamic_id);
                        startActivity(intent);
                    }
                });
                view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.getPopupWindow().dismiss();
                    }
                });

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Restores full alpha and clears the dim flag set in onClick. Share, report,
                // cancel and outside touches all end here.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
            }

            @Override
            protected void initEvent() {

            }
        };
    }

    /**
     * Adds one to the local share count and shows it, then reports the share to the server. Both
     * the result and any error of that request are ignored, so the local number stays raised
     * either way.
     */
    private void updateShareNum() {
        try {
            dynamicInfoBean.share_num++;
            tvfenxiang.setText(String.valueOf(dynamicInfoBean.share_num));

            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("type", "2");
            params.put("type_id", intentData.getDynamic_id());


            String dataStr = JSON.toJSONString(params);
            Map<String, String> paramsMap = new HashMap<>();
            String APIDATA = DesEcbUtil.encode("p@ssw0rd", dataStr);

            paramsMap.put("APIDATA", APIDATA);

            mRxManager.add(DynamicModule.updateShareNum(paramsMap).subscribe(res -> {
            }, error -> {
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every Jzvd player when the screen leaves the foreground, so playback does not
        // continue in the background.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Lets the player handle Back first, for example to leave full screen. The activity closes
        // only when the player did not consume the press.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Appends the next comment page and does not reload the detail.
        getCommentList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset to 2 because the reloaded detail brings the first comment page again through
        // setViewData.
        mPageNum = 2;
        getData();
    }


    /**
     * 获取评论列表
     */
    private void getCommentList() {
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("type", "2");
            params.put("type_id", intentData.getDynamic_id());
            params.put("page", mPageNum);
            params.put("perpage", "10");

            String dataStr = JSON.toJSONString(params);
            Map<String, String> paramsMap = new HashMap<>();
            String APIDATA = DesEcbUtil.encode("p@ssw0rd", dataStr);

            paramsMap.put("APIDATA", APIDATA);

            mRxManager.add(DebateModule.getCommentList(paramsMap).subscribe(res -> {
                JSONObject result = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));

                if ("10000".equals(result.getString("code"))) {
                    // This reply is parsed with Gson, while the other replies use fastjson.
                    DebateDetailBean.CommentListBean data = GsonUtil.getInstance().fromJson(result.getString("data"), DebateDetailBean.CommentListBean.class);
                    if (data != null) {
                        // Rows are appended after the ones from the detail and from earlier pages.
                        // A successful reply also ends any running refresh.
                        commentItemAdapter.addData(data.list);
                        if (data.list != null && data.list.size() > 0) {
                            mPageNum++;
                            layoutComment.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(result.getString("msg"))) {
                        showToast(result.getString("msg"));
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, error -> {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            e.printStackTrace();
        }
    }


    //----------------------------webView部分-----------------
    private ArrayList<String> imgs;

    /**
     * Collects the src values of img tags. Group 1 is an optional quote. Group 2 is the src value,
     * which must end in one of the listed extensions or at a word boundary. An empty result gives
     * null, not an empty list. Example: <img src=pic.jpg alt=x> makes group 2 "pic.jpg alt=x", and
     * the split keeps "pic.jpg". With src="a/b.png", group 2 stops at the quote and gives
     * "a/b.png".
     */
    public static ArrayList<String> returnImageUrlsFromHtml(String html) {
        ArrayList<String> list = new ArrayList<>();
        Pattern pImage;
        Matcher mImage;
        String regExImg = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>";
        pImage = Pattern.compile(regExImg, Pattern.CASE_INSENSITIVE);
        mImage = pImage.matcher(html);
        while (mImage.find()) {
            // 带引号的src直接取值，否则截取到第一个空白为止
            String quote = mImage.group(1);
            // A quoted value cannot contain spaces, because the character class stops at quotes,
            // so it is taken whole. An unquoted match can run into the next attribute and is cut
            // at the first whitespace.
            if (quote != null && quote.trim().length() != 0) {
                list.add(mImage.group(2));
            } else {
                list.add(mImage.group(2).split("\\s+")[0]);
            }
        }
        if (list.size()==0) {
            Log.e("imageSrcList","资讯中未匹配到图片链接");
            return null;
        }
        return list;
    }


    public class MJavascriptInterface {
        @JavascriptInterface
        public void openImage(String img) {
            // Ignores the tap when nothing was extracted or when the tapped src does not equal any
            // extracted URL exactly. Otherwise it opens the photo browser on the full list,
            // starting at the tapped image's index.
            if (imgs == null || imgs.size() <= 0 || getPosition(img) == -1) {
                return;
            }
            Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
            intent.putStringArrayListExtra("imgs", imgs);
            intent.putExtra("position", getPosition(img));
            mContext.startActivity(intent);
        }

        /**
         * Linear search by exact string equality. If a URL appears twice, the first index wins,
         * and -1 means no match.
         */
        private int getPosition(String img) {
            int position = -1;
            for (int i = 0; i < imgs.size(); i++) {
                if (img.equals(imgs.get(i))) {
                    position = i;
                    break;
                }
            }
            return position;
        }
    }

    /**
     * Injects the image click script once each page has loaded and keeps JavaScript enabled at
     * both ends of the load.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Must run after the page finishes, because only then are the img elements in the
            // document for the script to find.
            addImageClickListener(view);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Sets an onclick on every img present at that moment, passing this.src to the bridge
         * registered in initView. Images added to the page afterwards get no handler.
         */
        private void addImageClickListener(WebView webView) {
            //添加图片点击监听事件
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++) {" +
                    " objs[i].onclick=function()  {   " +
                    "window.imagelistener.openImage(this.src);  " +
                    "}" +
                    " }" +
                    "})()");
        }


    }

}
