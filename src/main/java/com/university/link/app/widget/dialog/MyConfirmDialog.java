/*
 * A confirmation dialog that fills the screen and is built from one inflated layout holding a
 * title, an optional message and an optional confirm button. The constructor inflates the layout
 * at once, so the chained setters can fill or hide each view before the dialog is shown. onCreate
 * then attaches that view and sizes the window.
 */
package com.university.link.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.university.link.R;

public class MyConfirmDialog extends Dialog {
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvConfirm;
    private View mView;
    /**
     * Each getInstance call replaces this field with a newly built dialog rather than reusing an
     * earlier one.
     */
    private static MyConfirmDialog instance;

    public MyConfirmDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
        init(context);
    }

    public static MyConfirmDialog getInstance(Context context) {
        instance = new MyConfirmDialog(context);
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        setCancelable(true);
        // The back key still cancels the dialog, but tapping outside it does not.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        // lp is only read when a window exists, so the block below repeats the same null check
        // before using it.
        if (window != null) lp = window.getAttributes();

        if (window != null) {
            // The window fills the screen in both directions, with centred gravity.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            window.setWindowAnimations(R.style.MyDialogAnim);
        }
    }

    private void init(Context context) {
        mView = View.inflate(context, R.layout.dialog_confirm, null);

        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTvMessage = (TextView) mView.findViewById(R.id.tv_message);
        // The message and the button start hidden, so they only appear after setMessage or
        // setConfirmButton is called with non-empty text.
        mTvMessage.setVisibility(View.GONE);

        mTvConfirm = (TextView) mView.findViewById(R.id.tv_confirm);
        mTvConfirm.setVisibility(View.GONE);
    }

    public MyConfirmDialog setTitle(String title) {
        if (mTvTitle != null) {
            // A null or empty title hides the view, so setTitle("") makes the title GONE.
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(title);
            }
        }

        return this;
    }

    /**
     * Returns nothing, so calling it ends a chain of the setters.
     */
    public void setmTvTitleStyle(boolean bold) {
        if (bold) {
            mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void setmTvMessageStyle(boolean bold) {
        if (bold) {
            mTvMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvMessage.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public MyConfirmDialog setMessage(String message) {
        if (mTvMessage != null) {
            if (TextUtils.isEmpty(message)) {
                mTvMessage.setVisibility(View.GONE);
            } else {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(message);
            }
        }
        return this;
    }


    public MyConfirmDialog setConfirmButton(String text, final View.OnClickListener onClickListener) {
        if (mTvConfirm != null) {
            // Empty text only hides the button and leaves any earlier listener attached.
            if (TextUtils.isEmpty(text)) {
                mTvConfirm.setVisibility(View.GONE);
            } else {
                mTvConfirm.setText(text);
                mTvConfirm.setVisibility(View.VISIBLE);
                // A click dismisses the dialog first and then calls the caller's listener, if one
                // was given.
                mTvConfirm.setOnClickListener(view -> {
                    dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                });
            }
        }
        return this;
    }


    /**
     * Calls show only when the dialog is not already showing; hideDialog works the same way for
     * dismiss.
     */
    public void showDialog(){
        if (!isShowing()){
            show();
        }
    }

    public void hideDialog(){
        if (isShowing()){
            dismiss();
        }
    }
}
