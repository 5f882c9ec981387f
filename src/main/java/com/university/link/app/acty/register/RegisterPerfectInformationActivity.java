/*
 * Collects the profile step of registration (avatar, nickname, birthday and school) and forwards
 * it to RegisterActivity as a serializable map, together with the gender chosen on the launching
 * screen. The avatar goes through a storage permission request, a bottom popup and
 * PictureSelector. The birthday comes from a bottom-anchored date picker, and the school from
 * SearchSchoolActivity; their results arrive in the picker callback or onActivityResult. Each of
 * these paths, plus nickname edits, reruns the same completeness check to recolour the finish
 * button, but the button stays clickable and onClick repeats the checks with toasts. The images
 * list and campus_id are the state shared between the result callbacks and the submit step.
 */
package com.university.link.app.acty.register;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.university.base.utils.DisplayUtil;
import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.base.utils.ActivityManager;
import com.university.link.base.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * describe: 注册-完善个人信息 RegisterPerfectInformationActivity
 */
public class RegisterPerfectInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headerImageView;
    private EditText nicknameEditText;
    private TextView birthdayTextView;
    private TextView schoolTextView;
    private Button registerFinishButton;
    private RelativeLayout headerRelativeLayout;

    /**
     * Gender flags copied from the launching intent in initView; onClick turns them into the sex
     * extra and gender field, and if both are true the woman branch runs second and its values
     * win.
     */
    private boolean man = false;
    private boolean woman = false;
    /**
     * Current avatar-source popup; set in showPop and nulled by closePopupWindow so a repeated
     * close does nothing.
     */
    private PopupWindow pop;

    /**
     * Built once by initTimePicker at the end of initView, so it exists before the birthday row
     * can be tapped.
     */
    private TimePickerView pvTime;

    /**
     * Media picked for the avatar; replaced wholesale in onActivityResult, and only element 0 is
     * used for preview and upload path. Starts empty so every completeness check fails until a
     * pick returns.
     */
    private List<LocalMedia> images = new ArrayList<>();

    /**
     * 设置最大选择图片数量
     */
    private static int maxSelectNum = 1;
    /**
     * School id returned by SearchSchoolActivity; null until a school result arrives, and put into
     * the map as it stands.
     */
    private String campus_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_perfect_infor;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        // Registered with ActivityManager, the same registry the password screen calls
        // finishMyAllActivity on after a successful registration.
        ActivityManager.getInstance().addMyActivity(this);
        // The default is the field's current false, so a missing extra leaves that gender unset.
        man = getIntent().getBooleanExtra("man", man);
        woman = getIntent().getBooleanExtra("woman", woman);
        registerFinishButton = findViewById(R.id.btn_register_finish);
        registerFinishButton.setOnClickListener(this);
        birthdayTextView = findViewById(R.id.tv_birthday);
        findViewById(R.id.rl_select_birthday).setOnClickListener(this);
        headerImageView = findViewById(R.id.iv_header);
        headerRelativeLayout = findViewById(R.id.rl_header);
        headerRelativeLayout.setOnClickListener(this);
        nicknameEditText = findViewById(R.id.et_nickname);
        findViewById(R.id.rl_select_school).setOnClickListener(this);
        schoolTextView = findViewById(R.id.tv_school);
        nicknameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Full orange only when the nickname is non-empty, birthday and school no longer
                // show their placeholder labels, and an avatar is picked; otherwise the same
                // colour with 0x80 alpha marks it incomplete. Only the look changes, and the
                // length is untrimmed: a nickname of two spaces turns it orange, yet onClick still
                // rejects it.
                if (s.toString().length() > 0 && !birthdayTextView.getText().toString().trim().equals("生日") && !schoolTextView.getText().toString().trim().equals("学校")&&images!=null&&images.size()>0) {
                    registerFinishButton.setBackgroundColor(Color.parseColor("#FF9501"));
                    registerFinishButton.setTextColor(Color.WHITE);
                } else {
                    registerFinishButton.setBackgroundColor(Color.parseColor("#80FF9501"));
                    registerFinishButton.setTextColor(Color.parseColor("#80FFFFFF"));
                }
            }
        });
        initTimePicker();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_birthday: //选择生日
                //时间选择器
                pvTime.show(v);
                break;
            case R.id.rl_select_school:
                // Request code 10000 is matched in onActivityResult, where the school result is
                // accepted only when the result code equals this same value rather than RESULT_OK.
                startActivityForResult(new Intent(this, SearchSchoolActivity.class),10000);
                break;
            case R.id.btn_register_finish: //注册
                // Checks run in on-screen order, avatar first, and the first failure toasts and
                // returns without navigating.
                if(images==null||images.size()<1){
                    ToastUtil.showShort(mContext, "请选择头像");
                    return;
                }
                if (TextUtils.isEmpty(nicknameEditText.getText().toString().trim())) {
                    ToastUtil.showShort(mContext, "昵称不能为空");
                    return;
                }
                // The placeholder label counts as unset, since only the picker callback replaces
                // it with a yyyy-MM-dd string.
                if (TextUtils.isEmpty(birthdayTextView.getText().toString().trim()) || birthdayTextView.getText().toString().trim().equals("生日")) {
                    ToastUtil.showShort(mContext, "请选择生日");
                    return;
                }
                if (TextUtils.isEmpty(schoolTextView.getText().toString().trim()) || schoolTextView.getText().toString().trim().equals("学校")) {
                    ToastUtil.showShort(mContext, "请选择学校");
                    return;
                }
                Intent intent = new Intent(this, RegisterActivity.class);
                // Fields are added on top of whatever getCommonarguments returns; the map then
                // travels as a Serializable extra, so the cast below needs its runtime type to be
                // serializable.
                Map<String, Object> stringMap = CommonUtils.getCommonarguments();
                // sex 0 pairs with gender "1" and sex 1 with gender "2"; with neither flag set,
                // neither key is written.
                if (man) {
                    intent.putExtra("sex", 0);
                    stringMap.put("gender", "1");
                }
                if (woman) {
                    intent.putExtra("sex", 1);
                    stringMap.put("gender", "2");
                }
                stringMap.put("nickname", nicknameEditText.getText().toString().trim());
                stringMap.put("birthday", birthdayTextView.getText().toString().trim());
                stringMap.put("school",schoolTextView.getText().toString().trim());
                stringMap.put("campus_id", campus_id);
                // Prefers the compressed file when PictureSelector made one;
                // RegisterSetPasswordActivity reads a "path" entry from its qryMap as the upload
                // file.
                stringMap.put("path",images.get(0).isCompressed()?images.get(0).getCompressPath():images.get(0).getPath());
                intent.putExtra("qryMap", (Serializable) stringMap);
                startActivity(intent);
                break;
            case R.id.rl_header: //头像框
                // Storage permission is requested on each tap of the avatar row; the popup opens
                // only when it is granted, and a denial just toasts.
                new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            showPop();
                        } else {
                            Toast.makeText(RegisterPerfectInformationActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds the date-only picker (year, month and day columns) for the birthday row, then
     * reshapes its dialog into a full-width sheet at the bottom of the screen.
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // On confirm the date is shown in black, then the button colour is recomputed with
                // the same rule as the nickname watcher.
                birthdayTextView.setText(getTime(date));
                birthdayTextView.setTextColor(Color.BLACK);
                if (nicknameEditText.getText().toString().length() > 0 && !birthdayTextView.getText().toString().trim().equals("生日") && !schoolTextView.getText().toString().trim().equals("学校")&&images!=null&&images.size()>0) {
                    registerFinishButton.setBackgroundColor(Color.parseColor("#FF9501"));
                    registerFinishButton.setTextColor(Color.WHITE);
                } else {
                    registerFinishButton.setBackgroundColor(Color.parseColor("#80FF9501"));
                    registerFinishButton.setTextColor(Color.parseColor("#80FFFFFF"));
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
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
        // The layout changes below apply only when the builder produced a dialog, which
        // isDialog(true) above asks for; the container is stretched to full width with no side
        // margins and pinned to the bottom.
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

                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);  // 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);  // 改成Bottom,底部显示
                // A 0.1 dim amount leaves the activity behind the picker almost fully visible.
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * Uses the default locale; for example, 5 March 2000 becomes "2000-03-05", the exact string
     * later sent as the birthday.
     */
    private String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    /**
     * 弹框操作
     */
    private void showPop() {
        // Dims the activity to half opacity while a bottom sheet offers album, camera or cancel;
        // the dismiss listener restores full opacity, so every way of closing the sheet, outside
        // taps included, undoes the dim.
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background drawable, together with outside-touchable and focusable, lets
        // a tap outside the sheet dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });


        pop.setAnimationStyle(R.style.dialogWindowAnim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Both album and camera use request code PictureConfig.CHOOSE_REQUEST, the one
                    // onActivityResult handles.
                    case R.id.tv_album:
                        // 进入相册
                        PictureSelector.create(RegisterPerfectInformationActivity.this)
                                .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                                .minSelectNum(1)// 最小选择数量 int
                                .imageSpanCount(4)// 每行显示个数 int
                                .compress(true)// 是否压缩 true or false
                                .glideOverride(180, 180) // int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调onActivityResult code
                        break;
                    case R.id.tv_camera:
                        // 单独拍照
                        PictureSelector.create(RegisterPerfectInformationActivity.this)
                                .openCamera(PictureMimeType.ofImage()) // 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                                .compress(true)// 是否压缩 true or false
                                .glideOverride(180, 180) // int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调onActivityResult code
                        break;
                }
                // Runs for all three buttons, so cancel, which matches no case, only closes the
                // popup.
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(clickListener);
        mCamera.setOnClickListener(clickListener);
        mCancel.setOnClickListener(clickListener);

    }

    /**
     * Dismissing fires the listener that restores window alpha; nulling pop afterwards makes later
     * calls do nothing.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Avatar results need RESULT_OK, while the school screen's result is recognised only when
        // its result code equals its request code, so SearchSchoolActivity has to finish with
        // 10000 for the school to be filled.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    images = PictureSelector.obtainMultipleResult(data);
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
                    // Clears the placeholder background and enlarges the view to a 120dp square
                    // before loading the circular-cropped preview.
                    headerImageView.setBackgroundResource(0);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerImageView.getLayoutParams();
                    layoutParams.height =layoutParams.width= DisplayUtil.dip2px(mContext,120);
                    headerImageView.setLayoutParams(layoutParams);
                    LocalMedia localMedia = images.get(0);
                    // The preview loads the original path, while the upload path chosen in onClick
                    // prefers the compressed one.
                    Glide.with(mContext).load(localMedia.getPath()).apply(options).into(headerImageView);
                    if (nicknameEditText.getText().toString().length() > 0 && !birthdayTextView.getText().toString().trim().equals("生日") && !schoolTextView.getText().toString().trim().equals("学校")&&images!=null&&images.size()>0) {
                        registerFinishButton.setBackgroundColor(Color.parseColor("#FF9501"));
                        registerFinishButton.setTextColor(Color.WHITE);
                    } else {
                        registerFinishButton.setBackgroundColor(Color.parseColor("#80FF9501"));
                        registerFinishButton.setTextColor(Color.parseColor("#80FFFFFF"));
                    }
                    break;
            }
        } else if (resultCode == requestCode) {
            switch (requestCode) {
                case 10000:
                    // data is dereferenced directly, so this branch relies on the school screen
                    // returning an intent carrying school_name and campus_id.
                    schoolTextView.setText(data.getStringExtra("school_name"));
                    campus_id = data.getStringExtra("campus_id");
                    schoolTextView.setTextColor(Color.BLACK);
                    if (nicknameEditText.getText().toString().length() > 0 && !birthdayTextView.getText().toString().trim().equals("生日") && !schoolTextView.getText().toString().trim().equals("学校")&&images!=null&&images.size()>0) {
                        registerFinishButton.setBackgroundColor(Color.parseColor("#FF9501"));
                        registerFinishButton.setTextColor(Color.WHITE);
                    } else {
                        registerFinishButton.setBackgroundColor(Color.parseColor("#80FF9501"));
                        registerFinishButton.setTextColor(Color.parseColor("#80FFFFFF"));
                    }
                    break;
            }
        }
    }

}
