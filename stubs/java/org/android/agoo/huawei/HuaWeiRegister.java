// Stand-in for Umeng's huawei push channel (served by no registry reachable here; it needs the vendor's
// push service, which no device here has): registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
