// Stand-in for RWidgetHelper (not served by any registry reachable here): only the members this app calls.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A plain ImageView (no rounded corners). */
public class RImageView extends ImageView {
    public RImageView(Context context) {
        super(context);
    }

    /**
     * Corner and border attributes from the XML are ignored here, while RWidgetHelper's view
     * applies them.
     */
    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
