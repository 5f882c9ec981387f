// Stand-in for HandyGridView 1.2 (not served by any registry reachable here): only the members this app calls.
package com.huxq17.handygridview.listener;

import android.graphics.Canvas;

public interface IDrawer {
    /** Called while the grid draws, with the grid's width and height. */
    void onDraw(Canvas canvas, int width, int height);
}
