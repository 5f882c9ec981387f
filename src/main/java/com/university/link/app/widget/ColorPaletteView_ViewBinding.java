/*
 * Binds ColorPaletteView's llColorContainer field to the LinearLayout with id ll_color_container
 * found under a source view, and clears the field on unbind.
 */
package com.university.link.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.university.link.R;

/**
 * 调色板
 */
public class ColorPaletteView_ViewBinding implements Unbinder {
  private ColorPaletteView target;

  @UiThread
  public ColorPaletteView_ViewBinding(ColorPaletteView target) {
    // The palette view itself is used as the root for the view lookup.
    this(target, target);
  }

  @UiThread
  public ColorPaletteView_ViewBinding(ColorPaletteView target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or is not a LinearLayout.
    // The description string names the field in that error.
    target.llColorContainer = Utils.findRequiredViewAsType(source, R.id.ll_color_container, "field 'llColorContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPaletteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target marks the binding as cleared, so a second unbind throws the exception above.
    this.target = null;

    target.llColorContainer = null;
  }
}
