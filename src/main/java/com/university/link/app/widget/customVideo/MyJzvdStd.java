/*
 * Extends the Jzvd standard player so a listener learns the top bar's visibility each time the
 * controls change. That covers both the explicit visibility setter and the timer-driven dismissal.
 */
package com.university.link.app.widget.customVideo;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * A JzvdStd that reports the visibility of its top control bar whenever the controls are shown
 * or hidden.
 */
public class MyJzvdStd extends JzvdStd {

    /**
     * May stay null; every report checks for it first.
     */
    private OnVisibleListener mOnVisibleListener;

    // Used by Jzvd itself, through reflection, to build the full-screen player.
    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibleListener(OnVisibleListener listener) {
        mOnVisibleListener = listener;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        if (mOnVisibleListener != null) {
            // topCon is the visibility value just given to the top container, such as View.VISIBLE
            // or View.GONE.
            mOnVisibleListener.onVisible(topCon);
        }
    }

    // The timer hides the controls in a posted task without going through
    // setAllControlsVisiblity; this task runs after it.
    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        post(() -> {
            if (mOnVisibleListener != null) {
                // Reads the container's actual visibility, because dismissal passes no value. The
                // null check runs inside the task since the listener may be replaced before the
                // task runs.
                mOnVisibleListener.onVisible(topContainer.getVisibility());
            }
        });
    }

    public interface OnVisibleListener {
        void onVisible(int visibility);
    }
}
