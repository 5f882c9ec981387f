/*
 * Helpers that build and start Intents: explicit launches of an activity class with extras,
 * optional start-for-result and finishing of the caller, and implicit VIEW intents for maps,
 * dialing, SMS and the browser. The Map-based startActivity and startActivityAndFinish overloads
 * fill in defaults and end in the six-argument startActivity, which copies each extra into the
 * Intent by its runtime type. Only startActivitySafe and toBrowserActivity resolve the intent
 * before starting it.
 */
package com.university.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IntentUtil {

    private static final String TAG = "IntentUtil";

    /**
     * 安全跳转方式
     * @param context
     * @param intent
     */
    public static void startActivitySafe(Context context , Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // When no activity matches, nothing is started and the caller gets no signal.
        if (packageManager.queryIntentActivities(intent , PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            context.startActivity(intent);
        }
    }


    /**
     * 简单的基本类型
     *
     * @param context
     * @param clazz
     * @param extras  字符串键值对数组，每项为 {key, value}
     */
    public static void startActivity(Context context, Class<?> clazz, String[][] extras) {
        Intent intent = new Intent(context, clazz);
        // Each inner array is read as {key, value}, so it needs at least two elements; values are
        // stored as String extras.
        for(String[] extra : extras){
            intent.putExtra(extra[0], extra[1]);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到指定的Activity,不带参数
     *
     * @param context
     * @param clazz
     */
    public static void startActivity(Context context, Class<?> clazz) {
        // An empty map passes down the chain to the six-argument overload with isForResult and
        // finish both false.
        startActivity(context, clazz, new HashMap<String, Object>());
    }


    /**
     * 跳转到指定的Activity, 带参数
     *
     * @param context
     * @param clazz
     * @param extras  Map 存储类型：Integer,Byte,Character,Long,Float,Short,Double,
     *                Boolean,String,CharSequence,Bundle,Parcelable,Serializable
     *                Map<String , Object> params = new HashMap<String , Object>();
     *                params.put(String key, Object value);
     */
    public static void startActivity(Context context, Class<?> clazz, Map<String, Object> extras) {
        startActivity(context, clazz, extras, false, 0);
    }

    /**
     * 跳转到指定的Activity,不带参数,finish关闭当前activity
     *
     * @param context
     * @param clazz
     */
    public static void startActivityAndFinish(Context context, Class<?> clazz) {
        startActivityAndFinish(context, clazz, new HashMap<String, Object>());
    }

    /**
     * 跳转到指定的Activity,带参数,finish关闭当前activity
     *
     * @param context
     * @param clazz
     */
    public static void startActivityAndFinish(Context context, Class<?> clazz, Map<String, Object> extras) {
        startActivity(context, clazz, extras, false, 0, true);
    }

    /**
     * 跳转到指定的Activity
     *
     * @param context
     * @param clazz
     * @param extras
     * @param isForResult
     * @param requestCode
     */
    public static void startActivity(Context context, Class<?> clazz, Map<String, Object> extras, boolean isForResult, int requestCode) {
        startActivity(context, clazz, extras, isForResult, requestCode, false);
    }

    /**
     * 跳转到指定的Activity
     *
     * @param context
     * @param clazz
     * @param extras
     * @param isForResult
     * @param requestCode
     * @param finish
     */
    public static void startActivity(Context context, Class<?> clazz, Map<String, Object> extras, boolean isForResult, int requestCode, boolean finish) {
        Intent intent = new Intent(context, clazz);

        // A null extras map throws here; callers with no extras pass an empty map, as the
        // overloads above do.
        for (String key : extras.keySet()) {
            Log.i(TAG, "Key = " + key + ", Value = " + extras.get(key));

            Object value = extras.get(key);
            // Order matters: String is tested before CharSequence and Bundle before Parcelable, so
            // each gets its most specific putExtra overload, and null or unlisted types are
            // skipped without error.
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Byte) {
                intent.putExtra(key, (Byte) value);
            } else if (value instanceof Character) {
                intent.putExtra(key, (Character) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Short) {
                intent.putExtra(key, (Short) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof CharSequence) {
                intent.putExtra(key, (CharSequence) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            }
        }

        // This cast and the one for finish require context to be an Activity whenever isForResult
        // or finish is true; otherwise a ClassCastException is thrown.
        if (isForResult) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        // finish runs after the new activity is started, so the caller closes only once the launch
        // has been requested.
        if (finish) {
            ((Activity)context).finish();
        }
    }


    public static void startActivityCurrent(Context context , Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(context , clazz);
        // CLEAR_TOP finishes the activities above an existing instance of clazz in the task; if
        // there is no such instance, a new one starts normally.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startActivityLauncher(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // The launch intent is the one the package declares for its launcher entry; it can be
        // null, and that case is only logged.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if(intent == null) {
            Log.e(TAG, "can't find app launcher");
        }else{
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static void toMapActivity(Context context, String address) {
        // Uri.parse does not validate the string, and with no matching app startActivity throws
        // ActivityNotFoundException.
        Uri uri = Uri.parse(address);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void toMapRouteActivity(Context context, String destAddr) {
        Uri routeUri = Uri.parse(destAddr);
        context.startActivity(new Intent(Intent.ACTION_VIEW, routeUri));
    }

    public static void toDialActivity(Context context, String phone) {
        // phone is used as a URI as given, with ACTION_VIEW rather than a dial or call action.
        Uri uri = Uri.parse(phone);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void toSmsActivity(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("address", address);
        intent.putExtra("sms_body", "The SMS text");
        // This MIME type targets the messaging app with the recipient filled in; the body text is fixed.
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }

    public static void toBrowserActivity(Context context, String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // Resolving first avoids an ActivityNotFoundException, and the chooser, which has an empty
        // title, lets the user pick among several browsers.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            //如果有匹配的程序，则显示出来

            Log.i(TAG, "componentName = " + intent.resolveActivity(context.getPackageManager()).getClassName());
            context.startActivity(Intent.createChooser(intent, ""));
        }else{
            //如果没有可用的应用被打开
            Toast.makeText(context.getApplicationContext(), "没有匹配的程序", Toast.LENGTH_SHORT).show();
        }
    }

}
