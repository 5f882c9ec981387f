/*
 * Hosts a four-tab pager: a scrolling text indicator above a ViewPager, with one child fragment
 * per title in tabTitles. initViews styles the indicator, fills mFragmentList in title order and
 * hands both to IndicatorViewPager through MyAdapter, which reads the same list and titles by
 * position. previousPosition is shared between the page-change listener and
 * MyAdapter.getViewForTab, so a tab view that is built or rebuilt later still shows bold text only
 * for the current page. The pages are held by the child fragment manager, so they are scoped to
 * this fragment.
 */
package com.university.link.app.fragment.circle;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.base.components.fragment.BaseFragment;
import com.university.base.utils.DisplayUtil;
import com.university.link.R;
import com.university.link.app.widget.ColorBar;
import com.university.link.app.widget.IndicatorViewPager;
import com.university.link.app.widget.OnTransitionTextListener;
import com.university.link.app.widget.ScrollBar;
import com.university.link.app.widget.ScrollIndicatorView;
import com.university.link.base.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment {
    private View titleBar;

    private List<com.university.common.base.BaseFragment> mFragmentList = new ArrayList<>();
    private IndicatorViewPager mIndicatorViewPager;

    private ViewPager myViewPager;
    private ScrollIndicatorView myScrollIndicatorView;
    private String[] tabTitles = new String[]{"校园圈", "兴趣圈", "学习圈", "活动圈"};
    /**
     * Index of the selected page. It starts at 0 so the first tab is drawn bold before any page
     * change, and the page-change listener updates it.
     */
    private int previousPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so root layout params from the XML are not applied; initViews
        // wires everything before the view is returned.
        View view = inflater.inflate(R.layout.fragment_circle, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        titleBar = view.findViewById(R.id.titlebar);

        myScrollIndicatorView = (ScrollIndicatorView) view.findViewById(R.id.sv_circle_tab);
        myViewPager = (ViewPager) view.findViewById(R.id.vp_circle_content);
        final int selectColor = getResources().getColor(R.color.main_tab_select);
        final int unSelectColor = getResources().getColor(R.color.main_tab_un_select);
        // The transition listener is given 18dp and 14dp text sizes, converted to pixels, together
        // with the two tab colors.
        myScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(DisplayUtils.dp2px(getActivity(), 18), DisplayUtils.dp2px(getActivity(), 14), selectColor, unSelectColor));

        // Underline bar for the selected tab: 35dp wide, 3dp high, drawn at the bottom of the
        // indicator.
        ColorBar colorBar = new ColorBar(getActivity(), Color.parseColor("#FF9501"), 1);
        getActivity().getResources().getDisplayMetrics();
        colorBar.setWidth(DisplayUtil.dip2px(this.mContext, 35));
        colorBar.setHeight(DisplayUtil.dip2px(this.mContext, 3));

        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);
        myScrollIndicatorView.setScrollBar(colorBar);

        // Keeps up to two pages on each side of the current one. With four pages, standing on page
        // 1 keeps all four alive while swiping.
        myViewPager.setOffscreenPageLimit(2);
        mIndicatorViewPager = new IndicatorViewPager(myScrollIndicatorView, myViewPager);
        // Cleared first because initViews runs on every onCreateView. Without this, a recreated
        // view would append a second set of four fragments and getCount would return 8.
        mFragmentList.clear();
        // Each index maps to a fixed fragment type, so this order must match tabTitles. A title
        // beyond index 3 would get no fragment, leaving the list shorter than the titles.
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {
                mFragmentList.add(SchoolyardFragment.newInstance());
            } else if (i == 1) {
                mFragmentList.add(CommunicationFragment.newInstance());
            } else if (i == 2) {
                mFragmentList.add(NoticeFragment.newInstance());
            } else if (i == 3) {
                mFragmentList.add((ActivityFragment.newInstance()));
            }
        }
        mIndicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Stored so that getViewForTab, which may redraw a tab later, bolds the same tab.
                previousPosition = currentItem;
                for (int i = 0; i < mFragmentList.size(); i++) {// 如果是选中
                    // Each tab's text view is found by R.id.test inside that tab's indicator item
                    // view, one per page.
                    TextView tv = (TextView) (mIndicatorViewPager.getIndicatorView().getItemView(i)).findViewById(R.id.test);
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
    }

    /**
     * Reads mFragmentList and tabTitles by position. getCount follows the fragment list, so every
     * position it reports must also have a title.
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
            // Reuses the recycled view when one is given; otherwise it inflates tab_top. The
            // result is cast to TextView below, so that layout's root must be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_top, null);
            }
            TextView textView = (TextView) convertView;

            // Only the position equal to previousPosition is bolded, so a freshly built tab
            // matches the listener's last state.
            if (previousPosition == position) {// 第一次进来，第一个默认是选中的
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(false);
            }

            textView.setText(tabTitles[position]);
            // Tab width grows with the title: 16dp per character plus 22dp. For example, if 16dp
            // and 22dp convert to 32 and 44 px, a four-character title is 4*32+44 = 172 px wide.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabTitles[position].length() * DisplayUtils.dp2px(getActivity(), 16) + DisplayUtils.dp2px(getActivity(), 22), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the same instance every time, so the pager reuses the fragments created in
            // initViews instead of new ones.
            return mFragmentList.get(position);
        }
    }

}
