/*
 * A horizontal breadcrumb bar that mirrors an activity's fragment back stack. After setActivity
 * registers a listener, each back-stack change rebuilds a row of crumb views in one LinearLayout,
 * so that child i carries back-stack entry i as its tag. Tapping a crumb pops back to its entry,
 * and the pop fires the listener again. Removing crumbs reports the new depth to the optional
 * SetOrgIdInterface. Removing the last crumb finishes the host activity. Only the newest crumb is
 * drawn in the light colour.
 */
package com.university.link.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.link.R;

/**
 * Description：自定义面包屑view
 */
public class CrumbView extends HorizontalScrollView {

  // 亮颜色
  private int LIGHT_COLOR;
  // 暗颜色
  private int DARK_COLOR;

  private Resources mRes;
  private LinearLayout mContainer;
  private FragmentManager mFragmentManager;
  private FragmentActivity activity;

  public CrumbView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mRes = context.getResources();
    // The colour resources are the fallbacks.
    TypedArray ta = mRes.obtainAttributes(attrs, R.styleable.CrumbViewAttrs);
    try {
      LIGHT_COLOR = ta.getColor(R.styleable.CrumbViewAttrs_crumb_light_color, mRes.getColor(R.color.light_color));
      DARK_COLOR = ta.getColor(R.styleable.CrumbViewAttrs_crumb_dark_color, mRes.getColor(R.color.dark_color));
    } finally {
      // Recycling in finally returns the TypedArray even if a colour lookup throws.
      ta.recycle();
    }
    initView(context);
  }

  private void initView(Context context) {
    // 创建一个容器
    mContainer = new LinearLayout(context);
    mContainer.setOrientation(LinearLayout.HORIZONTAL);
    mContainer.setPadding(mRes.getDimensionPixelOffset(R.dimen.crumb_view_padding), 0,
        mRes.getDimensionPixelOffset(R.dimen.crumb_view_padding), 0);
    mContainer.setGravity(Gravity.CENTER_VERTICAL);
    // This container is the scroll view's single child, and every crumb is added to it.
    addView(mContainer);
  }

  /**
   * Must be called before any back-stack change, because updateCrumbs uses the fragment manager
   * and activity stored here.
   */
  public void setActivity(FragmentActivity activity) {
    this.activity = activity;
    mFragmentManager = activity.getSupportFragmentManager();
    //监听fragmentStack的改变，刷新面包屑
    mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
      @Override
      public void onBackStackChanged() {
        updateCrumbs();
      }
    });
    updateCrumbs();
  }

  private SetOrgIdInterface setOrgIdInterface = null;

  public interface SetOrgIdInterface {
    // 设置当前区域id
    void setOrgId(int lastOrgId);
  }

  /**
   * 添加接口，用于断层时改变组织id
   *
   * @param setOrgIdInterface
   */
  public void setInterface(SetOrgIdInterface setOrgIdInterface) {
    this.setOrgIdInterface = setOrgIdInterface;
  }


  /**
   * 更新选中的状态
   */
  private void updateCrumbs() {
    int count = mFragmentManager.getBackStackEntryCount();
    int opCount = mContainer.getChildCount();
    for (int i = 0; i < count; i++) {
      FragmentManager.BackStackEntry backStackEntryAt = mFragmentManager.getBackStackEntryAt(i);
      // At the first index whose tag is not the same entry object, that crumb and all crumbs after
      // it are dropped and then rebuilt. Example: crumbs A,B,C with stack A,D. At i=1, B is not D,
      // so B and C are removed, opCount becomes 1, and D is added.
      if (i < opCount && mContainer.getChildAt(i).getTag() != backStackEntryAt) {
        for (int j = i; j < opCount; j++) {
          // Always removes at index i, because each removal shifts the next crumb into slot i.
          mContainer.removeViewAt(i);
        }
        opCount = i;
      }
      if (i >= opCount) {
        // Inflated with no parent, so the root's layout params from the item layout are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.crumb_item_layout, null);//添加导航区域，非首页导航导出
        TextView name = (TextView) view.findViewById(R.id.crumb_name);
        name.setText(backStackEntryAt.getBreadCrumbTitle());//设置标题
        view.setTag(backStackEntryAt);
        view.setOnClickListener(new OnClickListener() {//点击非首页导航倒出
          @Override
          public void onClick(View v) {
            // Every crumb gets its entry as a tag above, so the else branch runs only if a tag is
            // missing.
            if (v.getTag() instanceof FragmentManager.BackStackEntry) {
              FragmentManager.BackStackEntry entry = (FragmentManager.BackStackEntry) v.getTag();
              // Flag 0 keeps the tapped entry and pops only the entries above it.
              mFragmentManager.popBackStack(entry.getId(), 0);
            } else {
              if (mFragmentManager.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry oldEntry = mFragmentManager.getBackStackEntryAt(0);
                mFragmentManager.popBackStack(oldEntry.getId(), 0);
              }
            }
          }
        });
        mContainer.addView(view);
      }
    }
    int finalCount = mContainer.getChildCount();
    // Trims surplus crumbs from the end. Example: 3 crumbs and count 1 calls setOrgId(1) twice,
    // leaving 1 crumb. With count 0, the removal of the last crumb finishes the activity instead.
    for (; finalCount > count; finalCount--) {
      if (finalCount <= 1) {//回退到首页，关闭当前面包屑选择activity
        activity.finish();
      } else {
        // 回退时把当前层级交给回调
        if (setOrgIdInterface != null) {
          setOrgIdInterface.setOrgId(count);
        }
      }
      mContainer.removeViewAt(finalCount - 1);
    }
    for (int i = 0; i < finalCount; i++) {
      View view = mContainer.getChildAt(i);
      // After trimming, finalCount equals count, so only the last index is highlighted.
      highLightIndex(view, i >= finalCount - 1);
    }
    // Posted so that the scroll runs after the current pass and keeps the newest crumb in view on
    // the right.
    post(new Runnable() {
      @Override
      public void run() {
        fullScroll(View.FOCUS_RIGHT);
      }
    });
  }

  /**
   * 高亮标注当前的位置
   */
  public void highLightIndex(View v, boolean highlighted) {
    // v must contain both crumb_name and crumb_icon from the crumb item layout.
    TextView item = (TextView) v.findViewById(R.id.crumb_name);
    TextView icon = (TextView) v.findViewById(R.id.crumb_icon);
    if (highlighted) {
      item.setTextColor(LIGHT_COLOR);
      item.setClickable(true);
      icon.setVisibility(View.GONE);
    } else {
      item.setTextColor(DARK_COLOR);
      item.setClickable(false);
      icon.setVisibility(View.VISIBLE);
    }
  }
}
