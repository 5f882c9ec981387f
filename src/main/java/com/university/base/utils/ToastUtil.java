/*
 * Both methods pass the context and message on unchanged, short to showShort and long to showLong,
 * and add no logic of their own.
 */
package com.university.base.utils;

import android.content.Context;

/**
 * The older names of {@link com.university.common.util.ToastUtil}'s methods.
 */
public class ToastUtil {

    public static void showShortToast(Context context, String message) {
        com.university.common.util.ToastUtil.showShort(context, message);
    }

    public static void showLongToast(Context context, String message) {
        com.university.common.util.ToastUtil.showLong(context, message);
    }
}
