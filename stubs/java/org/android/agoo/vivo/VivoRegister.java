// Stand-in for Umeng's vivo push channel (served by no registry reachable here; it needs the vendor's
// push service, which no device here has): registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
