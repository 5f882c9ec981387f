/*
 * Binds the views of PostImageDetailActivity to its fields. The constructor looks up each view by
 * id under a root view and casts it to the field's type, and unbind clears those fields again. A
 * binding can be used only once, because unbind drops its target reference.
 */
package com.university.link.app.acty.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.university.link.R;
import com.university.link.app.widget.ListViewForScrollView;

public class PostImageDetailActivity_ViewBinding implements Unbinder {
  private PostImageDetailActivity target;

  @UiThread
  public PostImageDetailActivity_ViewBinding(PostImageDetailActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostImageDetailActivity_ViewBinding(PostImageDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the message
    // names the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTextView'", WebView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    target.tvCai = Utils.findRequiredViewAsType(source, R.id.tv_cai, "field 'tvCai'", TextView.class);
    target.tvfenxiang = Utils.findRequiredViewAsType(source, R.id.tv_fenxiang, "field 'tvfenxiang'", TextView.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", LinearLayout.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'commentList'", ListViewForScrollView.class);
    target.imgList = Utils.findRequiredViewAsType(source, R.id.lv_images, "field 'imgList'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostImageDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.contentTextView = null;
    target.tvZan = null;
    target.tvCai = null;
    target.tvfenxiang = null;
    target.layoutComment = null;
    target.tvCommentNum = null;
    target.commentList = null;
    target.imgList = null;
  }
}
