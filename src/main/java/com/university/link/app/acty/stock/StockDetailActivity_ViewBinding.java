/*
 * Connects the views of a stock detail screen to fields of a StockDetailActivity and releases them
 * again. The constructor looks up seventeen views by id under a root view and stores each one in
 * its matching field on the target. unbind sets every one of those fields back to null and drops
 * the target, so it must run after binding and only once.
 */
package com.university.link.app.acty.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.university.link.R;
import com.university.link.app.widget.ListViewForScrollView;

public class StockDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; a null value afterwards marks the binding as spent.
   */
  private StockDetailActivity target;

  @UiThread
  public StockDetailActivity_ViewBinding(StockDetailActivity target) {
    // With no root given, lookups search the window's decor view, which holds the whole content
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockDetailActivity_ViewBinding(StockDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is of another type, and the
    // quoted field name goes into that message. A layout missing any one of these ids therefore
    // cannot be bound at all.
    target.stockItemListViewForScrollView = Utils.findRequiredViewAsType(source, R.id.lv_stock_item, "field 'stockItemListViewForScrollView'", ListViewForScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.commentListViewForScrollView = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'commentListViewForScrollView'", ListViewForScrollView.class);
    target.stockDetailRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_stock_detail, "field 'stockDetailRelativeLayout'", RelativeLayout.class);
    target.imageRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'imageRelativeLayout'", RelativeLayout.class);
    target.goodsNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsNameTextView'", TextView.class);
    target.sourceTextView = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'sourceTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTextView'", TextView.class);
    target.viewNumberTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'viewNumberTextView'", TextView.class);
    // The view under tv_content is bound as a WebView, so this field must be declared with a
    // WebView-compatible type.
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTextView'", WebView.class);
    target.recommListLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_recomm_list, "field 'recommListLinearLayout'", LinearLayout.class);
    target.commentLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'commentLinearLayout'", LinearLayout.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    // tv_commentnum and tv_comment_num are separate ids that feed two separate fields.
    target.tvCommentnum = Utils.findRequiredViewAsType(source, R.id.tv_commentnum, "field 'tvCommentnum'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.tvfenxiang = Utils.findRequiredViewAsType(source, R.id.tv_fenxiang, "field 'tvfenxiang'", TextView.class);
    target.directRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_direct, "field 'directRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDetailActivity target = this.target;
    // A second call to unbind reaches this throw, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later call stops at the check above.
    this.target = null;

    target.stockItemListViewForScrollView = null;
    target.refreshLayout = null;
    target.commentListViewForScrollView = null;
    target.stockDetailRelativeLayout = null;
    target.imageRelativeLayout = null;
    target.goodsNameTextView = null;
    target.sourceTextView = null;
    target.timeTextView = null;
    target.viewNumberTextView = null;
    target.contentTextView = null;
    target.recommListLinearLayout = null;
    target.commentLinearLayout = null;
    target.tvZan = null;
    target.tvCommentnum = null;
    target.tvCommentNum = null;
    target.tvfenxiang = null;
    target.directRelativeLayout = null;
  }
}
