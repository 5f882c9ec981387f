/*
 * Wraps runtime permission checks and requests made directly on Context and Activity, whose
 * checkSelfPermission and requestPermissions exist from API 23. The NewApi lint check is
 * suppressed, and isSDKVersionMoreUpper lets callers test the device level first. Results of a
 * request arrive in the activity's onRequestPermissionsResult with the request code passed here.
 */
package com.university.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/*
 * ****************************
 * @description  权限验证
 * ****************************
 */
@SuppressLint("NewApi")
public class PermissionUtil {

    /**
     * Request codes tell which request a result belongs to; every value in both groups is
     * distinct, non-negative and fits in 16 bits.
     */
    public static final  int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 0;
    public static final  int REQUEST_CODE_ASK_AUDIO = 1;
    public static final  int REQUEST_CODE_ASK_CAMERA = 2;
    public static final  int REQUEST_READ_SD_CARD = 3;
    public static final  int REQUEST_RECORD_AUDIO = 4;
    public static final  int REQUEST_READ_PHONE_STATE = 5;


    public static final  int PERMSSION_REAS_SMS_REQEUSTCODE = 0x2225;
    public static final  int PERMSSION_WRITE_EXTERNAL_STORAGE_REQEUSTCODE = 0x2223;
    public static final  int PERMSSION_WRITE_EXTERNAL_STORAGE_REQEUSTCODE_1 = 0x2224;
    public static final  int PERMSSION_CAMERA_REQEUSTCODE = 0x3331;
    public static final  int PERMSSION_WRITE_SETTINGS_REQEUSTCODE = 0x4441;
    public static final  int PERMISSION_PHONE_REQEUSTCODE = 0x1111;
    public static final  int CALL_PERMISSION_PHONE_REQUESTCODE = 0x1112;
    public static final  int PERMISSION_CONTACTS_REQEUSTCODE = 0x2222;

    /**
     * 判断是否有授权权限
     * @param context
     * @param permission
     */
    public static boolean isThereAreAuthorized(Context context, String permission){
        int permissionStatus = getPermissionStatus(context, permission);
        // Only PERMISSION_GRANTED counts; any other status returns false.
        if(PackageManager.PERMISSION_GRANTED == permissionStatus){
            return true;
        }
        return false;
    }

    /**
     * 编写功能方法实现动态权限
     * @param permission
     */
    public static void isWithoutAuthorized(Activity context, String permission, int reqeustCode){
        int permissionStatus = getPermissionStatus(context, permission);
        // A permission that is already granted is not requested again.
        if(PackageManager.PERMISSION_DENIED == permissionStatus){
            context.requestPermissions(new String[]{permission}, reqeustCode);
        }
    }

    /**
     * 编写功能方法实现动态权限
     * @param permissions
     */
    public static void isWithoutAuthorized(Activity context, String[] permissions, int reqeustCode){
        // Every permission in the array is requested, including ones already granted.
        context.requestPermissions(permissions, reqeustCode);
    }

    /**
     * 在所有权限请求之前, 校验用户是否有权限
     * @param context 上下文
     * @param permission 请求的权限
     * @return
     */
    private static int getPermissionStatus(Context context, String permission){
        return context.checkSelfPermission(permission);
    }

    /**
     * The comparison is >=, so passing Build.VERSION_CODES.M is true on API 23 itself.
     */
    public static boolean isSDKVersionMoreUpper(int apiLever) {
        //大于等于apiLever级的API
        return Build.VERSION.SDK_INT >= apiLever;
    }
}
