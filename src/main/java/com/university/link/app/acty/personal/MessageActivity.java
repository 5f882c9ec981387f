/*
 * Shows the user's messages as two swipeable tabs, one for new friends and one for post replies,
 * each backed by a fragment. initView builds the fragment list in tab order and connects a
 * ScrollIndicatorView and a ViewPager through IndicatorViewPager. It then sets MyAdapter, which
 * serves both tab labels and pages from the same lists. previousPosition records the current page
 * so that tab views built later by getViewForTab show the same bold state that the page-change
 * listener applies.
 */
package com.university.link.app.acty.personal;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.base.utils.DisplayUtil;
import com.university.common.base.BaseActivity;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.fragment.personal.MyFriendsFragment;
import com.university.link.app.fragment.personal.PostReplyFragment;
import com.university.link.app.widget.ColorBar;
import com.university.link.app.widget.IndicatorViewPager;
import com.university.link.app.widget.OnTransitionTextListener;
import com.university.link.app.widget.ScrollBar;
import com.university.link.app.widget.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ScrollIndicatorView myScrollIndicatorView;

    private ViewPager myViewPager;

    private IndicatorViewPager mIndicatorViewPager;

    /**
     * Index of the selected tab; it starts at 0, so the first tab is drawn bold before any page
     * change.
     */
    private int previousPosition = 0;

    private List<BaseFragment> mFragmentList = new ArrayList<>();

    /**
     * Tab labels in page order; getViewForTab indexes this array by position, so its length must
     * match mFragmentList.
     */
    private String tabTitles[] = {"新朋友", "帖子回复"};

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();

        ((TextView)findViewById(R.id.tv_common_title)).setText("我的消息");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.sv_tab);

        myViewPager = (ViewPager) findViewById(R.id.vp_content);

        int selectColor = getResources().getColor(R.color.main_tab_select);
        int unSelectColor = getResources().getColor(R.color.main_tab_un_select);
        // Colours tab text during page transitions, using the selected and unselected tab colours.
        myScrollIndicatorView.setOnTransitionListener(
                new OnTransitionTextListener(0, 0, selectColor, unSelectColor));

        // The indicator bar is 35dp wide and 3dp high, drawn at the bottom of the tab strip.
        ColorBar colorBar = new ColorBar(mContext, Color.parseColor("#FF9501"), 1);
        colorBar.setWidth(DisplayUtil.dip2px(mContext, 35));
        colorBar.setHeight(DisplayUtil.dip2px(mContext, 3));
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);

        myScrollIndicatorView.setScrollBar(colorBar);

        // A limit of 2 keeps both pages alive off screen, so switching tabs does not rebuild
        // either fragment's view.
        myViewPager.setOffscreenPageLimit(2);
        mIndicatorViewPager = new IndicatorViewPager(myScrollIndicatorView, myViewPager);

        // Index 0 gets the friends fragment and every other index the reply fragment, matching the
        // order of tabTitles.
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {
                mFragmentList.add(MyFriendsFragment.newInstance());
            } else {
                mFragmentList.add(PostReplyFragment.newInstance());
            }
        }
        mIndicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Stored before restyling so that getViewForTab agrees with the current page if it
                // rebuilds a tab.
                previousPosition = currentItem;
                // Walks every tab view and bolds only the one at currentItem; the colour is set on
                // every tab.
                for (int i = 0; i < mFragmentList.size(); i++) {

                    TextView textView = (TextView) mIndicatorViewPager.getIndicatorView().getItemView(i).findViewById(R.id.test);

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
    }

    /**
     * Supplies both the tab header view and the fragment for each position from the activity's
     * lists; getCount comes from mFragmentList.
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
            // Reuses the given view when one is passed; the tab_top layout is treated as a single
            // TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.tab_top, null);
            }
            TextView textView = (TextView) convertView;
            if (previousPosition == position) {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(false);
            }

            textView.setText(tabTitles[position]);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // Each tab is a quarter of the screen width, e.g. a 1080 px screen gives 270 px tabs,
            // so the two tabs fill half the strip.
            int itemWidth = width / 4;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                    (itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;       //设置字体居中显示
            textView.setLayoutParams(lp);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return mFragmentList.get(position);
        }
    }
}
