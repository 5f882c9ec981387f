/*
 * Shows one posted item, found by the dynamic_id extra of the launching Intent, with its author
 * header, HTML body in a WebView, attached images and a paged comment list, and lets the user
 * praise, stamp, comment, reply, delete comments, share through the WX API and report. Every
 * request takes the same path: common arguments plus call-specific fields are turned into JSON by
 * fastjson, encoded by DesEcbUtil into one APIDATA field, and the encoded reply is decoded with
 * the same key and accepted only when its code is "10000". A pull to refresh reloads the detail
 * into dynamicInfoBean and rebuilds the views, while load-more appends further comment pages. The
 * vote, comment and share handlers then change that bean and the on-screen counters in place.
 * Tapping an image in the body goes through injected JavaScript to a bridge object, which opens
 * the photo browser on the URLs parsed from the same HTML.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
import com.university.link.app.acty.main.adapter.DynamicImgsAdapter;
import com.university.link.app.acty.main.module.DynamicModule;
import com.university.link.app.bean.DynamicDetailBean;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.fragment.ZanCaiEvent;
import com.university.link.app.model.DetailModel;
import com.university.link.app.model.DynamicModel;
import com.university.link.app.widget.CommonPopupWindow;
import com.university.link.app.widget.ListViewForScrollView;
import com.university.link.app.widget.MyDialog;
import com.university.link.base.adapter.ShareGridViewAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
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
 * Acts as its own click listener for the vote, back, comment and share rows and as the refresh and
 * load-more listener of refreshLayout, so both interfaces lead into the request methods below.
 */
public class PostImageDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    private RecommBean intentData;
    /**
     * Reply sheet built by showReplyDialog; it is kept in a field so that publishComment can
     * cancel it once a reply succeeds.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Created once in setViewData, on the first detail that carries a comment_list, and reused
     * after that; the vote, delete and load-more handlers all read or change its rows by position.
     */
    CommentItemAdapter commentItemAdapter;

    @BindView(R.id.tv_cai)
    TextView tvCai;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_fenxiang)
    TextView tvfenxiang;
    @BindView(R.id.layout_comment)
    LinearLayout layoutComment;
    @BindView(R.id.lv_comment)
    ListViewForScrollView commentList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_images)
    ListViewForScrollView imgList;
    /**
     * Named like a text view, but bound to a WebView that renders the HTML body of the post.
     */
    @BindView(R.id.tv_content)
    WebView contentTextView;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    // 分页
    private int mPageNum = 2;
    // 话题id
    private String dynamic_id;
    /**
     * Anchor view for the share popup, which is shown against its bottom edge.
     */
    private RelativeLayout viewRelativeLayout;
    /**
     * Top-level comment sheet from showCommentDialog; publishComment cancels it after a successful
     * post.
     */
    private BottomSheetDialog dialog;
    /**
     * Input field of the newest comment sheet; it is replaced each time showCommentDialog inflates
     * a new layout.
     */
    EditText commentText;
    private TextView campusNameTextView;

    private TextView categoryNameTextView;

    private TextView personalNameTextView;

    private TextView publishTimeTextView;

    private TextView viewNumTextView;

    private TextView dynamicTitleTextView;

    private ImageView personalHeaderImageView;

    // 动态信息-json数据
    DynamicDetailBean dynamicInfoBean;
    /**
     * WX API handle created in onCreate and handed to ShareUtils by the share grid.
     */
    IWXAPI api;

    /**
     * Image URLs parsed from the body HTML by returnImageUrlsFromHtml. It is null before the first
     * body loads or when the body has no matching img tag, and openImage tests for that before
     * using it.
     */
    private ArrayList<String> imgs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_image;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false third argument turns off signature checking in the WX SDK; the handle has to
        // exist before the share popup can send anything.
        api = WXAPIFactory.createWXAPI(PostImageDetailActivity.this, "YOUR_WX_APP_ID", false);
    }

    /**
     * 加载更多
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // After a refresh mPageNum is 2, so the first load-more asks for page 2 at ten rows per
        // page. A page with rows moves it to 3, while an empty page leaves it at 2, so the next
        // pull repeats the same request.
        getCommentList();
    }

    /**
     * 获取动态信息评论列表
     */
    private void getCommentList() {
        try {
            Map<String, Object> parameterMap = CommonUtils.getCommonarguments();
            // Type "2" with the post id as type_id selects this post's comments; updateShareNum
            // sends the same pair.
            parameterMap.put("type", "2");
            parameterMap.put("type_id", dynamic_id);
            parameterMap.put("page", mPageNum);
            parameterMap.put("perpage", "10");
            String jsonStr = JSON.toJSONString(parameterMap);
            Map<String, String> APIDATA = new HashMap<>();
            // The whole parameter map travels as one encoded string in the APIDATA form field, and
            // the reply is decoded with the same key below.
            APIDATA.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            mRxManager.add(DebateModule.getCommentList(APIDATA)
                    .subscribe(requstResponse -> {
                                JSONObject parseObject = JSONObject.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", requstResponse));
                                // Only a reply whose code field equals "10000" takes the success
                                // branch. Any other code shows the server's msg when there is one
                                // and leaves the list unchanged.
                                if ("10000".equals(parseObject.getString("code"))) {
                                    DebateDetailBean.CommentListBean commentListBean = GsonUtil.getInstance().
                                            fromJson(parseObject.getString("data"), DebateDetailBean.CommentListBean.class);
                                    if (commentListBean != null) {
                                        // addData appends rather than replaces, so each page
                                        // stacks under the rows that setViewData installed from
                                        // the detail response.
                                        commentItemAdapter.addData(commentListBean.list);
                                        // The page number only moves forward when the server
                                        // returned rows, so an empty or missing list never skips a
                                        // page.
                                        if (commentListBean.list != null && commentListBean.list.size() > 0)
                                            mPageNum++;
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(parseObject.getString("msg"))) {
                                        showToast(parseObject.getString("msg"));
                                    }
                                }
                                // Both finish calls run on every outcome, success, error reply,
                                // network failure or exception, so the refresh header and the
                                // load-more footer never keep spinning.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            , throwable -> {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                // A network or subscription error shows a generic toast, because
                                // there is no decoded msg to show.
                                showToast("网络异常");
                            }));
        } catch (Exception e) {
            // Exceptions raised while building or encoding the request land here, which means no
            // request was sent and only the spinners need closing.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            e.printStackTrace();
        }
    }

    /**
     * 刷新
     *
     * @param refreshlayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The detail response carries its own comment_list, which setViewData installs as the
        // first page, so paging restarts at 2 rather than 1.
        mPageNum = 2;
        getDynamicInfo();
    }

    /**
     * 查询动态信息
     */
    private void getDynamicInfo() {
        // Sends the common arguments plus dynamic_id. On success the parsed bean replaces
        // dynamicInfoBean, which the vote, share and delete handlers later read and change.
        try {
            Map<String, Object> parameterMap = CommonUtils.getCommonarguments();
            parameterMap.put("dynamic_id", dynamic_id);
            String jsonStr = JSON.toJSONString(parameterMap);
            Map<String, String> APIDATA = new HashMap<>();
            APIDATA.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            mRxManager.add(DetailModel.getDynamicInfo(APIDATA)
                    .subscribe(requstResponse -> {
                                JSONObject parseObject = JSONObject.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", requstResponse));
                                if ("10000".equals(parseObject.getString("code"))) {
                                    // Replacing the bean drops any counters changed locally since
                                    // the last load; the server values drive the views from here
                                    // on.
                                    dynamicInfoBean = JSON.parseObject(parseObject.getString("data"), DynamicDetailBean.class);
                                    setViewData(dynamicInfoBean);
                                } else {
                                    if (!TextUtils.isEmpty(parseObject.getString("msg"))) {
                                        showToast(parseObject.getString("msg"));
                                    }
                                }
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            , throwable -> {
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
     * Scans HTML for img tags whose src ends in a listed image extension or at a word boundary,
     * and returns the src values in document order, or null when none match.
     */
    public static ArrayList<String> returnImageUrlsFromHtml(String htmlCode) {
        ArrayList<String> imgSrcList = new ArrayList<>();
        // Group 1 is an optional opening quote and group 2 is the src text up to a quote, line
        // break, form feed or closing bracket; with CASE_INSENSITIVE, SRC and .PNG match too.
        String regEx_img = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>";

        Pattern pattern_img = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        Matcher matcher_img = pattern_img.matcher(htmlCode);
        while (matcher_img.find()) {
            // 有引号包裹的src直接取值，否则截取到第一个空白处
            String quote = matcher_img.group(1);
            // For <img src="a.png" alt="x"> group 1 is the double quote and group 2 stops before
            // the closing quote, giving a.png. For <img src=a.png alt=x> there is no quote, group
            // 2 runs on to "a.png alt=x", and the split on whitespace keeps a.png.
            if (quote != null && quote.trim().length() != 0) {
                imgSrcList.add(matcher_img.group(2));
            } else {
                imgSrcList.add(matcher_img.group(2).split("\\s+")[0]);
            }
        }
        // An empty result becomes null, so callers must test for null and not just for size.
        if (imgSrcList.size() == 0) {
            Log.e("imageSrcList", "资讯中未匹配到图片链接");
            return null;
        }
        return imgSrcList;
    }

    /**
     * Fills the whole screen from one detail response. It runs after every refresh, so it sets
     * every view again and also hides the image list and comment block when their data is absent.
     */
    private void setViewData(DynamicDetailBean data) {
        categoryNameTextView.setText(data.dynamic_title);
        // The avatar is decoded at 300 by 300 pixels and transformed before it goes into the
        // header image.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
        Glide.with(mContext).load(data.user_avatar)
                .apply(requestOptions)
                .into(personalHeaderImageView);
        // A new listener is set on each refresh, capturing this response's user_id for the profile
        // screen.
        personalHeaderImageView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, MyInformationActivity.class);
            intent.putExtra("current_user_id", data.user_id);
            startActivity(intent);
        });
        personalNameTextView.setText(data.user_name);
        campusNameTextView.setText(data.campus_name);
        publishTimeTextView.setText(data.publish_time);
        viewNumTextView.setText("阅读 " + data.view_num);
        dynamicTitleTextView.setText(data.dynamic_title);
        // The topic label shows the category name and is made visible only once a detail has
        // arrived.
        tvTopic.setText(data.category_name);
        tvTopic.setVisibility(View.VISIBLE);
        tvZan.setText(String.valueOf(data.praise_num));
        // The enabled state mirrors the vote flags. onClick treats 2 as not yet voted, so the
        // counter view is enabled only then, and praise and cancelPraise flip it later without a
        // reload.
        tvZan.setEnabled(data.is_praise == 2);
        tvCai.setText(String.valueOf(data.stamp_num));
        tvCai.setEnabled(data.is_stamp == 2);
        tvfenxiang.setText(String.valueOf(data.share_num));
        if (!TextUtils.isEmpty(data.dynamic_content)) {
            // With a null base URL the HTML loads as data; when the page finishes, MyWebViewClient
            // injects the image click script.
            contentTextView.loadDataWithBaseURL(null, data.dynamic_content, "text/html", "utf-8", null);
            // imgs is only reassigned when the body is non-empty, so a refresh that returns an
            // empty body keeps the previous list.
            imgs = returnImageUrlsFromHtml(data.dynamic_content);
        }
        if (data.dynamic_imgs != null && data.dynamic_imgs.size() > 0) {
            // The image adapter is created once and given new data on each refresh.
            if (imgsAdapter == null)
                imgsAdapter = new DynamicImgsAdapter(PostImageDetailActivity.this);
            imgsAdapter.setData(data.dynamic_imgs);
            imgList.setAdapter(imgsAdapter);
            imgList.setVisibility(View.VISIBLE);
        } else {
            imgList.setVisibility(View.GONE);
        }
        if (data.comment_list != null) {
            // The null guard keeps one adapter and one click listener across refreshes; later
            // refreshes only replace the rows and the count.
            if (commentItemAdapter == null) {
                commentItemAdapter = new CommentItemAdapter(PostImageDetailActivity.this, data.user_id);
                // One listener serves all row buttons, told apart by view id. The clicked item is
                // stored in currentComment first, so the delete dialog's confirm callback can read
                // its id later.
                commentItemAdapter.setOnItemClickListener((v, item, position) -> {
                    currentComment = item;
                    switch (v.getId()) {
                        case R.id.view_zan:
                            // Type 4 marks a comment as target, with its comment_id and row
                            // position so that the success handler can update that row; action 1
                            // is the praise action.
                            if (item.is_praise == 2) {
                                // 点赞
                                praise(1, 4, item.comment_id, position);
                            } else {
                                // 取消点赞
                                cancelPraise(1, 4, item.comment_id, position);
                            }
                            break;
                        case R.id.tv_reply:
                            // 回复评论
                            showReplyDialog(item);
                            break;
                        case R.id.ll_delete_comment:
                            // 删除评论
                            MyDialog dialog = new MyDialog(PostImageDetailActivity.this);
                            dialog.setDialogTitle("提示");
                            dialog.setDialogMessage("是否确定删除该评论，删除后无法恢复。");
                            dialog.setOnNegativeListenr("取消", new MyDialog.OnNegativeListenr() {
                                @Override
                                public void onNegativeClick(View negativeButton) {
                                    dialog.dimiss();
                                }
                            });
                            dialog.setOnPositiveListener("确定", new MyDialog.OnPositiveListener() {
                                @Override
                                public void onPositiveClick(View positiveButton) {
                                    dialog.dimiss();
                                    // Deletion starts only from the confirm button; the position
                                    // captured from the click is used to drop the row once the
                                    // server agrees.
                                    deleteComment(currentComment.comment_id, position);
                                }
                            });
                            break;
                    }
                });
                commentList.setAdapter(commentItemAdapter);
            }
            // The label shows the server's total, not the number of rows loaded so far.
            tvCommentNum.setText("评论(" + data.comment_list.count + ")条");
            commentItemAdapter.setData(data.comment_list.list);
            layoutComment.setVisibility(View.VISIBLE);
        } else {
            layoutComment.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the attached image list, created lazily by setViewData.
     */
    DynamicImgsAdapter imgsAdapter;


    /**
     * Comment row clicked most recently, set before the row action runs.
     */
    DebateDetailBean.CommentItemBean currentComment;

    /**
     * Share and report popup, built once by initPopupWindow and shown from onClick.
     */
    CommonPopupWindow window;

    @Override
    public void initView() {
        // Sets up the immersive status bar around the title bar, with dark status bar icons.
        mImmersionBar.titleBar(R.id.title_ar).statusBarDarkFont(true).init();
        // ButterKnife.bind has to run before refreshLayout and the other @BindView fields are used
        // below.
        ButterKnife.bind(this);
        dynamicTitleTextView = findViewById(R.id.tv_dynamic_title);
        findViewById(R.id.layout_zan).setOnClickListener(this);
        findViewById(R.id.layout_cai).setOnClickListener(this);
        tvTopic = findViewById(R.id.tv_topic);
        viewNumTextView = findViewById(R.id.tv_view_num);
        publishTimeTextView = findViewById(R.id.tv_publish_time);
        campusNameTextView = findViewById(R.id.tv_campus_name);
        personalNameTextView = findViewById(R.id.tv_personal_name);
        personalHeaderImageView = findViewById(R.id.iv_personal_header);
        categoryNameTextView = findViewById(R.id.tv_category_name);
        // The post id comes only from the launching Intent and every request sends it, so the
        // activity has to be started with a dynamic_id extra.
        dynamic_id = getIntent().getStringExtra("dynamic_id");
        TextView tv_pagename = findViewById(R.id.tv_common_title);
        tv_pagename.setText("话题详情");
        findViewById(R.id.ll_common_back).setOnClickListener(this);
        findViewById(R.id.tv_complete).setVisibility(View.GONE);

        ImageView iv_share = findViewById(R.id.iv_share);
        iv_share.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_share).setOnClickListener(this);

        viewRelativeLayout = findViewById(R.id.ll_view);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        findViewById(R.id.ll_comment).setOnClickListener(this);
        // The popup is built before the first refresh, so the share row works as soon as a detail
        // has arrived.
        initPopupWindow();
        // autoRefresh shows the refresh header and calls onRefresh, which makes the first detail
        // request.
        refreshLayout.autoRefresh();
        WebSettings webSettings = contentTextView.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置文本缩放百分比，默认100
        webSettings.setTextZoom(300);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        // 设置WebView是否使用预览模式加载界面。
        webSettings.setLoadWithOverviewMode(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 设置WebView是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用，默认是false，不使用内置变焦
        webSettings.setBuiltInZoomControls(false);
        // Also hides the on-screen zoom buttons, in line with zoom being turned off above.
        webSettings.setDisplayZoomControls(false);

        // 优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);   //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        // The bridge name imagelistener must match window.imagelistener in the script that
        // MyWebViewClient injects, or image taps reach nothing.
        contentTextView.addJavascriptInterface(new MJavascriptInterface(),"imagelistener");
        // This client injects that script each time a page load finishes, which happens again
        // after every refresh.
        contentTextView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * 删除评论
     *
     * @param comment_id
     * @param position
     */
    final void deleteComment(String comment_id, int position) {
        // Sends only the comment id. On success it removes the row at the given position and
        // lowers the local count instead of reloading the list.
        try {
            Map<String, Object> parameterMap = CommonUtils.getCommonarguments();
            parameterMap.put("comment_id", comment_id);
            String jsonStr = JSON.toJSONString(parameterMap);
            Map<String, String> APIDATA = new HashMap<>();
            APIDATA.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            mRxManager.add(DynamicModel.deleteComment(APIDATA)
                    .subscribe(requstResponse -> {
                                JSONObject parseObject = JSONObject.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", requstResponse));
                                if ("10000".equals(parseObject.getString("code"))) {
                                    MyDefineToast.defineToast(mContext, "删除成功");
                                    commentItemAdapter.removeData(position);
                                    // With a count of 5 the label shows 4, and the stored bean
                                    // also keeps 4, so the next deletion counts down from there.
                                    tvCommentNum.setText("评论(" + (--dynamicInfoBean.comment_list.count) + ")条");
                                } else {
                                    if (!TextUtils.isEmpty(parseObject.getString("msg"))) {
                                        showToast(parseObject.getString("msg"));
                                    }
                                }
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            , throwable -> {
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
     * Turns JavaScript on at both page start and page finish and, after the page finishes,
     * attaches click handlers to the img elements.
     */
    public class MyWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The script runs only once the page has finished, because it attaches handlers just
            // to the img elements present at that moment.
            addImageClickListener(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }
        /**
         * 注入js函数监听
         */
        private void addImageClickListener(WebView webView) {
            //这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++) " +
                    "{" +
                    " objs[i].onclick=function()  " +
                    " {  " +
                    "   window.imagelistener.openImage(this.src);  " +//通过js代码找到标签为img的代码块，设置点击的监听方法与本地的openImage方法进行连接
                    " }  " +
                    "}" +
                    "})()");
        }

    }

    public class MJavascriptInterface {

        /**
         * 点击图片的回调方法
         * 必须添加注解,否则无法响应
         * 点击网页图片后回调方法
         * @param img 被点击的图片路径
         */
        @JavascriptInterface
        public void openImage(String img) {
            // Calls from page JavaScript come in on the WebView's bridge thread, not the UI
            // thread. The photo browser opens only when the clicked src equals one of the parsed
            // URLs, and it gets that URL's first index in imgs.
            if (imgs != null && imgs.size() > 0 && getPosition(img) != -1) {
                Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
                intent.putStringArrayListExtra("imgs", imgs);
                intent.putExtra("position", getPosition(img));
                mContext.startActivity(intent);
            }
        }

        /**
         * Linear search with exact string equality, returning the first matching index or -1; a
         * src reported by JavaScript in another form than the attribute text is not found.
         */
        private int getPosition(String img) {
            int position = -1;
            for (int i = 0; i < imgs.size(); i++) {
                String url = imgs.get(i);
                if (img.equals(url)) {
                    position = i;
                    break;
                }
            }
            return position;
        }
    }

    /**
     * Adds a vote: action 1 is praise and 2 is stamp. Type 2 targets the post itself, with
     * dynamic_id and position -1, and type 4 a comment row at position; local counters change only
     * after a success reply.
     */
    private void praise(int action, int type, String type_id, int position) {
        try {
            Map<String, Object> parameterMap = CommonUtils.getCommonarguments();
            parameterMap.put("action", String.valueOf(action));
            parameterMap.put("type", type);
            parameterMap.put("type_id", type_id);
            String jsonStr = JSON.toJSONString(parameterMap);
            Map<String, String> APIDATA = new HashMap<>();
            APIDATA.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            mRxManager.add(DebateModule.praise(APIDATA)
                    .subscribe(requstResponse -> {
                                JSONObject parseObject = JSONObject.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", requstResponse));
                                if ("10000".equals(parseObject.getString("code"))) {
                                    if (type == 2) {
                                        if (action == 1) {
                                            dynamicInfoBean.praise_num++;
                                            dynamicInfoBean.is_praise = 1;
                                            tvZan.setText(String.valueOf(dynamicInfoBean.praise_num));
                                            tvZan.setEnabled(false);
                                            // Other screens learn of the change through EventBus;
                                            // ZanCaiEvent uses 1 for praise and 2 for stamp here,
                                            // and cancelPraise sends 3 and 4 for the
                                            // cancellations.
                                            EventBus.getDefault().post(new ZanCaiEvent(1, dynamicInfoBean.dynamic_id));
                                        } else if (action == 2) {
                                            dynamicInfoBean.stamp_num++;
                                            dynamicInfoBean.is_stamp = 1;
                                            tvCai.setText(String.valueOf(dynamicInfoBean.stamp_num));
                                            tvCai.setEnabled(false);
                                            EventBus.getDefault().post(new ZanCaiEvent(2, dynamicInfoBean.dynamic_id));
                                        }
                                    } else if (type == 4) {
                                        // The bounds check skips the row update when the saved
                                        // position no longer exists, for example after a refresh
                                        // or deletion shrank the list.
                                        if (position > -1 && position < commentItemAdapter.getCount()) {
                                            commentItemAdapter.getItem(position).is_praise = 1;
                                            commentItemAdapter.getItem(position).praise_num++;
                                            commentItemAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(parseObject.getString("msg"))) {
                                        showToast(parseObject.getString("msg"));
                                    }
                                }
                                stopLoading();
                            }
                            , throwable -> {
                                stopLoading();
                                showToast("网络异常");
                            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * Reverse of praise with the same arguments: counters go down and flags go back to 2, the
     * not-voted value, which enables the counter views again.
     */
    private void cancelPraise(int action, int type, String type_id, int position) {
        try {
            Map<String, Object> parameterMap = CommonUtils.getCommonarguments();
            parameterMap.put("action", String.valueOf(action));
            parameterMap.put("type", type);
            parameterMap.put("type_id", type_id);
            String jsonStr = JSON.toJSONString(parameterMap);
            Map<String, String> APIDATA = new HashMap<>();
            APIDATA.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            mRxManager.add(DebateModule.cancelPraise(APIDATA)
                    .subscribe(requstResponse -> {
                                JSONObject parseObject = JSONObject.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", requstResponse));
                                if ("10000".equals(parseObject.getString("code"))) {
                                    if (type == 2) {
                                        if (action == 1) {
                                            dynamicInfoBean.praise_num--;
                                            dynamicInfoBean.is_praise = 2;
                                            tvZan.setText(String.valueOf(dynamicInfoBean.praise_num));
                                            tvZan.setEnabled(true);
                                            // Code 3 reports a withdrawn praise, and 4 below a
                                            // withdrawn stamp, for this post id.
                                            EventBus.getDefault().post(new ZanCaiEvent(3, dynamicInfoBean.dynamic_id));
                                        } else if (action == 2) {
                                            dynamicInfoBean.stamp_num--;
                                            dynamicInfoBean.is_stamp = 2;
                                            tvCai.setText(String.valueOf(dynamicInfoBean.stamp_num));
                                            tvCai.setEnabled(true);
                                            EventBus.getDefault().post(new ZanCaiEvent(4, dynamicInfoBean.dynamic_id));
                                        }
                                    } else if (type == 4) {
                                        if (position > -1 && position < commentItemAdapter.getCount()) {
                                            commentItemAdapter.getItem(position).is_praise = 2;
                                            commentItemAdapter.getItem(position).praise_num--;
                                            commentItemAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(parseObject.getString("msg"))) {
                                        showToast(parseObject.getString("msg"));
                                    }
                                }
                                stopLoading();
                            }
                            , throwable -> {
                                stopLoading();
                                showToast("网络异常");
                            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, back included, is ignored until the first detail response has been stored,
        // since the vote and share branches read dynamicInfoBean.
        if (dynamicInfoBean == null)
            return;
        switch (v.getId()) {
            case R.id.layout_zan:
                // is_praise 2 means not yet praised, so the tap adds a praise and any other value
                // cancels it; is_stamp below follows the same rule.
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

            case R.id.ll_common_back:
                finish();
                break;
            case R.id.ll_comment:
                showCommentDialog();
                break;
            case R.id.ll_share:
            case R.id.tv_fenxiang:
                // Shows the share popup from the bottom and dims the activity window to alpha 0.3;
                // the popup's dismiss listener puts alpha back to 1 and clears the dim flag.
                window.getPopupWindow().setAnimationStyle(R.style.animScale);
                window.showAtLocation(viewRelativeLayout, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
                break;
        }
    }

    /**
     * Topic label found in initView and filled with the category name by setViewData.
     */
    private TextView tvTopic;

    /**
     * Builds a fresh bottom sheet on every call; the dialog and commentText fields always point at
     * the newest one, which publishComment closes after success.
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(PostImageDetailActivity.this, R.style.BottomSheetStyle);
        View commentView = LayoutInflater.from(PostImageDetailActivity.this).inflate(R.layout.comment_dialog_layout, null);
        //在dialog中获取焦点，弹出输入法
        commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        // measure(0, 0) uses unspecified sizes, so the layout reports its natural height; using
        // that as peek height shows the whole input row at once.
        commentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentView.getMeasuredHeight());
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    // Type 2 with a null comment_id posts a top-level comment on this post.
                    publishComment(2, comment, null);
                } else {
                    Toast.makeText(PostImageDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button colour only follows whether the field has text; the click handler
                // trims the text, so input made of spaces alone is still rejected there.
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
     * Posts a comment or, when comment_id is non-empty, a reply to that comment. On success it
     * closes whichever sheet is open and calls autoRefresh, which reloads the detail and first
     * comment page through onRefresh.
     */
    private void publishComment(int type, String content, String comment_id) {
        try {
            showLoading("发布中，请稍后...");
            Map<String, Object> parameterMap = CommonUtils.getCommonarguments();
            parameterMap.put("type", type);
            parameterMap.put("type_id", dynamic_id);
            if (!TextUtils.isEmpty(comment_id))
                parameterMap.put("comment_id", comment_id);
            parameterMap.put("content", content);
            String jsonStr = JSON.toJSONString(parameterMap);
            Map<String, String> APIDATA = new HashMap<>();
            APIDATA.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            mRxManager.add(DebateModule.comment(APIDATA)
                    .subscribe(requstResponse -> {
                                JSONObject parseObject = JSONObject.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", requstResponse));
                                if ("10000".equals(parseObject.getString("code"))) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.cancel();
                                        // Inside the lambda, this is still the activity, so the
                                        // keyboard is hidden for its window.
                                        SoftKeyboardUtils.hideSystemSoftKeyboard(this);
                                    }
                                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                                        mBottomSheetDialog.cancel();
                                        SoftKeyboardUtils.hideSystemSoftKeyboard(this);
                                    }
                                    refreshLayout.autoRefresh();
                                } else {
                                    if (!TextUtils.isEmpty(parseObject.getString("msg"))) {
                                        showToast(parseObject.getString("msg"));
                                    }
                                }
                                stopLoading();
                            }
                            , throwable -> {
                                stopLoading();
                                showToast("网络异常");
                            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * 回复评论
     *
     * @param commentItemBean
     */
    private void showReplyDialog(DebateDetailBean.CommentItemBean commentItemBean) {
        // Uses the same layout as the comment sheet, but the hint names the user being answered
        // and the send button passes that comment's id; no peek height is set here.
        mBottomSheetDialog = new BottomSheetDialog(PostImageDetailActivity.this, R.style.BottomSheetStyle);
        View commentView = LayoutInflater.from(PostImageDetailActivity.this).inflate(R.layout.comment_dialog_layout, null);
        //在dialog中获取焦点，弹出输入法
        EditText replyText = commentView.findViewById(R.id.dialog_comment_et);
        Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        replyText.setHint("回复 " + commentItemBean.user_name + " 的评论:");
        mBottomSheetDialog.setContentView(commentView);
        bt_comment.setOnClickListener(view -> {
            String comment = replyText.getText().toString().trim();
            if (!TextUtils.isEmpty(comment)) {
                publishComment(2, comment, commentItemBean.comment_id);
            } else {
                Toast.makeText(PostImageDetailActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
        replyText.addTextChangedListener(new TextWatcher() {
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
     * 初始化通用弹窗
     */
    private void initPopupWindow() {
        // The height is half of MyApplication.SCREEN_HREIGHT, cast to int; for a screen height of
        // 1920 pixels that gives 960.
        window = new CommonPopupWindow(PostImageDetailActivity.this, R.layout.pop_share_view, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (MyApplication.SCREEN_HREIGHT * 0.5)) {
            @Override
            protected void initView() {
                String titles[] = new String[]{"微信朋友圈", "微信好友"};
                Integer icons[] = new Integer[]{R.drawable.icon_pengyouquan_share, R.drawable.icon_wechat_share};
                final View view = getContentView();
                GridView gv_share = (GridView) view.findViewById(R.id.gv_share);
                gv_share.setAdapter(new ShareGridViewAdapter(PostImageDetailActivity.this, titles, icons));
                gv_share.setOnItemClickListener((AdapterView<?> parent, View tv, int position, long id) -> {
                    // Both share targets need a loaded post with a share_url; otherwise a toast is
                    // shown and the popup stays open.
                    if (dynamicInfoBean == null || TextUtils.isEmpty(dynamicInfoBean.share_url)) {
                        showToast("暂无可分享资源");
                        return;
                    }
                    switch (position) {
                        case 0:
                            // Position 0 sends to the timeline scene and 1 to a chat session, each
                            // with the share URL, the title and the body with its HTML tags
                            // stripped as description.
                            ShareUtils.sendWebpage(SendMessageToWX.Req.WXSceneTimeline, api, dynamicInfoBean.share_url, dynamicInfoBean.dynamic_title, StringUtils.delHTMLTag(dynamicInfoBean.dynamic_content));
                            break;
                        case 1:
                            ShareUtils.sendWebpage(SendMessageToWX.Req.WXSceneSession, api, dynamicInfoBean.share_url, dynamicInfoBean.dynamic_title, StringUtils.delHTMLTag(dynamicInfoBean.dynamic_content));
                            break;
                        default:
                            break;
                    }
                    // The share count goes up after any tap that passed the check above, whatever
                    // the WX app does with the request.
                    updateShareNum();
                    window.getPopupWindow().dismiss();
                });

                String otherTitles[] = new String[]{"举报"};
                Integer otherIcons[] = new Integer[]{R.drawable.icon_jubao_share};
                GridView gv_other = (GridView) view.findViewById(R.id.gv_other);
                gv_other.setAdapter(new ShareGridViewAdapter(PostImageDetailActivity.this, otherTitles, otherIcons));
                // Report opens ReportActivity with type 2 and this post's id, the same type the
                // vote requests use for the post.
                gv_other.setOnItemClickListener((AdapterView<?> parent, View tv, int position, long id) -> {
                    window.getPopupWindow().dismiss();
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("type_id",dynamicInfoBean.dynamic_id);
                    startActivity(intent);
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
                // Restoring the window here covers every path that dismisses the popup, including
                // the share, report and cancel taps.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = PostImageDetailActivity.this.getWindow().getAttributes();
                        params.alpha = 1f;
                        PostImageDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        PostImageDetailActivity.this.getWindow().setAttributes(params);
                    }
                });
            }

            @Override
            protected void initEvent() {

            }
        };
    }

    /**
     * 分享时候调用增加后台分享量
     */
    final void updateShareNum() {
        // The counter rises on screen before the request is sent, and both the reply and any error
        // are ignored, so the shown number is never rolled back.
        try {
            dynamicInfoBean.share_num++;
            tvfenxiang.setText(String.valueOf(dynamicInfoBean.share_num));
            Map<String, Object> parameterMap = CommonUtils.getCommonarguments();
            parameterMap.put("type", "2");
            parameterMap.put("type_id", dynamic_id);
            String jsonStr = JSON.toJSONString(parameterMap);
            Map<String, String> APIDATA = new HashMap<>();
            APIDATA.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            mRxManager.add(DynamicModule.updateShareNum(APIDATA)
                    .subscribe(requstResponse -> {
                            }
                            , throwable -> {
                            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused and resumed together with the activity, so page timers and media
        // follow the screen's visibility.
        contentTextView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentTextView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown and cannot be used again
        // afterwards.
        contentTextView.destroy();
    }
}
