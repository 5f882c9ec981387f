/*
 * Links a tab strip to a ViewPager. setAdapter hands one IndicatorFragmentPagerAdapter to both:
 * its inner FragmentPagerAdapter feeds the pager, and it supplies tab views to the indicator. A
 * page-change listener moves the selected tab after each page selection and can report the change
 * onward. The adapter keeps a reference to the indicator, so its notifyDataSetChanged refreshes
 * both sides. No pages appear until setAdapter runs; the listener is optional.
 */
package com.university.link.app.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ties a {@link ScrollIndicatorView} to a ViewPager: both are filled from one
 * {@link IndicatorFragmentPagerAdapter}, and the selected tab follows the selected page.
 */
public class IndicatorViewPager {

    private final ScrollIndicatorView mIndicatorView;
    private final ViewPager mViewPager;
    private IndicatorFragmentPagerAdapter mAdapter;
    private OnIndicatorPageChangeListener mOnIndicatorPageChangeListener;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        mIndicatorView = indicatorView;
        mViewPager = viewPager;
        // The indicator gets the pager here, before any adapter exists.
        indicatorView.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Read before setCurrentItem so the listener gets the tab selected before and the
                // new position, e.g. (0, 2) after a jump from the first page to the third.
                int preItem = mIndicatorView.getCurrentItem();
                mIndicatorView.setCurrentItem(position);
                if (mOnIndicatorPageChangeListener != null) {
                    mOnIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        mAdapter = adapter;
        // Without this reference, notifyDataSetChanged refreshes only the pager and leaves the
        // tabs as they were.
        adapter.mIndicatorView = mIndicatorView;
        mViewPager.setAdapter(adapter.mPagerAdapter);
        mIndicatorView.setAdapter(adapter);
    }

    public IndicatorFragmentPagerAdapter getAdapter() {
        return mAdapter;
    }

    public ScrollIndicatorView getIndicatorView() {
        return mIndicatorView;
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        mOnIndicatorPageChangeListener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * Gives each page a fragment and a tab view. After the pages change, notifyDataSetChanged()
     * asks for every tab again, and every page whose fragment is no longer in the adapter is
     * replaced by the new one.
     */
    public static abstract class IndicatorFragmentPagerAdapter {

        /**
         * The adapter actually given to the ViewPager; all of its methods call back into this
         * outer adapter.
         */
        private final FragmentPagerAdapter mPagerAdapter;
        private ScrollIndicatorView mIndicatorView;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    // Ids and positions below also call getFragmentForPage, so it must return the
                    // same Fragment instance for a page every time, not build a new one.
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                // Pages are tagged by fragment, not by position, so a new fragment at an old
                // position is added instead of the old one being reattached.
                @Override
                public long getItemId(int position) {
                    return System.identityHashCode(getFragmentForPage(position));
                }

                @Override
                public int getItemPosition(Object object) {
                    // Linear search by identity: a fragment moved from position 3 to 1 reports 1,
                    // and one no longer returned for any page gets POSITION_NONE, so the pager
                    // removes it.
                    for (int i = 0; i < getCount(); i++) {
                        if (getFragmentForPage(i) == object) {
                            return i;
                        }
                    }
                    return POSITION_NONE;
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public void notifyDataSetChanged() {
            // Before setAdapter links this adapter to an indicator, only the pager is refreshed.
            mPagerAdapter.notifyDataSetChanged();
            if (mIndicatorView != null) {
                mIndicatorView.notifyDataSetChanged();
            }
        }
    }
}
