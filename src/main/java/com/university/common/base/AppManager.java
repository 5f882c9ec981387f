/*
 * Static registry of live activities: BaseActivity adds each screen in onCreate and removes it in
 * onDestroy, so the most recently added live screen is currentActivity.
 */
package com.university.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of the app's open screens.
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** The open screens, oldest first. */
    public List<Activity> activities() {
        // Returns a copy, so callers may finish screens while looping over it without changing the
        // list being walked.
        return new ArrayList<>(activityStack);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
