/*
 * Logs the user out: clears the stored credentials and token, then restarts at the login screen as
 * a fresh task.
 */
package com.university.link.base.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.university.link.MyApplication;
import com.university.link.app.acty.LoginActivity;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.api.HeaderConfig;

public class ActivityUtils {

    /**
     * Forgets the stored user and opens the login screen in place of every open screen.
     */
    public static void logout() {
        // Posting to the main looper lets logout be called from any thread, such as a network
        // callback.
        new Handler(Looper.getMainLooper()).post(() -> {
            MyApplication app = MyApplication.getInstance();
            app.deleteAlias();
            // The user, name and password entries are overwritten with empty text, not removed.
            ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit().putString(ConfigSPF.USER_INFO, "").apply();
            ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_NAME).edit().putString(ConfigSPF.USER_NAME, "").apply();
            ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_PSW).edit().putString(ConfigSPF.USER_PSW, "").apply();
            HeaderConfig.token = "";
            // NEW_TASK is needed to start from the application context. CLEAR_TASK ends every
            // screen in the task.
            app.startActivity(new Intent(app, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        });
    }
}
