package com.university.link.base.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens of a multi-step form (register, password, phone), closed together when it ends.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();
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
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void finishAllActivity() {
        finishMyAllActivity();
    }
}
