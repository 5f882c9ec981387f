/*
 * Report screen: it asks the presenter for the list of report reasons of a given type, shows them
 * as a single-choice list, and sends the chosen reason together with the reported item's id. Data
 * flows from initView to presenter.getReflectList, back through getReflectListSuccess, which
 * builds the adapter and selection state, then through the commit button to reflect() and finally
 * reflectSuccess, which closes the screen. itemStatus and selectPosition are the shared selection
 * state and must stay in step, since the adapter draws from the map while the commit button reads
 * the index.
 */
package com.university.link.app.acty.main;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.contract.FlectContract;
import com.university.link.app.model.FlectModel;
import com.university.link.app.presenter.FlectPresenter;
import com.university.link.base.adapter.ReportAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.MyDefineToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseActivity<FlectPresenter, FlectModel> implements FlectContract.View, View.OnClickListener {


    private RecyclerView reportRecyclerView;
    /**
     * Maps each list position to whether it is checked; it is passed to ReportAdapter, so toggling
     * it here and calling notifyDataSetChanged redraws the checkmarks.
     */
    private Map<Integer, Boolean> itemStatus = new HashMap<>();
    private int type = 1;
    private String typeId;
    /**
     * Index of the chosen reason, or -1 when nothing is chosen.
     */
    int selectPosition = -1;
    List<ReflectBean> reflectBeanList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_common_back:
                finish();
                break;
            case R.id.btn_commit:
                // Commit does nothing without a selection or when the index no longer falls inside
                // the loaded list, for example selectPosition 3 with only 3 reasons.
                if (selectPosition > -1 && reflectBeanList != null && reflectBeanList.size() > 0 && reflectBeanList.size() > selectPosition) {
                    ReflectBean reflectBean = reflectBeanList.get(selectPosition);
                    reflect(reflectBean);
                }
                break;
        }
    }

    @Override
    public void showErrorTip(String msg) {
        // A failed request clears the loading dialog before the message, otherwise it would stay
        // on screen.
        stopLoading();
        showToast(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // The intent's "type" overrides the field's initial 1, with 2 as the fallback; the same
        // type is sent both when loading reasons and when submitting.
        type = getIntent().getIntExtra("type", 2);
        typeId = getIntent().getStringExtra("type_id");
        //透明状态栏 设置响应ID
        mImmersionBar.titleBarMarginTop(R.id.title_ar).statusBarDarkFont(true).init();

        ((TextView) findViewById(R.id.tv_common_title)).setText("举报");
        findViewById(R.id.ll_common_back).setOnClickListener(this);

        reportRecyclerView = findViewById(R.id.rv_report_item);
        reportRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        findViewById(R.id.btn_commit).setOnClickListener(this);
        // Common arguments come first, so a "type" key among them is overwritten by this screen's
        // type.
        Map<String, Object> paramsMap = CommonUtils.getCommonarguments();
        paramsMap.put("type", type);
        showLoading("正在获取数据...");
        mPresenter.getReflectList(paramsMap);
    }


    @Override
    public void getReflectListSuccess(String data) {
        // An empty body or an empty parsed list both leave the screen, since there is nothing to
        // report with.
        if (!TextUtils.isEmpty(data)) {
            reflectBeanList = JSON.parseArray(data, ReflectBean.class);
            if (reflectBeanList != null && reflectBeanList.size() > 0) {
                // Every position is reset to unchecked before the adapter is built, so a reload
                // starts with no selection.
                itemStatus.clear();
                for (int i = 0; i < reflectBeanList.size(); i++) {
                    itemStatus.put(i, false);
                }
                ReportAdapter adapter = new ReportAdapter(mContext, reflectBeanList, itemStatus);
                reportRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new ReportAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Enforces a single choice: for example, with position 1 selected, tapping
                        // 1 unchecks it and sets selectPosition to -1, while tapping 2 unchecks 1,
                        // checks 2 and sets selectPosition to 2.
                        for (int j = 0; j < reflectBeanList.size(); j++) {
                            if (position == j) {
                                if (itemStatus.get(position)) {
                                    itemStatus.put(position, false);
                                    selectPosition = -1;
                                } else {
                                    itemStatus.put(position, true);
                                    selectPosition = position;
                                }
                            } else {
                                itemStatus.put(j, false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                showToast("没有可举报选项");
                finish();
            }
        } else {
            showToast("没有可举报选项");
            finish();
        }
        // Runs on every path, including after finish(), so the dialog from initView is always
        // dismissed.
        stopLoading();
    }


    /**
     * Builds the submission from the common arguments plus the report type, the target id from the
     * intent and the chosen reason's id; the outcome arrives in reflectSuccess or showErrorTip.
     */
    private void reflect(ReflectBean reflectBean) {
        Map<String, Object> paramsMap = CommonUtils.getCommonarguments();
        paramsMap.put("type", type);
        paramsMap.put("type_id", typeId);
        paramsMap.put("reflect_id", reflectBean.getReflect_id());
        mPresenter.reflect(paramsMap);
    }

    @Override
    public void reflectSuccess(String data) {
        // A successful submission ends the report screen; the response body is not read.
        MyDefineToast.defineToast(mContext, "提交成功");
        finish();
    }

    /**
     * One report reason; fastjson fills it through the setters, so the property names must match
     * the keys in the list data.
     */
    public static class ReflectBean {
        private String reflect_id;
        private String reflect_title;

        public String getReflect_id() {
            return reflect_id;
        }

        public void setReflect_id(String reflect_id) {
            this.reflect_id = reflect_id;
        }

        public String getReflect_title() {
            return reflect_title;
        }

        public void setReflect_title(String reflect_title) {
            this.reflect_title = reflect_title;
        }
    }


}
