/*
 * Shows the user's avatar, nickname and coin balance from MyApplication.userInfo. Below them is a
 * two-page tabbed pager holding a mall fragment and a coin-earning fragment. A header icon fetches
 * system info and opens its exchange-rule page in UserAgreementActivity. The tab adapter and the
 * page-change listener share previousPosition, which decides which tab label is drawn bold.
 */
package com.university.link.app.acty.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.base.utils.DisplayUtil;
import com.university.common.base.BaseActivity;
import com.university.common.base.BaseFragment;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.main.UserAgreementActivity;
import com.university.link.app.bean.SystemInfoBean;
import com.university.link.app.fragment.personal.AcquireCoinFragment;
import com.university.link.app.fragment.personal.ExchangeMallFragment;
import com.university.link.app.model.TopicModel;
import com.university.link.app.widget.ColorBar;
import com.university.link.app.widget.IndicatorViewPager;
import com.university.link.app.widget.OnTransitionTextListener;
import com.university.link.app.widget.ScrollBar;
import com.university.link.app.widget.ScrollIndicatorView;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinExchangeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView personalHeaderImageView;
    private TextView personalNameTextView, coinTextView;
    private IndicatorViewPager mIndicatorViewPager;
    private ScrollIndicatorView myScrollIndicatorView;
    private ViewPager myViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_exchange;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        TextView titleTextView = (TextView) findViewById(R.id.tv_common_title);
        titleTextView.setText("学币兑换");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        personalHeaderImageView = (ImageView) findViewById(R.id.iv_personal_header);
        personalNameTextView = (TextView) findViewById(R.id.tv_personal_name);
        coinTextView = (TextView) findViewById(R.id.tv_coin);
        ImageView imageView = (ImageView) findViewById(R.id.iv_share);
        imageView.setVisibility(View.VISIBLE);
        // The header icon is reused as the rules button and shrunk to 15×15 dp. It runs getInfo on
        // every tap.
        imageView.setBackgroundResource(R.drawable.icon_xuebi_guize);
        LinearLayout.LayoutParams shareParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        shareParams.width = DisplayUtil.dip2px(mContext, 15);
        shareParams.height = DisplayUtil.dip2px(mContext, 15);
        imageView.setLayoutParams(shareParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInfo();
            }
        });
        myScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.sv_tab);
        myViewPager = (ViewPager) findViewById(R.id.vp_content);
        int selectColor = getResources().getColor(R.color.main_tab_select);
        int unSelectColor = getResources().getColor(R.color.main_tab_un_select);
        // Indicator text is tinted between the selected and unselected tab colours during swipes.
        // The 35×3 dp bar below marks the current tab.
        myScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(0, 0, selectColor, unSelectColor));
        ColorBar colorBar = new ColorBar(mContext, Color.parseColor("#FF9501"), 1);
        colorBar.setWidth(DisplayUtil.dip2px(mContext, 35));
        colorBar.setHeight(DisplayUtil.dip2px(mContext, 3));
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);
        myScrollIndicatorView.setScrollBar(colorBar);
        // With only two pages, an offscreen limit of 2 keeps both fragments alive, so switching
        // tabs never recreates them.
        myViewPager.setOffscreenPageLimit(2);
        mIndicatorViewPager = new IndicatorViewPager(myScrollIndicatorView, myViewPager);
        // Index 0 gets the mall fragment and every later index the coin-earning fragment. The
        // fragment order must match tabTitles, because the adapter uses the same position for
        // both.
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {
                mFragmentList.add(ExchangeMallFragment.newInstance());
            } else {
                mFragmentList.add(AcquireCoinFragment.newInstance());
            }
        }
        // The adapter is set only after mFragmentList is filled, because getCount and
        // getFragmentForPage read that list directly.
        mIndicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
                // Recording the position first means any tab view the adapter rebuilds later is
                // also drawn bold for the current page.
                previousPosition = currentItemPosition;
                // All tabs keep the same colour, so the selected tab is marked only by fake-bold
                // text.
                for (int i = 0; i < mFragmentList.size(); i++) {
                    View view = mIndicatorViewPager.getIndicatorView().getItemView(i);
                    TextView tv = (TextView) view.findViewById(R.id.test);
                    if (currentItemPosition != i) {
                        tv.setTextColor(getResources().getColor(R.color.main_tab_select));
                        tv.getPaint().setFakeBoldText(false);
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.main_tab_select));
                        tv.getPaint().setFakeBoldText(true);
                    }
                }
            }
        });
        setViewData();
    }

    /**
     * The common arguments are serialized to JSON, DES-ECB encoded with a fixed key and sent as
     * the single APIDATA field. The response string is decoded with the same key before parsing.
     */
    private void getInfo() {
        try {
            showLoading("请稍后...");
            String jsonParams = JSON.toJSONString(CommonUtils.getCommonarguments());
            Map<String, Object> map = new HashMap<>();
            String text = DesEcbUtil.encode("p@ssw0rd", jsonParams);
            map.put("APIDATA", text);
            // The subscription is handed to mRxManager. The success lambda parses the decoded JSON
            // and treats only code "10000" as success.
            mRxManager.add(TopicModel.getSystemInfo(map).subscribe(stringBaseResponse -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", stringBaseResponse));
                if ("10000".equals(jsonObject.getString("code"))) {
                    String data = jsonObject.getString("data");
                    SystemInfoBean systemInfoBean = GsonUtil.getInstance().fromJson(data, SystemInfoBean.class);
                    // The rules page is opened only when the data parses to a bean with a
                    // non-empty exchange_rule. Otherwise the user sees a "no content" toast.
                    if (systemInfoBean != null && !TextUtils.isEmpty(systemInfoBean.exchange_rule)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "帮助说明");
                        bundle.putString("url", systemInfoBean.exchange_rule);
                        // Inside a lambda, `this` is still the enclosing activity, so it works as
                        // the Intent's context here.
                        Intent intent = new Intent(this, UserAgreementActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        showToast("暂无内容");
                    }
                    stopLoading();
                } else {
                    // On a non-success code the server's msg is shown only when it is non-empty.
                    // An empty msg produces no toast at all.
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                    stopLoading();
                }
                stopLoading();
            }, throwable -> {
                // Any error from the request stream ends loading and shows a generic network
                // toast.
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            // Catches exceptions thrown while building or starting the request, such as during
            // encoding, before any response arrives.
            stopLoading();
            e.printStackTrace();
        }
    }

    private void setViewData() {
        // MyApplication.userInfo is dereferenced with no null check, so it must already be set
        // when this screen opens.
        if (!TextUtils.isEmpty(MyApplication.userInfo.getAvatar_url())) {
            // The avatar is loaded at 300×300 px with a circle crop. Without a URL, a bundled
            // default head image is used as the background instead.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30))
                    .override(300, 300)
                    .circleCrop();
            Glide.with(mContext).load(MyApplication.userInfo.getAvatar_url())
                    .apply(requestOptions).into(personalHeaderImageView);
        } else {
            personalHeaderImageView.setBackgroundResource(R.drawable.personal_head);
        }
        if (!TextUtils.isEmpty(MyApplication.userInfo.getNickname())) {
            personalNameTextView.setText(MyApplication.userInfo.getNickname());
        }
        // The coin count is stored as a string. When it is empty, the TextView keeps whatever text
        // the layout gave it.
        if (!TextUtils.isEmpty(MyApplication.userInfo.getCoin_num())) {
            coinTextView.setText(MyApplication.userInfo.getCoin_num());
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Titles are indexed by page position in getViewForTab, and their count drives how many
     * fragments initView creates.
     */
    private String[] tabTitles = new String[]{"兑换商城", "学币获取"};
    private List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
    /**
     * Serves the tab views and fragments to IndicatorViewPager. Fragments come from the prebuilt
     * mFragmentList rather than being created on demand.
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
            if (convertView == null) {
                // The inflated tab_top root is cast straight to TextView below, so that layout's
                // root view must be a TextView.
                convertView = LayoutInflater.from(CoinExchangeActivity.this).inflate(R.layout.tab_top, null);
            }
            TextView textView = (TextView) convertView;
            textView.setTextSize(15);
            // The tab matching previousPosition is drawn bold, which keeps rebuilt tabs consistent
            // with the page-change listener.
            if (previousPosition == position) {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(false);
            }
            textView.setText(tabTitles[position]);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Each tab is a quarter of the screen width. On a 1080 px wide display each tab is 270
            // px, so the two tabs span half the width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dm.widthPixels / 4, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            return mFragmentList.get(i);
        }
    }

    /**
     * Starts at 0 so that the first tab is bold before any page change fires.
     */
    private int previousPosition = 0;

}
