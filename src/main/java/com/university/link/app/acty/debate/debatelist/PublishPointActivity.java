/*
 * Shows a debate point passed in by the launching screen, takes the user's post text and publishes
 * it. initView binds the views, reads the "data" PointInfo and "debateId" extras, and wires the
 * push button. A click checks the text and calls publishPoint, which encodes the request, sends it
 * through DebateModule and, on a success code, returns RESULT_OK to the caller and closes.
 */
package com.university.link.app.acty.debate.debatelist;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.acty.debate.bean.DebateListbean;
import com.university.link.app.acty.debate.module.DebateModule;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;

import java.util.HashMap;
import java.util.Map;

public class PublishPointActivity extends BaseActivity {
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.et_point)
    EditText etPoint;
    @BindView(R.id.tv_push)
    TextView tvPush;
    String debateId;
    private DebateListbean.PointInfo currentData;

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvPush.setOnClickListener(v -> {
            String content = etPoint.getText().toString().trim();
            // The text is trimmed first, so surrounding spaces don't count toward the limit; 99
            // characters after trimming shows the minimum-length toast and sends nothing.
            if (!TextUtils.isEmpty(content) && content.length() >= 100) {
                publishPoint(content);
            }else {
                Toast.makeText(this,"辩论发帖不得少于100字",Toast.LENGTH_SHORT).show();
            }
        });
        // Both extras must be present, because currentData is dereferenced right below and again
        // when publishing.
        currentData = getIntent().getParcelableExtra("data");
        debateId = getIntent().getStringExtra("debateId");
        tvPoint.setText(currentData.debate_point);
    }

    private void publishPoint(String text) {
        try {
            showLoading("发布中，请稍后...");
            // The common arguments from CommonUtils are extended with the debate id, the point's
            // role and text, and the post body.
            Map<String, Object> param = CommonUtils.getCommonarguments();
            param.put("debate_id", this.debateId);
            param.put("debate_role", currentData.debate_role);
            param.put("debate_point", currentData.debate_point);
            param.put("content", text);
            String data = JSON.toJSONString(param);
            Map<String, String> requestParams = new HashMap<>();
            // The whole parameter map travels as one JSON string, encoded by DesEcbUtil, in the
            // single APIDATA field; the reply is decoded with the same key below before it is
            // parsed.
            requestParams.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", data));
            mRxManager.add(DebateModule.publishPoint(requestParams).subscribe(res -> {
                JSONObject object = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));
                // Only code "10000" counts as success; any other code shows the server's msg if it
                // has one and leaves the screen open for another try.
                if ("10000".equals(object.getString("code"))) {
                    Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else if (!TextUtils.isEmpty(object.getString("msg"))) {
                    this.showToast(object.getString("msg"));
                }

                stopLoading();
            }, error -> {
                stopLoading();
                this.showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_point;
    }
}
