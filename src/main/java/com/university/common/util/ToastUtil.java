/*
 * Shows toasts through one shared Toast, so a new message replaces the text and duration of the
 * current one instead of queueing another. Each show method resolves its text from a string
 * resource or a CharSequence, passes it through initToast, and calls show(). The CharSequence
 * short and long variants post a retry to the main thread if showing throws.
 */
package com.university.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Created lazily with the context of the first caller, then reused by every later call.
     */
    private static Toast toast = null;
    private static Toast toast2 = null;

    private static Toast initToast(Context context, CharSequence text, int duration){
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
            // Gravity and the 50dp bottom offset are set only when the toast is created, so they
            // stay in place for every later message.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, (int)Util.dip2px(context, 50.0f));
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }

    public static void showShort(Context context, CharSequence message) {
        try {
            initToast(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            // Showing a Toast needs a Looper; a thread without one hands it to the main thread.
            new Handler(Looper.getMainLooper()).post(() -> initToast(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showShort(Context context, int message) {
        initToast(context, context.getResources().getText(message), Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        try {
            initToast(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            new Handler(Looper.getMainLooper()).post(() -> initToast(context, message, Toast.LENGTH_LONG).show());
        }
    }

    public static void showLong(Context context, int message) {
        initToast(context, context.getResources().getText(message), Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, CharSequence message, int duration) {
        initToast(context, message, duration).show();
    }

    public static void show(Context context, int message, int duration) {
        initToast(context, context.getResources().getText(message), duration).show();
    }
}
