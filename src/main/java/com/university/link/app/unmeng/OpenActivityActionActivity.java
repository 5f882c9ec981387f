/*
 * Opens the right screen when a push notification is tapped, using the notification's intent
 * extras. Both the first intent (initView) and any later one (onNewIntent) go through toActivity.
 * A user who is not logged in is sent to login. Otherwise the flat string extras "type",
 * "dynamic_type" and "type_id" choose a detail page, which opens after MainActivity. Every path
 * ends in finish, so this activity never stays on screen.
 */
package com.university.link.app.unmeng;

import android.content.Intent;
import android.os.Bundle;

import com.university.common.base.BaseActivity;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.LoginActivity;
import com.university.link.app.acty.circle.NoticeDetailActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.RecommBean;
import com.university.link.base.utils.ArmsUtils;

/**
 * =====================================
 * desc 空Activity
 * 处理推送通知的点击, 按消息类型跳转到对应页面.
 * =====================================
 */
public class OpenActivityActionActivity extends BaseActivity {

    private static String TAG = OpenActivityActionActivity.class.getName();

    @Override
    public void initView() {
        //获取处理消息
        Intent intent = getIntent();
        toActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeat delivery to the running instance is routed the same way as the first intent.
        toActivity(intent);
    }

    private void toActivity(Intent intent) {
        // With no stored user info the extras are never read and only the login screen opens.
        if (MyApplication.getInstance().getUserInfo() == null) {
            Intent i = new Intent();
            i.setClass(this, LoginActivity.class);
            this.startActivity(i);
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String type = bundle.getString("type");
                // A missing bundle or a missing "type" opens nothing and falls through to finish.
                if (type != null) {
                    // 去主页
                    ArmsUtils.startActivity(this, MainActivity.class);
                    // MainActivity is already started at this point, so a failure below still
                    // leaves the main page open.
                    try {
                        Intent newIntent = new Intent();
                        // The "0" default is never used, because type was checked to be non-null.
                        // A non-numeric type such as "abc" throws NumberFormatException, which is
                        // caught below. A number outside 1 to 3 matches no case, so only
                        // MainActivity opens.
                        switch (Integer.parseInt(bundle.getString("type", "0"))) {
                            // Example: type "1", dynamic_type "2", type_id "57" opens
                            // PostVideoDetailActivity with a RecommBean whose dynamic_id is "57",
                            // under "data". Any other dynamic_type, including a missing one, opens
                            // PostImageDetailActivity with "57" under "dynamic_id".
                            case 1://动态
                                // 判断动态类型
                                if ("2".equals(bundle.getString("dynamic_type"))) {
                                    newIntent.setClass(this, PostVideoDetailActivity.class);
                                    RecommBean recommBean = new RecommBean();
                                    recommBean.setDynamic_id(bundle.getString("type_id"));
                                    newIntent.putExtra("data", recommBean);
                                    startActivity(newIntent);
                                } else {
                                    newIntent.setClass(this, PostImageDetailActivity.class);
                                    newIntent.putExtra("dynamic_id", bundle.getString("type_id"));
                                    startActivity(newIntent);
                                }
                                break;
                            case 2://通知
                                newIntent.setClass(this, NoticeDetailActivity.class);
                                // For notices, type_id is passed on as the notice id.
                                newIntent.putExtra("notice_id", bundle.getString("type_id"));
                                startActivity(newIntent);
                                break;
                            case 3://单纯跳转个人信息
                                newIntent.setClass(this, MyInformationActivity.class);
                                // For a profile, type_id is passed on as the user id to show.
                                newIntent.putExtra("current_user_id", bundle.getString("type_id"));
                                startActivity(newIntent);
                                break;
                        }
                    } catch (Exception e) {
                        // Execution then continues to the finish call below.
                        finish();
                    }
                }
            }
        }
        // Reached on every path, including after the catch.
        finish();
    }

    @Override
    public int getLayoutId() {
        // Same layout as PushSystemActivity.
        return R.layout.activity_mipush;
    }

    @Override
    public void initPresenter() {

    }
}
