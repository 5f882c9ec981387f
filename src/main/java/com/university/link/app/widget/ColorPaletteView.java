/*
 * A LinearLayout whose only state is the llColorContainer field; its constructor adds no children
 * or behaviour of its own.
 */
package com.university.link.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 调色板. llColorContainer is filled by ColorPaletteView_ViewBinding.
 */
public class ColorPaletteView extends LinearLayout {

    LinearLayout llColorContainer;

    public ColorPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
