/*
 * Shows the detail screen for one goods item. A refresh asks the presenter for the goods info, and
 * setViewData then fills the header images, the HTML body in a WebView, the recommendation list
 * and the first page of comments. Further comment pages, praise, cancel praise, comment deletion,
 * posting and share counting each build the common argument map, serialize it to JSON and encode
 * it with DesEcbUtil into a single APIDATA parameter. Each then decodes the reply and treats code
 * "10000" as success. goodsInfoBean is the shared state: most click handlers return early until a
 * load has set it, and the praise and share handlers change its counters in place before
 * redrawing. Taps on images in the WebView reach MJavascriptInterface, which finds the tapped URL
 * in imgs, parsed from the same HTML.
 */
package com.university.link.app.acty.stock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.PhotoBrowserActivity;
import com.university.link.app.acty.debate.adapter.CommentItemAdapter;
import com.university.link.app.acty.debate.bean.DebateDetailBean;
import com.university.link.app.acty.debate.module.DebateModule;
import com.university.link.app.acty.main.ReportActivity;
import com.university.link.app.acty.main.module.DynamicModule;
import com.university.link.app.bean.GoodsInfoBean;
import com.university.link.app.contract.StockDetailContract;
import com.university.link.app.model.DynamicModel;
import com.university.link.app.model.StockDetailModel;
import com.university.link.app.presenter.StockDetailPresenter;
import com.university.link.app.widget.CommonPopupWindow;
import com.university.link.app.widget.ListViewForScrollView;
import com.university.link.app.widget.MyDialog;
import com.university.link.base.adapter.ProductAdapter;
import com.university.link.base.adapter.ShareGridViewAdapter;
import com.university.link.base.utils.CalculateUtil;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GsonUtil;
import com.university.link.base.utils.MyDefineToast;
import com.university.link.base.utils.SoftKeyboardUtils;
import com.university.link.base.utils.StringUtils;
import com.university.link.base.utils.share.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class StockDetailActivity extends BaseActivity<StockDetailPresenter, StockDetailModel>
        implements StockDetailContract.View, View.OnClickListener, OnRefreshLoadMoreListener {


    /**
     * Maps a goods source name to an app package name for the rl_direct tap. It is static, so
     * every instance shares it; initView puts the same three keys each time, which only overwrites
     * them.
     */
    private static final Map<String, String> appPackage = new HashMap<>();

    @BindView(R.id.layout_comment)
    LinearLayout commentLinearLayout;

    @BindView(R.id.tv_source)
    TextView sourceTextView;
    @BindView(R.id.tv_content)
    WebView contentTextView;
    @BindView(R.id.tv_time)
    TextView timeTextView;
    @BindView(R.id.tv_view_num)
    TextView viewNumberTextView;


    @BindView(R.id.lv_comment)
    ListViewForScrollView commentListViewForScrollView;
    @BindView(R.id.rl_stock_detail)
    RelativeLayout stockDetailRelativeLayout;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_zan)
    TextView tvZan;

    @BindView(R.id.tv_fenxiang)
    TextView tvfenxiang;

    @BindView(R.id.tv_commentnum)
    TextView tvCommentnum;

    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;

    /**
     * Created lazily in setViewData the first time a load brings a non-null comment list, then
     * reused on later refreshes so its item listener is attached once; getCommentList appends to
     * it.
     */
    CommentItemAdapter commentItemAdapter;

    /**
     * Created in onCreate and handed to ShareUtils.sendWebpage by the share popup's item clicks.
     */
    IWXAPI api;
    /**
     * Null until getGoodsInfoSuccess parses a non-empty reply, then replaced on every successful
     * refresh; the click, share and praise handlers all read or change it.
     */
    GoodsInfoBean goodsInfoBean;

    @BindView(R.id.rl_top)
    RelativeLayout imageRelativeLayout;

    @BindView(R.id.rl_direct)
    RelativeLayout directRelativeLayout;

    @BindView(R.id.ll_recomm_list)
    LinearLayout recommListLinearLayout;

    @BindView(R.id.lv_stock_item)
    ListViewForScrollView stockItemListViewForScrollView;

    @BindView(R.id.tv_goods_name)
    TextView goodsNameTextView;

    /**
     * Built by initPopupWindow during initView and shown from the share and more taps in onClick.
     */
    CommonPopupWindow window;

    /**
     * Next comment page for getCommentList. It starts at 2 because page 1 arrives inside the goods
     * info as comment_list, and onRefresh resets it to 2. It only advances when a page comes back
     * non-empty. Example: after a refresh, the first load-more asks for page 2; if 10 items
     * return, the next asks for page 3; if page 3 is empty, the next load-more asks for page 3
     * again.
     */
    private int mPageNum = 2;

    /**
     * 图片字符串集合
     */
    private ArrayList<String> imgs;

    /**
     *typeId
     */
    private String goods_id;

    /**
     * Outer scroll container; initView listens to it to start load-more at the bottom.
     */
    private NestedScrollView nestedScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share API is created after super.onCreate returns; the share popup's item clicks use
        // it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    @Override
    public void onClick(View view) {
        // Every tap except iv_close needs loaded goods data, so those branches return early while
        // goodsInfoBean is null.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_more:
            case R.id.tv_fenxiang:
                if (goodsInfoBean == null){
                    return;
                }
                window.getPopupWindow().setAnimationStyle(R.style.animScale);
                window.showAtLocation(stockDetailRelativeLayout, Gravity.BOTTOM, 0, 0);
                // Dims the activity to alpha 0.3 behind the popup; the popup's dismiss listener
                // set up in initWindow restores alpha 1 and clears the flag.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
                break;
            case R.id.ll_comment:
                if (goodsInfoBean == null){
                    return;
                }
                showCommentDialog();
                break;
            case R.id.rl_direct:
                if (goodsInfoBean == null) {
                    return;
                }
                // The source name picks the package from appPackage; a source not in the map gives
                // null.
                String packageName = appPackage.get(goodsInfoBean.getGoods_info().source_name);
                checkHasInstalledApp(mContext, packageName);
                // Opens goods_url with ACTION_VIEW, so the system chooses which installed app or
                // browser handles the link.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");    //设置intent的Action属性
                intent.setData(Uri.parse(goodsInfoBean.getGoods_info().goods_url));    //设置intent的data属性
                mContext.startActivity(intent);
                break;
            case R.id.layout_zan:
                if (goodsInfoBean == null) {
                    return;
                }

                // In this class is_praise 2 means "not praised": praise sets it to 1 and
                // cancelPraise back to 2. Type 1 targets the goods item, and position -1 means
                // there is no list row to update.
                if (goodsInfoBean.getGoods_info().is_praise == 2) {
                    praise(1, 1, goodsInfoBean.getGoods_info().goods_id, -1);
                }else {
                    cancelPraise(1, 1, goodsInfoBean.getGoods_info().goods_id, -1);
                }
                break;
        }
    }

    /**
     * Returns true when PackageManager finds package info for the name, and false when it throws
     * NameNotFoundException.
     */
    public boolean checkHasInstalledApp(Context context, String packageName) {

        final PackageManager packageManager = context.getPackageManager();

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void initPresenter() {
        // Links the presenter to this view and the model, so the getGoodsInfo results come back
        // through getGoodsInfoSuccess or showErrorTip.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_detail;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView pause, resume and destroy calls follow the activity lifecycle so page
        // scripts and timers stop with the screen.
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
        contentTextView.destroy();
    }
    @Override
    public void initView() {

        // Keys are the source names as the server sends them in source_name; values are the
        // matching app packages.
        appPackage.put("拼多多", "com.xunmeng.pinduoduo");
        appPackage.put("京东", "com.jingdong.app.mall");
        appPackage.put("淘宝", "com.taobao.taobao");

        ButterKnife.bind(this);
        // goods_id is required for every request here; without it the screen shows an error toast
        // and finishes.
        if (getIntent().hasExtra("goods_id")) {
            goods_id = getIntent().getStringExtra("goods_id");
        } else {
            ToastUtil.showShort(mContext, "参数异常");
            finish();
        }

        mImmersionBar.statusBarDarkFont(false).
                navigationBarColor(android.R.color.black).
                titleBarMarginTop(R.id.toolbar).init();

        // JavaScript must stay on because the image-click script and the imagelistener bridge
        // depend on it. Wide viewport with overview mode fits the page to the screen width, and
        // text zoom 100 keeps the system font scale from resizing the body. The cache mode prefers
        // cached content before the network.
        WebSettings webSettings = contentTextView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //添加js监听 这样html就能调用客户端
        contentTextView.addJavascriptInterface(new MJavascriptInterface(), "imagelistener");
        //设置WebViewClient
        contentTextView.setWebViewClient(new MyWebViewClient());
        // These views are looked up by id rather than bound; head_layout and
        // mCollapsingToolbarLayout must be set before the Glide targets deliver images.
        nestedScrollView = (NestedScrollView) findViewById(R.id.nsv);
        head_layout = ((LinearLayout) findViewById(R.id.head_layout));
        root_layout = (CoordinatorLayout) findViewById(R.id.root_layout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar_layout);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // The header keeps a 370:201 aspect ratio: height is screen width times 201/370, formatted
        // by CalculateUtil.txfloat and parsed back to a float. Example: a 1080-pixel-wide screen
        // gives a ratio of about 0.543 and a header of about 586 pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageRelativeLayout.getLayoutParams();
        params.width = MyApplication.SCREEN_WIDTH;
        params.height = (int) (MyApplication.SCREEN_WIDTH * Float.valueOf(CalculateUtil.txfloat(201, 370)));
        imageRelativeLayout.setLayoutParams(params);

        directRelativeLayout.setOnClickListener(this);
        findViewById(R.id.layout_zan).setOnClickListener(this);

        // Refresh reloads the whole goods info, while load-more only fetches the next comment
        // page.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);

        findViewById(R.id.ll_comment).setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);

        // Builds the share popup up front so the share and more taps can show it at once.
        initPopupWindow();

        // The content scrolls inside this NestedScrollView, so reaching its bottom is detected
        // here and load-more is started by hand. The check is child height <= scrollY + view
        // height. Example: content 3000, view 1800, scrollY 1200 gives 3000 <= 3000, which
        // triggers load-more.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //判断是否滚动到最底部
                if (nestedScrollView.getChildAt(0).getHeight() <= scrollY + nestedScrollView.getHeight()){
                    refreshLayout.autoLoadMore();//加载更多
                }
            }
        });

        // Starts the first load; onRefresh then requests the goods info.
        refreshLayout.autoRefresh();
    }


    /******************************************毛玻璃效果的toolbar***********************************************/
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Found by id in initView; the collapsing toolbar target draws into it.
     */
    private CoordinatorLayout root_layout;
    private LinearLayout head_layout;

    /**
     * Receives the unblurred cover image and uses it as the header background.
     */
    SimpleTarget<Drawable> headSimpleTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            head_layout.setBackgroundDrawable(resource);
        }
    };

    /**
     * Receives the blurred cover and uses it as the scrim the collapsing toolbar shows when
     * collapsed.
     */
    SimpleTarget<Drawable> collapsingSimpleTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            mCollapsingToolbarLayout.setContentScrim(resource);
        }
    };

    /**
     * Fills the screen from one goods info reply. An empty name, source or time leaves the
     * previous text in place, so a refresh never blanks those fields.
     */
    private void setViewData(GoodsInfoBean goodsInfoBean) {
        GoodsInfoBean.Goods goods = goodsInfoBean.getGoods_info();
        //设置对应的值
        loadBlurAndSetStatusBar(goodsInfoBean);
        if (!TextUtils.isEmpty(goods.goods_name)) {
            goodsNameTextView.setText(goods.goods_name);
        }
        if (!TextUtils.isEmpty(goods.source_name)) {
            sourceTextView.setText(goods.source_name);
        }

        if (!TextUtils.isEmpty(goods.format_create_time)) {
            timeTextView.setText(goods.format_create_time);
        }

        viewNumberTextView.setText("阅读 " + goods.view_num);
        if (!TextUtils.isEmpty(goods.content)) {
            // Wraps the content in a paragraph whose CSS stretches every image to full width with
            // auto height. It is then appended to a full HTML document loaded with a null base
            // URL.
            String html = "<p font-size:34px><style type=\"text/css\"> img {width:100%;height:auto;}body {font-size:34px; line-height:24px;word-wrap:break-word;}</style>" + goods.content + "</p>\n";
            contentTextView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n<html>\n\t<head>\n\t\t<meta charset=\"UTF-8\">\n\t\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />\n\t\t<style>\n\t\t\tbody {\n\t\t\t\twidth: 100%;\n\t\t\t\theight: 100%;\n\t\t\t\tmargin:0px;\n\t\t\t}\n\t\t\timg {\n\t\t\t\tmax-width: 100%;\n\t\t\t}\t</head>\n\n\t<body>\t" + html, "text/html", "utf-8", null);
            // imgs is only reassigned when content is non-empty, so it holds the img src list that
            // openImage searches by exact string.
            imgs = returnImageUrlsFromHtml(goods.content);
        }

        // The recommendation section is shown only for a non-empty list and hidden otherwise.
        if (goodsInfoBean.getRecomm_list() != null && goodsInfoBean.getRecomm_list().size() > 0) {
            recommListLinearLayout.setVisibility(View.VISIBLE);
            ProductAdapter adapter = new ProductAdapter(this, goodsInfoBean.getRecomm_list());
            stockItemListViewForScrollView.setAdapter(adapter);
        } else {
            recommListLinearLayout.setVisibility(View.GONE);
        }

        tvCommentnum.setText(String.valueOf(goodsInfoBean.getGoods_info().comment_num));
        tvZan.setText(String.valueOf(goodsInfoBean.getGoods_info().praise_num));
        // The praise label is enabled only while is_praise is 2 (not praised); praise and
        // cancelPraise toggle it the same way after a successful reply.
        tvZan.setEnabled(goodsInfoBean.getGoods_info().is_praise == 2);
        tvfenxiang.setText(String.valueOf(goodsInfoBean.getGoods_info().share_num));

        // comment_list itself is dereferenced here, so this branch expects the reply to always
        // carry that object, even when its list is null.
        if (goodsInfoBean.comment_list.list != null){

            if (commentItemAdapter == null) {
                commentItemAdapter = new CommentItemAdapter(this, null);
                // The listener stores the clicked comment in currentComment and passes its row
                // index i on, so a later reply can update or remove that row.
                commentItemAdapter.setOnItemClickListener((view, currentComment, i) -> {
                    this.currentComment = currentComment;

                    switch (view.getId()) {
                        case R.id.view_zan:
                            if (currentComment.is_praise == 2) {
                                // Type 4 targets a comment rather than the goods item; i lets the
                                // reply update only that row.
                                praise(1, 4, currentComment.comment_id, i);
                            } else {
                                cancelPraise(1, 4, currentComment.comment_id, i);
                            }
                            break;
                        case R.id.tv_reply:
                            showReplyDialog(currentComment);
                            break;
                        case R.id.ll_delete_comment:
                            // Deletion is confirmed first because it cannot be undone; only the
                            // positive button calls deleteComment.
                            MyDialog dialog = new MyDialog(StockDetailActivity.this);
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
                                    deleteComment(StockDetailActivity.this.currentComment.comment_id,i);
                                }
                            });
                            break;
                    }
                });
                commentListViewForScrollView.setAdapter(commentItemAdapter);
            }

            tvCommentNum.setText("评论" + "(" + goodsInfoBean.getGoods_info().comment_num + ")" + "条");
            // setData replaces the adapter contents with page 1 on each refresh and drops pages
            // appended earlier, which matches onRefresh resetting mPageNum to 2.
            commentItemAdapter.setData(goodsInfoBean.comment_list.list);
            commentLinearLayout.setVisibility(View.VISIBLE);
        } else {
            commentLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Last comment clicked in the list; the delete confirmation reads its comment_id.
     */
    DebateDetailBean.CommentItemBean currentComment;

    /**
     * 删除评论
     */
    final void deleteComment(String comment_id, int position) {
        // Sends the comment id in the encoded APIDATA parameter. On success it removes row
        // position from the adapter and shows the count from the last goods load minus one.
        try {
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("comment_id", comment_id);
            String json = JSON.toJSONString(arguments);
            Map<String, String> parameters = new HashMap<>();
            parameters.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DynamicModel.deleteComment(parameters).subscribe((s) -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                // "10000" is the success code in every reply this class handles; otherwise the
                // server msg is shown if present.
                if ("10000".equals(jsonObject.getString("code"))) {
                    MyDefineToast.defineToast(mContext, "删除成功");
                    commentItemAdapter.removeData(position);
                    tvCommentNum.setText("评论" + "(" + (goodsInfoBean.comment_list.count - 1) + ")" + "条");
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }

                // Refresh and load-more indicators are finished on success, failure and local
                // exceptions alike, so a spinner never stays up.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, (e) -> {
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
     * 点赞
     */
    private void praise(int action, int type, String typeId, int position) {
        // Sends a praise request. On success with type 1 and action 1 it raises the goods praise
        // count and marks it praised. With type 4 it marks the comment at position praised, but
        // only if position is still within the adapter, which guards against a list that a refresh
        // shrank meanwhile.
        try {
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("action", String.valueOf(action));
            arguments.put("type", type);
            arguments.put("type_id", typeId);
            String json = JSON.toJSONString(arguments);
            Map<String, String> parameters = new HashMap<>();
            parameters.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DebateModule.praise(parameters).subscribe((s) -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                if ("10000".equals(jsonObject.getString("code"))) {

                    if (type == 1) {
                        if (action == 1) {
                            goodsInfoBean.getGoods_info().praise_num++;
                            goodsInfoBean.getGoods_info().is_praise = 1;
                            tvZan.setText(String.valueOf(goodsInfoBean.getGoods_info().praise_num));
                            tvZan.setEnabled(false);
                        }
                    } else if (type == 4 && position > -1 && position < commentItemAdapter.getCount()) {
                        commentItemAdapter.getItem(position).is_praise = 1;
                        commentItemAdapter.getItem(position).praise_num++;
                        commentItemAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                stopLoading();
            }, (e) -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }

    }

    /**
     * 上拉加载更多评论
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
       // Load-more only appends comments; the goods info is not reloaded.
       getCommentList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page 1 comes with the goods info, so the next load-more must start again at page 2.
        mPageNum = 2;
        Map<String, Object> arguments = CommonUtils.getCommonarguments();
        arguments.put("goods_id",goods_id);
        mPresenter.getGoodsInfo(arguments);
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        // Asks for page mPageNum of type "1" comments for goods_id, 10 per page, and appends the
        // result to the adapter.
        try {
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("type", "1");
            arguments.put("type_id", goods_id);
            arguments.put("page", mPageNum);
            arguments.put("perpage", "10");
            String json = JSON.toJSONString(arguments);
            Map<String, String> parameters = new HashMap<>();
            parameters.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DebateModule.getCommentList(parameters).subscribe((s) -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                if ("10000".equals(jsonObject.getString("code"))) {
                    DebateDetailBean.CommentListBean commentListBean = GsonUtil.getInstance().fromJson(jsonObject.getString("data"), DebateDetailBean.CommentListBean.class);
                    if (commentListBean != null) {
                        commentItemAdapter.addData(commentListBean.list);
                        if (commentListBean.list != null && commentListBean.list.size() > 0) {
                            // Only a non-empty page advances the counter, so an empty page is
                            // requested again on the next load-more.
                            mPageNum++;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, (e) -> {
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
     * 取消点赞
     */
    private void cancelPraise(int action, int type, String typeId, int position) {
        // Mirrors praise: on success with type 1 and action 1 it lowers the goods praise count and
        // sets is_praise back to 2. With type 4 it reverts the comment row, with the same range
        // check on position.
        try {
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("action", String.valueOf(action));
            arguments.put("type", type);
            arguments.put("type_id", typeId);
            String json = JSON.toJSONString(arguments);
            Map<String, String> parameters = new HashMap<>();
            parameters.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DebateModule.cancelPraise(parameters).subscribe((s) -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                if ("10000".equals(jsonObject.getString("code"))) {
                    if (type == 1) {
                        if (action == 1) {
                            goodsInfoBean.getGoods_info().praise_num--;
                            goodsInfoBean.getGoods_info().is_praise = 2;
                            tvZan.setText(String.valueOf(goodsInfoBean.getGoods_info().praise_num));
                            tvZan.setEnabled(true);
                        }
                    } else if (type == 4 && position > -1 && position < commentItemAdapter.getCount()) {
                        commentItemAdapter.getItem(position).is_praise = 2;
                        commentItemAdapter.getItem(position).praise_num--;
                        commentItemAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                stopLoading();
            }, (e) -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * 设置头部背景以及模糊效果
     */
    private void loadBlurAndSetStatusBar(GoodsInfoBean goodsInfoBean) {

        GoodsInfoBean.Goods goods = goodsInfoBean.getGoods_info();

        // The same cover is loaded twice: plain into the header background and blurred at radius
        // 100 into the collapsing toolbar scrim.
        Glide.with(this)
                .load(goods.cover_url)
                .into(headSimpleTarget);

        Glide.with(this)
                .load(goods.cover_url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(100)))
                .into(collapsingSimpleTarget);
    }

    @Override
    public void getGoodsInfoSuccess(String json) {

        // Indicators stop first so they end even when the reply body is empty.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // An empty reply leaves goodsInfoBean and the views as they were.
        if (!TextUtils.isEmpty(json)) {
            goodsInfoBean = JSON.parseObject(json, GoodsInfoBean.class);
            setViewData(goodsInfoBean);
        }
    }

    @Override
    public void showErrorTip(String msg) {
        // A failed load only stops the indicators; the screen keeps whatever content it already
        // had.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Holds whichever comment or reply sheet was opened last; publishComment closes it after a
     * successful post.
     */
    private BottomSheetDialog dialog;

    private void showCommentDialog() {
        // A new sheet is created on each tap, so no text carries over from a previous one.
        dialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        /**
         * 解决bsd显示不全的情况
         */
        View parent = (View) commentView.getParent();
        // Measuring with zero specs gives the view its natural height; using that as the peek
        // height shows the whole input without dragging the sheet up.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentText.getText().toString().trim();
                // Trimmed text must be non-empty; an empty comment shows a toast and is not sent.
                if (!TextUtils.isEmpty(comment)) {
                    publishComment(1,comment,null);
                } else {
                    Toast.makeText(StockDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button colour only tracks whether the untrimmed text is non-empty; the send
                // check above still trims.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s){}
        });
        dialog.show();
    }

    /**
     * Uses the same layout as showCommentDialog, but the hint names the user being replied to and
     * the parent comment_id is sent with the text.
     */
    private void showReplyDialog(DebateDetailBean.CommentItemBean item) {
        dialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText replyText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_reply = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        replyText.setHint("回复 " + item.user_name + " 的评论:");
        dialog.setContentView(commentView);

        bt_reply.setOnClickListener(view -> {
            String comment = replyText.getText().toString().trim();
            if (!TextUtils.isEmpty(comment)) {
                publishComment(1,comment,item.comment_id);
            } else {
                Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
        replyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    bt_reply.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_reply.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }

    /**
     * 发布评论
     */
    private void publishComment(int type, String content,String comment_id) {

        // The loading dialog is shown before the request and stopped on every path. comment_id is
        // added only when non-empty, so a top-level comment omits it. On success the sheet is
        // closed, the keyboard hidden and a refresh started, so the new comment appears in the
        // reloaded page 1.
        try {
            showLoading("发布中，请稍后...");
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("type", type);
            arguments.put("type_id", goods_id);
            if (!TextUtils.isEmpty(comment_id)){
                arguments.put("comment_id", comment_id);
            }
            arguments.put("content", content);
            String json = JSON.toJSONString(arguments);
            Map<String, String> parameters = new HashMap<>();
            parameters.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DebateModule.comment(parameters).subscribe((s) -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                if ("10000".equals(jsonObject.getString("code"))) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                        SoftKeyboardUtils.hideSystemSoftKeyboard(this);
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                        SoftKeyboardUtils.hideSystemSoftKeyboard(this);
                    }

                    refreshLayout.autoRefresh();
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                stopLoading();
            }, (e) -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }

    }

    /*****************************************微信分享底部挂件********************************************/
    private void initPopupWindow() {
        // The popup spans full width and half the screen height; its grids hold the two share
        // targets and the report entry.
        window = new CommonPopupWindow(this, R.layout.pop_share_view, FrameLayout.LayoutParams.MATCH_PARENT, (int) (MyApplication.SCREEN_HREIGHT * 0.5)) {
            @Override
            protected void initView() {
                String[] shareTextArray = {"微信朋友圈", "微信好友"};
                Integer[] shareIconArray = {R.drawable.icon_pengyouquan_share, R.drawable.icon_wechat_share};
                View view = getContentView();
                GridView shareGridView = (GridView) view.findViewById(R.id.gv_share);
                ShareGridViewAdapter shareGridViewAdapter = new ShareGridViewAdapter(StockDetailActivity.this, shareTextArray, shareIconArray);
                shareGridView.setAdapter(shareGridViewAdapter);
                shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Sharing needs a loaded item with a share_url; otherwise a toast is shown
                        // and nothing is sent.
                        if (goodsInfoBean == null || TextUtils.isEmpty(goodsInfoBean.getGoods_info().share_url)) {
                            showToast("暂无可分享资源");
                            return;
                        }

                        // Position 0 shares to the timeline and position 1 to a chat session; both
                        // send the share URL, goods name and the content with HTML tags stripped
                        // as the description.
                        switch (position) {
                            case 0:
                                ShareUtils.sendWebpage(SendMessageToWX.Req.WXSceneTimeline, api,
                                        goodsInfoBean.getGoods_info().share_url,
                                        goodsInfoBean.getGoods_info().goods_name,
                                        StringUtils.delHTMLTag(goodsInfoBean.getGoods_info().content));
                                break;
                            case 1:
                                ShareUtils.sendWebpage(SendMessageToWX.Req.WXSceneSession, api,
                                        goodsInfoBean.getGoods_info().share_url,
                                        goodsInfoBean.getGoods_info().goods_name,
                                        StringUtils.delHTMLTag(goodsInfoBean.getGoods_info().content));
                                break;
                        }

                        // The share count is updated once sendWebpage returns, whatever the
                        // share's outcome, and then the popup closes.
                        updateShareNum();
                        window.getPopupWindow().dismiss();
                    }
                });

                String[] otherTextArray = {"举报"};
                Integer[] otherIconArray = {R.drawable.icon_jubao_share};
                GridView otherGridView = (GridView) view.findViewById(R.id.gv_other);
                ShareGridViewAdapter otherGridViewAdapter = new ShareGridViewAdapter(StockDetailActivity.this, otherTextArray, otherIconArray);
                otherGridView.setAdapter(otherGridViewAdapter);
                // The report entry opens ReportActivity with type 1 and this goods id.
                otherGridView.setOnItemClickListener((parent, itemView, position, id) -> {
                    window.getPopupWindow().dismiss();
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("type_id",goodsInfoBean.getGoods_info().goods_id);
                    StockDetailActivity.this.startActivity(intent);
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
                // Undoes the dimming set in onClick, whether the popup closes by a share, a
                // report, cancel or an outside tap.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //更改为普通模式
                        WindowManager.LayoutParams params = StockDetailActivity.this.getWindow().getAttributes();
                        params.alpha = 1;
                        StockDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        StockDetailActivity.this.getWindow().setAttributes(params);
                    }
                });
            }

            @Override
            protected void initEvent() {

            }
        };
    }

    /**
     * 更改分享次数
     */
    final void updateShareNum() {
        // The count is raised and shown locally before the request; success and failure callbacks
        // are both empty, so the server result never changes the label.
        try {
            goodsInfoBean.getGoods_info().share_num++;
            tvfenxiang.setText(String.valueOf(goodsInfoBean.getGoods_info().share_num));
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("type", "1");
            arguments.put("type_id", goods_id);
            String json = JSON.toJSONString(arguments);
            Map<String, String> parameters = new HashMap<>();
            parameters.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DynamicModule.updateShareNum(parameters).subscribe((s) -> {
            }, (e) -> {
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 正则匹配图片
     *
     * @param htmlCode
     * @return
     */
    public static ArrayList<String> returnImageUrlsFromHtml(String htmlCode) {
        // Collects the src of every img tag in the HTML, in document order. Group 1 is the
        // optional quote and group 2 the URL, which must end in one of the listed extensions or at
        // a word boundary. Example: `<img src="a/b.png">` gives "a/b.png". An unquoted value can
        // run past a space, so only its first whitespace-separated token is kept.
        List<String> imageSrcList = new ArrayList<String>();
        Pattern p = Pattern
                .compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>",
                        Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(htmlCode);
        String quote = null;
        String src = null;
        while (m.find()) {
            quote = m.group(1);
            src = (quote == null || quote.trim().length() == 0) ? m.group(2).split("\\s+")[0] : m.group(2);
            imageSrcList.add(src);
        }
        // With no matches this returns null rather than an empty list, and logs that no image link
        // was found; openImage checks for null.
        if (imageSrcList.size() == 0) {
            Log.e("imageSrcList", "资讯中未匹配到图片链接");
        } else {
            return (ArrayList<String>) imageSrcList;
        }
        return null;
    }

    /**
     * 注入js函数监听
     * <p>
     * js通信接口
     */
    public class MJavascriptInterface {

        /**
         * Called from page script through the imagelistener bridge. If the tapped URL is found in
         * imgs, it opens PhotoBrowserActivity with the full list and that index; an unknown URL
         * opens nothing.
         */
        @JavascriptInterface
        public void openImage(String img) {
            //通过js中的字符串来判定点击的是哪一张图片，来开启遍历全部图片的imageUrl，再通过点击的图片url地址和图片数组以下标的形式传递到看图的activity，
            if (imgs != null && imgs.size() > 0) {
                int p = 0;
                p = getPosition(img);
                if (p != -1) {
                    Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
                    intent.putStringArrayListExtra("imgs", imgs);
                    intent.putExtra("position", p);
                    mContext.startActivity(intent);
                }
            }
        }

        /**
         * Exact string match; returns the first matching index, or -1 when none matches.
         */
        private int getPosition(String img) {
            int p = -1;
            for (int i = 0; i < imgs.size(); i++) {
                if (img.equals(imgs.get(i))) {
                    return i;
                }
            }
            return p;
        }

    }

    /**
     * Attaches the image-click script once each page load finishes.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // 启用JavaScript
            view.getSettings().setJavaScriptEnabled(true);
            // The script is injected only after loading ends, because it must find img elements
            // that already exist in the document.
            super.onPageFinished(view, url);
            //加载完毕后添加图片可点击的js函数
            addImageClickListener(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 启用JavaScript
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        private void addImageClickListener(WebView view) {

            // Attaches an onclick to every img that passes its src to openImage. The name
            // window.imagelistener must match the name given to addJavascriptInterface in
            // initView.
            view.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++) " +
                    "{"
                    + "    objs[i].onclick=function() " +
                    "    {  "
                    + "        window.imagelistener.openImage(this.src);" +
                    "    }" +
                    "}" +
                    "})()");
        }

    }

}
