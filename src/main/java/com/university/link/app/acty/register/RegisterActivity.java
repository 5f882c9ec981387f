/*
 * Collects a phone number and an SMS verification code as the step before password setup. The
 * previous screen passes a map in the intent extra "qryMap"; this screen adds the phone and code
 * to it and forwards it to RegisterSetPasswordActivity. Tapping the code button asks the presenter
 * to send an SMS, and mTimeCount.start is called only from sendSmsSuccess, which begins a
 * 60-second countdown that blocks repeat taps. Two text watchers keep the next-step button enabled
 * only while both fields are non-empty after trimming.
 */
package com.university.link.app.acty.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.app.contract.RegisterContract;
import com.university.link.app.model.RegisterModel;
import com.university.link.app.presenter.RegisterPresenter;
import com.university.link.base.utils.ActivityManager;
import com.university.link.base.utils.CommonUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * @aim：填写手机号和验证码
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter, RegisterModel> implements RegisterContract.View, View.OnClickListener {
    //编辑框
    private EditText registerPhoneNumberEditText;
    private EditText registerSmsCodeEditText;
    //获取验证码和下一步
    private Button smsCodeButton;
    private Button registerNextStepButton;
    private MyCountDownTimer mTimeCount; //计时器
    //传来的map
    private Map<String, Object> qryMap;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_sms_code:
                // The number is trimmed, so a number of only spaces counts as empty and no request
                // is sent.
                String mPhone = registerPhoneNumberEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtil.showShort(mContext, "请输入手机号码");
                    return;
                }
                // Starts from the shared common argument map, then adds the number and a type
                // value before the presenter sends the request.
                Map<String, Object> smsMap = CommonUtils.getCommonarguments();
                smsMap.put("mobile", mPhone);
                smsMap.put("type", "1");
                mPresenter.registerSendSms(smsMap);
                break;
            //设置密码
            case R.id.btn_register_next_step:
                Intent intent = new Intent(this, RegisterSetPasswordActivity.class);
                String phone = registerPhoneNumberEditText.getText().toString().trim();
                String mvcode = registerSmsCodeEditText.getText().toString().trim();
                // The watchers disable the button while a field is blank, but the click path
                // checks again and stops before the next screen is started.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(mContext, "请输入手机号码");
                    return;
                }

                if (TextUtils.isEmpty(mvcode)) {
                    ToastUtil.showShort(mContext, "请输入验证码");
                    return;
                }
                // Writes into the map received from the previous screen, so its existing entries
                // travel on together with mobile and vcode.
                qryMap.put("mobile", phone);
                qryMap.put("vcode", mvcode);
                // The extra is put as Serializable, so the map's runtime type and all its values
                // must be serializable for the intent to carry it.
                intent.putExtra("qryMap", (Serializable) qryMap);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);//这样完成了Model和View在Presenter的关联
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        ActivityManager.getInstance().addMyActivity(this);
        // The map is read before the check below; a missing or empty map shows a toast and
        // finishes the activity.
        qryMap = (Map<String, Object>) getIntent().getSerializableExtra("qryMap");
        registerNextStepButton = (Button) findViewById(R.id.btn_register_next_step);
        registerNextStepButton.setOnClickListener(this);
        registerPhoneNumberEditText = (EditText) findViewById(R.id.et_register_phone_number);
        registerSmsCodeEditText = (EditText) findViewById(R.id.et_register_sms_code);
        if (qryMap == null || qryMap.size() < 1) {
            ToastUtil.showShort(mContext, "数据异常");
            finish();
        }
        registerPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String code = registerSmsCodeEditText.getText().toString().trim();
                // Each watcher reads the other field, so the button state depends on both. For
                // example, typing a phone while the code is still blank leaves the button disabled
                // with semi-transparent white text.
                if (TextUtils.isEmpty(editable.toString().trim()) || TextUtils.isEmpty(code)) {
                    registerNextStepButton.setBackgroundResource(R.drawable.login_btn_defult_bg);
                    registerNextStepButton.setEnabled(false);
                    registerNextStepButton.setTextColor(Color.parseColor("#80ffffff"));
                } else {
                    registerNextStepButton.setBackgroundResource(R.drawable.login_btn_bg);
                    registerNextStepButton.setEnabled(true);
                    registerNextStepButton.setTextColor(Color.WHITE);
                }
            }
        });
        registerSmsCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String phone = registerPhoneNumberEditText.getText().toString().trim();
                if (TextUtils.isEmpty(editable.toString().trim()) || TextUtils.isEmpty(phone)) {
                    registerNextStepButton.setBackgroundResource(R.drawable.login_btn_defult_bg);
                    registerNextStepButton.setEnabled(false);
                    registerNextStepButton.setTextColor(Color.parseColor("#80ffffff"));
                } else {
                    registerNextStepButton.setEnabled(true);
                    registerNextStepButton.setBackgroundResource(R.drawable.login_btn_bg);
                    registerNextStepButton.setTextColor(Color.WHITE);
                }
            }
        });
        // Counts down 60000 ms with a tick every 1000 ms, so the label steps through whole
        // seconds.
        mTimeCount = new MyCountDownTimer(60000, 1000);//固定时间60秒
        smsCodeButton = (Button) findViewById(R.id.btn_get_sms_code);
        smsCodeButton.setOnClickListener(this);

    }




    @Override
    public void sendSmsSuccess(String succMsg) {
        // The countdown starts only after the presenter reports that the SMS was sent; if this
        // callback never runs, the button stays clickable.
        mTimeCount.start();
    }


    @Override
    public void registerSuccess(String succMsg) {

    }

    @Override
    public void showLoading(String toastMsg) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {
        // Shows the message, then dismisses the dialog only when it is non-null.
        showToast(msg);
        if (dialog != null)
            dialog.dismiss();
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, which would otherwise keep updating smsCodeButton after
        // the activity is gone.
        mTimeCount.cancel();
        super.onDestroy();
    }

    /*
 * 验证码计时器
 */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时过程
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling clicks on each tick prevents a second SMS request while the countdown
            // runs.
            smsCodeButton.setClickable(false);
            // Integer division drops the fraction: with 59400 ms remaining the label shows 59秒.
            smsCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the button with a retry label once the full time has run out.
            smsCodeButton.setText("重新获取");
            smsCodeButton.setClickable(true);
        }
    }
}
