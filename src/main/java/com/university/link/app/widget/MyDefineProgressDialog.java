/*
 * Builds its whole layout in code: a vertical, centred LinearLayout with 20dp padding holding a
 * ProgressBar and a message TextView. Only setMsg changes it after construction, and a touch
 * outside does not cancel it.
 */
package com.university.link.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.university.link.base.utils.DisplayUtils;

/**
 * A spinning progress bar with an optional message under it.
 */
public class MyDefineProgressDialog extends Dialog {

    private final TextView mMessageView;

    public MyDefineProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        int padding = DisplayUtils.dp2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        // Stays hidden until setMsg gives it non-empty text.
        mMessageView.setVisibility(View.GONE);
        root.addView(mMessageView);
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    public void setMsg(String msg) {
        mMessageView.setText(msg);
        // Null or "" hides the message again, so one dialog can switch between a bare spinner and
        // a spinner with text.
        mMessageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
