/*
 * Draws the activity's content under the status bar and paints the bar a translucent black.
 */
package com.university.link.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Lets the content draw under the status bar and tints the bar black with the given alpha
     * (0 to 255).
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        // The translucent flag would override the bar colour, so it is cleared before setting a
        // colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // An alpha of 128 gives roughly half-opaque black; 0 leaves the bar fully clear.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }
}
