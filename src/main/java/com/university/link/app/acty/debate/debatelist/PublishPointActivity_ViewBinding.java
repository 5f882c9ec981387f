/*
 * Connects PublishPointActivity's three view fields to the views with the matching ids, and clears
 * them again on unbind.
 */
package com.university.link.app.acty.debate.debatelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.university.link.R;

public class PublishPointActivity_ViewBinding implements Unbinder {
  private PublishPointActivity target;

  @UiThread
  public PublishPointActivity_ViewBinding(PublishPointActivity target) {
    // Without an explicit source view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishPointActivity_ViewBinding(PublishPointActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view is not of the given type,
    // naming the field in the error message.
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.etPoint = Utils.findRequiredViewAsType(source, R.id.et_point, "field 'etPoint'", EditText.class);
    target.tvPush = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'tvPush'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishPointActivity target = this.target;
    // A second unbind throws, since target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoint = null;
    target.etPoint = null;
    target.tvPush = null;
  }
}
