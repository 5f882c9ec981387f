/*
 * Constructs a ClassicsFooter, then removes every child view it created, so the footer itself
 * draws nothing.
 */
package com.university.link.app.widget;

import android.content.Context;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * A footer that shows nothing; it only lets the layout take the load-more gesture.
 */
public class EmptyClassicsFooter extends ClassicsFooter {

    public EmptyClassicsFooter(Context context) {
        super(context);
        removeAllViews();
    }
}
