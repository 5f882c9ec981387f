// Stand-in for Umeng's oppo push channel (served by no registry reachable here; it needs the vendor's
// push service, which no device here has): registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
