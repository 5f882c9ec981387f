/*
 * Shows the detail page of a circle identified by the campus_id intent extra. The page has a
 * collapsing header with name, note, follow state and blurred background, a horizontal category
 * strip, and three tabbed CircleContentFragment pages. initView builds the views, creates one
 * fragment per TITLE entry with the circle id and type 2, then calls getCampusDynamic.
 * getCampusDynamic sends an encoded request, parses the reply into campusDynamicBean, fills the
 * header through setViewData and fills the category strip through ModelHAdapter. Tapping the
 * follow button calls attentionTopic with the current is_attention value, and a successful reply
 * runs getCampusDynamic again so the header shows the new state.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.university.link.app.bean.CampusDynamicBean;
import com.university.link.app.fragment.circle.CircleContentFragment;
import com.university.link.app.model.CategoryModule;
import com.university.link.app.model.TopicModel;
import com.university.link.app.widget.ColorBar;
import com.university.link.app.widget.IndicatorViewPager;
import com.university.link.app.widget.OnTransitionTextListener;
import com.university.link.app.widget.ScrollBar;
import com.university.link.app.widget.ScrollIndicatorView;
import com.university.link.base.adapter.ModelHAdapter;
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
 * 社团详情界面
 * 包含：最新回复、最新发布、热门
 */
public class CircleDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Links the tab indicator to the view pager; it is created once in initView and given a
     * MyAdapter.
     */
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Holds one fragment per TITLE entry in the same order; MyAdapter reads both lists by
     * position, so they must stay the same length.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Tab captions; index i is also passed to the matching fragment as currentPage i.
     */
    private static String[] TITLE = {"最新回复", "最新发布", "热门"};
    private TextView categoryNameTextView, categoryNoteTextView;
    /**
     * Circle id from the intent; it is sent in every request and passed to each fragment as
     * type_id.
     */
    private String campus_id;
    private RecyclerView modelRecyclerView;
    private LinearLayout categoryListLinearLayout;
    private RelativeLayout head_layout;
    private CoordinatorLayout root_layout;

    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;

    private LinearLayout isAttentionLinearLayout;
    private TextView isAttentionTextView;

    private ScrollIndicatorView myScrollIndicatorView;
    private ViewPager myViewPager;
    private CampusDynamicBean campusDynamicBean;
    /**
     * Follow state from the latest detail reply, where "1" is shown as followed by setViewData; it
     * is passed unchanged to attentionTopic.
     */
    private String is_attention;

    // 当前选中的标签位置
    private int previousPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A translucent status bar lets the header draw behind it; the immersion bar in initView
        // then moves the toolbar down with titleBarMarginTop.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Looked up in initView from R.id.container, the same view that is also assigned to
     * head_layout.
     */
    private View container;

    @Override
    public void initView() {
        // Without campus_id the user sees a toast and the activity is finished.
        if (getIntent().hasExtra("campus_id")) {
            campus_id = getIntent().getStringExtra("campus_id");
        } else {
            ToastUtil.showShort(mContext, "数据异常，请稍后再试");
            finish();
        }

        categoryNameTextView = (TextView) findViewById(R.id.tv_category_name);
        categoryNoteTextView = (TextView) findViewById(R.id.tv_category_note);
        isAttentionLinearLayout = (LinearLayout) findViewById(R.id.ll_is_attention);
        isAttentionLinearLayout.setOnClickListener(this);
        isAttentionTextView = (TextView) findViewById(R.id.tv_is_attention);
        findViewById(R.id.iv_close).setOnClickListener(this);

        container = findViewById(R.id.container);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // 状态栏使用浅色字体
        mImmersionBar
                .titleBarMarginTop(mToolbar)
                .statusBarDarkFont(false)
                .init();

        head_layout = findViewById(R.id.container);
        root_layout = findViewById(R.id.root_layout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        myScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.sv_tab);
        myViewPager = (ViewPager) findViewById(R.id.vp_content);

        //设置滚动监听
        int selectColor = getResources().getColor(R.color.main_tab_select);
        int unSelectColor = getResources().getColor(R.color.main_tab_un_select);
        // The indicator gets the selected and unselected tab colors and an orange bottom bar 26dp
        // wide and 3dp high.
        myScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(0, 0, selectColor, unSelectColor));
        ColorBar bar = new ColorBar(mContext, Color.parseColor("#FF9501"), 1);
        bar.setWidth(DisplayUtil.dip2px(mContext, 26));
        bar.setHeight(DisplayUtil.dip2px(mContext, 3));
        bar.setGravity(ScrollBar.Gravity.BOTTOM);
        myScrollIndicatorView.setScrollBar(bar);

        // A limit of 2 keeps both neighbours of the current page alive, so with three tabs every
        // fragment stays created once it has been shown.
        myViewPager.setOffscreenPageLimit(2);
        mIndicatorViewPager = new IndicatorViewPager(myScrollIndicatorView, myViewPager);

        // Each fragment receives its tab index, the circle id and type 2 in its arguments; three
        // titles give fragments with currentPage 0, 1 and 2.
        for (int i = 0; i < TITLE.length; i++) {
            final CircleContentFragment newsFragment = CircleContentFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("currentPage", i);
            bundle.putString("type_id", campus_id);
            // 社团
            bundle.putString("type", "2");
            newsFragment.setArguments(bundle);
            mFragmentList.add(newsFragment);
        }

        mIndicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // previousPosition is stored so that getViewForTab draws the current tab bold when
                // tab views are rebuilt.
                previousPosition = currentItem;
                // Every tab item is revisited so only the current one gets fake bold text.
                for (int i = 0; i < mFragmentList.size(); i++) {
                    TextView tv = (TextView) mIndicatorViewPager.getIndicatorView().getItemView(i).findViewById(R.id.test);
                    if (currentItem != i) {
                        tv.setTextColor(getResources().getColor(R.color.main_tab_select));
                        tv.getPaint().setFakeBoldText(false);
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.main_tab_select));
                        tv.getPaint().setFakeBoldText(true);
                    }
                }
            }
        });
        findViewById(R.id.iv_publish).setVisibility(View.GONE);
        findViewById(R.id.iv_search).setOnClickListener(this);
        modelRecyclerView = (RecyclerView) findViewById(R.id.rv_model_horizontal);
        categoryListLinearLayout = (LinearLayout) findViewById(R.id.ll_category_list);
        modelRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Loads header and category data after the views it fills have been found.
        getCampusDynamic();

    }

    /**
     * showLoading and stopLoading are empty overrides, so the calls in the request methods show no
     * indicator on this screen.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * 获取社团详情
     */
    private void getCampusDynamic() {
        try {
            showLoading("正在加载数据,请稍后...");
            // The request body is the common arguments plus campus_id, serialized to JSON and
            // encoded with DesEcbUtil into the APIDATA field.
            Map<String, Object> map = CommonUtils.getCommonarguments();
            map.put("campus_id", campus_id);
            //转化成json
            String jsonStr = JSON.toJSONString(map);
            Map<String, Object> argumentsMap = new HashMap<>();
            argumentsMap.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            mRxManager.add(TopicModel.getCampusDynamic(argumentsMap).subscribe(response -> {
                com.alibaba.fastjson.JSONObject mJsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", response));
                // Code 10000 means success; other codes show the server's msg when it is not
                // empty.
                if ("10000".equals(mJsonObject.getString("code"))) {
                    campusDynamicBean = GsonUtil.getInstance().fromJson(mJsonObject.getString("data"), CampusDynamicBean.class);
                    setViewData(campusDynamicBean);
                    // The category strip is shown only when the reply has at least one category;
                    // the adapter gets that list, the circle id and the cover url.
                    if (campusDynamicBean != null && campusDynamicBean.getCategory_list().size() > 0) {
                        categoryListLinearLayout.setVisibility(View.VISIBLE);
                        ModelHAdapter modelHAdapter = new ModelHAdapter(CircleDetailActivity.this, campusDynamicBean.getCategory_list(), campus_id, campusDynamicBean.getCover_url());
                        modelRecyclerView.setAdapter(modelHAdapter);
                    } else {
                        categoryListLinearLayout.setVisibility(View.GONE);
                    }
                    stopLoading();
                } else {
                    if (!TextUtils.isEmpty(mJsonObject.getString("msg")))
                        showToast(mJsonObject.getString("msg"));
                    stopLoading();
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
     * A field that comes back empty leaves the current text in place instead of clearing it.
     */
    private void setViewData(CampusDynamicBean bean) {
        if (!TextUtils.isEmpty(bean.getCategory_name()))
            categoryNameTextView.setText(bean.getCategory_name());
        if (!TextUtils.isEmpty(bean.getCampus_name()))
            categoryNameTextView.setText(bean.getCampus_name());
        if (!TextUtils.isEmpty(bean.getCampus_note()))
            categoryNoteTextView.setText(bean.getCampus_note());
        is_attention = bean.getIs_attention();
        // Only the exact string "1" counts as followed; null, empty or any other value gets the
        // unfollowed background and text.
        if (!TextUtils.isEmpty(bean.getIs_attention()) && "1".equals(bean.getIs_attention())) {
            isAttentionLinearLayout.setBackgroundResource(R.drawable.topic_focus_bg);
            isAttentionTextView.setText("已关注");
        } else {
            isAttentionLinearLayout.setBackgroundResource(R.drawable.topic_unfocus_bg);
            isAttentionTextView.setText("关注");
        }

        // Background images are requested after the text fields are set.
        loadBlurAndSetStatusBar(bean);
    }

    /**
     * Glide target that puts the unblurred background on both the header and the root layout once
     * it has loaded.
     */
    SimpleTarget<Drawable> headBackgroundTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            head_layout.setBackgroundDrawable(resource);
            root_layout.setBackgroundDrawable(resource);
        }
    };

    /**
     * Glide target for the collapsing toolbar's content scrim, which appears when the header
     * collapses.
     */
    SimpleTarget<Drawable> toolbarBackgroundTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            mCollapsingToolbarLayout.setContentScrim(resource);
        }
    };

    /**
     * The same url is loaded twice: once unchanged for the header and root, and once with a
     * BlurTransformation of 100 for the toolbar scrim.
     */
    private void loadBlurAndSetStatusBar(CampusDynamicBean beans) {

        Glide.with(this).load(beans.getBackground_url()).into(headBackgroundTarget);

        Glide.with(this).load(beans.getBackground_url())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(100))).into(toolbarBackgroundTarget);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_publish:
                if (campusDynamicBean == null) {
                    showToast("数据异常，请退出重试");
                } else {
                    Intent intent = new Intent(this, PushWithTopicActivity.class);
                    intent.putExtra("category_id", campusDynamicBean.getCampus_id());
                    intent.putExtra("category_name", campusDynamicBean.getCampus_name());
                    startActivity(intent);
                }
                break;
            case R.id.iv_search:
                // Search opens with empty keywords and type 3.
                Intent intent = new Intent(this, MainSearchResultActivity.class);
                intent.putExtra("keywords", "");
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.ll_is_attention:
                // Sends the state the circle has now, so the server can tell whether this is a
                // follow or an unfollow.
                attentionTopic(is_attention);
                break;
            default:
                break;
        }
    }

    /**
     * 关注
     *
     * @param isAttention 是否关注
     */
    private void attentionTopic(String isAttention) {
        try {
            showLoading("请稍后...");
            // Common arguments plus type 1 and the circle id are encoded into APIDATA, while
            // is_attention is added to the outer map as a plain value.
            Map<String, Object> map = CommonUtils.getCommonarguments();
            map.put("type", "1");
            map.put("type_id", campus_id);
            String jsonStr = JSON.toJSONString(map);
            Map<String, Object> argumentsMap = new HashMap<>();
            argumentsMap.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            argumentsMap.put("is_attention", isAttention);
            mRxManager.add(CategoryModule.attentionTopic(argumentsMap).subscribe(response -> {
                com.alibaba.fastjson.JSONObject mJsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", response));

                // On success the detail data is reloaded, so is_attention and the button style
                // come from the server instead of being toggled locally.
                if ("10000".equals(mJsonObject.getString("code"))) {
                    // isAttention "1" means the circle was followed before the call, so success
                    // means it is now unfollowed; any other value means it was just followed.
                    if ("1".equals(isAttention)) {
                        MyDefineToast.defineToast(mContext, "取消关注成功");
                    } else {
                        MyDefineToast.defineToast(mContext, "关注成功");
                    }
                    // 重新拉取数据
                    getCampusDynamic();
                    stopLoading();
                } else {
                    if (!TextUtils.isEmpty(mJsonObject.getString("msg")))
                        showToast(mJsonObject.getString("msg"));
                    stopLoading();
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
     * Pager adapter that serves the pages in mFragmentList and builds each tab view from TITLE.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Counts fragments, not titles; getViewForTab uses the same position as an index into
            // TITLE.
            return mFragmentList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A supplied tab view is reused, otherwise one is inflated from tab_top; the cast
            // below requires the root of tab_top to be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(CircleDetailActivity.this).inflate(R.layout.tab_top, null);
            }
            TextView textView = (TextView) convertView;
            textView.setTextSize(15);
            // The tab at previousPosition, which is 0 at first, is drawn bold.
            if (previousPosition == position) {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(false);
            }
            textView.setText(TITLE[position]);

            // The width is 16dp per character plus 16dp of padding; a four-character title such as
            // 最新回复 gets 4 × 16 + 16 = 80dp, and the two-character 热门 gets 48dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TITLE[position].length() * DisplayUtils.dp2px(mContext, 16) + DisplayUtils.dp2px(mContext, 16), ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            textView.setLayoutParams(lp);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the instances built in initView, so each page keeps the arguments set there.
            return mFragmentList.get(position);
        }

    }

}
