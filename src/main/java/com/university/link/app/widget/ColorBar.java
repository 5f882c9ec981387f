/*
 * Paints the selected-tab line: the indicator passes the tab's bounds to draw, which sizes the
 * bar, centres it horizontally and puts it at the bottom edge. The colour is fixed at
 * construction; width and height can change between draws.
 */
package com.university.link.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A solid colour line under the selected tab, centred on it. A width of 0 spans the whole tab.
 */
public class ColorBar implements ScrollBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidth;
    private int mHeight;
    private Gravity mGravity = Gravity.BOTTOM;

    public ColorBar(Context context, int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setGravity(Gravity gravity) {
        mGravity = gravity;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        // Example: a tab from 0 to 200 with mWidth 60 gives barLeft = (200 - 60) / 2 = 70, a bar
        // from 70 to 130; with mWidth 300 the offset is -50, so the bar overhangs both sides
        // equally.
        int width = mWidth > 0 ? mWidth : right - left;
        int barLeft = left + (right - left - width) / 2;
        // BOTTOM is the only gravity.
        canvas.drawRect(barLeft, bottom - mHeight, barLeft + width, bottom, mPaint);
    }
}
