/*
 * Nickname editor that hands the typed name back to its caller as the "nickname" result extra,
 * with no presenter or request of its own. A text watcher shows the clear icon and turns the "完成"
 * action orange and enabled only while the field holds non-blank text. Both the "完成" action and
 * the hardware back key set result code PersonalDataActivity.REQUEST_MODIFY_NICK, each adding the
 * trimmed name when it is non-blank.
 */
package com.university.link.app.acty.modify;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.acty.personal.PersonalDataActivity;

/**
 * 修改昵称
 */

public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nickNameEditText;
    private ImageView deleteImageView;
    private TextView completeTextView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_nick;
    }

    /**
     * No presenter is used; the name goes back through setResult instead.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        mImmersionBar.statusBarDarkFont(true)
                .titleBarMarginTop(R.id.title).init();

        nickNameEditText = (EditText) findViewById(R.id.et_modify_nickname);

        deleteImageView = (ImageView) findViewById(R.id.iv_delete_nick);
        deleteImageView.setOnClickListener(this);

        TextView mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("昵称");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        completeTextView = (TextView) findViewById(R.id.tv_complete);
        completeTextView.setVisibility(View.VISIBLE);
        completeTextView.setText("完成");
        // Starts grey to match an empty field; the watcher switches it to #FF9501 once text
        // appears.
        completeTextView.setTextColor(Color.parseColor("#cccccc"));
        completeTextView.setOnClickListener(this);
        nickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s.toString().trim())){
                    deleteImageView.setVisibility(View.VISIBLE);
                    completeTextView.setTextColor(Color.parseColor("#FF9501"));
                    completeTextView.setEnabled(true);
                }else {
                    deleteImageView.setVisibility(View.GONE);
                    completeTextView.setTextColor(Color.parseColor("#cccccc"));
                    completeTextView.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_delete_nick:
                // Clearing the field fires the watcher, which hides this icon and disables "完成".
                nickNameEditText.setText("");
                break;

            case R.id.tv_complete:    //完成按钮

                // A blank name adds no "nickname" extra, so the caller gets result REQUEST_MODIFY_NICK
                // with no name.
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(nickNameEditText.getText().toString().trim())){
                    intent.putExtra("nickname",nickNameEditText.getText().toString().trim());
                }
                setResult(PersonalDataActivity.REQUEST_MODIFY_NICK,intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the hardware back key sets a result here; the title back button calls finish()
        // without one.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(nickNameEditText.getText().toString().trim())){
                intent.putExtra("nickname",nickNameEditText.getText().toString().trim());
            }
            setResult(PersonalDataActivity.REQUEST_MODIFY_NICK,intent);
        }
        // super handles the back key, which finishes the screen with the result just set.
        return super.onKeyDown(keyCode, event);
    }
}
