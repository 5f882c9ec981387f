/*
 * Application entry point that stores itself as a static instance, caches the screen size,
 * installs a crash handler, and starts Umeng push with registration, a notification click handler
 * and several vendor push channels. The current user is read on demand from shared preferences as
 * JSON. setAlias and deleteAlias use that user's id to bind or unbind a push alias, and do nothing
 * when no user is stored.
 */
package com.university.link;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.university.common.baseapp.BaseApplication;
import com.university.link.app.bean.UserInfo;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.utils.GsonUtil;
import com.university.link.base.utils.crash.CrashHandler;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class MyApplication extends BaseApplication {

    private final String TAG = "MyApplication";
    /**
     * Assigned in onCreate, so getInstance() returns null until the application object has been
     * created.
     */
    public static MyApplication mContext;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HREIGHT;
    public PushAgent mPushAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Pixel sizes read once at startup and not refreshed by this class afterwards.
        SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
        SCREEN_HREIGHT = getResources().getDisplayMetrics().heightPixels;
        CrashHandler.getInstance().init(this);
        //umeng-Push
        initUmengPush();
    }

    /**
     * umeng push
     */
    private void initUmengPush() {
        // The SDK is configured first, so the push agent below is obtained and registered after
        // it.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        mPushAgent = PushAgent.getInstance(this);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                //注册成功会返回device token
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
            }
        });

        // Notification clicks fall through to the default openActivity behaviour unchanged.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        //小米通道
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        //华为通道
        HuaWeiRegister.register(this);
        //OPPO通道
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY",
                "YOUR_OPPO_APP_SECRET");
        //VIVO通道
        VivoRegister.register(this);
    }

    /**
     * 友盟设置别名
     */
    public void setAlias() {
        // getUserInfo() also refreshes the static userInfo, which the following lines read for the
        // user id. With no stored user, no alias call is made.
        if (getUserInfo() != null) {
            if (mPushAgent == null) {
                mPushAgent = PushAgent.getInstance(this);
            }
            // The alias type string is the same one deleteAlias passes, so an alias bound here can
            // be removed there.
            mPushAgent.setAlias(userInfo.getUser_id(), "daxuequan", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.i(TAG, "别名绑定：-------->  " + isSuccess + "  message: " + message);
                }
            });
        }
    }

    /**
     * 友盟删除别名
     */
    public void deleteAlias() {
        if (getUserInfo() != null) {
            if (mPushAgent == null) {
                mPushAgent = PushAgent.getInstance(this);
            }
            mPushAgent.deleteAlias(userInfo.getUser_id(), "daxuequan", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.i(TAG, "别名删除：-------->  " + isSuccess + "  message: " + message);
                }
            });
        }
    }

    public static MyApplication getInstance() {
        return mContext;
    }

    /**
     * Overwritten by every getUserInfo() call, so it reflects the stored JSON as of the last read,
     * or null.
     */
    public static UserInfo userInfo;//当前用户登录信息
    private String userJson;

    public UserInfo getUserInfo() {
        // A missing key yields the empty default, which maps to a null user. Otherwise the JSON is
        // parsed into a new UserInfo on every call, with no caching.
        userJson = ConfigSPF.getInstance().getConfigSPF("userInfo").getString("userInfo", "");
        if (TextUtils.isEmpty(userJson)) {
            userInfo = null;
        } else {
            userInfo = GsonUtil.getInstance().fromJson(userJson, UserInfo.class);
        }
        return userInfo;
    }
}
