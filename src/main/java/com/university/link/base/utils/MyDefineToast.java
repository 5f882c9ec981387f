package com.university.link.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.university.link.R;

import java.util.Timer;
import java.util.TimerTask;

public class MyDefineToast {
    private static Toast toast;
    private static TextView toastTextView;

    /**
     * One Toast and TextView are reused, so a new message replaces the current text instead of
     * queueing. An empty message keeps the previous text. The first call's context is kept.
     */
    public static void defineToast(Context context, String message){
        if(toast == null){
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            View toastView = View.inflate(context, R.layout.toast_define, null);
            toastTextView = toastView.findViewById(R.id.tv_toast);
            if(!TextUtils.isEmpty(message)){
                toastTextView.setText(message);
            }
            toast.setView(toastView);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }else {
            if(!TextUtils.isEmpty(message)){
                toastTextView.setText(message);
            }
        }
        toast.show();
    }

    /**
     * Shows the toast at once and again every 3000 ms, then cancels both the toast and the timer
     * after durationMillis ms. For example, durationMillis 7000 shows it at 0, 3000 and 6000 ms.
     */
    public static void showMyToast(final Toast toast, final int durationMillis) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, durationMillis);
    }
}
