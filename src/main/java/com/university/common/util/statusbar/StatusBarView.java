/*
 * A View subclass that adds nothing beyond the two standard constructors, so it can be inflated
 * from XML or built in code.
 */
package com.university.common.util.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// 状态栏的View
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
