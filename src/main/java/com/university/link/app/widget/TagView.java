/*
 * A FrameLayout used as a grid cell root, plus a callback that receives the cell view to delete.
 */
package com.university.link.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The root of a channel grid cell.
 */
public class TagView extends FrameLayout {

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told which cell (a direct child of the grid) is to be deleted.
     */
    public interface OnTagDeleteListener {
        void onDelete(View view);
    }
}
