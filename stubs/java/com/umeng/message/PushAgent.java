// Stand-in for the Umeng push SDK (see UMConfigure). No push service can be reached here: register
// answers with a device token made on this device, and the alias calls keep the alias locally.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    private final String deviceToken = UUID.randomUUID().toString();
    private UmengNotificationClickHandler clickHandler;
    private String alias;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        // The answer comes at once, on the caller's thread, with a token made fresh in each
        // process; the real SDK answers later, once its push service replies.
        callback.onSuccess(deviceToken);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        this.alias = type + ":" + alias;
        callBack.onMessage(true, "");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean bound = (type + ":" + alias).equals(this.alias);
        if (bound) {
            this.alias = null;
        }
        callBack.onMessage(bound, "");
    }
}
