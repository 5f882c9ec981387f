/*
 * Keeps weak references to a multi-step form's screens and finishes them all at once.
 * finishAllActivity also closes every screen the app-wide AppManager lists, except LoginActivity.
 */
package com.university.link.base.utils;

import android.app.Activity;

import com.university.common.base.AppManager;
import com.university.link.app.acty.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens of a multi-step form (register, password, phone), closed together when it ends.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();
    /**
     * Weak references keep this list from holding on to screens that are otherwise gone.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addMyActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void finishMyAllActivity() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            // Skips entries already collected and screens already finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied after each run, so the next form starts with no leftover entries.
        activities.clear();
    }

    /** Closes all the app's open screens but the login screen (logging out opens it first). */
    public void finishAllActivity() {
        finishMyAllActivity();
        for (Activity activity : AppManager.getAppManager().activities()) {
            if (!(activity instanceof LoginActivity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
