/*
 * Fetches one topic attachment by attach_id and shows its title, time, view count and content
 * under the "帖子详情" title. initView reads the attach_id extra, sets up the status bar, title and
 * back action, and binds the four TextViews before getRuleData starts. getRuleData encodes the
 * common arguments plus attach_id into an "APIDATA" parameter and calls
 * CategoryModule.getTopicAttachInfo. It then decodes the reply, and on code "10000" turns the data
 * field into an AttachInfoBean for setViewData. The subscription is added to mRxManager.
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
import com.university.link.app.model.AttachInfoBean;
import com.university.link.app.model.CategoryModule;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class RuleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once from the intent in initView and sent as the request's attach_id.
     */
    private String attach_id;
    private TextView attachTitleTextView;
    private TextView attachTimeTextView;
    private TextView viewNumTextView;
    private TextView attachContentTextView;

    @Override
    public void initPresenter() {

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
    @Override
    public void initView() {
        if (getIntent().hasExtra("attach_id")) {
            // When the extra is missing, a toast is shown and finish is called. initView still
            // runs to the end, so getRuleData is called with attach_id null.
            attach_id = getIntent().getStringExtra("attach_id");
        } else {
            ToastUtil.showShort(mContext, "数据异常，请稍后再试");
            finish();
        }
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        TextView taitle = (TextView) findViewById(R.id.tv_common_title);
        taitle.setText("帖子详情");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        attachTitleTextView = (TextView) findViewById(R.id.tv_attach_title);
        attachTimeTextView = (TextView) findViewById(R.id.tv_attach_time);
        viewNumTextView = (TextView) findViewById(R.id.tv_view_num);
        attachContentTextView = (TextView) findViewById(R.id.tv_attach_content);
        // This call must stay after the findViewById calls, because the success callback writes
        // into the TextView fields.
        getRuleData();
    }

    private void getRuleData() {
        try {
            showLoading("正在加载数据,请稍后...");
            Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
            // The shared arguments from CommonUtils and attach_id are serialized together by
            // fastjson into one JSON string.
            commonarguments.put("attach_id", attach_id);
            String json = JSON.toJSONString(commonarguments);
            // 请求参数经 DES 加密后放入 APIDATA
            Map params = new HashMap();
            // The whole JSON string becomes the single "APIDATA" value. The response is decoded
            // with the same key literal, so both must match.
            params.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager
                    .add(CategoryModule.getTopicAttachInfo(params)
                            .subscribe(o -> {
                                String result = DesEcbUtil.decodeValue("p@ssw0rd", o);
                                JSONObject js = JSON.parseObject(result);
                                if ("10000".equals(js.getString("code"))) {
                                    // Only the "data" field is handed to Gson. A null result skips
                                    // setViewData, and the layout text stays.
                                    AttachInfoBean attachInfoBean = GsonUtil.getInstance().fromJson(js.getString("data"), AttachInfoBean.class);
                                    if (attachInfoBean != null) {
                                        setViewData(attachInfoBean);
                                    }
                                    stopLoading();
                                } else {
                                    // For a code other than "10000", the server message is toasted
                                    // only if it is non-empty.
                                    if (!TextUtils.isEmpty(js.getString("msg"))) {
                                        showToast(js.getString("msg"));
                                    }
                                    stopLoading();
                                }
                                stopLoading();
                            }, throwable -> {
                                // Any error emitted by the request stream shows the same fixed
                                // network-error toast.
                                stopLoading();
                                showToast("网络异常");
                            }));
        } catch (Exception e) {
            // Failures while the request is being built or encoded are logged only, with no toast.
            stopLoading();
            e.printStackTrace();
        }

    }

    private void setViewData(AttachInfoBean attachInfoBean) {
        // Each field is written only when non-empty, so an absent value keeps the layout's default
        // text.
        if (!TextUtils.isEmpty(attachInfoBean.getAttach_title())) {
            attachTitleTextView.setText(attachInfoBean.getAttach_title());
        }

        if (!TextUtils.isEmpty(attachInfoBean.getAttach_time())) {
            attachTimeTextView.setText(attachInfoBean.getAttach_time());
        }
        if (!TextUtils.isEmpty(attachInfoBean.getView_num())) {
            // The count is shown after a fixed prefix, for example a view_num of "7" displays as
            // "阅读7".
            viewNumTextView.setText("阅读" + attachInfoBean.getView_num());
        }
        if (!TextUtils.isEmpty(attachInfoBean.getAttach_content())) {
            attachContentTextView.setText(attachInfoBean.getAttach_content());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rule;
    }
}
