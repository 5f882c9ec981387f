// Stand-in for the Umeng push SDK (see UMConfigure): only the calls this app makes.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /**
     * Empty here; the real handler starts the activity named in the message.
     */
    public void openActivity(Context context, UMessage message) {
    }
}
