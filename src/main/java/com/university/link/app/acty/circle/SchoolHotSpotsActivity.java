/*
 * Shows one topic category for a campus: a header with the category's name, post and discussion
 * counts and cover image, above a three-tab pager of post lists. initView reads campus_id and
 * category_id from the launching Intent, builds one fragment per tab with those ids, and wires the
 * tab indicator and buttons. It then calls getCategoryDetailData, which sends an encrypted request
 * and, on success, stores the decoded TopicBean and fills the header through setViewData. The
 * stored topicBean is shared with onClick, and previousPosition is shared between the page-change
 * listener and the adapter so the selected tab is styled bold.
 */
package com.university.link.app.acty.circle;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.university.base.utils.DisplayUtil;
import com.university.common.base.BaseActivity;
import com.university.common.base.BaseFragment;
import com.university.common.util.ToastUtil;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.main.MainSearchResultActivity;
import com.university.link.app.acty.pushWithTopic.PushWithTopicActivity;
import com.university.link.app.fragment.circle.CircleContentFragment;
import com.university.link.app.fragment.circle.CircleHourFragment;
import com.university.link.app.model.TopicBean;
import com.university.link.app.model.TopicModel;
import com.university.link.app.widget.ColorBar;
import com.university.link.app.widget.IndicatorViewPager;
import com.university.link.app.widget.OnTransitionTextListener;
import com.university.link.app.widget.ScrollBar;
import com.university.link.app.widget.ScrollIndicatorView;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.DisplayUtils;
import com.university.link.base.utils.GsonUtil;
import com.university.link.base.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolHotSpotsActivity extends BaseActivity implements View.OnClickListener {


    private TextView categoryNameTextView, postNumTextView;
    private ImageView schoolIconImageView;
    private View container;
    private ScrollIndicatorView myScrollIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private ViewPager myViewPager;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    private RelativeLayout head_layout;
    private String cover_url, campus_id,category_id;
    private CoordinatorLayout root_layout;
    /**
     * Stays null until the detail request succeeds and its data parses; onClick reads it for
     * publishing.
     */
    TopicBean topicBean;

    /**
     * Filled once in initView in TITLE order, so index i here always pairs with TITLE[i] in the
     * adapter.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Tab labels; getViewForTab indexes this array with adapter positions, so it must be at least
     * as long as mFragmentList.
     */
    private static String[] TITLE = {"最新回复", "最新发布", "24小时榜"};
    /**
     * Index of the selected tab; it starts at 0 so the first tab is drawn bold before any page
     * change happens.
     */
    private int previousPosition = 0;
    private Toolbar mToolbar;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_search:
                intent = new Intent(this, MainSearchResultActivity.class);
                // The search screen is opened with empty keywords and a type extra of "3".
                intent.putExtra("keywords", "");
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_publish:
                // Publishing needs the category id and name from the detail response, so the click
                // does nothing until that request has succeeded.
                if (topicBean == null) {
                    break;
                }
                intent = new Intent(this, PushWithTopicActivity.class);
                intent.putExtra("category_id", topicBean.getCategory_id());
                intent.putExtra("category_name", topicBean.getCategory_name());
                startActivity(intent);
                break;

        }
    }

    /**
     * Builds the common request arguments plus category_id, serializes them to JSON and DES-ECB
     * encodes the result into a single APIDATA field. The response string is decoded with the same
     * key and parsed as JSON. When its code is "10000", the data field becomes topicBean and fills
     * the header; otherwise the server's msg, if non-empty, is shown as a toast.
     */
    private void getCategoryDetailData() {
        try {
            showLoading("正在加载数据,请稍后...");
            Map<String, Object> values = CommonUtils.getCommonarguments();
            values.put("category_id", category_id);
            String info = JSON.toJSONString(values);
            Map<String, String> map = new HashMap<>();
            map.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", info));
            // The subscription is registered with mRxManager rather than held in a field.
            mRxManager.add(TopicModel.getTopicDynamic(map)
                    .subscribe(s -> {
                        JSONObject js = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                        if ("10000".equals(js.getString("code"))) {
                            topicBean = GsonUtil.getInstance().fromJson(js.getString("data"), TopicBean.class);
                            if (topicBean != null) {
                                setViewData(topicBean);
                            }
                            stopLoading();
                        } else {
                            if (!TextUtils.isEmpty(js.getString("msg"))) {
                                showToast(js.getString("msg"));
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

    /**
     * Adding the translucent status flag lets content draw under the status bar, which is why
     * initView gives the toolbar a top margin.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * If the campus_id extra is missing, finish() is called but does not return. Setup continues
     * with null campus_id and category_id, and the publish button ends up hidden because the
     * campus comparison fails.
     */
    @Override
    public void initView() {
        if (getIntent().hasExtra("campus_id")) {
            campus_id = getIntent().getStringExtra("campus_id");
            // category_id is read only when campus_id is present; it is passed to every fragment
            // and to the detail request.
            category_id=getIntent().getStringExtra("category_id");
        } else {
            ToastUtil.showShort(mContext, "数据异常，请稍后再试");
            finish();
        }
        cover_url = getIntent().getStringExtra("cover_url");
        categoryNameTextView = findViewById(R.id.tv_category_name);
        postNumTextView = findViewById(R.id.tv_post_num);
        schoolIconImageView = findViewById(R.id.iv_school_icon);
        findViewById(R.id.iv_close).setOnClickListener(this);
        container = findViewById(R.id.container);
        mAppBarLayout = findViewById(R.id.appbar_layout);
        mToolbar = findViewById(R.id.toolbar);
        // Pushes the toolbar below the status bar, since the window draws under it, and keeps the
        // status bar text light.
        mImmersionBar.titleBarMarginTop(mToolbar).statusBarDarkFont(false).init();
        head_layout = findViewById(R.id.container);
        root_layout = findViewById(R.id.root_layout);
        mCollapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        myScrollIndicatorView = findViewById(R.id.sv_tab);
        myViewPager = findViewById(R.id.vp_content);
        int selectColor = getResources().getColor(R.color.main_tab_select);
        int unSelectColor = getResources().getColor(R.color.main_tab_un_select);
        myScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(0, 0, selectColor, unSelectColor));
        // The indicator under the selected tab is an orange bar 26dp wide and 3dp high, drawn at
        // the bottom of the tab strip.
        ColorBar colorBar = new ColorBar(mContext, Color.parseColor("#FF9501"), 1);
        colorBar.setWidth(DisplayUtil.dip2px(mContext, 26));
        colorBar.setHeight(DisplayUtil.dip2px(mContext, 3));
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);
        myScrollIndicatorView.setScrollBar(colorBar);
        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs never
        // recreates one.
        myViewPager.setOffscreenPageLimit(2);
        mIndicatorViewPager = new IndicatorViewPager(myScrollIndicatorView, myViewPager);
        for (int i = 0; i < TITLE.length; i++) {
            // Tabs 0 and 1 both use CircleContentFragment and differ only by currentPage. Tab 2
            // uses CircleHourFragment, and all three get the same type_id, type "1" and campus_id.
            if (i == 0 || i == 1) {
                CircleContentFragment contentFragment = CircleContentFragment.newInstance();
                Bundle bundle=new Bundle();
                bundle.putInt("currentPage",i);
                bundle.putString("type_id",category_id);
                bundle.putString("type","1");
                bundle.putString("campus_id",campus_id);
                contentFragment.setArguments(bundle);

                mFragmentList.add(contentFragment);
            } else {
                CircleHourFragment hourFragment = CircleHourFragment.newInstance();
                Bundle bundle=new Bundle();
                bundle.putInt("currentPage",i);
                bundle.putString("type_id",category_id);
                bundle.putString("type","1");
                bundle.putString("campus_id",campus_id);
                hourFragment.setArguments(bundle);
                mFragmentList.add(hourFragment);
            }

        }
        // Set only after mFragmentList is complete, because the adapter's count and pages read
        // that list.
        mIndicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Records the selection for getViewForTab, then restyles every existing tab view
                // so only the current one is bold.
                previousPosition = currentItem;
                for (int i = 0; i < mFragmentList.size(); i++) {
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
        // The publish button is shown only when the logged-in user's campus equals this page's
        // campus. equals is called on the user's campus id, so that value must be non-null.
        if (MyApplication.getInstance().getUserInfo().getCampus_id().equals(campus_id)) {
            findViewById(R.id.iv_publish).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_publish).setOnClickListener(this);

        } else {
            findViewById(R.id.iv_publish).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_search).setOnClickListener(this);
        getCategoryDetailData();
    }

    /**
     * Each header field is set only when its source value is non-empty, leaving the layout default
     * otherwise.
     */
    private void setViewData(TopicBean topicBean) {
        if (!TextUtils.isEmpty(topicBean.getCategory_name())) {
            categoryNameTextView.setText(topicBean.getCategory_name());
        }
        if (!TextUtils.isEmpty(topicBean.getPost_num())) {
            // The count line joins both numbers with fixed text, e.g. post_num "12" and
            // comment_num "5" give "12话题 • 5人在讨论". Only post_num is checked, so an empty
            // comment_num still appears.
            postNumTextView.setText(topicBean.getPost_num() + "话题 • " + topicBean.getComment_num() + "人在讨论");
        }
        if (!TextUtils.isEmpty(topicBean.getCover_url())) {
            // The cover is requested at 300 by 300 pixels and cropped to a circle before being
            // shown in the header icon.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30))
                    .override(300, 300)
                    .circleCrop();
            Glide.with(mContext)
                    .load(topicBean.getCover_url())
                    .apply(options)
                    .into(schoolIconImageView);
        }
        setTranslucentStatusBar(topicBean);
    }


    private void setTranslucentStatusBar(TopicBean topicBean) {
        // Called after every successful detail load; it passes 112 as StatusBarUtil's second
        // argument.
        StatusBarUtil.setTranslucent(this, 112);
    }

    SimpleTarget<Drawable> headBackgroundTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

            head_layout.setBackgroundDrawable(resource);
            root_layout.setBackgroundDrawable(resource);
        }
    };
    SimpleTarget<Drawable> toolbarBackgroundTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

            mCollapsingToolbarLayout.setContentScrim(resource);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_school_hot_spots;
    }

    /**
     * Overridden with an empty body, so the showLoading calls in getCategoryDetailData display
     * nothing on this screen.
     */
    @Override
    public void showLoading(String loadingText) {

    }

    /**
     * Empty as well, which makes the repeated stopLoading calls after a response harmless.
     */
    @Override
    public void stopLoading() {

    }


    /**
     * Supplies the pages from mFragmentList and builds one text tab per page; the page count is
     * always the list size.
     */
    private class MyAdapter extends com.university.link.app.widget.IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A fresh tab view is inflated only when none is passed in for reuse; the root of
            // tab_top must be a TextView for the cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(SchoolHotSpotsActivity.this)
                        .inflate(R.layout.tab_top, null);
            }
            TextView textView = (TextView) convertView;

            textView.setTextSize(15);
            // Both branches set the same color; the selected tab differs only by fake bold text.
            if (previousPosition == position) {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(false);
            }

            textView.setText(TITLE[position]);
            // Tab width is the label length times 16dp plus 16dp of padding, converted to pixels.
            // For example, "最新回复" has 4 characters, giving 4 × 16 + 16 = 80dp, and "24小时榜" has 5,
            // giving 96dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(TITLE[position].length() * DisplayUtils.dp2px(mContext, 16) + DisplayUtils.dp2px(mContext, 16), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the same fragment instance for a position every time, so position must stay
            // below mFragmentList.size().
            return mFragmentList.get(position);
        }
    }
}
