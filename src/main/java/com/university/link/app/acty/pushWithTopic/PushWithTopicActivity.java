/*
 * Lets the user write a post: pick a topic, enter a title and body, attach up to nine images or
 * one video, and publish it. The topic comes from the launching intent's category_id/category_name
 * extras, or from a TopicChild that TopicListAdapter posts on EventBus after ChooseTopicActivity
 * is opened; the activity registers in initView and unregisters in onDestroy. Media picked through
 * PictureSelector comes back in onActivityResult into mLocalMedia, the same list the grid adapter
 * shows. Publishing validates the input, compresses a video first if there is one, then doPush
 * encrypts the parameters and uploads them with the files through PushModule.
 */
package com.university.link.app.acty.pushWithTopic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.utils.LogUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.acty.pushWithTopic.bean.TopicListData;
import com.university.link.app.acty.pushWithTopic.module.PushModule;
import com.university.link.app.widget.dialog.MyConfirmDialog;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushWithTopicActivity extends BaseActivity implements View.OnClickListener , SelectedImageAdapter.onAddPicClickListener,SelectedImageAdapter.OnItemClickListener {
    /**
     * Used by DesEcbUtil.encode for the outgoing APIDATA value and by decodeValue for the reply,
     * so both directions depend on this one key.
     */
    private static final String KEY = "p@ssw0rd";
    /**
     * Holds one kind of media only: its kind is read from the first element's picture type, and
     * showIosDialog refuses to mix images and videos. Gallery results replace the list and camera
     * results are appended to it, so after each change setList is called again on the adapter.
     */
    private List<LocalMedia> mLocalMedia = new ArrayList<>();
    /**
     * Stays null until a topic arrives from the intent or the EventBus event; the push click
     * refuses to continue while it is null, and doPush reads its category_id.
     */
    private TopicListData.TopicChild currentTopic;
    private EditText etDesc, etTitle;
    private ImageView ivDrawableLeft;
    private TextView tvTopicName;
    private View viewTopic;
    private RecyclerView selectedPics;
    private SelectedImageAdapter selectedImageAdapter;
    private TextView tvCamera, tvPicBook;
    private MyConfirmDialog pushErrorDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_with_topic;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Must be registered so that eventForChooseTopic receives the TopicChild posted when a
        // topic row is tapped; onDestroy removes it.
        EventBus.getDefault().register(this);
        tvCamera = findViewById(R.id.tv_camera);
        tvCamera.setOnClickListener(this);
        tvPicBook = findViewById(R.id.tv_photo_book);
        tvPicBook.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_push).setOnClickListener(this);
        etTitle = findViewById(R.id.et_title);
        etDesc = findViewById(R.id.et_desc);
        ivDrawableLeft = findViewById(R.id.iv_drawable_left);
        tvTopicName = findViewById(R.id.tv_topic_title);
        viewTopic = findViewById(R.id.view_topic);
        viewTopic.setOnClickListener(this);

        // Builds a minimal TopicChild from the two extras so a caller can preselect a topic. It
        // runs after the views are found, because setTopic returns without doing anything while
        // they are null.
        if (getIntent().hasExtra("category_id")) {
            currentTopic = new TopicListData.TopicChild();
            currentTopic.category_id = getIntent().getStringExtra("category_id");
            currentTopic.category_name = getIntent().getStringExtra("category_name");
            setTopic(currentTopic);
        }

        selectedPics = findViewById(R.id.rv_pics);
        // Three columns, with the adapter capped at nine items, which matches the nine-image limit
        // enforced in showIosDialog.
        selectedPics.setLayoutManager(new GridLayoutManager(this, 3));
        //设置值
        selectedImageAdapter = new SelectedImageAdapter(this, this, this);
        selectedImageAdapter.setList(mLocalMedia);
        selectedImageAdapter.setSelectMax(9);
        selectedPics.setAdapter(selectedImageAdapter);
    }

    /**
     * Runs on the main thread for every TopicChild posted on the default bus. The isDestroyed
     * check, which needs API 17 and hence the lint suppression, avoids updating views of an
     * activity that has already finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    public void eventForChooseTopic(TopicListData.TopicChild topicChild) {
        if (!this.isDestroyed()) {
            currentTopic = topicChild;
            setTopic(topicChild);
        }
    }

    private void setTopic(TopicListData.TopicChild topicChild) {
        // Returns silently on a null topic, or when called before initView has found the views.
        if (topicChild == null || ivDrawableLeft == null || tvTopicName == null)
            return;
        ivDrawableLeft.setImageResource(R.mipmap.icon_tag_selected_fabu);
        tvTopicName.setText(topicChild.category_name);
        tvTopicName.setTextColor(Color.parseColor("#ffff4800"));
        // 隐藏提示
        findViewById(R.id.tv_comment).setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_camera:
                showIosDialog(true);

                break;
            case R.id.tv_photo_book:
                showIosDialog(false);
                break;
            // Checks run in order (topic set, title of at least 4 characters, non-empty body), and
            // the first failure shows its dialog and returns. For example, a 3-character title
            // such as "abc" stops at the second check even when a body is present.
            case R.id.tv_push:
                if (currentTopic == null) {
                    showPushErrorDialog("请选择话题", "选择合适的话题会让更多人看到哦", "我知道了");
                    return;
                }
                if (TextUtils.isEmpty(etTitle.getText()) || etTitle.getText().length() < 4) {
                    showPushErrorDialog("帖子标题请不要少于4个字", "好的标题应清晰地概括内容，帮助校友们找到感兴趣的话题", "我知道了");
                    return;
                }
                if (TextUtils.isEmpty(etDesc.getText())) {
                    showPushErrorDialog("请输入内容", "内容不能为空", "我知道了");
                    return;
                }
                push();
                break;
            case R.id.view_topic:
                startActivity(new Intent(this, ChooseTopicActivity.class));

                break;
            default:
                break;
        }
    }

    /**
     * Picks the type code sent to the server from the media: 3 for no media or an unrecognised
     * kind, 2 for a video, 1 for images. The loading indicator is shown first, and any exception
     * in the synchronous part stops it again.
     */
    private void push() {
        try {
            showLoading("上传中，请稍后...");
            List<File> fileList = new ArrayList<>();
            if (mLocalMedia.isEmpty()) {
                doPush(3, fileList);
            } else {
                // Only the first element is checked, because the selection never mixes kinds.
                if (mLocalMedia.get(0).getPictureType().contains("video")) {
                    //视频压缩
                    String fileName = mLocalMedia.get(0).getPath().substring(mLocalMedia.get(0).getPath().lastIndexOf("/"), mLocalMedia.get(0).getPath().length()) ;
                    final String destPath = getExternalCacheDir().getAbsolutePath() + fileName;
                    // Compression runs asynchronously, so push returns before anything is
                    // uploaded; the upload starts only from onSuccess.
                    VideoCompress.compressVideoLow(mLocalMedia.get(0).getPath(), destPath, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {
                            LogUtil.i("---onStart");
                            showLoading( "正在压缩视频");
                        }

                        @Override
                        public void onSuccess() {
                            LogUtil.i("---onSuccess");
                            showLoading( "正在上传");
                            File file = new File(destPath);
                            LogUtil.i("---onSuccess--" +file.length());
                            // The compressed file at destPath is uploaded, not the original
                            // recording.
                            fileList.add(file);
                            try {
                                doPush(2, fileList);
                            } catch (Exception e) {
                                showToast("上传失败,请重试");
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onFail() {
                            LogUtil.i("---onFail");
                            // No upload will follow a failed compression, so the loading indicator
                            // is dismissed here.
                            stopLoading();
                            showToast("上传失败,请重试");
                        }

                        @Override
                        public void onProgress(float percent) {
                            LogUtil.i("---onProgress:" + percent);
                        }
                    });
                } else if (mLocalMedia.get(0).getPictureType().contains("image")) {
                    for (LocalMedia localMedia : mLocalMedia) {
                        // Uses the picker's compressed copy when one was made, and the original
                        // path otherwise.
                        fileList.add(new File(localMedia.isCompressed()?localMedia.getCompressPath():localMedia.getPath()));
                    }
                    doPush(1, fileList);
                } else {
                    doPush(3, fileList);
                }
            }

        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * Adds type (as a string), category_id, title and content to the common arguments, serialises
     * the map to JSON and sends it encrypted as a single APIDATA field together with the files.
     * The reply is decrypted with the same key and parsed. A code of "10000" shows a success toast
     * and closes the screen; any other code shows the server's msg when it is non-empty. Loading
     * stops on success, on error codes and on network errors, and the subscription is tracked by
     * mRxManager.
     */
    private void doPush(int type, List<File> fileList) throws Exception {
        Map<String, Object> params = CommonUtils.getCommonarguments();
        params.put("type", type + "");
        params.put("category_id", currentTopic.category_id);
        params.put("title", etTitle.getText().toString());
        params.put("content", etDesc.getText().toString());

        String jsonRes = JSON.toJSONString(params);
        Map maps = new HashMap<>();
        maps.put("APIDATA", DesEcbUtil.encode(KEY, jsonRes));
        PushWithTopicActivity activity = this;
        mRxManager.add(PushModule.publish(type, maps, fileList).subscribe(res -> {
            String data = DesEcbUtil.decodeValue(KEY, res);
            JSONObject jsonObject = JSON.parseObject(data);
            if ("10000".equals(jsonObject.getString("code"))) {
                activity.showToast("发布成功");
                activity.finish();
            } else if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                this.showToast(jsonObject.getString("msg"));
            }
            activity.stopLoading();
        }, throwable -> {
            activity.stopLoading();
            activity.showToast("网络异常");
        }));
    }

    /**
     * Creates the dialog once and reuses it; each call resets the button text, message and title
     * before showing it.
     */
    private void showPushErrorDialog(String title, String content, String positiveBtnText) {
        if (pushErrorDialog == null) {
            pushErrorDialog = MyConfirmDialog.getInstance(this);
        }
        pushErrorDialog.setConfirmButton(positiveBtnText, this).setMessage(content).setTitle(title).showDialog();
    }

    /**
     * Offers image (position 0) or video (position 1), then opens either the camera or the gallery
     * depending on isCamera. A new kind is refused when the current selection's first item is of
     * the other kind.
     */
    public void showIosDialog(boolean isCamera) {
        final String[] items = {"图片", "视频"};
        PushWithTopicActivity activity = this;
        new CircleDialog.Builder(this)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.animStyle = R.style.dialogWindowAnim;
                    }
                })
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = Color.RED;
                    }
                })
                .setItems(items, (parent, view, position, id) -> {
                    switch (position) {
                        case 0:
                            if (!mLocalMedia.isEmpty() && mLocalMedia.get(0).getPictureType().contains("video")) {
                                Toast.makeText(activity, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
                                break;
                            }

                            if(isCamera) {
                                // The camera adds one image per capture, so a capture is allowed
                                // while fewer than 9 are held. With 8 held one more is allowed,
                                // and with 9 a toast is shown instead.
                                if(mLocalMedia.size() < 9 ) {
                                    PictureSelector.create(activity)
                                            .openCamera(PictureMimeType.ofImage())
                                            .compress(true)
                                            .forResult(909);
                                } else {
                                    Toast.makeText(activity, "最多可选9张图片", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                // The current selection is passed through selectionMedia, so the
                                // gallery opens with those items checked and returns the whole
                                // set. onActivityResult then replaces mLocalMedia with that set
                                // rather than appending to it.
                                PictureSelector.create(activity)
                                        .openGallery(PictureMimeType.ofImage())
                                        .theme(R.style.picture_default_style)
                                        .maxSelectNum(9)
                                        .minSelectNum(1)
                                        .selectionMode(PictureConfig.MULTIPLE)
                                        .previewImage(true)
                                        .previewVideo(false)
                                        .enablePreviewAudio(false)
                                        .isCamera(false)
                                        .enableCrop(false)
                                        .isZoomAnim(true)
                                        .compress(true)
                                        .glideOverride(180, 180)
                                        .previewEggs(true)
                                        .withAspectRatio(1, 1)
                                        .hideBottomControls(false)
                                        .isGif(false)
                                        .freeStyleCropEnabled(true)
                                        .circleDimmedLayer(true)
                                        .showCropFrame(true)
                                        .showCropGrid(true)
                                        .openClickSound(false)
                                        .selectionMedia(mLocalMedia)

                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                            break;
                        case 1:
                            if (!mLocalMedia.isEmpty() && mLocalMedia.get(0).getPictureType().contains("image")) {
                                Toast.makeText(activity, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            if(isCamera) {
                                // Camera video recordings are capped at 20 seconds and come back
                                // under request code 909, the same code used for camera images.
                                PictureSelector.create(activity)
                                        .openCamera(PictureMimeType.ofVideo())
                                        .compress(true)
                                        .recordVideoSecond(20)
                                        .forResult(909);
                            } else {
                                // A gallery video is a single selection limited to 20 seconds, and
                                // it comes back under CHOOSE_REQUEST like gallery images.
                                PictureSelector.create(activity)
                                        .openGallery(PictureMimeType.ofVideo())
                                        .theme(R.style.picture_default_style)
                                        .maxSelectNum(1)
                                        .previewVideo(true)
                                        .isCamera(false)
                                        .compress(true)
                                        .videoMaxSecond(20)
                                        .previewEggs(true)
                                        .withAspectRatio(1, 1)
                                        .hideBottomControls(false)
                                        .isGif(false)
                                        .freeStyleCropEnabled(true)
                                        .circleDimmedLayer(true)
                                        .showCropFrame(true)
                                        .showCropGrid(true)
                                        .openClickSound(false)
                                        .selectionMedia(mLocalMedia)

                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                            break;
                        default:
                            break;
                    }
                })
                .setNegative("取消", null)
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = Color.RED;
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the selection unchanged.
        switch (resultCode) {
            case RESULT_OK:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        mLocalMedia = PictureSelector.obtainMultipleResult(data);
                        selectedImageAdapter.setList(mLocalMedia);

                        // A video selection caps the grid at one item; images allow nine.
                        if(mLocalMedia.get(0)!=null&&mLocalMedia.get(0).getPictureType().contains("video")) {
                            selectedImageAdapter.setSelectMax(1);
                        } else {
                            selectedImageAdapter.setSelectMax(9);
                        }
                        selectedImageAdapter.notifyDataSetChanged();

                        break;
                    case 909:
                        // A captured video first clears the list so that it holds only the video;
                        // a captured image is appended to the images already held.
                        if(selectList!=null&&selectList.size()>0 && selectList.get(0)!=null && selectList.get(0).getPictureType().contains("video")) {
                            selectedImageAdapter.setSelectMax(1);
                            mLocalMedia.clear();
                        } else {
                            selectedImageAdapter.setSelectMax(9);
                        }

                        mLocalMedia.addAll(selectList);
                        selectedImageAdapter.setList(mLocalMedia);
                        selectedImageAdapter.notifyDataSetChanged();
                        break;
                }
                int size = selectList.size();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddPicClick() {
        showIosDialog(false);

    }

    @Override
    public void onItemClick(int position, View v) {
        if(mLocalMedia.size()>0) {
            LocalMedia media = mLocalMedia.get(position);

            // PictureMimeType.pictureToVideo returns a code: 1 opens the external image previewer
            // at this position across the whole list, 2 plays only this item's file, and any other
            // value does nothing.
            int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
            switch (mediaType) {
                case 1:
                    // 预览图片
                    PictureSelector.create(this).themeStyle(R.style.picture_default_style).openExternalPreview(position, mLocalMedia);

                    break;
                case 2:
                    // 预览视频
                    PictureSelector.create(this).externalPictureVideo(media.getPath());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
