// Stand-in for SmartRefreshLayout 1.1 (not served by any registry reachable here): only the members this app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A plain footer row with one text; the stand-in layout keeps it but has no pull gesture to show it. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        // This text stays fixed, unlike the real ClassicsFooter, which changes it with each pull,
        // release and loading state and also shows an arrow and a progress icon.
        title.setText("上拉加载更多");
        addView(title);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
