/*
 * Manual view binding for PostVideoDetailActivity: the constructor looks up each required view
 * under the given root by its layout id and stores it in the activity's matching field, and
 * unbind() releases those references again. The one-argument constructor uses the window's decor
 * view as the root, so it can only run after the activity's content view has been set. unbind()
 * may be called once per binding, and a second call throws.
 */
package com.university.link.app.acty.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.university.link.R;
import com.university.link.app.widget.GradationScrollView;
import com.university.link.app.widget.ListViewForScrollView;
import com.university.link.app.widget.customVideo.MyJzvdStd;

public class PostVideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(); null afterwards, which is how a repeated unbind()
   * is detected.
   */
  private PostVideoDetailActivity target;

  @UiThread
  public PostVideoDetailActivity_ViewBinding(PostVideoDetailActivity target) {
    // Searches the whole window, so every id below must be present somewhere in the inflated
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostVideoDetailActivity_ViewBinding(PostVideoDetailActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookups fail with an exception naming the field, such as "field
    // 'refreshLayout'", when the id is absent or the view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'contentScrollView'", GradationScrollView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_personal_header, "field 'ivHead'", RImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    // Plain findRequiredView with no cast, so this field gets the view typed only as View.
    target.viewFrameLayout = Utils.findRequiredView(source, R.id.fl_video, "field 'viewFrameLayout'");
    target.statusBarViewRelativeLayout = Utils.findRequiredViewAsType(source, R.id.status_bar_view, "field 'statusBarViewRelativeLayout'", RelativeLayout.class);
    target.imageLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'imageLinearLayout'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", WebView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", MyJzvdStd.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    target.tvCai = Utils.findRequiredViewAsType(source, R.id.tv_cai, "field 'tvCai'", TextView.class);
    target.tvfenxiang = Utils.findRequiredViewAsType(source, R.id.tv_fenxiang, "field 'tvfenxiang'", TextView.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", LinearLayout.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'commentList'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the views can still be
    // released after the binding forgets its activity.
    PostVideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected after destruction, and any later use of them
    // in the activity fails with a NullPointerException.
    target.refreshLayout = null;
    target.contentScrollView = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSchool = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvTopic = null;
    target.viewFrameLayout = null;
    target.statusBarViewRelativeLayout = null;
    target.imageLinearLayout = null;
    target.content = null;
    target.videoView = null;
    target.tvZan = null;
    target.tvCai = null;
    target.tvfenxiang = null;
    target.layoutComment = null;
    target.tvCommentNum = null;
    target.commentList = null;
  }
}
