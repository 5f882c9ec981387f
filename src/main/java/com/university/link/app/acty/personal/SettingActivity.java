/*
 * Settings screen that loads the user's hide-dynamic flag and the new-version badge from the
 * server, lets the user toggle hiding, check for an update, clear the local cache, open the phone
 * or password change screens, and log out. Each request goes through mPresenter with a map from
 * CommonUtils.getCommonarguments plus at most one extra field. Results come back through the
 * SettingContract.View callbacks further down. Those callbacks update widgets that initView stores
 * in fields, and every request is sent from initView or from a later click, so the fields are set
 * before any result arrives.
 */
package com.university.link.app.acty.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.LoginActivity;
import com.university.link.app.acty.modify.ModifyPhoneSmsActivity;
import com.university.link.app.acty.modify.ModifyPswActivity;
import com.university.link.app.bean.SettingInfor;
import com.university.link.app.bean.VersionBean;
import com.university.link.app.contract.SettingContract;
import com.university.link.app.model.SettingModel;
import com.university.link.app.presenter.SettingPresenter;
import com.university.link.app.widget.MyDialog;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.utils.ActivityManager;
import com.university.link.base.utils.CacheUtil;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DeviceUtils;
import com.university.link.base.utils.MyDefineToast;

import java.util.Map;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<SettingPresenter, SettingModel> implements SettingContract.View, View.OnClickListener {
    /**
     * Red-dot badge on the version row, shown only when the setting info reports is_version "1".
     */
    private ImageView hasNewVersionImageView;
    private RelativeLayout checkVersionRelativeLayout;
    private Switch hiddenDynamicSwitch;
    /**
     * Shows the size string from CacheUtil.getTotalCacheSize, and is set to "0MB" after a
     * confirmed clear.
     */
    private TextView  cacheTextView;
    /**
     * Last parsed setting-info response; it is written and read only in getSettingInfoSuccess.
     */
    private SettingInfor settingInfor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initPresenter() {
        // Binds the presenter to this view and model; every mPresenter call in this class relies
        // on this wiring.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        ((TextView) findViewById(R.id.tv_common_title)).setText("设置");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        findViewById(R.id.rl_setting_change_mobile).setOnClickListener(this);
        findViewById(R.id.rl_modify_psw).setOnClickListener(this);
        findViewById(R.id.tv_login_out).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        hasNewVersionImageView = (ImageView) findViewById(R.id.iv_has_new_version);
        checkVersionRelativeLayout = (RelativeLayout) findViewById(R.id.rl_check_version);
        checkVersionRelativeLayout.setOnClickListener(this);

        hiddenDynamicSwitch = (Switch) findViewById(R.id.switch_hidden_dynamic);
        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // in getSettingInfoSuccess update the switch without sending a hiddenDynamic request.
        hiddenDynamicSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Switch toggles itself before onClick runs, so isChecked is already the new
                // state: checked sends is_hidden "1", unchecked sends "2".
                if (hiddenDynamicSwitch.isChecked()) {
                    Map<String, Object> maps = CommonUtils.getCommonarguments();
                    maps.put("is_hidden", "1");
                    mPresenter.hiddenDynamic(maps);
                } else {
                    Map<String, Object> maps = CommonUtils.getCommonarguments();
                    maps.put("is_hidden", "2");
                    mPresenter.hiddenDynamic(maps);
                }
            }
        });

        cacheTextView = (TextView) findViewById(R.id.tv_cache);
        // Reading the cache size can throw; the exception is only printed and the label keeps its
        // layout text.
        try {
            cacheTextView.setText(CacheUtil.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetches the initial switch and badge state, sending the installed version name as
        // cur_version; the reply is handled in getSettingInfoSuccess.
        Map<String, Object> maps = CommonUtils.getCommonarguments();
        maps.put("cur_version", DeviceUtils.getVersionName(MyApplication.mContext));
        mPresenter.getSettingInfo(maps);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the installed version name to the server; checkVersionSuccess decides whether
            // to offer an update.
            case R.id.rl_check_version:
                Map<String, Object> maps = CommonUtils.getCommonarguments();
                maps.put("cur_version", DeviceUtils.getVersionName(MyApplication.mContext));
                mPresenter.checkVersion(maps);
                break;
            case R.id.rl_setting_change_mobile:
                startActivity(new Intent(SettingActivity.this, ModifyPhoneSmsActivity.class));
                break;
            case R.id.rl_modify_psw:
                startActivity(new Intent(SettingActivity.this, ModifyPswActivity.class));
                break;
            // Asks for confirmation; on the positive button the logout request is sent, and the
            // saved userInfo, USER_NAME and USER_PSW preferences are cleared right after without
            // waiting for its result.
            case R.id.tv_login_out:
                final MyDialog myDialog = new MyDialog(SettingActivity.this);
                myDialog.setDialogTitle("退出登录");
                myDialog.setDialogMessage("是否确定退出登录？");
                myDialog.setOnNegativeListenr("取消", new MyDialog.OnNegativeListenr() {
                    @Override
                    public void onNegativeClick(View view) {
                        myDialog.dimiss();
                    }
                });
                myDialog.setOnPositiveListener("退出", new MyDialog.OnPositiveListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        myDialog.dimiss();
                        MyApplication.getInstance().deleteAlias();
                        Map<String, Object> maps = CommonUtils.getCommonarguments();
                        mPresenter.loginOut(maps);

                        // The userInfo entry is overwritten with an empty string rather than
                        // removed, so readers find an empty value instead of no key.
                        ConfigSPF.getInstance().getConfigSPF("userInfo").edit().putString("userInfo", "").apply();
                        SharedPreferences.Editor user_name = getSharedPreferences("USER_NAME", Context.MODE_PRIVATE).edit();
                        user_name.clear();
                        user_name.commit();
                        SharedPreferences.Editor user_pass = getSharedPreferences("USER_PSW", Context.MODE_PRIVATE).edit();
                        user_pass.clear();
                        user_pass.commit();

                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                    }
                });
                break;
            // Same steps as the logout branch, with only the dialog texts changed.
            case R.id.tv_zhuxiao:
                final MyDialog zhuxiaoDialog = new MyDialog(SettingActivity.this);
                zhuxiaoDialog.setDialogTitle("注销");
                zhuxiaoDialog.setDialogMessage("是否确定注销登录？");
                zhuxiaoDialog.setOnNegativeListenr("取消", new MyDialog.OnNegativeListenr() {
                    @Override
                    public void onNegativeClick(View view) {
                        zhuxiaoDialog.dimiss();
                    }
                });
                zhuxiaoDialog.setOnPositiveListener("注销", new MyDialog.OnPositiveListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        zhuxiaoDialog.dimiss();
                        MyApplication.getInstance().deleteAlias();
                        Map<String, Object> loginout = CommonUtils.getCommonarguments();
                        mPresenter.loginOut(loginout);

                        ConfigSPF.getInstance().getConfigSPF("userInfo").edit().putString("userInfo", "").apply();
                        SharedPreferences.Editor user_name = getSharedPreferences("USER_NAME", Context.MODE_PRIVATE).edit();
                        user_name.clear();
                        user_name.commit();
                        SharedPreferences.Editor user_pass = getSharedPreferences("USER_PSW", Context.MODE_PRIVATE).edit();
                        user_pass.clear();
                        user_pass.commit();

                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                    }
                });
                break;
            case R.id.rl_clear_cache:
                final MyDialog clearCache = new MyDialog(SettingActivity.this);
                clearCache.setDialogTitle("清理缓存");
                // The prompt includes the current cache size; if reading it throws, the dialog is
                // left without a message.
                try {
                    clearCache.setDialogMessage("是否确定清理" + CacheUtil.getTotalCacheSize(mContext) + "缓存？");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                clearCache.setOnNegativeListenr("取消", new MyDialog.OnNegativeListenr() {
                    @Override
                    public void onNegativeClick(View view) {
                        clearCache.dimiss();
                    }
                });
                clearCache.setOnPositiveListener("确定", new MyDialog.OnPositiveListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        clearCache.dimiss();
                        CacheUtil.clearAllCache(mContext);
                        // The label is set directly instead of measuring the cache again after
                        // clearing.
                        cacheTextView.setText("0MB");
                    }
                });
                break;
        }
    }

    @Override
    public void checkVersionSuccess(String result) {
        // An empty body or the literal "[]" both mean no update, so either shows the up-to-date
        // toast.
        if (!TextUtils.isEmpty(result) && !result.equals("[]")) {
            final VersionBean versionBean = JSON.parseObject(result, VersionBean.class);
            // Only is_version equal to 1 offers an update; any other number falls through to the
            // up-to-date toast.
            if (versionBean.getIs_version() == 1) {
                final MyDialog updateMyDialog = new MyDialog(SettingActivity.this);
                updateMyDialog.setDialogTitle("版本更新");
                // The server's intro text is preferred as the dialog message, with a fixed prompt
                // when it is empty.
                if (!TextUtils.isEmpty(versionBean.getIntro())) {
                    updateMyDialog.setDialogMessage(versionBean.getIntro());
                } else {
                    updateMyDialog.setDialogMessage("有新的版本可供更新，确定更新吗?");
                }
                updateMyDialog.setOnNegativeListenr("取消", new MyDialog.OnNegativeListenr() {
                    @Override
                    public void onNegativeClick(View view) {
                        updateMyDialog.dimiss();
                    }
                });
                updateMyDialog.setOnPositiveListener("确定", new MyDialog.OnPositiveListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        updateMyDialog.dimiss();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // The download URL is opened with a VIEW intent, so whichever app handles
                        // that URL does the download.
                        intent.setData(Uri.parse(versionBean.getDownload_url()));
                        startActivity(intent);
                    }
                });
            } else {
                ToastUtil.showShort(mContext, "当前为最新版本");
            }
        } else {
            ToastUtil.showShort(mContext, "当前为最新版本");
        }
    }

    @Override
    public void hiddenDynamicSuccess(String result) {
            // The response body is not inspected; any success callback shows the same toast.
            MyDefineToast.defineToast(SettingActivity.this, "设置成功！");
    }

    @Override
    public void loginOutSuccess(String result) {
        // Closes this screen, then every activity tracked by ActivityManager.
        finish();
        ActivityManager.getInstance().finishAllActivity();
    }

    @Override
    public void showErrorTip(String msg) {
        // Empty error messages are dropped so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void getSettingInfoSuccess(String result) {
        settingInfor = JSON.parseObject(result, SettingInfor.class);
        // Compared as the string "1", so a missing or null is_hidden leaves the switch unchecked;
        // setChecked here does not fire the click listener.
        if ("1".equals(settingInfor.is_hidden)) {
            hiddenDynamicSwitch.setChecked(true);
        } else {
            hiddenDynamicSwitch.setChecked(false);
        }

        // Same string test drives the badge: "1" shows it, anything else, null included, removes
        // it from layout.
        if ("1".equals(settingInfor.is_version)) {
            hasNewVersionImageView.setVisibility(View.VISIBLE);
        } else {
            hasNewVersionImageView.setVisibility(View.GONE);
        }
    }
    /**
     * Loading display is a no-op on this screen, as is stopLoading.
     */
    @Override
    public void showLoading(String title) {}

    @Override
    public void stopLoading() {}
}
