/*
 * Final registration step: it takes the map passed in as qryMap, shows its mobile number, collects
 * a password and submits the map plus the avatar file through RegisterPresenter. Two text watchers
 * keep the confirm button enabled only while both fields are non-empty. onClick adds the password
 * and a File built from the map's "path" entry, shows a progress dialog and calls register. The
 * presenter answers through the RegisterContract.View callbacks: registerSuccess moves to
 * LoginActivity and closes the registered screens, and showErrorTip dismisses the dialog and
 * toasts.
 */
package com.university.link.app.acty.register;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.app.acty.LoginActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.contract.RegisterContract;
import com.university.link.app.model.RegisterModel;
import com.university.link.app.presenter.RegisterPresenter;
import com.university.link.app.widget.MyDefineProgressDialog;
import com.university.link.base.api.FileUploadObserver;
import com.university.link.base.utils.ActivityManager;

import java.io.File;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * describe: RegisterSetPasswordActivity 设置密码
 */
public class RegisterSetPasswordActivity extends BaseActivity<RegisterPresenter, RegisterModel> implements RegisterContract.View, View.OnClickListener {

    private EditText registerPhoneNumberEditText;//电话
    private EditText pswEditText;//密码
    private Button setPswConfirmButton;
    private Map<String, Object> qryMap;
    private MyDefineProgressDialog progressDialog;

    private File file;


    /**
     * On success the observer dismisses the progress dialog and closes this screen; on failure it
     * toasts the throwable's text and dismisses the dialog only if it is showing.
     */
    FileUploadObserver<ResponseBody> fileUploadObserver = new FileUploadObserver<ResponseBody>() {
        @Override
        public void onUpLoadSuccess(ResponseBody responseBody) {
              progressDialog.dismiss();
              finish();
        }

        @Override
        public void onUpLoadFail(Throwable e) {
            ToastUtil.showShort(mContext, e+"");
            if(progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }

        }

        @Override
        public void onProgress(int progress) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_set_password;
    }


    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter so register results come back through the
        // View callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        ActivityManager.getInstance().addMyActivity(this);
        // Cast from the serializable qryMap extra; a non-null "mobile" value is needed here and a
        // "path" value later in onClick.
        qryMap = (Map<String, Object>) getIntent().getSerializableExtra("qryMap");
        setPswConfirmButton = findViewById(R.id.btn_register_set_psw_confirm);
        setPswConfirmButton.setOnClickListener(this);
        registerPhoneNumberEditText = findViewById(R.id.et_register_phone_number);
        pswEditText = findViewById(R.id.et_register_psw);
        // A null or empty map toasts and finishes, but finish does not return from initView, so
        // the watchers below are still attached.
        if (qryMap != null && qryMap.size() >= 1) {
            registerPhoneNumberEditText.setText(qryMap.get("mobile").toString());
        } else {
            ToastUtil.showShort(mContext, "数据异常");
            finish();
        }
        registerPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = pswEditText.getText().toString().trim();
                // Unlike the profile screen, this toggles setEnabled, so the confirm button cannot
                // be tapped while either field is blank.
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(psw)) {
                    setPswConfirmButton.setBackgroundResource(R.drawable.login_btn_bg);
                    setPswConfirmButton.setEnabled(true);
                    setPswConfirmButton.setTextColor(Color.WHITE);
                } else {
                    setPswConfirmButton.setBackgroundResource(R.drawable.login_btn_defult_bg);
                    setPswConfirmButton.setEnabled(false);
                    setPswConfirmButton.setTextColor(Color.parseColor("#80ffffff"));
                }
            }
        });
        pswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNumber = registerPhoneNumberEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(phoneNumber)) {
                    setPswConfirmButton.setEnabled(true);
                    setPswConfirmButton.setBackgroundResource(R.drawable.login_btn_bg);
                    setPswConfirmButton.setTextColor(Color.WHITE);
                } else {
                    setPswConfirmButton.setBackgroundResource(R.drawable.login_btn_defult_bg);
                    setPswConfirmButton.setEnabled(false);
                    setPswConfirmButton.setTextColor(Color.parseColor("#80ffffff"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_set_psw_confirm: //确认发送请求
                String psw = pswEditText.getText().toString().trim();
                // Only the password is checked and added; the phone field is never read back, so
                // the map keeps the mobile it arrived with.
                if (TextUtils.isEmpty(psw)) {
                    ToastUtil.showShort(mContext, "请输入密码");
                    return;
                }
                // Overwrites any earlier password, so a retry after an error resubmits the current
                // text.
                qryMap.put("password", psw);
                file = new File(qryMap.get("path").toString());
                // A new dialog is created on each submit; it is dismissed on error through
                // showErrorTip or the upload observer.
                progressDialog=new MyDefineProgressDialog(mContext,R.style.CustomDialog);
                progressDialog.show();
                mPresenter.register(qryMap,file);
                break;
            default:
                break;
        }
    }


    @Override
    public void showLoading(String loadMsg) {

    }

    @Override
    public void sendSmsSuccess(String response) {
        ToastUtil.showShort(mContext, "验证码发送成功，注意查收");
    }

    @Override
    public void registerSuccess(String response) {
        ToastUtil.showShort(mContext, "注册成功");
        Intent intent = new Intent(this, LoginActivity.class);
        // The response is parsed as UserInfo JSON so LoginActivity can prefill the mobile; an
        // empty response skips the extra.
        if (!TextUtils.isEmpty(response)) {
            UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
            String mobile = userInfo.getMobile();
            intent.putExtra("mobile", mobile);
        }
        startActivity(intent);
        // Runs after startActivity, so LoginActivity is already launched when ActivityManager is
        // asked to finish its registered screens, which include both registration activities here.
        ActivityManager.getInstance().finishMyAllActivity();

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msgStr) {
        // Skips the dismiss when no dialog was created or it is already closed; blank messages
        // skip the toast.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msgStr)) {
            showToast(msgStr);
        }
    }
}
