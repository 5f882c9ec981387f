/*
 * Static helpers that wrap single fragment transactions for framework and support-library fragment
 * managers, plus an instance method that hides the system bars. Each helper begins a transaction,
 * may set a transition animation, adds or replaces the fragment in the container frameId, and
 * commits. Only addSupportFragmentToActivity records its transaction on the back stack, so
 * popSupportFragmentFromActivity can reverse that add but not the other adds or replaces.
 */
package com.university.base.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.view.View;

public class ActivityUtils {


    /**
     * 添加Fragment
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment gets no tag and no back-stack entry, so Back does not remove it.
        transaction.add(frameId, fragment);
        transaction.commit();
    }


    /**
     * 替换Fragment
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public static void replaceSupportFragToActivity(FragmentManager fragmentManager,
                                      Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Replace removes the fragments already in frameId before adding this one, and with no
        // back-stack entry Back does not bring them back.
        transaction.replace(frameId, fragment, null);
        transaction.commit();
    }

    /**
     * 添加V4 Fragment
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public static void addSupportFragmentToActivity(android.support.v4.app.FragmentManager fragmentManager,
                                                    android.support.v4.app.Fragment fragment, int frameId, String tag) {
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.add(frameId, fragment, tag);
        // Recording the transaction under a null name is what lets popSupportFragmentFromActivity
        // reverse this add.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 出栈操作
     * @param fragmentManager
     */
    public static void popSupportFragmentFromActivity(android.support.v4.app.FragmentManager fragmentManager) {
        // popBackStack runs asynchronously and reverses the most recent back-stack entry, such as
        // one made by addSupportFragmentToActivity.
        fragmentManager.popBackStack();
    }


    /**
     * 替换V4 Fragment
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public static void replaceSupportFragToActivity(android.support.v4.app.FragmentManager fragmentManager,
                                      android.support.v4.app.Fragment fragment, int frameId, String tag) {
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(frameId, fragment, tag);
        transaction.commit();
    }



    /**
     * 隐藏底部的Navigation bar
     *
     * @param activity
     */
    public void hideNavigationBar(Activity activity) {
        int uiFlags = 0;
        // From API 16 the layout flags let content draw behind the bars while keeping a stable
        // layout; older versions get only the hide-navigation flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiFlags |=
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // Sticky immersive mode, from API 19, hides the bars again after a swipe shows them
        // briefly; below that the bars are only dimmed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }
}
