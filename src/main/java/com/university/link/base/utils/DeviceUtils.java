/*
 * Reads the app's version name and keeps a per-install random id in private prefs.
 */
package com.university.link.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, including an unknown package, yields an empty string.
            return "";
        }
    }

    /**
     * A random id made once and kept in the prefs, so it stays the same for this install.
     */
    public String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background, but the new id is returned at once.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
