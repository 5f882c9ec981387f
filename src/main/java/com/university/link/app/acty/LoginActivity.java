/*
 * Entry screen: initView either forwards a stored session to MainActivity or wires up the phone
 * and password form. A login tap checks both fields and hands them to LoginPresenter. The answer
 * comes back through loginSuccess or through showErrorTip. loginSuccess saves the user, the phone
 * number and a hash of the password, sets the global token and user id, and opens MainActivity.
 */
package com.university.link.app.acty;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.Constants;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.modify.ForgetPswActivity;
import com.university.link.app.acty.register.RegisterSetSexActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.contract.LoginContract;
import com.university.link.app.model.LoginModel;
import com.university.link.app.presenter.LoginPresenter;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.api.HeaderConfig;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.GsonUtil;

import java.util.Map;

import okio.ByteString;

/**
 * 登录; the app's start: with a stored user it goes straight on to the main screen.
 */
public class LoginActivity extends BaseActivity<LoginPresenter, LoginModel> implements LoginContract.View, View.OnClickListener {

    private EditText etPhone;
    private EditText etPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        // mPresenter is never null here, because the class names LoginPresenter and LoginModel as
        // its superclass's type arguments.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // With a stored user, the token and user id are set before MainActivity starts; the return
        // skips wiring up the views of a screen that is finishing.
        if (MyApplication.getInstance().getUserInfo() != null) {
            HeaderConfig.token = MyApplication.userInfo.getToken();
            Constants.USER_ID = MyApplication.userInfo.getUser_id();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        // A "mobile" extra wins over the last saved phone number; with neither, the field starts
        // empty.
        String mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile")
                : ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_NAME).getString(ConfigSPF.USER_NAME, "");
        etPhone.setText(mobile);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_psw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String mobile = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // Both values are trimmed, so whitespace-only input counts as empty and stops here
                // with a toast before any request is sent.
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                // The shared common arguments come first, then mobile and password are added to
                // that same map.
                Map<String, Object> params = CommonUtils.getCommonarguments();
                params.put("mobile", mobile);
                params.put("password", password);
                mPresenter.login(params);
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterSetSexActivity.class));
                break;
            case R.id.tv_forget_psw:
                // Passes the trimmed typed phone, possibly empty, to the reset screen under
                // "mobile".
                startActivity(new Intent(this, ForgetPswActivity.class).putExtra("mobile", etPhone.getText().toString().trim()));
                break;
        }
    }

    @Override
    public void loginSuccess(String response) {
        stopLoading();
        // The response is parsed with fastjson and then stored after being re-serialized with Gson
        // under USER_INFO.
        UserInfo info = JSON.parseObject(response, UserInfo.class);
        ConfigSPF spf = ConfigSPF.getInstance();
        spf.getConfigSPF(ConfigSPF.USER_INFO).edit().putString(ConfigSPF.USER_INFO, GsonUtil.getInstance().toJson(info)).apply();
        spf.getConfigSPF(ConfigSPF.USER_NAME).edit().putString(ConfigSPF.USER_NAME, etPhone.getText().toString().trim()).apply();
        // Stores not the password itself but the hex SHA-256 of its trimmed UTF-8 bytes, which is
        // always 64 characters.
        spf.getConfigSPF(ConfigSPF.USER_PSW).edit().putString(ConfigSPF.USER_PSW, ByteString.encodeUtf8(etPassword.getText().toString().trim()).sha256().hex()).apply();
        MyApplication.userInfo = info;
        // The globals are set before setAlias and before MainActivity starts, so both see the new
        // session.
        HeaderConfig.token = info.getToken();
        Constants.USER_ID = info.getUser_id();
        MyApplication.getInstance().setAlias();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void showErrorTip(String msg) {
        stopLoading();
        ToastUtil.showShort(mContext, msg);
    }
}
