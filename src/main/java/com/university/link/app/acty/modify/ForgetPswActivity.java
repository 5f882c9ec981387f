/*
 * First screen of the password reset. The user enters a phone number and requests an SMS code
 * through the presenter, then moves on to ForgetPswSetPswActivity with the number and code as
 * intent extras. Two text watchers enable the next button when both fields hold non-blank text and
 * disable it otherwise. A successful code request starts a 60-second countdown that blocks the
 * code button, and onDestroy cancels it. A number passed in as the "mobile" extra prefills the
 * phone field.
 */
package com.university.link.app.acty.modify;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.app.contract.ForgetPswContract;
import com.university.link.app.model.ForgetPswModel;
import com.university.link.app.presenter.ForgetPswPresenter;
import com.university.link.base.utils.ActivityManager;
import com.university.link.base.utils.CommonUtils;

import java.util.Map;

/**
 * 忘记密码界面
 */

public class ForgetPswActivity extends BaseActivity<ForgetPswPresenter, ForgetPswModel> implements ForgetPswContract.View, View.OnClickListener {

    private Button forgetPswNextButton;  //下一步按钮
    private Button forgetSmsCodeButton;  //验证码按钮
    private EditText registerPhoneNumberEditText;  //手机号输入框
    private EditText smsCodeEditText;      //验证码输入框
    /**
     * Built in initView with a 60 000 ms total and 1 000 ms ticks; it is started only after a code
     * is sent and cancelled in onDestroy.
     */
    private MyCountDownTimer mTimeCount;  //自定义倒计时
    /**
     * Starts as the optional intent extra and is overwritten with the typed, trimmed number on
     * every button click.
     */
    private String mobile;  //手机号

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_psw;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        ActivityManager.getInstance().addMyActivity(this);  //Activity入栈销毁
        if (getIntent().hasExtra("mobile")) {
            mobile = getIntent().getStringExtra("mobile");
        }

        mImmersionBar.statusBarDarkFont(true)
                .titleBarMarginTop(R.id.title).init();

        forgetPswNextButton = (Button) findViewById(R.id.btn_forget_psw_next);
        forgetPswNextButton.setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("忘记密码");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        forgetSmsCodeButton = (Button) findViewById(R.id.btn_forget_sms_code);
        // 60 * 1000 gives 60 000 ms with 1 000 ms ticks, so the button label counts down in whole
        // seconds from about 60.
        mTimeCount = new MyCountDownTimer(60 * 1000, 1 * 1000);
        forgetSmsCodeButton.setOnClickListener(this);

        registerPhoneNumberEditText = (EditText) findViewById(R.id.et_register_phone_number);

        smsCodeEditText = (EditText) findViewById(R.id.et_sms_code);

        // Each watcher reads the other field's current text, so the button state always reflects
        // both fields: a filled number with an empty code leaves it disabled.
        registerPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String smsCode = smsCodeEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(smsCode)) {
                    forgetPswNextButton.setBackgroundResource(R.drawable.forget_psw_btn_focus_bg);
                    forgetPswNextButton.setEnabled(true);
                    forgetPswNextButton.setTextColor(0xffffffff);
                } else {
                    forgetPswNextButton.setBackgroundResource(R.drawable.forget_psw_btn_bg);
                    forgetPswNextButton.setEnabled(false);
                    // #80ffffff is white with alpha 0x80 (128 of 255), the dimmed text of the
                    // disabled state.
                    forgetPswNextButton.setTextColor(Color.parseColor("#80ffffff"));
                }
            }
        });

        smsCodeEditText.addTextChangedListener(new TextWatcher() {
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
                    forgetPswNextButton.setBackgroundResource(R.drawable.forget_psw_btn_focus_bg);
                    forgetPswNextButton.setEnabled(true);
                    forgetPswNextButton.setTextColor(0xffffffff);
                } else {
                    forgetPswNextButton.setBackgroundResource(R.drawable.forget_psw_btn_bg);
                    forgetPswNextButton.setEnabled(false);
                    forgetPswNextButton.setTextColor(Color.parseColor("#80ffffff"));
                }
            }
        });

        // Runs after both watchers are attached, so setting the prefilled number fires the watcher
        // and updates the button state.
        initData();

    }

    /**
     * 传入手机号时自动显示手机号
     */
    private void initData(){
        if (!TextUtils.isEmpty(mobile)){
            registerPhoneNumberEditText.setText(mobile);
            // Places the cursor after the prefilled number, ready for editing at the end.
            registerPhoneNumberEditText.setSelection(mobile.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_forget_sms_code:    //获取验证码按钮

                // The field is re-read here, so any edit made after the prefill is what gets sent.
                mobile = registerPhoneNumberEditText.getText().toString().trim();

                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showShort(mContext, "请输入手机号码");
                    return;
                }

                Map<String, Object> smsArguments = CommonUtils.getCommonarguments();
                smsArguments.put("mobile", mobile);
                smsArguments.put("type", "3");

                // The presenter answers through sendSmsForgetPswSuccess or showErrorTip; the
                // countdown is not started here, so a failed request leaves the code button
                // usable.
                mPresenter.sendSmsForgetPsw(smsArguments);

                break;
            case R.id.btn_forget_psw_next:    //下一步按钮
                String smsCode = smsCodeEditText.getText().toString().trim();
                mobile = registerPhoneNumberEditText.getText().toString().trim();
                // Blank fields are rejected with a toast here as well, independent of the enabled
                // state set by the watchers.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showShort(mContext, "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil.showShort(mContext, "请输入验证码");
                    return;
                }

                // The code is not checked on this screen; it travels as the "vcode" extra and is
                // submitted together with the new password on the next screen.
                Intent intent = new Intent(this, ForgetPswSetPswActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("vcode", smsCode);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void sendSmsForgetPswSuccess(String result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Starting the timer makes each tick block the code button until onFinish makes it
        // clickable again.
        mTimeCount.start();
        ToastUtil.showShort(mContext, "验证码发送成功");
    }


    @Override
    public void setPswSuccess(String result) {

    }

    @Override
    public void showLoading(String title) {
        // Does nothing when no dialog is available.
        if (dialog != null) {
            dialog.setMsg(title);
            dialog.show();
        }
    }

    @Override
    public void stopLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showErrorTip(String msg) {
        // Shows the message, then closes any loading dialog so it does not stay up after a
        // failure.
        showToast(msg);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks that would otherwise keep changing the button after the
        // screen is gone.
        mTimeCount.cancel();
        super.onDestroy();
    }

    /**
     * Inner class so its callbacks can reach forgetSmsCodeButton and turn it into a seconds label
     * while the countdown runs.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks are blocked again on every tick; only onFinish re-enables them.
            forgetSmsCodeButton.setClickable(false);
            // Integer division truncates; for example, 45 800 ms left shows 45秒.
            forgetSmsCodeButton.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            forgetSmsCodeButton.setText("重新获取");
            forgetSmsCodeButton.setClickable(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
