/*
 * Rounds dp to whole pixels: Util adds 0.5 and the int cast truncates, so 10dp at density 2.75
 * gives 28.
 */
package com.university.base.utils;

import android.content.Context;

import com.university.common.util.Util;

public class DisplayUtil {

    /**
     * dp to px, rounded; the conversion itself is {@link Util#dip2px(Context, float)}.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) Util.dip2px(context, dpValue);
    }
}
