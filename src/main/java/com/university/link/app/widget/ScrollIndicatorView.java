/*
 * Keeps a row of adapter-built tab views inside a horizontal scroller and ties them to a
 * ViewPager. A tap becomes setCurrentItem on the pager. setCurrentItem here records the page, lets
 * the transition listener restyle every tab, centres the chosen tab and redraws, so dispatchDraw
 * paints the bar over it. setViewPager should come before setAdapter: notifyDataSetChanged takes
 * the pager's current page when one is set, and otherwise clamps the stored index.
 */
package com.university.link.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling row of tabs, one per page of the adapter given through
 * {@link IndicatorViewPager}. Tapping a tab selects its page; the selected tab gets the scroll
 * bar and is scrolled into view.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /**
     * The scroller's only child; child index i is the tab for page i.
     */
    private final LinearLayout mTabContainer;
    private IndicatorViewPager.IndicatorFragmentPagerAdapter mAdapter;
    private OnTransitionTextListener mTransitionListener;
    private ScrollBar mScrollBar;
    private ViewPager mViewPager;
    private int mCurrentItem;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view no longer in the container gives -1 and is ignored, as is a tap before a
            // pager is set.
            int position = mTabContainer.indexOfChild(v);
            if (mViewPager != null && position >= 0) {
                mViewPager.setCurrentItem(position);
            }
        }
    };

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the view's width, which is what makes it
        // scroll.
        addView(mTabContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mTransitionListener = listener;
        // Re-applies the selected and unselected styles to the tabs that already exist.
        updateTabs();
    }

    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    public IndicatorViewPager.IndicatorFragmentPagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * @return the tab view of the page, or null if there is no such tab
     */
    public View getItemView(int position) {
        // getChildAt gives null for an index out of range, including -1.
        return mTabContainer.getChildAt(position);
    }

    void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * Asks the adapter for every tab again, passing the old tab views in for reuse.
     */
    void notifyDataSetChanged() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = mTabContainer.getChildAt(i);
            View tab = mAdapter.getViewForTab(i, old, mTabContainer);
            // When the adapter hands back the old view it stays in place; a new view replaces it
            // at the same index. The listener is set on every pass because a new view has none.
            if (tab != old) {
                if (old != null) {
                    mTabContainer.removeViewAt(i);
                }
                mTabContainer.addView(tab, i);
            }
            tab.setOnClickListener(mTabClickListener);
        }
        // Removing at index count each time drops the surplus tail. With 5 tabs and a count of 3,
        // index 3 is removed twice.
        while (mTabContainer.getChildCount() > count) {
            mTabContainer.removeViewAt(count);
        }
        // Without a pager, the old index is clamped to the last tab. An index of 4 with a count of
        // 3 becomes 2, and a count of 0 gives 0.
        setCurrentItem(mViewPager != null ? mViewPager.getCurrentItem() : Math.min(mCurrentItem, Math.max(count - 1, 0)));
    }

    int getCurrentItem() {
        return mCurrentItem;
    }

    void setCurrentItem(int item) {
        mCurrentItem = item;
        updateTabs();
        View tab = getItemView(item);
        if (tab != null) {
            // Centres the tab. In a 400 px view, a 100 px tab at left 600 gives 600 - 150 = 450.
            // The scroller keeps the target within its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private void updateTabs() {
        if (mTransitionListener != null) {
            for (int i = 0; i < mTabContainer.getChildCount(); i++) {
                mTransitionListener.onTransition(mTabContainer.getChildAt(i), i == mCurrentItem);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children, so it lies on top of the tabs.
        super.dispatchDraw(canvas);
        View tab = getItemView(mCurrentItem);
        if (mScrollBar != null && tab != null) {
            // tab.getLeft() is relative to the container, so the container's offset is added to
            // get content coordinates.
            int left = mTabContainer.getLeft() + tab.getLeft();
            mScrollBar.draw(canvas, left, getPaddingTop(), left + tab.getWidth(), getHeight() - getPaddingBottom());
        }
    }
}
