/*
 * Lets the user replace their avatar from the gallery or the camera and hands the chosen image
 * back to the caller. initView sizes the preview as a square, wires the buttons, and loads the
 * current avatar through an encoded home-info request. A picked image comes back in
 * onActivityResult, where it is kept in images and previewed. Leaving by the back control or the
 * back key returns its path in the avatar extra, preferring the compressed file.
 */
package com.university.link.app.acty.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.university.common.base.BaseActivity;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.bean.UserInfo;
import com.university.link.base.api.Api;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.DisplayUtils;
import com.university.link.base.utils.GlideUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyHeaderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * At most one image may be picked from the gallery.
     */
    private static int maxSelectNum = 1;

    private ImageView headerImageView;

    private LinearLayout.LayoutParams layoutParams;

    /**
     * Result of the last pick; it is null until onActivityResult runs and is read when the screen
     * closes.
     */
    private List<LocalMedia> images;

    @Override
    public void onClick(View v) {
        // Back control: returns the first picked image's compressed path when it was compressed,
        // otherwise its original path. Without a pick, the intent carries no avatar extra.
        Intent intent = null;
        int id = v.getId();
        if (id == R.id.ll_common_back) {
            intent = new Intent();
            if (images != null && images.size() > 0) {
                intent.putExtra("avatar",
                        images.get(0).isCompressed() ? images.get(0).getCompressPath()
                                : images.get(0).getPath());
            }
            setResult(PersonalDataActivity.REQUEST_MODIFY_HEADER, intent);
            finish();
        } else if (id == R.id.btn_select_album) {
            // Gallery and camera both request CHOOSE_REQUEST, so onActivityResult handles them in
            // one case.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .compress(true)// 是否压缩
                    .glideOverride(180, 180)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        } else if (id == R.id.btn_select_camera) {
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                    .compress(true)// 是否压缩
                    .glideOverride(180, 180)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_header;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();

        ((TextView)findViewById(R.id.tv_common_title)).setText("头像");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_select_album).setOnClickListener(this);
        findViewById(R.id.btn_select_camera).setOnClickListener(this);
        headerImageView = (ImageView)findViewById(R.id.iv_header);
        // The preview is made square, the screen width minus 40dp on each side; e.g. 1080 px at 3x
        // density gives 1080 - 120 = 960 px.
        layoutParams = (LinearLayout.LayoutParams) headerImageView.getLayoutParams();
        layoutParams.width = MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(this, 40);
        layoutParams.height = MyApplication.SCREEN_WIDTH - DisplayUtils.dp2px(this, 40);
        headerImageView.setLayoutParams(layoutParams);
        // This replaces the finish-only listener set above, so the back control goes through
        // onClick and returns the picked avatar.
        findViewById(R.id.ll_common_back).setOnClickListener(this);

        // Shows the current server avatar until the user picks a new one.
        getHomeInfo();
    }

    /**
     * Sends only the common arguments, encoded and wrapped under APIDATA. On code "10000" it
     * parses data as UserInfo and loads its avatar at the preview size; otherwise it shows the
     * server message or a network toast.
     */
    private void getHomeInfo() {
        try {
            String json = JSON.toJSONString(CommonUtils.getCommonarguments());
            final Map<String, Object> newParams = new HashMap<>();
            String encode = DesEcbUtil.encode("p@ssw0rd", json);
            newParams.put("APIDATA", encode);
            mRxManager.add(getHomeInfo(newParams).subscribe(result -> {
                String resultString = DesEcbUtil.decodeValue("p@ssw0rd", result);
                JSONObject jsonObject = JSON.parseObject(resultString);
                if ("10000".equals(jsonObject.getString("code"))) {
                    UserInfo userInfo = JSON.parseObject(jsonObject.getString("data"), UserInfo.class);
                    if (userInfo != null) {
                        GlideUtil.glideRound(mContext, userInfo.getAvatar_url(), layoutParams.height, layoutParams.height, headerImageView);
                    }
                } else if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                    showToast(jsonObject.getString("msg"));
                }
            }, throwable -> {
                showToast("网络异常");
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the raw response body as a string on an IO thread and delivers it on the main thread,
     * so the subscriber can update views.
     */
    public static Observable<String> getHomeInfo(Map<String, Object> params) {
        return Api.getDefault(3).getHomeInfo(params)
                .map(body -> body.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks are handled; a cancelled picker leaves images and the preview
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //回调的图片选择结果集
                    images =
                            PictureSelector.obtainMultipleResult(data);
                    // Only the first result is used; the preview loads the original path, while
                    // the returned extra may use the compressed one.
                    LocalMedia localMedia = images.get(0);
                    GlideUtil.glideRound(mContext, localMedia.getPath(), layoutParams.height, layoutParams.height, headerImageView);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the back control before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (images != null && images.size() > 0) {
                intent.putExtra("avatar",
                        images.get(0).isCompressed() ? images.get(0).getCompressPath()
                                : images.get(0).getPath());
            }
            setResult(PersonalDataActivity.REQUEST_MODIFY_HEADER, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
