/*
 * First step of changing the phone number: the field is prefilled from MyApplication.userInfo, the
 * user requests an SMS code, then submits number and code to the presenter's updateMobileConfirm.
 * When updateMobileConfirmSuccess arrives, ModifyPhoneActivity is started with the same number and
 * code as its required extras. It shares ModifyPhonePresenter, ModifyPhoneModel and the contract
 * with that screen, so the same callback set applies. Here, though, showLoading does display the
 * dialog that the callbacks dismiss. Text watchers gate the submit button, and a sixty-second
 * MyCountDownTimer locks the SMS button after a code is sent.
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
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.contract.ModifyPhoneContract;
import com.university.link.app.model.ModifyPhoneModel;
import com.university.link.app.presenter.ModifyPhonePresenter;
import com.university.link.base.utils.ActivityManager;
import com.university.link.base.utils.CommonUtils;

import java.util.Map;

public class ModifyPhoneSmsActivity extends BaseActivity<ModifyPhonePresenter, ModifyPhoneModel> implements ModifyPhoneContract.View, View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_phone_sms;
    }

    private Button forgetPswNextButton;

    private EditText phoneEditText, codeEditText;

    private Button smsCodeButton;
    /**
     * Same sixty-second resend lock as in ModifyPhoneActivity: started by either success callback
     * and cancelled in onDestroy.
     */
    private MyCountDownTimer mTimeCount;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        ActivityManager.getInstance().addMyActivity(this);
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        ((TextView) findViewById(R.id.tv_common_title)).setText("修改手机号");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        forgetPswNextButton = (Button) findViewById(R.id.btn_forget_psw_next);
        forgetPswNextButton.setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.et_register_phone_number);
        codeEditText = (EditText) findViewById(R.id.et_code);
        // Prefills the current number when the app-wide userInfo has one, and moves the cursor to
        // its end. This runs before the watchers are attached, so the prefill itself does not
        // change the submit button's state.
        if (MyApplication.userInfo != null) {
            if (!TextUtils.isEmpty(MyApplication.userInfo.getMobile())) {
                phoneEditText.setText(MyApplication.userInfo.getMobile());
                phoneEditText.setSelection(MyApplication.userInfo.getMobile().length());
            }
        }
        smsCodeButton = (Button) findViewById(R.id.btn_forget_sms_code);
        smsCodeButton.setOnClickListener(this);
        // 60000 ms in total at 1000 ms per tick, giving roughly sixty visible countdown steps.
        mTimeCount = new MyCountDownTimer(60000, 1000);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Enables submit only while both fields have text. The other field is trimmed but this
            // one is not, so spaces alone still count here; onClick trims and rejects that case
            // with a toast.
            @Override
            public void afterTextChanged(Editable editable) {
                if (codeEditText.getText().toString().trim().length() > 0 && editable.toString().length() > 0) {
                    forgetPswNextButton.setEnabled(true);
                    forgetPswNextButton.setTextColor(Color.parseColor("#ffffff"));
                    forgetPswNextButton.setBackgroundColor(Color.parseColor("#FF9501"));
                } else {
                    forgetPswNextButton.setEnabled(false);
                    forgetPswNextButton.setTextColor(Color.parseColor("#80ffffff"));
                    forgetPswNextButton.setBackgroundColor(Color.parseColor("#80FF9501"));
                }
            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Mirror of the phone watcher, so a change in either field recomputes the same button
            // state and colours.
            @Override
            public void afterTextChanged(Editable editable) {
                if (phoneEditText.getText().toString().trim().length() > 0 && editable.toString().length() > 0) {
                    forgetPswNextButton.setEnabled(true);
                    forgetPswNextButton.setTextColor(Color.parseColor("#ffffff"));
                    forgetPswNextButton.setBackgroundColor(Color.parseColor("#FF9501"));
                } else {
                    forgetPswNextButton.setEnabled(false);
                    forgetPswNextButton.setTextColor(Color.parseColor("#80ffffff"));
                    forgetPswNextButton.setBackgroundColor(Color.parseColor("#80FF9501"));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Validates phone then code, then sends both with the common arguments to
            // updateMobileConfirm. The next screen opens only once updateMobileConfirmSuccess is
            // called.
            case R.id.btn_forget_psw_next:
                //验证新手机
                String mobile = phoneEditText.getText().toString().trim();
                String verificationNumber = codeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showShort(mContext, "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(verificationNumber)) {
                    ToastUtil.showShort(mContext, "请输入验证码");
                    return;
                }
                Map<String, Object> mUpdateMobileConfirm = CommonUtils.getCommonarguments();
                mUpdateMobileConfirm.put("mobile", mobile);
                mUpdateMobileConfirm.put("vcode", verificationNumber);
                mPresenter.updateMobileConfirm(mUpdateMobileConfirm);
                break;
            // Requests a code with type "4" for whatever number the field holds, prefilled or
            // edited. The countdown waits for a success callback, so a failed request leaves the
            // button usable.
            case R.id.btn_forget_sms_code://获取短信验证码验证
                String smsMobile = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(smsMobile)) {
                    ToastUtil.showShort(mContext, "请输入手机号码");
                    return;
                }
                Map<String, Object> mSendSmsModifyPhone = CommonUtils.getCommonarguments();
                mSendSmsModifyPhone.put("mobile", smsMobile);
                mSendSmsModifyPhone.put("type", "4");
                mPresenter.sendSmsModifyPhone(mSendSmsModifyPhone);
                break;
        }
    }

    /**
     * Behaves the same as sendSmsModifyPhoneSuccess: closes the dialog, starts the countdown and
     * shows the code-sent toast.
     */
    @Override
    public void setPhoneSuccess(String result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        mTimeCount.start();
        ToastUtil.showShort(mContext, "验证码发送成功");
    }

    @Override
    public void sendSmsModifyPhoneSuccess(String result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        mTimeCount.start();
        ToastUtil.showShort(mContext, "验证码发送成功");
    }

    /**
     * Unlike ModifyPhoneActivity, this screen shows the BaseActivity dialog with the presenter's
     * message. The callbacks below dismiss it, and nothing is shown when no dialog exists.
     */
    @Override
    public void showLoading(String msg) {
        if (dialog != null) {
            dialog.setMsg(msg);
            dialog.show();
        }
    }

    @Override
    public void stopLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Toasts before dismissing. Dismissal is skipped when BaseActivity has no dialog.
     */
    @Override
    public void showErrorTip(String msg) {
        showToast(msg);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Forwards the number and code to ModifyPhoneActivity, whose initView finishes at once if
     * either extra is missing. The values are read from the fields when this callback runs, so
     * edits made while the request was pending are what get passed. This screen stays on the back
     * stack because nothing here finishes it.
     */
    @Override
    public void updateMobileConfirmSuccess(String str) {
        if (dialog != null) {
            dialog.dismiss();
        }
        String mobile = phoneEditText.getText().toString().trim();
        String verificationNumber = codeEditText.getText().toString().trim();
        Intent forgetIntent = new Intent(ModifyPhoneSmsActivity.this, ModifyPhoneActivity.class);
        forgetIntent.putExtra("mobile", mobile);
        forgetIntent.putExtra("vcode", verificationNumber);
        startActivity(forgetIntent);
    }


    /**
     * Cancelling before super.onDestroy keeps the timer from touching smsCodeButton once the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        mTimeCount.cancel();
        super.onDestroy();
    }

    /**
     * 计时器
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the label and clickability after the sixty-second run.
         */
        @Override
        public void onFinish() {
            smsCodeButton.setText("重新获取");
            smsCodeButton.setClickable(true);
        }

        /**
         * Integer division truncates, e.g. 42700 ms left shows 42秒. Clickable is set false on
         * every tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            smsCodeButton.setClickable(false);
            smsCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
