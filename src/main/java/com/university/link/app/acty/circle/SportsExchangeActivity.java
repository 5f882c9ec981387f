/*
 * Shows one topic category: a header with its name, note, follow button, optional rule link and
 * background image, above three tabbed feeds of posts. initView reads category_id from the intent,
 * builds three CircleContentFragment pages, wires the tab strip to the ViewPager, then calls
 * getCategoryDetailData. That request encrypts its arguments, decrypts the reply and, on code
 * "10000", stores topicBean and hands it to setViewData, which fills the header, records
 * is_attention and attach_id, and starts the Glide image loads. onClick reads those stored fields,
 * so publishing, following and opening the rule depend on the detail request having returned; a
 * successful follow toggle reloads the details to refresh the button.
 */
package com.university.link.app.acty.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.university.base.utils.DisplayUtil;
import com.university.common.base.BaseActivity;
import com.university.common.base.BaseFragment;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.app.acty.main.MainSearchResultActivity;
import com.university.link.app.acty.pushWithTopic.PushWithTopicActivity;
import com.university.link.app.fragment.circle.CircleContentFragment;
import com.university.link.app.model.AttachInfoBean;
import com.university.link.app.model.CategoryModule;
import com.university.link.app.model.TopicBean;
import com.university.link.app.widget.ColorBar;
import com.university.link.app.widget.IndicatorViewPager;
import com.university.link.app.widget.OnTransitionTextListener;
import com.university.link.app.widget.ScrollBar;
import com.university.link.app.widget.ScrollIndicatorView;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.DisplayUtils;
import com.university.link.base.utils.GsonUtil;
import com.university.link.base.utils.MyDefineToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 交流活动
 */
public class SportsExchangeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * container and head_layout are both looked up by R.id.container; only head_layout receives
     * the loaded background.
     */
    private View container;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private RelativeLayout head_layout;
    private CoordinatorLayout root_layout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Tab titles; their count fixes the number of pages, and each index is passed to its fragment
     * as currentPage. Static, so shared by every instance.
     */
    private static String[] TITLE = {"最新回复", "最新发布", "热门"};
    private IndicatorViewPager mIndicatorViewPager;
    private LinearLayout sportsExchangeRuleLinearLayout;
    private ScrollIndicatorView myScrollIndicatorView;
    private ViewPager myViewPager;
    /**
     * Filled once in initView in TITLE order and read by MyAdapter by position, so it must stay
     * the same length as TITLE.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private TextView categoryNameTextView;
    private TextView categoryNoteTextView;
    private TextView isAttentionTextView;
    private TextView exchangeRuleTextView;
    /**
     * category_id comes from the launching intent; attach_id and is_attention are written only by
     * setViewData, so they stay null until the detail request succeeds.
     */
    private String category_id, attach_id, is_attention;
    /**
     * Topic from the latest detail response; null before it arrives, or if the response data could
     * not be parsed.
     */
    TopicBean topicBean;
    private LinearLayout isAttentionLinearLayout;

    @Override
    public void onClick(View v) {
        // All five views register this activity as their listener in initView, and the id picks
        // the action.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_is_attention:
                //点击关注或取消关注话题分类
                attentionTopic(is_attention);
                break;
            case R.id.ll_sports_exchange_rule:
                //打开规则
                Intent ruleIntent = new Intent(SportsExchangeActivity.this, RuleActivity.class);
                // attach_id is only set when the topic had attach info, and only then is the rule
                // row visible to be clicked.
                ruleIntent.putExtra("attach_id", attach_id);
                startActivity(ruleIntent);
                break;
            case R.id.iv_publish:
                // 话题数据尚未加载时不能发布
                if (topicBean == null) {
                    break;
                }
                Intent publishIntent = new Intent(SportsExchangeActivity.this, PushWithTopicActivity.class);
                publishIntent.putExtra("category_id", topicBean.getCategory_id());
                publishIntent.putExtra("category_name", topicBean.getCategory_name());
                startActivity(publishIntent);
                break;
            case R.id.iv_search:
                // Opens search results with empty keywords; the type value is passed on as it
                // stands.
                Intent mainSearchIntent = new Intent(SportsExchangeActivity.this, MainSearchResultActivity.class);
                mainSearchIntent.putExtra("keywords", "");
                mainSearchIntent.putExtra("type", "3");
                startActivity(mainSearchIntent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sports_exchange;
    }

    @Override
    public void initView() {
        // category_id is required; without it the user gets a toast and the activity is finished.
        if (getIntent().hasExtra("category_id")) {
            category_id = getIntent().getStringExtra("category_id");
        } else {
            ToastUtil.showShort(mContext, "数据异常，请稍后再试");
            finish();
        }
        findViewById(R.id.iv_close).setOnClickListener(this);
        categoryNameTextView = findViewById(R.id.tv_category_name);
        categoryNoteTextView = findViewById(R.id.tv_category_note);
        isAttentionLinearLayout = findViewById(R.id.ll_is_attention);
        isAttentionLinearLayout.setOnClickListener(this);
        isAttentionTextView = findViewById(R.id.tv_is_attention);
        exchangeRuleTextView = findViewById(R.id.tv_exchange_rule);
        container = findViewById(R.id.container);
        mAppBarLayout = findViewById(R.id.appbar_layout);
        mToolbar = findViewById(R.id.toolbar);
        mImmersionBar.titleBarMarginTop(mToolbar).statusBarDarkFont(false).init();
        head_layout = findViewById(R.id.container);
        root_layout = findViewById(R.id.root_layout);
        mCollapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        myScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.sv_tab);
        myViewPager = (ViewPager) findViewById(R.id.vp_content);
        //设置滚动监听
        int selectColor = getResources().getColor(R.color.main_tab_select);
        int unSelectColor = getResources().getColor(R.color.main_tab_un_select);
        myScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(0, 0, selectColor, unSelectColor));
        ColorBar colorBar = new ColorBar(mContext, Color.parseColor("#FF9501"), 1);
        colorBar.setWidth(DisplayUtil.dip2px(mContext, 26));

        colorBar.setHeight(DisplayUtil.dip2px(mContext, 3));
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);
        //设置viewPage的缓存为2；
        myViewPager.setOffscreenPageLimit(2);
        mIndicatorViewPager = new IndicatorViewPager(myScrollIndicatorView, myViewPager);

        // One fragment per title; all share type_id and type "1" and differ only by currentPage, 0
        // to 2.
        for (int i = 0; i < TITLE.length; i++) {
            CircleContentFragment contentFragment = CircleContentFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("currentPage", i);
            bundle.putString("type_id", category_id);
            bundle.putString("type", "1");
            contentFragment.setArguments(bundle);
            mFragmentList.add(contentFragment);
        }
        mIndicatorViewPager.setAdapter(new SportsExchangeActivity.MyAdapter(getSupportFragmentManager()));
        // Records the new index in previousPosition so tab views later rebuilt by getViewForTab
        // bold the right tab, then bolds only the current tab's text.
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new com.university.link.app.widget.IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                previousPosition = currentItem;
                for (int i = 0; i < mFragmentList.size(); i++) {
                    // Each tab's text view is found by R.id.test inside that tab's item view.
                    TextView textView = mIndicatorViewPager.getIndicatorView().getItemView(i).findViewById(R.id.test);
                    if (currentItem != i) {
                        textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                        textView.getPaint().setFakeBoldText(false);
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                        textView.getPaint().setFakeBoldText(true);
                    }
                }
            }
        });


        findViewById(R.id.iv_publish).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        sportsExchangeRuleLinearLayout = findViewById(R.id.ll_sports_exchange_rule);
        sportsExchangeRuleLinearLayout.setOnClickListener(this);
        getCategoryDetailData();
    }

    /**
     * Selected tab index, starting at 0 for the first page; written by the page-change listener
     * and read by getViewForTab.
     */
    private int previousPosition = 0;

    /**
     * Supplies tab views and fragments from mFragmentList; getCount follows the list while
     * getViewForTab indexes TITLE, so both must have the same size.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when given one; tab_top's root is cast straight to
            // TextView, so it must be one.
            if (convertView == null) {
                convertView = LayoutInflater.from(SportsExchangeActivity.this).inflate(
                        R.layout.tab_top, null);
            }
            TextView textView = (TextView) convertView;
            //设置导航栏字体大小
            textView.setTextSize(15);
            if (previousPosition == position) {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(true);

            } else {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(false);
            }
            textView.setText(TITLE[position]);
            // Tab width is 16dp per title character plus 16dp; e.g. the four-character first title
            // gets 4*16+16 = 80dp, the two-character last one 2*16+16 = 48dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    (TITLE[position].length() * DisplayUtils.dp2px(mContext, 16))
                            + DisplayUtils.dp2px(mContext, 16),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            textView.setLayoutParams(lp);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return mFragmentList.get(position);
        }
    }

    /**
     * Target for the plain background image, applied to both the header and the root layout.
     */
    SimpleTarget<Drawable> headBackgroundTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            head_layout.setBackgroundDrawable(resource);
            root_layout.setBackgroundDrawable(resource);
        }
    };
    /**
     * Target for the blurred copy, used as the collapsing toolbar's content scrim, which shows
     * once the header collapses.
     */
    SimpleTarget<Drawable> toolbarBackgroundTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            mCollapsingToolbarLayout.setContentScrim(resource);
        }
    };

    /**
     * 加载背景图,并自适应
     */
    @SuppressLint("CheckResult")
    private void loadBlurAndSetStatusBar(final TopicBean topicBean) {
        // Two independent requests for the same URL: an unblurred one into the header and root,
        // and one through BlurTransformation(100) into the toolbar scrim.
        Glide.with(this)
                .load(topicBean.getBackground_url())
                .into(headBackgroundTarget);
        //设置模糊的等级与程度
        Glide.with(this)
                .load(topicBean.getBackground_url())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(100)))
                .into(toolbarBackgroundTarget);


    }

    /**
     * Fetches the category's detail and fills the header; called from initView and again after
     * every successful follow toggle.
     */
    private void getCategoryDetailData() {
        try {
            showLoading("正在加载数据,请稍后...");
            // Common arguments plus category_id are serialized with fastjson, encrypted by
            // DesEcbUtil, and sent as the single APIDATA form field.
            Map<String, Object> treeMap = CommonUtils.getCommonarguments();
            treeMap.put("category_id", category_id);
            String jsonStr = JSON.toJSONString(treeMap);
            Map<String, String> PostData = new HashMap<>();
            String apiData = DesEcbUtil.encode("p@ssw0rd", jsonStr);
            PostData.put("APIDATA", apiData);
            // The subscription is registered with mRxManager; the response string is decrypted
            // with the same key before parsing, and code "10000" means success.
            mRxManager.add(CategoryModule.getTopicDynamic(PostData).subscribe(s -> {
                String data = DesEcbUtil.decodeValue("p@ssw0rd", s);
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(data);
                if ("10000".equals(json.getString("code"))) {
                    // The data field is parsed with Gson; a null result replaces topicBean with
                    // null and leaves the views as they were.
                    topicBean = GsonUtil.getInstance().fromJson(json.getString("data"), TopicBean.class);
                    if (topicBean != null) {
                        setViewData(topicBean);
                    }

                    stopLoading();

                } else {
                    // On a non-success code, the server's msg is shown only when it is not empty.
                    if (!TextUtils.isEmpty(json.getString("msg"))) {
                        showToast(json.getString("msg"));
                    }
                    stopLoading();
                }


                stopLoading();
            }, throwable -> {
                // Network or stream errors hide the loading dialog and show a generic toast.
                stopLoading();
                showToast("网络异常");
            }));


        } catch (
                Exception e) {
            // Exceptions while building or encrypting the request hide the loading dialog without
            // telling the user.
            stopLoading();
            e.printStackTrace();
        }

    }

    /**
     * 视图数据并且加载背景图
     */
    private void setViewData(TopicBean topicBean) {
        // An empty name or note keeps whatever text the view already had.
        if (!TextUtils.isEmpty(topicBean.getCategory_name())) {
            categoryNameTextView.setText(topicBean.getCategory_name());
        }
        if (!TextUtils.isEmpty(topicBean.getCategory_note())) {
            categoryNoteTextView.setText(topicBean.getCategory_note());
        }
        // Stored as received for the next follow click; only exactly "1" shows the followed state,
        // while null, empty or any other value shows "关注".
        is_attention = topicBean.getIs_attention();
        if (!TextUtils.isEmpty(topicBean.getIs_attention()) && "1".equals(topicBean.getIs_attention())) {
            isAttentionLinearLayout.setBackgroundResource(R.drawable.topic_focus_bg);
            isAttentionTextView.setText("已关注");
        } else {
            isAttentionLinearLayout.setBackgroundResource(R.drawable.topic_unfocus_bg);
            isAttentionTextView.setText("关注");
        }
        // Without attach info the rule row is hidden; attach_id is then not cleared but cannot be
        // used, since the row is gone.
        AttachInfoBean attachInfoBean = topicBean.getAttach_info();
        if (attachInfoBean != null) {
            attach_id = attachInfoBean.getAttach_id();
            sportsExchangeRuleLinearLayout.setVisibility(View.VISIBLE);
            exchangeRuleTextView.setText(attachInfoBean.getAttach_title());
        } else {
            sportsExchangeRuleLinearLayout.setVisibility(View.GONE);
        }
        // The background is loaded last, after the text fields are set.
        loadBlurAndSetStatusBar(topicBean);
    }

    /**
     * 关注话题分类
     *
     * @param attention 0:关注 1:取消关注
     */
    private void attentionTopic(final String attention) {
        // The payload carries type "2" and type_id set to the category; the current is_attention
        // goes as a separate form field beside APIDATA, not inside the encrypted part.
        try {
            showLoading("请稍后...");
            Map<String, Object> treeMap = CommonUtils.getCommonarguments();
            treeMap.put("type", "2");
            treeMap.put("type_id", category_id);
            String jsonStr = JSON.toJSONString(treeMap);
            Map<String, String> PostData = new HashMap<>();
            String apiData = DesEcbUtil.encode("p@ssw0rd", jsonStr);
            PostData.put("APIDATA", apiData);
            PostData.put("is_attention", attention);
            mRxManager.add(CategoryModule.attentionTopic(PostData).subscribe(s -> {
                String data = DesEcbUtil.decodeValue("p@ssw0rd", s);
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(data);
                if ("10000".equals(json.getString("code"))) {
                    // The wording follows the state before the call: "1" meant followed, so
                    // success means it was just unfollowed.
                    if ("1".equals(attention)) {
                        MyDefineToast.defineToast(mContext, "取消关注成功");
                    } else {
                        MyDefineToast.defineToast(mContext, "关注成功");
                    }
                    // Reloads the details so the button and is_attention reflect the server's new
                    // state; that call shows its own loading dialog.
                    getCategoryDetailData();
                    stopLoading();

                } else {
                    if (!TextUtils.isEmpty(json.getString("msg"))) {
                        showToast(json.getString("msg"));
                    }
                    stopLoading();
                }


                stopLoading();
            }, throwable -> {
                stopLoading();
                showToast("网络异常");
            }));

        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }
}
