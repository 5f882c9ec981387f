/*
 * Defines the callback a ScrollIndicatorView uses to paint its selection mark. The view calls it
 * after the tabs are drawn, passing the selected tab's bounds.
 */
package com.university.link.app.widget;

import android.graphics.Canvas;

/**
 * The mark a {@link ScrollIndicatorView} draws for its selected tab.
 */
public interface ScrollBar {

    enum Gravity {
        BOTTOM
    }

    /**
     * Draws the bar for the selected tab. The bounds are the tab's left and right edges and the
     * strip's top and bottom, in the strip's content coordinates.
     */
    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
