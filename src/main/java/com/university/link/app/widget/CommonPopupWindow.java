/*
 * Base class for popups. A subclass supplies a layout id and fills in view lookup and event
 * wiring. The base class owns the inflated content view and the PopupWindow built around it.
 * Callers reach both through getters and show the popup with showAtLocation.
 */
package com.university.link.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow around an inflated layout. The constructor builds both and then calls
 * initView(), initWindow() and initEvent(), in that order.
 */
public abstract class CommonPopupWindow {

    private final View mContentView;
    private final PopupWindow mPopupWindow;

    public CommonPopupWindow(Context context, int layoutResId, int width, int height) {
        // With a null root, the layout's root layout params are not applied; the width and height
        // given to the PopupWindow decide its size.
        mContentView = LayoutInflater.from(context).inflate(layoutResId, null, false);
        mPopupWindow = new PopupWindow(mContentView, width, height, true);
        // These hooks run inside the superclass constructor, before the subclass's own field
        // initialisers and constructor body, so those fields still hold their default values here.
        initView();
        initWindow();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    /**
     * Focusable, and a tap outside dismisses it.
     */
    protected void initWindow() {
        // A subclass that overrides initWindow replaces both settings unless it calls
        // super.initWindow().
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public View getContentView() {
        return mContentView;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }
}
