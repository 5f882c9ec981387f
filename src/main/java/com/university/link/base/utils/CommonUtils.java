/*
 * Builds the common parameter map sent with API requests and wraps plain strings as HTTP request
 * bodies. The map combines a device id read through DeviceUtils, the logged-in user's id and token
 * from the application instance, and the app version.
 */
package com.university.link.base.utils;

import com.university.link.MyApplication;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommonUtils {
    /**
     * 通用的请求参数
     */
    public static Map<String, Object> getCommonarguments() {
        String deviceID = getDeviceId();
        Map<String, Object> params = new HashMap<>();
        params.put("device", "2");
        // Dashes are stripped from the device id, so a value like "ab-cd" is sent as "abcd".
        params.put("device_id", deviceID.replace("-", ""));
        // With no logged-in user, both user_id and token are sent as empty strings rather than
        // left out of the map.
        params.put("user_id", MyApplication.getInstance().getUserInfo() != null ? MyApplication.getInstance().getUserInfo().getUser_id() : "");
        params.put("token", MyApplication.getInstance().getUserInfo() != null ? MyApplication.getInstance().getUserInfo().getToken() : "");
        params.put("app_version", DeviceUtils.getVersionName(MyApplication.mContext));

        return params;
    }

    /**
     *  获得设备id
     */
    public static String getDeviceId() {
        DeviceUtils deviceUtils = new DeviceUtils();
        return deviceUtils.getDeviceUUID(MyApplication.mContext);
    }

    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

}
