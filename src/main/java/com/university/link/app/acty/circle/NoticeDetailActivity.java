/*
 * Fetches one notice by id and shows its title, publish time, view count, content and source name.
 * initView first reads the notice_id extra and binds every TextView, and only then calls
 * getNoticeDetailData, because the success callback writes into those views. The request encodes
 * the common arguments plus notice_id with DesEcbUtil and sends them through BBSNoticeModule. The
 * reply is decoded with the same key, and when its code is "10000" the data field is parsed into a
 * NoticeContentBean and passed to setViewData. The subscription is added to mRxManager.
 */
package com.university.link.app.acty.circle;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.app.bean.NoticeBean;
import com.university.link.app.model.BBSNoticeModule;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView noticeTitleTextView;
    private TextView publishTimeTextView;
    private TextView viewNumTextView;
    private TextView noticeContentTextView;
    /**
     * Set only from the launching intent in initView, and sent as the request's notice_id.
     */
    private String notice_id;
    private  TextView sourceNameTextView;

    @Override
    public void initPresenter() {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                break;
            case R.id.btn_register:
                break;
        }
    }

    private void getNoticeDetailData() {
        try {
            showLoading("正在加载数据,请稍后...");
            // Starts from the shared argument map from CommonUtils and adds notice_id, so the
            // server receives both in one JSON object.
            Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
            commonarguments.put("notice_id", notice_id);
            String json = JSON.toJSONString(commonarguments);
            // 请求参数经 DES 加密后放入 APIDATA
            Map params = new HashMap();
            // The request body is a single "APIDATA" entry that holds the encoded JSON text. The
            // reply is decoded at the next step with the same key string, so both literals must
            // stay equal.
            params.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(BBSNoticeModule.getNoticeInfo(params)
                    .subscribe(o -> {
                        // The reply is decoded and parsed with fastjson. Only its "data" field is
                        // then parsed again, with Gson, into the bean.
                        String result = DesEcbUtil.decodeValue("p@ssw0rd", o);
                        JSONObject js = JSON.parseObject(result);
                        if ("10000".equals(js.getString("code"))) {
                            NoticeBean.NoticeContentBean contentBean = GsonUtil.getInstance().fromJson(js.getString("data"), NoticeBean.NoticeContentBean.class);
                            // If the data field parses to null, the views keep the text from the
                            // layout.
                            if (contentBean != null) {
                                setViewData(contentBean);
                            }
                            stopLoading();
                        } else {
                            // For any other code, the server's "msg" is shown only when it is
                            // non-empty, so a reply without a message fails silently apart from
                            // stopLoading.
                            if (!TextUtils.isEmpty(js.getString("msg"))) {
                                showToast(js.getString("msg"));
                            }
                            stopLoading();
                        }
                        stopLoading();
                    }, throwable -> {
                        // Transport or stream errors always show the same fixed network-error
                        // toast, whatever the cause.
                        stopLoading();
                        showToast("网络异常");
                    }));
        } catch (Exception e) {
            // Exceptions thrown while the request is being built or encoded are only logged, and
            // no toast is shown.
            stopLoading();
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // finish does not return from initView. When the extra is missing, the views are still
        // bound and the request is still sent, with notice_id null.
        if (getIntent().hasExtra("notice_id")) {
            notice_id = getIntent().getStringExtra("notice_id");
        } else {
            ToastUtil.showShort(mContext, "数据异常,请稍后再试");
            finish();
        }
        // Makes the status bar icons dark and adds a top margin to the view with id title, so it
        // sits below the status bar.
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        TextView taitle = (TextView) findViewById(R.id.tv_common_title);
        taitle.setText("通知详情");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        noticeTitleTextView = (TextView) findViewById(R.id.tv_notice_title);
        publishTimeTextView = (TextView) findViewById(R.id.tv_publish_time);
        viewNumTextView = (TextView) findViewById(R.id.tv_view_num);
        noticeContentTextView = (TextView) findViewById(R.id.tv_notice_content);
        sourceNameTextView = (TextView) findViewById(R.id.tv_source_name);
        getNoticeDetailData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bbs_notice_detail;
    }

    /**
     * Each field is applied only when it is non-empty, so a missing field leaves the layout's
     * default text in place instead of clearing it.
     */
    private void setViewData(NoticeBean.NoticeContentBean contentBean) {
        if (!TextUtils.isEmpty(contentBean.getNotice_title())) {
            noticeTitleTextView.setText(contentBean.getNotice_title());

        }
        if (!TextUtils.isEmpty(contentBean.getPublish_time())) {
            publishTimeTextView.setText(contentBean.getPublish_time());
        }
        if (!TextUtils.isEmpty(contentBean.getView_num())) {
            // The view count is shown with a fixed prefix, for example "25" becomes "阅读25".
            viewNumTextView.setText("阅读" + contentBean.getView_num());
        }
        if (!TextUtils.isEmpty(contentBean.getContent())) {

            noticeContentTextView.setText(contentBean.getContent());
        }
        if (!TextUtils.isEmpty(contentBean.getSource_name())) {
            sourceNameTextView.setText(contentBean.getSource_name());

        }

    }
}
