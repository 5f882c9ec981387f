/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and birthday. initView
 * asks the presenter for the user's info. getMyInfoSuccess caches the reply in the application
 * object, Constants and shared preferences, then initData fills the views and rebuilds qryMap. The
 * pickers and the child screens' results write changes into qryMap and set isChange. Leaving while
 * isChange is set offers to save, which sends qryMap (plus the avatar file when a path was chosen)
 * through the presenter, and perfectInfoSuccess then finishes the screen.
 */
package com.university.link.app.acty.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.common.base.BaseActivity;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.Constants;
import com.university.link.app.acty.modify.ModifyNickNameActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.contract.PersonalContract;
import com.university.link.app.model.PersonalModel;
import com.university.link.app.presenter.PersonalPresenter;
import com.university.link.app.widget.MyDialog;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.GsonUtil;
import com.university.link.base.utils.MyDefineToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class PersonalDataActivity extends BaseActivity<PersonalPresenter, PersonalModel> implements PersonalContract.View, View.OnClickListener {
    /**
     * Used as the request code when starting ModifyHeaderActivity, and compared against the result
     * code in onActivityResult.
     */
    public static final int REQUEST_MODIFY_HEADER = 10086;
    public static final int REQUEST_MODIFY_NICK = 10087;

    private ImageView headerImageView;
    private TextView sexTextView;
    private TextView nickNameTextView;
    private TextView birthdayTextView;
    /**
     * Request body shared by every edit and by both save calls. It is replaced wholesale in
     * initView and again in initData, so edits made before the info reply arrives are dropped.
     */
    private Map<String, Object> qryMap;
    /**
     * Local path of a newly chosen avatar. A non-empty value makes a save use perfectInfo with the
     * file instead of perfectInfoNoHeader.
     */
    private String avatar;
    /**
     * Index order matters: the picker maps index 0 to gender "1" and any other index to "2".
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    private RelativeLayout modifyBirthdayRelativeLayout;

    /**
     * Set by any picker change or child-screen result and never cleared here. It decides whether
     * leaving asks about saving.
     */
    private boolean isChange = false;

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_modify_header:
                intent = new Intent(this, ModifyHeaderActivity.class);
                startActivityForResult(intent, REQUEST_MODIFY_HEADER);
                break;
            case R.id.rl_nickname:
                intent = new Intent(this, ModifyNickNameActivity.class);
                startActivityForResult(intent, REQUEST_MODIFY_NICK);
                break;
            case R.id.rl_modify_sex:
                pvOptions.show();
                break;
            case R.id.rl_modify_birthday:
                // Passing the clicked view to show lets the picker know which view opened it.
                pvTime.show(view);
                break;
            case R.id.ll_common_back:
                // With unsaved changes, a MyDialog is built instead of finishing. Cancel dismisses
                // it and finishes without saving; save dismisses it and sends qryMap.
                if (isChange) {
                    final MyDialog myDialog = new MyDialog(this);
                    myDialog.setDialogTitle("提示");
                    myDialog.setDialogMessage("是否保存修改的信息？");
                    myDialog.setOnNegativeListenr("取消", new MyDialog.OnNegativeListenr() {
                        @Override
                        public void onNegativeClick(View view) {
                            myDialog.dimiss();
                            finish();
                        }
                    });

                    myDialog.setOnPositiveListener("保存", new MyDialog.OnPositiveListener() {
                        @Override
                        public void onPositiveClick(View view) {
                            myDialog.dimiss();
                            // A chosen avatar path is wrapped in a File and sent together with the
                            // form fields. Otherwise only the fields go to the server, and the
                            // screen closes only when perfectInfoSuccess runs.
                            if (!TextUtils.isEmpty(avatar)) {
                                File file = new File(avatar);
                                mPresenter.perfectInfo(qryMap, file);
                            } else {
                                mPresenter.perfectInfoNoHeader(qryMap);
                            }
                        }
                    });
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Builds the same cancel/save dialog as the back button in onClick, so the hardware
            // back key and the title-bar back behave alike.
            if (isChange) {
                final MyDialog myDialog = new MyDialog(this);
                myDialog.setDialogTitle("提示");
                myDialog.setDialogMessage("是否保存修改的信息？");
                myDialog.setOnNegativeListenr("取消", new MyDialog.OnNegativeListenr() {
                    @Override
                    public void onNegativeClick(View view) {
                        myDialog.dimiss();
                        finish();
                    }
                });

                myDialog.setOnPositiveListener("保存", new MyDialog.OnPositiveListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        myDialog.dimiss();
                        if (!TextUtils.isEmpty(avatar)) {
                            File file = new File(avatar);
                            mPresenter.perfectInfo(qryMap, file);
                        } else {
                            mPresenter.perfectInfoNoHeader(qryMap);
                        }
                    }
                });
            }
            // Returning true when isChange is set consumes the key, so the activity is not
            // finished by default handling. For example, after a gender change the key is
            // swallowed; with no change, super handles it and the screen closes.
            return isChange || super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        // The labels must be in the list before initOptionSexPicker, because setPicker reads this
        // list.
        options1Items.add("男");
        options1Items.add("女");
        ((TextView) findViewById(R.id.tv_common_title)).setText("个人资料");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalDataActivity.this.finish();
            }
        });
        findViewById(R.id.rl_modify_header).setOnClickListener(this);
        headerImageView=findViewById(R.id.iv_header);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        nickNameTextView=findViewById(R.id.tv_nickname);
        findViewById(R.id.rl_modify_sex).setOnClickListener(this);
        sexTextView=findViewById(R.id.tv_sex);
        modifyBirthdayRelativeLayout=findViewById(R.id.rl_modify_birthday);
        modifyBirthdayRelativeLayout.setOnClickListener(this);
        birthdayTextView=findViewById(R.id.tv_birthday);

        // A view holds one click listener, so this replaces the anonymous finish listener set
        // above; back taps now go through onClick and its save prompt.
        findViewById(R.id.ll_common_back).setOnClickListener(this);
        initOptionSexPicker();
        initTimePicker();
        // Gives the pickers a map to write into before the info request returns. initData later
        // swaps it for a freshly built one.
        qryMap = CommonUtils.getCommonarguments();
        mPresenter.getMyInfo(qryMap);
    }
    private void initData(UserInfo info) {
        if(!TextUtils.isEmpty(info.getAvatar_url())) {
            // The image is scaled to 300x300 with rounded corners, then circle-cropped, so it is
            // shown as a circle.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
            Glide.with(mContext).load(info.getAvatar_url()).apply(options).into(headerImageView);
        }else{
            headerImageView.setBackgroundResource(R.drawable.personal_head);
        }
        if(!TextUtils.isEmpty(info.getNickname())){
            nickNameTextView.setText(info.getNickname());
        }
        if(!TextUtils.isEmpty(info.getGender_name())){
            sexTextView.setText(info.getGender_name());
        }
        if(!TextUtils.isEmpty(info.getBirthday())){
            birthdayTextView.setText(info.getBirthday());
        }
        // Rebuilt from the common arguments, then filled with the server's current values, so a
        // save without edits resends the existing profile. Gender is copied only when it is "1" or
        // "2"; any other value leaves the key out.
        qryMap=CommonUtils.getCommonarguments();
        if(info.getGender().equals("1")){
            qryMap.put("gender","1");
        }
        if(info.getGender().equals("2")){
            qryMap.put("gender","2");
        }
        qryMap.put("nickname",info.getNickname());
        qryMap.put("birthday",info.getBirthday());
        qryMap.put("user_id",info.getUser_id());
    }
    private void initOptionSexPicker() {

        // The confirm listener and the change listener below do the same work. Scrolling the wheel
        // alone already updates the label, marks a change and writes gender into qryMap.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = options1Items.get(options1);
                sexTextView.setText(tx);
                isChange = true;
                if (options1 == 0) {
                    qryMap.put("gender", "1");
                } else {
                    qryMap.put("gender", "2");
                }
            }
        })
                .setTitleText("性别")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.GRAY)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.parseColor("#FF9501"))
                .setSubmitColor(Color.parseColor("#FF9501"))
                .setBgColor(Color.WHITE)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String tx = options1Items.get(options1);
                        sexTextView.setText(tx);
                        isChange=true;
                        if(options1==0) {
                            qryMap.put("gender", "1");
                        }else{
                            qryMap.put("gender", "2");
                        }
                    }
                })

                .build();

        pvOptions.setPicker(options1Items);


    }
    private void initTimePicker() {
        // Confirming a date writes the same formatted string to the label and to qryMap's birthday
        // key, and marks a change.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthdayTextView.setText(getTime(date));
                isChange=true;
                qryMap.put("birthday",getTime(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("出生年月日")
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.GRAY)
                .setCancelColor(Color.parseColor("#FF9501"))
                .setSubmitColor(Color.parseColor("#FF9501"))
                .build();

        // getDialog is checked for null before use. When a dialog exists, its content is pinned
        // full-width to the bottom edge, and the window gets a slide animation and a light dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.1f);
            }
        }

    }

    private String getTime(Date date) {
        // The pattern yields a four-digit year and zero-padded two-digit month and day joined by
        // hyphens, which matches the form stored in qryMap and shown in the label. A new formatter
        // is made per call and uses the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void showErrorTip(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void getMyInfoSuccess(String datas) {
        // An empty reply is ignored, leaving the views and qryMap as initView set them.
        if(!TextUtils.isEmpty(datas)) {
            UserInfo info = JSON.parseObject(datas, UserInfo.class);
            MyApplication.userInfo = info;
            Constants.USER_ID = info.getUser_id();
            // Besides replacing MyApplication.userInfo, the object returned by getUserInfo has
            // five fields copied over. It is then stored as JSON under "userInfo", and the mobile
            // number is stored under "USER_NAME".
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            userInfo.setAvatar_url(info.getAvatar_url());
            userInfo.setBirthday(info.getBirthday());
            userInfo.setNickname(info.getNickname());
            userInfo.setUser_name(info.getUser_name());
            userInfo.setGender(info.getGender());
            ConfigSPF.getInstance().getConfigSPF("userInfo").edit().putString("userInfo", GsonUtil.getInstance().toJson(userInfo)).apply();
            ConfigSPF.getInstance().getConfigSPF("USER_NAME").edit().putString("USER_NAME", info.getMobile()).apply();
            initData(info);
        }
    }

    @Override
    public void perfectInfoSuccess(String msg) {
        // Shows a success toast and closes the screen; the presenter calls this after either save
        // path succeeds.
        MyDefineToast.defineToast(this, "个人资料修改成功");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the modify screens report back through the result code
        if(resultCode==REQUEST_MODIFY_HEADER){
            // The avatar path is kept both in the avatar field, which selects the file upload on
            // save, and in qryMap. Glide previews it with the same circle crop used in initData.
            if(data.hasExtra("avatar")) {
                isChange = true;
                avatar=data.getStringExtra("avatar");
                qryMap.put("avatar",data.getStringExtra("avatar"));
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
                Glide.with(mContext).load(avatar).apply(options).into(headerImageView);
            }
        }else if(resultCode==REQUEST_MODIFY_NICK){
            if(data.hasExtra("nickname")) {
                isChange = true;
                // The new nickname goes straight into qryMap and the label; nothing is sent until
                // the user confirms saving on exit.
                qryMap.put("nickname",  data.getStringExtra("nickname"));
                nickNameTextView.setText(data.getStringExtra("nickname"));
            }
        }
    }
}
