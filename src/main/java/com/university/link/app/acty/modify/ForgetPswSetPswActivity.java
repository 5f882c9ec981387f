/*
 * Second screen of the password reset. It takes the phone number and SMS code from the previous
 * screen's intent extras and lets the user type the new password twice. It then sends all three
 * with the common arguments through the presenter's setPsw. Watchers on both password fields
 * enable the finish button when both hold non-blank text, and the click handler also requires the
 * two entries to match. On success it shows a toast, closes the loading dialog and calls
 * ActivityUtils.logout().
 */
package com.university.link.app.acty.modify;

import android.graphics.Color;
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
import com.university.link.base.utils.ActivityUtils;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.MyDefineToast;

import java.util.Map;

/**
 * 设置新密码界面
 */

public class ForgetPswSetPswActivity extends BaseActivity<ForgetPswPresenter, ForgetPswModel> implements ForgetPswContract.View, View.OnClickListener {

    private Button forgetPswNextButton;       //完成按钮
    private EditText newPswEditText;           //新密码输入框
    private EditText newPswAgainEditText;      //再次输入密码

    /**
     * Both values come only from the intent extras and are sent unchanged with the new password.
     */
    private String mobile;   //手机号
    private String vcode;   //短信验证码

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_psw_set_psw;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        ActivityManager.getInstance().addMyActivity(this);  //Activity入栈销毁
        // Both extras are required; if either is missing, the screen shows a toast and calls
        // finish().
        if (getIntent().hasExtra("mobile") && getIntent().hasExtra("vcode")) {
            mobile = getIntent().getStringExtra("mobile");
            vcode = getIntent().getStringExtra("vcode");
        } else {
            ToastUtil.showShort(mContext, "数据异常");
            finish();
        }

        mImmersionBar.statusBarDarkFont(true)
                .titleBarMarginTop(R.id.title).init();

        forgetPswNextButton = (Button) findViewById(R.id.btn_forget_psw_next);
        forgetPswNextButton.setOnClickListener(this);
        newPswEditText = (EditText) findViewById(R.id.et_new_psw);
        newPswAgainEditText = (EditText) findViewById(R.id.et_new_psw_again);

        TextView mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("忘记密码");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two watchers mirror each other: each checks its own text and the other field's, so
        // the finish button is enabled only while both passwords are non-blank.
        newPswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newPswAgain = newPswAgainEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(newPswAgain)) {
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
        newPswAgainEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newPsw = newPswEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(newPsw)) {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_forget_psw_next:    //完成按钮
                // Both entries are trimmed, so " abc " and "abc" count as equal, and the trimmed
                // text is what gets sent.
                String newPsw = newPswEditText.getText().toString().trim();
                String newPswAgain = newPswAgainEditText.getText().toString().trim();
                if (TextUtils.isEmpty(newPsw)) {
                    ToastUtil.showShort(mContext, "请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(newPswAgain)) {
                    ToastUtil.showShort(mContext, "请再次输入新密码");
                    return;
                }

                // The comparison is exact and case-sensitive: "Abc" against "abc" stops here with
                // a toast.
                if (!newPsw.equals(newPswAgain)) {
                    ToastUtil.showShort(mContext, "两次输入的密码不一致");
                    return;
                }

                // The common arguments are the base map, and the three puts add or replace their
                // keys.
                Map<String, Object> arguments = CommonUtils.getCommonarguments();
                arguments.put("mobile", mobile);
                arguments.put("vcode", vcode);
                arguments.put("password", newPsw);

                // The outcome arrives in setPswSuccess or showErrorTip.
                mPresenter.setPsw(arguments);


                break;
        }
    }

    @Override
    public void sendSmsForgetPswSuccess(String result) {

    }


    @Override
    public void setPswSuccess(String result) {
        // The toast is shown first, then the loading dialog is closed, then logout runs as the
        // last step.
        MyDefineToast.defineToast(ForgetPswSetPswActivity.this,"密码重置成功！");
        if (dialog!=null){
            dialog.dismiss();
        }

        //退出登录
        ActivityUtils.logout();
    }

    @Override
    public void showLoading(String title) {
        if (dialog != null) {
            dialog.setMsg(title);
            dialog.show();
        }
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Shows the error and closes any open loading dialog so the user can edit and retry.
        showToast(msg);
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
