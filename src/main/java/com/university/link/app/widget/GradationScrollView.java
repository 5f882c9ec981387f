/*
 * A plain ScrollView subclass whose constructor only forwards the context and attributes.
 */
package com.university.link.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GradationScrollView extends ScrollView {

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
