/*
 * A dialog built entirely in code. A rounded white card holds a bold title, a message and one row
 * of three equal-weight buttons, and all but the message start hidden. The constructor calls
 * show() itself, so callers set title, message and buttons on a dialog that is already visible.
 * Each button setter reveals its button and forwards clicks to the given listener.
 */
package com.university.link.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.link.base.utils.DisplayUtils;

/**
 * A title, a message and up to two buttons. It shows itself when built; the setters fill it in.
 * A button appears once its listener is set, and clicks do not close the dialog: listeners call
 * dimiss() themselves.
 */
public class MyDialog extends Dialog {

    private final TextView mTitleView;
    private final TextView mMessageView;
    private final TextView mNegativeButton;
    private final TextView mPositiveButton;
    private final TextView mAlonePositiveButton;

    public MyDialog(Context context) {
        super(context);
        // Window features must be requested before content is added, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DisplayUtils.dp2px(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The card's rounded corners come from this drawable; the transparent window background
        // set below lets them show.
        background.setCornerRadius(DisplayUtils.dp2px(context, 8));
        root.setBackground(background);

        mTitleView = newText(context, 17, Color.parseColor("#222222"));
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setPadding(padding, padding, padding, 0);
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);

        mMessageView = newText(context, 15, Color.parseColor("#444444"));
        mMessageView.setPadding(padding, padding, padding, padding);
        root.addView(mMessageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNegativeButton = addButton(buttons, context, Color.parseColor("#666666"));
        mPositiveButton = addButton(buttons, context, Color.parseColor("#D9480F"));
        // Each button gets an equal weighted share of the row, and GONE buttons take no space:
        // with negative and positive both shown each gets half, and an alone button shown by
        // itself spans the row.
        mAlonePositiveButton = addButton(buttons, context, Color.parseColor("#D9480F"));
        root.addView(buttons);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The width is set after show(): 80% of the screen width, e.g. 864px on a 1080px display,
        // with the height wrapping content.
        show();
        if (window != null) {
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setDialogTitle(String title) {
        mTitleView.setText(title);
        // An empty or null title hides its view, so a message-only dialog keeps just the message's
        // own padding at the top.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setDialogMessage(String message) {
        // The message view is always shown, even when its text is empty.
        mMessageView.setText(message);
    }

    /**
     * A later call replaces the text and the listener; the shown code has no way to hide the
     * button again.
     */
    public void setOnNegativeListenr(String text, OnNegativeListenr listener) {
        mNegativeButton.setText(text);
        mNegativeButton.setVisibility(View.VISIBLE);
        // The method reference is evaluated now, so a null listener throws when this setter is
        // called, not when the button is clicked.
        mNegativeButton.setOnClickListener(listener::onNegativeClick);
    }

    public void setOnPositiveListener(String text, OnPositiveListener listener) {
        mPositiveButton.setText(text);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setOnClickListener(listener::onPositiveClick);
    }

    public void setOnAlonePositiveListener(String text, OnAlonePositiveListener listener) {
        mAlonePositiveButton.setText(text);
        mAlonePositiveButton.setVisibility(View.VISIBLE);
        mAlonePositiveButton.setOnClickListener(listener::onAlonePositiveClick);
    }

    public void dimiss() {
        dismiss();
    }

    private static TextView newText(Context context, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private static TextView addButton(LinearLayout row, Context context, int color) {
        TextView button = newText(context, 16, color);
        int padding = DisplayUtils.dp2px(context, 14);
        button.setPadding(0, padding, 0, padding);
        button.setVisibility(View.GONE);
        // A width of 0 with weight 1 splits the row's width evenly among the visible buttons.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public interface OnNegativeListenr {
        void onNegativeClick(View view);
    }

    public interface OnPositiveListener {
        void onPositiveClick(View view);
    }

    public interface OnAlonePositiveListener {
        void onAlonePositiveClick(View view);
    }
}
