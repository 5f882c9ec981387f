/*
 * Adds an indeterminate large ProgressBar, centered in a full-size RelativeLayout, on top of an
 * Activity's window root, starting hidden. show and hide then only toggle its visibility. The
 * context must be an Activity, or the cast throws ClassCastException.
 */
package com.university.link.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ProgressBarHandler {
    private ProgressBar mProgressBar;
    private Context mContext;
    public ProgressBarHandler(Context context){
        mContext = context;

        ViewGroup contentView = ((Activity)mContext).findViewById(android.R.id.content);
        // Attaching to the root view rather than the content view places the overlay above the
        // whole window's content.
        ViewGroup rootView = (ViewGroup)contentView.getRootView();

        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
        mProgressBar.setIndeterminate(true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.addView(mProgressBar);
        rootView.addView(relativeLayout, params);

        // It is hidden at construction, so the spinner appears only after show is called.
        hide();
    }

    public void show(){
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hide(){
        // INVISIBLE hides only the spinner; the full-size RelativeLayout holding it stays attached
        // to the root.
        mProgressBar.setVisibility(View.INVISIBLE);
    }
}
