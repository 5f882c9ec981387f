/*
 * Handles taps on Umeng push notifications. The Umeng base class delivers the notification's
 * intent to onMessage, whose "body" extra is a JSON string. A logged-out user is sent to login.
 * Otherwise MainActivity opens first, the body is parsed into UmengMessgeBean, and its extra
 * object picks a detail page by the same rules as OpenActivityActionActivity. The activity
 * finishes at the end of every path.
 */
package com.university.link.app.unmeng;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.LoginActivity;
import com.university.link.app.acty.circle.NoticeDetailActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.bean.UmengMessgeBean;
import com.university.link.base.utils.ArmsUtils;
import com.university.link.base.utils.GsonUtil;

/**
 * =====================================
 * desc 空Activity
 * 处理友盟推送通知的点击, 解析消息体后按消息类型跳转到对应页面.
 * =====================================
 */
public class PushSystemActivity extends UmengNotifyClickActivity {

    private static String TAG = PushSystemActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only setup in onCreate is the layout; all routing is done in onMessage.
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        //获取处理消息
        String extras = intent.getStringExtra("body");
        // The raw JSON is logged at info level before any checks.
        Log.i(TAG, "onMessage : " + extras);
        //去处理逻辑
        if (MyApplication.getInstance().getUserInfo() == null) {
            // For a logged-out user the body is never parsed.
            ArmsUtils.startActivity(this, LoginActivity.class);
        } else {
            // 去主页
            ArmsUtils.startActivity(this, MainActivity.class);
            // MainActivity is already open, so a parse or start failure still leaves the user on
            // the main page.
            try {
                UmengMessgeBean umengMessgeBean=GsonUtil.getInstance().fromJson(extras,UmengMessgeBean.class);
                // A body that parses to null, or one without an extra object, opens nothing more.
                // Malformed JSON throws inside fromJson and is caught below.
                if (umengMessgeBean!=null&&umengMessgeBean.extra!=null){
                    Intent newIntent = new Intent();
                    // Here type is already a number, unlike the string extras of
                    // OpenActivityActionActivity. Values outside 1 to 3 match no case.
                    switch (umengMessgeBean.extra.type) {
                        case 1://动态
                            // 判断动态类型
                            if ("2".equals(umengMessgeBean.extra.dynamic_type)) {
                                // Example: extra {type 1, dynamic_type "2", type_id "57"} opens
                                // the video detail with a RecommBean holding "57". Any other
                                // dynamic_type opens the image detail with "57" under
                                // "dynamic_id".
                                newIntent.setClass(this, PostVideoDetailActivity.class);
                                RecommBean recommBean = new RecommBean();
                                recommBean.setDynamic_id(umengMessgeBean.extra.type_id);
                                newIntent.putExtra("data", recommBean);
                                startActivity(newIntent);
                            } else {
                                newIntent.setClass(this, PostImageDetailActivity.class);
                                newIntent.putExtra("dynamic_id", umengMessgeBean.extra.type_id);
                                startActivity(newIntent);
                            }
                            break;
                        case 2://通知
                            newIntent.setClass(this, NoticeDetailActivity.class);
                            // type_id is passed on as the notice id.
                            newIntent.putExtra("notice_id", umengMessgeBean.extra.type_id);
                            startActivity(newIntent);
                            break;
                        case 3://单纯跳转个人信息
                            newIntent.setClass(this, MyInformationActivity.class);
                            // type_id is passed on as the user id to show.
                            newIntent.putExtra("current_user_id", umengMessgeBean.extra.type_id);
                            startActivity(newIntent);
                            break;
                    }
                }
            } catch (Exception e) {
                finish();
            }
        }
        // Reached after the catch as well, so the activity always closes.
        finish();

    }

}
