/*
 * Connects DebateDetailActivity's view fields to the widgets in its inflated layout and later
 * disconnects them. The single-argument constructor uses the activity window's decor view as the
 * root, and the two-argument one looks up each id under that root, casts it and assigns the
 * matching field. Binding must run after the activity's content view is set, since every lookup is
 * required; unbind then nulls every field it assigned and may be called only once.
 */
package com.university.link.app.acty.debate.debatedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.university.link.R;
import com.university.link.app.widget.ListViewForScrollView;

public class DebateDetailActivity_ViewBinding implements Unbinder {
    private DebateDetailActivity target;

    /**
     * Delegates with the window's decor view, so the ids are searched across the whole window
     * content.
     */
    @UiThread
    public DebateDetailActivity_ViewBinding(DebateDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws IllegalStateException, naming the field from the quoted text, if the id
     * is absent; findRequiredViewAsType also throws if the view is not of the given class.
     */
    @UiThread
    public DebateDetailActivity_ViewBinding(DebateDetailActivity target, View source) {
        this.target = target;

        target.viewRelativeLayout = Utils.findRequiredViewAsType(source, R.id.container_view, "field 'viewRelativeLayout'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.commentList = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'commentList'", ListViewForScrollView.class);
        // comment is bound as a plain View, so no cast is made and any widget type at view_comment
        // is accepted.
        target.comment = Utils.findRequiredView(source, R.id.view_comment, "field 'comment'");
        target.etComment = Utils.findRequiredViewAsType(source, R.id.dialog_comment_et, "field 'etComment'", EditText.class);
        target.btnComment = Utils.findRequiredViewAsType(source, R.id.dialog_comment_bt, "field 'btnComment'", Button.class);
        // tvYitle is bound to the shared common-title id, not a debate-specific one.
        target.tvYitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvYitle'", TextView.class);
        target.tvDebateTitle = Utils.findRequiredViewAsType(source, R.id.tv_debate_title, "field 'tvDebateTitle'", TextView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", QMUIRadiusImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvCampusName = Utils.findRequiredViewAsType(source, R.id.tv_campus_name, "field 'tvCampusName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
        target.tvPinglun = Utils.findRequiredViewAsType(source, R.id.tv_pinglun, "field 'tvPinglun'", TextView.class);
        target.tvDashang = Utils.findRequiredViewAsType(source, R.id.tv_dashang, "field 'tvDashang'", TextView.class);
        target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
        target.tvCai = Utils.findRequiredViewAsType(source, R.id.tv_cai, "field 'tvCai'", TextView.class);
        target.tvfenxiang = Utils.findRequiredViewAsType(source, R.id.tv_fenxiang, "field 'tvfenxiang'", TextView.class);
        target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", LinearLayout.class);
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    }

    /**
     * Clears every field set by the constructor so the activity holds no view references after
     * unbinding; subclasses that override it must call super because of CallSuper.
     */
    @Override
    @CallSuper
    public void unbind() {
        DebateDetailActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so this instance counts as unbound even while the
        // fields below are being nulled.
        this.target = null;

        target.viewRelativeLayout = null;
        target.refreshLayout = null;
        target.commentList = null;
        target.comment = null;
        target.etComment = null;
        target.btnComment = null;
        target.tvYitle = null;
        target.tvDebateTitle = null;
        target.ivHead = null;
        target.tvUserName = null;
        target.tvCampusName = null;
        target.tvTime = null;
        target.tvContent = null;
        target.layoutBottom = null;
        target.tvPinglun = null;
        target.tvDashang = null;
        target.tvZan = null;
        target.tvCai = null;
        target.tvfenxiang = null;
        target.layoutComment = null;
        target.tvCommentNum = null;
    }
}
