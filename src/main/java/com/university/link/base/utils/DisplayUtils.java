/*
 * Converts dp to whole pixels, delegating the conversion to Util.
 */
package com.university.link.base.utils;

import android.content.Context;

import com.university.common.util.Util;

public class DisplayUtils {

    /**
     * dp to px, rounded; the conversion itself is {@link Util#dip2px(Context, float)}.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) Util.dip2px(context, dpValue);
    }
}
