/*
 * Forwards to the common network check, so both return the same answer: false unless an active
 * network is connected.
 */
package com.university.base.utils;

import android.content.Context;

import com.university.common.util.NetWorkUtils;

public class NetWorkUtil {

    /**
     * Whether the active network is connected; same as {@link NetWorkUtils#isNetConnected(Context)}.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isNetConnected(context);
    }
}
