/*
 * Shows one friend's activity page. initView reads the required user_id extra, sets up the
 * collapsing toolbar and a one-page ViewPager holding a FriendsDynamicFragment that gets the same
 * user_id, and then calls getUserDynamicList. That request sends an encrypted first-page query. On
 * a success code the decoded data becomes a FriendsDynamicBean, whose avatar and name are passed
 * to loadBlurAndSetStatusBar. Glide loads the avatar three times: two blurred copies go through
 * the two SimpleTarget fields to the header and root backgrounds and to the toolbar scrim, and a
 * circle-cropped copy goes to the header image.
 */
package com.university.link.app.acty.personal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.university.base.utils.ToastUtil;
import com.university.common.base.BaseActivity;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.bean.FriendsDynamicBean;
import com.university.link.app.fragment.personal.FriendsDynamicFragment;
import com.university.link.app.model.FriendDynamicModule;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 好友动态
 */
public class FriendsDynamicActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headerImageView;
    private TextView nickNameTextView;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;//折叠栏
    private Toolbar mToolbar;//toolbar
    private RelativeLayout head_layout;
    private CoordinatorLayout root_layout;
    private String user_id;
    /**
     * Backs the pager adapter below; only one fragment is ever added, so the pager has a single
     * page.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter fragmentPagerAdapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_dynamic;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void initView() {
        // user_id is the only input this screen needs; when the extra is absent, a toast is shown
        // and finish is requested.
        if (getIntent().hasExtra("user_id")) {
            user_id = getIntent().getStringExtra("user_id");
        } else {
            ToastUtil.showLongToast(mContext, "数据异常，请稍后再试");
            finish();
        }
        headerImageView = (ImageView) findViewById(R.id.iv_header);
        nickNameTextView = (TextView) findViewById(R.id.tv_nickname);
        AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Pushes the toolbar below the status bar and keeps the status bar text light, so it reads
        // over the blurred header.
        mImmersionBar.titleBarMarginTop(mToolbar).statusBarDarkFont(false).init();

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_button).setVisibility(View.GONE);

        head_layout = (RelativeLayout) findViewById(R.id.container);
        root_layout = (CoordinatorLayout) findViewById(R.id.root_layout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The title shows only once the app bar has scrolled up by at least half the
                // container height (integer division). With a 400 px header the threshold is -200,
                // so an offset of -250 shows the title and -150 shows a blank one.
                if (verticalOffset <= -head_layout.getHeight() / 2) {
                    mCollapsingToolbarLayout.setTitle("好友动态");
                } else {
                    mCollapsingToolbarLayout.setTitle(" ");
                }
            }
        });
        // The offset listener above reads this field only when it fires, not when it is
        // registered.
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);


        FriendsDynamicFragment friendsDynamicFragment = FriendsDynamicFragment.newInstance();
        Bundle bundle = new Bundle();
        // The fragment gets the same user_id through its arguments bundle rather than by reading
        // the activity's intent.
        bundle.putString("user_id", user_id);
        friendsDynamicFragment.setArguments(bundle);

        fragmentList.add(friendsDynamicFragment);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_content);
        // The adapter reads fragmentList each time it is asked, so its page count is always the
        // list's current size.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
        // Runs last because the response callback writes into headerImageView, nickNameTextView
        // and the layouts found above.
        getUserDynamicList();
    }

    /**
     * @function 加载头像、高斯模糊背景和昵称
     */
    private void loadBlurAndSetStatusBar(FriendsDynamicBean data) {
        /**
         * 高斯模糊背景
         */
        //从服务器拿到图片,设置高斯模糊
        Glide.with(this).load(data.getUser_avatar()).apply(RequestOptions.bitmapTransform(new BlurTransformation(100))).into(blurBackgroundTarget);
        // A second load of the same URL with the same blur, so the scrim target receives its own
        // drawable independently of the background target.
        Glide.with(this).load(data.getUser_avatar()).apply(RequestOptions.bitmapTransform(new BlurTransformation(100))).into(blurScrimTarget);
        // Rounded corners are applied first and the image is scaled to 300 by 300; the final
        // circle crop sets the visible shape.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
        Glide.with(this).load(data.getUser_avatar()).apply(options).into(headerImageView);
        nickNameTextView.setText(data.getUser_name());
    }

    SimpleTarget<Drawable> blurBackgroundTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            // The same blurred Drawable instance is set on both the header container and the root
            // layout.
            head_layout.setBackgroundDrawable(resource); //设置背景
            root_layout.setBackgroundDrawable(resource); //设置背景
        }
    };
    SimpleTarget<Drawable> blurScrimTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            // Used as the collapsed toolbar's background once the header scrolls away.
            mCollapsingToolbarLayout.setContentScrim(resource); //设置折叠栏背景
        }
    };

    /**
     * @Function 获取用户动态列表
     */
    private void getUserDynamicList() {
        try {
            showLoading("正在加载数据,请稍后...");
            Map<String, Object> map = CommonUtils.getCommonarguments();
            // Always requests page 1; only the user's avatar and name are read from this response.
            map.put("page", 1);
            map.put("user_id", user_id);
            String dataJson = JSON.toJSONString(map);
            Map<String, Object> postMap = new HashMap<>();
            // The body is the JSON of the common arguments plus page and user_id, encoded by
            // DesEcbUtil with a fixed key and sent as the single APIDATA field.
            postMap.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", dataJson));
            mRxManager.add(FriendDynamicModule.getUserDynamicList(postMap).subscribe(s -> {
                // The response is decoded with the same key before it is parsed as JSON.
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                // Only the string code "10000" counts as success; the data field is then parsed
                // with Gson, and a null bean leaves the header unchanged.
                if ("10000".equals(jsonObject.getString("code"))) {
                    FriendsDynamicBean friendsDynamicBean = GsonUtil.getInstance().fromJson(jsonObject.getString("data"), FriendsDynamicBean.class);
                    if (friendsDynamicBean != null) {
                        loadBlurAndSetStatusBar(friendsDynamicBean);
                    }
                    stopLoading();
                } else {
                    // For any other code, the server's msg is shown only when it is non-empty.
                    if (!TextUtils.isEmpty(jsonObject.getString("msg")))
                        showToast(jsonObject.getString("msg"));
                    stopLoading();
                }
                stopLoading();
            }, throwable -> {
                // A failed request stops loading and shows a generic network error toast.
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            // Catches exceptions raised while building, encoding or subscribing the request.
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * showLoading and stopLoading are overridden as empty methods, so the calls in
     * getUserDynamicList show no indicator on this screen.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

}
