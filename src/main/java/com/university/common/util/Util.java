/*
 * Converts dp to px as a float, adding 0.5 for callers that truncate.
 */
package com.university.common.util;

import android.content.Context;

public class Util {

    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
