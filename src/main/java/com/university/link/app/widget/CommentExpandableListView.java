/*
 * An ExpandableListView that measures tall enough to show all of its rows and takes part in nested
 * scrolling inside a scrolling parent. Each NestedScrollingChild method passes its call straight
 * to a single NestedScrollingChildHelper. That helper holds the enabled flag and the current
 * nested-scrolling parent.
 */
package com.university.link.app.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Description：支持NestedScroll机制的ExpandableListView
 */
public class CommentExpandableListView extends ExpandableListView implements NestedScrollingChild {
  /**
   * NestedScrolling辅助类
   */
  private NestedScrollingChildHelper mScrollingChildHelper;

  public CommentExpandableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The helper must exist before setNestedScrollingEnabled below, which writes into it.
    mScrollingChildHelper = new NestedScrollingChildHelper(this);
    //Android 5.0开始支持嵌套滑动，所以如果API满足需求则启用嵌套滑动
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Below Lollipop the helper stays disabled, so the dispatch methods return false.
      setNestedScrollingEnabled(true);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 重定义高度测量规则，让列表展开全部内容
    int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
        MeasureSpec.AT_MOST);
    // Integer.MAX_VALUE >> 2 (1073741823) is the largest size that fits in the 30 size bits of a
    // MeasureSpec. With AT_MOST the list measures every row instead of the height its parent
    // offered, and the parent does the scrolling.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
  }

  // 实现NestedScrolling机制：借助NestedScrollingChildHelper辅助类完成

  public void setNestedScrollingEnabled(boolean enabled) {
    mScrollingChildHelper.setNestedScrollingEnabled(enabled);
  }

  public boolean isNestedScrollingEnabled() {
    return mScrollingChildHelper.isNestedScrollingEnabled();
  }

  public boolean startNestedScroll(int axes) {
    // axes are ViewCompat.SCROLL_AXIS_* flags. The result is true once an ancestor accepts the
    // nested scroll.
    return mScrollingChildHelper.startNestedScroll(axes);
  }

  public void stopNestedScroll() {
    mScrollingChildHelper.stopNestedScroll();
  }

  public boolean hasNestedScrollingParent() {
    return mScrollingChildHelper.hasNestedScrollingParent();
  }

  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
      int dyUnconsumed, int[] offsetInWindow) {
    // Reports the distance scrolled and the distance left over to the parent. A non-null
    // offsetInWindow receives how far this view moved.
    return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
            dyUnconsumed, offsetInWindow);
  }

  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    // Called before this view scrolls. The parent may write the amounts it took into consumed[0]
    // and consumed[1].
    return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
  }

  public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
  }

  public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
  }
}
