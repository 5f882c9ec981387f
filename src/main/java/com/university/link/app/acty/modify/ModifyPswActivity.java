/*
 * Checks the current password on the device before the password-change step: the trimmed input is
 * hashed with SHA-256 and compared with the hex string stored under "USER_PSW" in ConfigSPF. On a
 * match it opens ModifyPswSetActivity carrying the entered password; otherwise it shows a failure
 * toast. A single text watcher enables the button only while the field holds text.
 */
package com.university.link.app.acty.modify;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.utils.ActivityManager;

import okio.ByteString;

public class ModifyPswActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_psw;
    }

    private Button forgetPswNextButton;

    private EditText oldPswEditText;

    /**
     * No presenter is needed because the check happens locally in onClick.
     */
    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ActivityManager.getInstance().addMyActivity(this);
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        forgetPswNextButton = (Button) findViewById(R.id.btn_forget_psw_next);
        forgetPswNextButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_common_title)).setText("修改密码");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        oldPswEditText = (EditText) findViewById(R.id.et_old_psw);
        oldPswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Enabled as soon as the field has any character, spaces included; onClick trims
            // before hashing, so surrounding spaces never reach the comparison.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    forgetPswNextButton.setEnabled(true);
                    forgetPswNextButton.setTextColor(Color.parseColor("#ffffff"));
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
    public void onClick(View view) {
        if (view.getId() == R.id.btn_forget_psw_next) {

            String oldPassword = oldPswEditText.getText().toString().trim();
            // Reads the stored digest with a null default. With nothing saved, equals() below
            // compares against null, returns false, and the failure toast shows.
            String password = ConfigSPF.getInstance().getConfigSPF("USER_PSW").getString("USER_PSW", null);
            // okio's hex() yields lowercase, 64 characters for a SHA-256 digest, so the stored
            // value must be in exactly that form to match. On a match, the trimmed plain text is
            // passed on to ModifyPswSetActivity as "password".
            if(ByteString.encodeUtf8(oldPassword).sha256().hex().equals(password)){//修改密码
                Intent forgetIntent = new Intent(ModifyPswActivity.this, ModifyPswSetActivity.class);
                forgetIntent.putExtra("password",oldPassword);
                startActivity(forgetIntent);
            }else{//密码错误提示
                ToastUtil.showShort(mContext, "密码校验失败");
            }
        }
    }
}
