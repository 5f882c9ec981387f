// Stand-in for TwinklingRefreshLayout 1.0 utils (not served by any registry reachable here): only the members this app calls.
package com.lcodecore.tkrefreshlayout.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "TwinklingRefreshLayout";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
