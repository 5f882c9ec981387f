/*
 * Starts the given activity class with a plain explicit intent.
 */
package com.university.link.base.utils;

import android.app.Activity;
import android.content.Intent;

public class ArmsUtils {

    public static void startActivity(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }
}
