// Stand-in for the Umeng common SDK (UMConfigure): the real SDK talks to Umeng's servers and loads
// Android native libraries, which cannot run on this machine. Only the calls this app makes.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Does nothing here; the real call starts the Umeng SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
