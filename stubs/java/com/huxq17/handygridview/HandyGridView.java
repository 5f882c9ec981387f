// Stand-in for HandyGridView 1.2 (not served by any registry reachable here): only the members this app calls.
package com.huxq17.handygridview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.huxq17.handygridview.listener.IDrawer;
import com.huxq17.handygridview.listener.OnItemCapturedListener;
import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;

/**
 * A GridView whose items can be dragged to a new place: unless the mode is NONE, a long press
 * captures an item and lifting the finger over another item moves it there, through the adapter's
 * OnItemMovedListener (fixed positions never move). The item does not follow the finger, and
 * TOUCH mode also captures on a long press.
 */
public class HandyGridView extends GridView {
    public enum MODE {
        TOUCH, LONG_PRESS, NONE
    }

    private MODE mode = MODE.LONG_PRESS;
    private OnItemCapturedListener capturedListener;
    private IDrawer drawer;
    private boolean drawOverChildren;
    private int capturedPosition = INVALID_POSITION;
    private View capturedView;

    public HandyGridView(Context context) {
        super(context);
        init();
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == MODE.NONE) {
                    return false;
                }
                capturedPosition = position;
                capturedView = view;
                if (capturedListener != null) {
                    capturedListener.onItemCaptured(view, position);
                }
                return true;
            }
        });
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public boolean isNoneMode() {
        return mode == MODE.NONE;
    }

    /** Ignored (the real one adjusts the column layout by itself). */
    public void setAutoOptimize(boolean autoOptimize) {
    }

    public void setOnItemCapturedListener(OnItemCapturedListener listener) {
        capturedListener = listener;
    }

    public void setDrawer(IDrawer drawer, boolean drawOverChildren) {
        this.drawer = drawer;
        this.drawOverChildren = drawOverChildren;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (capturedPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = capturedPosition;
            int to = action == MotionEvent.ACTION_UP ? pointToPosition((int) ev.getX(), (int) ev.getY()) : INVALID_POSITION;
            capturedPosition = INVALID_POSITION;
            if (capturedListener != null) {
                capturedListener.onItemReleased(capturedView, from);
            }
            capturedView = null;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel); // let the list clear its pressed state
            cancel.recycle();
            moveItem(from, to);
        }
        return true;
    }

    private void moveItem(int from, int to) {
        ListAdapter adapter = getAdapter();
        if (to == INVALID_POSITION || to == from || !(adapter instanceof OnItemMovedListener)) {
            return;
        }
        OnItemMovedListener listener = (OnItemMovedListener) adapter;
        if (listener.isFixed(from) || listener.isFixed(to)) {
            return;
        }
        listener.onItemMoved(from, to);
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawer != null && !drawOverChildren) {
            drawer.onDraw(canvas, getWidth(), getHeight());
        }
        super.dispatchDraw(canvas);
        if (drawer != null && drawOverChildren) {
            drawer.onDraw(canvas, getWidth(), getHeight());
        }
    }
}
