/*
 * Lets a signed-in user set a new password by typing it twice. The two text watchers keep the
 * submit button enabled only while both fields hold non-blank text. On click, the input is
 * checked, then sent to the presenter with the old password taken from the launching intent. The
 * presenter answers through updatePwdSuccess or showErrorTip. On success the SHA-256 of the new
 * password is cached locally and every activity registered with ActivityManager is closed.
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
import com.university.link.app.Constants;
import com.university.link.app.contract.ModifyPswContract;
import com.university.link.app.model.ModifyPswModel;
import com.university.link.app.presenter.ModifyPswPresenter;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.api.HeaderConfig;
import com.university.link.base.utils.ActivityManager;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.MyDefineToast;

import java.util.Map;

import okio.ByteString;

public class ModifyPswSetActivity extends BaseActivity<ModifyPswPresenter, ModifyPswModel> implements ModifyPswContract.View, View.OnClickListener {
    private EditText newPasswordEditText, newPasswordAgainEditText;
    private Button forgetPswNextButton;
    /**
     * Filled from the "password" intent extra in initView. If that extra is absent it stays null,
     * and null is what goes into the request map as old_password.
     */
    private String oldPassword;

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    /**
     * Dismisses the base-class dialog so that a failed update does not leave a progress dialog on
     * screen.
     */
    @Override
    public void showErrorTip(String msg) {
        showToast(msg);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order, so only the first problem is reported. Both values are
        // trimmed first, so " abc" and "abc " count as equal and are sent as "abc".
        int id = v.getId();
        if (id == R.id.btn_forget_psw_next) {
            String newPassword = newPasswordEditText.getText().toString().trim();
            String newPasswordAgain = newPasswordAgainEditText.getText().toString().trim();
            if (TextUtils.isEmpty(newPassword)) {
                ToastUtil.showShort(mContext, "请输入新密码");
            } else if (TextUtils.isEmpty(newPasswordAgain)) {
                ToastUtil.showShort(mContext, "请确认新密码");
            } else if (!newPassword.equals(newPasswordAgain)) {
                ToastUtil.showShort(mContext, "两次输入的密码不一致");
            } else {
                // The shared base arguments are extended with the user id, token and both password
                // fields before going to the presenter. The result comes back asynchronously
                // through updatePwdSuccess or showErrorTip.
                Map<String, Object> map = CommonUtils.getCommonarguments();
                map.put("user_id", Constants.USER_ID);
                map.put("token", HeaderConfig.token);
                map.put("old_password", oldPassword);
                map.put("password", newPassword);
                map.put("confirm_password", newPasswordAgain);
                mPresenter.updatePwd(map);
            }
        }
    }


    @Override
     public int getLayoutId() {
        return R.layout.activity_modify_set_psw;
    }


    @Override
    public void initPresenter() {
        // Binds this view and the model to the presenter. It must happen before any click reaches
        // onClick, which calls mPresenter.updatePwd.
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void initView() {
        // Registration is what lets finishMyAllActivity in updatePwdSuccess close this screen
        // together with the others in the flow.
        ActivityManager.getInstance().addMyActivity(this);
        if (getIntent().hasExtra("password")) {
            oldPassword = getIntent().getStringExtra("password");
        }
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        forgetPswNextButton = (Button) findViewById(R.id.btn_forget_psw_next);
        forgetPswNextButton.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.tv_common_title);
        titleTextView.setText("修改密码");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newPasswordEditText = (EditText) findViewById(R.id.et_new_psw);
        newPasswordAgainEditText = (EditText) findViewById(R.id.et_new_psw_again);
        // Each watcher reads the other field's current text as well as its own. The button
        // therefore reflects both fields whichever one was edited last. Whitespace-only input
        // counts as empty because of trim.
        newPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newPasswordAgain = newPasswordAgainEditText.getText().toString().trim();
                if (s.toString().trim().length() > 0 && newPasswordAgain.length() > 0) {
                    forgetPswNextButton.setEnabled(true);
                    forgetPswNextButton.setTextColor(Color.WHITE);
                    forgetPswNextButton.setBackgroundColor(Color.parseColor("#FF9501"));
                } else {
                    forgetPswNextButton.setEnabled(false);
                    // In "#80FFFFFF" the leading 80 is the ARGB alpha, so both text and background
                    // become half-transparent white while the button is disabled.
                    forgetPswNextButton.setTextColor(Color.parseColor("#80FFFFFF"));
                    forgetPswNextButton.setBackgroundColor(Color.parseColor("#80FFFFFF"));
                }
            }
        });
        newPasswordAgainEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newPassword = newPasswordEditText.getText().toString().trim();
                if (s.toString().trim().length() > 0 && newPassword.length() > 0) {
                    forgetPswNextButton.setEnabled(true);
                    forgetPswNextButton.setTextColor(Color.WHITE);
                    forgetPswNextButton.setBackgroundColor(Color.parseColor("#FF9501"));
                } else {
                    forgetPswNextButton.setEnabled(false);
                    forgetPswNextButton.setTextColor(Color.parseColor("#80FFFFFF"));
                    forgetPswNextButton.setBackgroundColor(Color.parseColor("#80FFFFFF"));
                }
            }
        });
    }

    @Override
    public void updatePwdSuccess(String result) {
        // The field is read again and trimmed, its UTF-8 bytes are hashed with okio's SHA-256, and
        // the lowercase hex string is stored under "USER_PSW" in the "USER_PSW" preferences.
        ConfigSPF.getInstance().getConfigSPF("USER_PSW").edit().putString("USER_PSW", ByteString.encodeUtf8(newPasswordEditText.getText().toString().trim()).sha256().hex()).apply();
        MyDefineToast.defineToast(this, "密码重置成功！");
        if (dialog != null) {
            dialog.dismiss();
        }
        // Finishes every activity that was registered with ActivityManager, this one included.
        ActivityManager.getInstance().finishMyAllActivity();
    }
}
