// Stand-in for Umeng's xiaomi push channel (served by no registry reachable here; it needs the vendor's
// push service, which no device here has): registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
