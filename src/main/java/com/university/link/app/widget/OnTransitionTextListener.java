/*
 * Applies one of two colour and size pairs to a tab view by selection state. Views that are not
 * TextViews are left untouched, so a tab whose text sits inside another container gets no styling
 * here.
 */
package com.university.link.app.widget;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Colours and sizes a tab's text by whether the tab is selected. Sizes are in px; 0 leaves the
 * text size as it is.
 */
public class OnTransitionTextListener {

    private final float mSelectSize;
    private final float mUnSelectSize;
    private final int mSelectColor;
    private final int mUnSelectColor;

    public OnTransitionTextListener(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
    }

    public void onTransition(View tabView, boolean selected) {
        if (!(tabView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tabView;
        textView.setTextColor(selected ? mSelectColor : mUnSelectColor);
        float size = selected ? mSelectSize : mUnSelectSize;
        // Example: built with (18, 0, red, grey), a selected tab turns red at 18px, and a
        // deselected one turns grey but keeps its last size, possibly the 18px from its selection.
        if (size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
