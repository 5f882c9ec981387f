/*
 * Shows the sign-up screen for the current debate: a header, a sign-up button and a paged list of
 * debates. A refresh calls getData, which fetches the header data and the first list page in one
 * request; bindData then fills the header, chooses the sign-up button state and replaces the list
 * rows. Load-more calls getMoreDebateList instead, which fetches page 2 onward and appends the
 * rows. The sign-up button opens a dialog whose two radio buttons are labelled from debate_role
 * entries 0 and 1. Confirming sends signup with the chosen side; on success the button is disabled
 * locally. Tapping a list item opens DebateListActivity for that debate.
 */
package com.university.link.app.acty.debate.debatelist;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.university.base.utils.NetWorkUtil;
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.acty.debate.adapter.DebateSignUpListAdapter;
import com.university.link.app.acty.debate.bean.DebateHomeInfoBean;
import com.university.link.app.acty.debate.module.DebateModule;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class DebateSignUpActivity extends BaseActivity
        implements DebateSignUpListAdapter.OnItemClickListener, View.OnClickListener, OnRefreshLoadMoreListener {
    private RecyclerView rvDebate;
    private DebateSignUpListAdapter debateListAdapter;
    /**
     * Null until getData parses a reply with code "10000"; onClick checks it before opening or
     * confirming the sign-up dialog.
     */
    private DebateHomeInfoBean initDebateHomeInfoBean;
    private TextView tvDebateTitle;
    private TextView tvDebateCounts;
    private TextView tvDebateContent;
    private TextView signButton;
    private View layoutDebate;
    /**
     * A new dialog is built on each showDebateSign call, and radioGroup is rebound to that dialog,
     * so signup reads the selection from the latest one.
     */
    private Dialog mDialogSignup;
    private RadioGroup radioGroup;
    private RadioButton rdZheng;
    private RadioButton rdFan;
    private SmartRefreshLayout refreshLayout;
    /**
     * Starts at 2 because the first page of debates arrives with getData. Example: a refresh sets
     * it to 2, a non-empty load-more of page 2 raises it to 3, and an empty page leaves it
     * unchanged.
     */
    private int mPageNum = 2; //当前加载页
    private View emptyView;
    private LinearLayout contentLinearLayout;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debate_sign_up;
    }

    @Override
    public void initView() {
        emptyView = findViewById(R.id.empty);
        contentLinearLayout = (LinearLayout) findViewById(R.id.ll_content);
        tvDebateTitle = (TextView) findViewById(R.id.tv_debate_title);
        tvDebateCounts = (TextView) findViewById(R.id.tv_debate_counts);
        tvDebateContent = (TextView) findViewById(R.id.tv_info);
        layoutDebate = findViewById(R.id.layout_debate);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        signButton = (TextView) findViewById(R.id.tv_sign);
        signButton.setOnClickListener(this);
        rvDebate = (RecyclerView) findViewById(R.id.rv_debate);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        debateListAdapter = new DebateSignUpListAdapter(this, this);
        rvDebate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDebate.setAdapter(debateListAdapter);
        refreshLayout.autoRefresh();
        setEmptyView();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 2 here matches the first page that getData loads again.
        mPageNum = 2;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getMoreDebateList();
    }

    //获取初始化数据
    private void getData() {
        setEmptyView();
        try {
            Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
            // This request carries only the common arguments, with no page number; the server
            // reply holds both debate_info and debate_list.
            String requestArguments = JSON.toJSONString(commonarguments);
            HashMap<String, Object> params = new HashMap<>();
            params.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", requestArguments));
            mRxManager.add(DebateModule.getSignData(params)
                    .subscribe(s -> {
                        JSONObject json = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                        if ("10000".equals(json.getString("code"))) {
                            initDebateHomeInfoBean = GsonUtil.getInstance().fromJson(json.getString("data"), DebateHomeInfoBean.class);
                            bindData();
                        } else if (!TextUtils.isEmpty(json.getString("msg"))) {
                            showToast(json.getString("msg"));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }, throwable -> {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showToast("网络异常");
                    }));
        } catch (Exception e) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Chooses the sign-up button state by checking rules in order. An empty debate_id gives an
     * enabled "本期报名". is_signup "1" gives a disabled "已报名". status "2" gives an enabled "本期报名".
     * Any other status gives a disabled button showing status_name. Example: debate_id "5",
     * is_signup "0", status "3" leads to the last branch.
     */
    private void bindData() {
        // When the parsed bean is null, the header is hidden and the method returns before
        // touching the list, so the old rows stay.
        if (initDebateHomeInfoBean == null) {
            showToast("数据异常");
            layoutDebate.setVisibility(View.GONE);
            return;
        }
        if (initDebateHomeInfoBean.debate_info != null) {
            tvDebateTitle.setText(initDebateHomeInfoBean.debate_info.getTitle());
            tvDebateCounts.setText(initDebateHomeInfoBean.debate_info.getTopic_num() + "话题" +
                    " · " + initDebateHomeInfoBean.debate_info.getComment_num() + "讨论" + " ");
            tvDebateContent.setText(initDebateHomeInfoBean.debate_info.getNote());
            if (TextUtils.isEmpty(initDebateHomeInfoBean.debate_info.getDebate_id())) {
                signButton.setEnabled(true);
                signButton.setText("本期报名");
            } else if (initDebateHomeInfoBean.debate_info.getIs_signup().equals("1")) {
                signButton.setEnabled(false);
                signButton.setText("已报名");
            } else if (initDebateHomeInfoBean.debate_info.getStatus().equals("2")) {
                signButton.setEnabled(true);
                signButton.setText("本期报名");
            } else if (!initDebateHomeInfoBean.debate_info.getStatus().equals("2")) {
                signButton.setEnabled(false);
                signButton.setText(initDebateHomeInfoBean.debate_info.getStatus_name());
            }
            // The header is shown only when debate_info exists; when it is missing the header is
            // hidden, but the list is still bound below.
            layoutDebate.setVisibility(View.VISIBLE);
        } else {
            layoutDebate.setVisibility(View.GONE);
        }
        // setData replaces the rows, so each refresh restarts the list from the first page.
        debateListAdapter.setData(initDebateHomeInfoBean.debate_list.list);
    }

    private void getMoreDebateList() {
        //获取更多辩论赛列表
        try {
            Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
            // page and perpage are sent as strings, with 10 rows requested per page.
            commonarguments.put("page", String.valueOf(mPageNum));
            commonarguments.put("perpage", String.valueOf(10));
            String requestArguments = JSON.toJSONString(commonarguments);
            HashMap<String, Object> params = new HashMap<>();
            params.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", requestArguments));
            mRxManager.add(DebateModule.getMoreSignData(params)
                    .subscribe(s -> {
                        JSONObject json = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                        if ("10000".equals(json.getString("code"))) {
                            DebateHomeInfoBean.DebateListBean data = GsonUtil.getInstance().fromJson(json.getString("data"), DebateHomeInfoBean.DebateListBean.class);
                            if (data != null) {
                                // Rows are appended whenever a parsed body exists; the page
                                // counter moves on only when that body holds at least one row.
                                debateListAdapter.addData(data.list);
                                if (data.list != null && data.list.size() > 0) {
                                    mPageNum += 1;
                                }
                            }
                        } else if (!TextUtils.isEmpty(json.getString("msg"))) {
                            showToast(json.getString("msg"));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }, throwable -> {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showToast("网络异常");
                    }));
        } catch (Exception e) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(DebateHomeInfoBean.DebateListItemBean debateInfo) {
        //跳转更多辩论赛
        Intent intent = new Intent(this, DebateListActivity.class);
        // DebateListActivity reads this extra with getParcelableExtra("item") and finishes itself
        // when it is missing.
        intent.putExtra("item", debateInfo);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign://本期报名
                // The dialog opens only when a current debate with a non-empty debate_id is
                // loaded; otherwise a toast is shown.
                if (initDebateHomeInfoBean == null || initDebateHomeInfoBean.debate_info == null
                        || TextUtils.isEmpty(initDebateHomeInfoBean.debate_info.getDebate_id())) {
                    showToast("暂无辩论赛");
                } else {
                    showDebateSign();
                }
                break;
            case R.id.ll_note_cancel://取消报名
                if (mDialogSignup != null && mDialogSignup.isShowing()) {
                    mDialogSignup.dismiss();
                }
                break;
            case R.id.ll_note_sure://确定报名
                // The dialog is closed before the request is sent; signup then reads radioGroup
                // from that closed dialog.
                if (initDebateHomeInfoBean == null || initDebateHomeInfoBean.debate_info == null) {
                    return;
                }
                if (mDialogSignup != null && mDialogSignup.isShowing()) {
                    mDialogSignup.dismiss();
                }
                signup();
                break;
            case R.id.btn_empty:
                refreshLayout.autoRefresh();
                break;
        }
    }


    /**
     * Replaces the base implementation and does nothing when the inherited dialog field is null.
     */
    @Override
    public void showLoading(String message) {
        if (dialog != null) {
            dialog.setMsg(message);
            dialog.show();
        }
    }

    @Override
    public void stopLoading() {
        if (dialog != null) dialog.dismiss();
    }

    private void signup() {
        try {
            showLoading("报名中，请稍后...");
            Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
            commonarguments.put("debate_id", initDebateHomeInfoBean.debate_info.getDebate_id());
            //辩手选择正反方的主张
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_zheng) {
                commonarguments.put("debate_role", "1");
                commonarguments.put("debate_point", initDebateHomeInfoBean.debate_info.getDebate_role().get(0).debate_point);
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_fan) {
                commonarguments.put("debate_role", "2");
                commonarguments.put("debate_point", initDebateHomeInfoBean.debate_info.getDebate_role().get(1).debate_point);

            }
            String requestArguments = JSON.toJSONString(commonarguments);
            HashMap<String, Object> params = new HashMap<>();
            params.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", requestArguments));
            mRxManager.add(DebateModule.signup(params)
                    .subscribe(s -> {
                        // The loading dialog is closed first in both callbacks so it never
                        // outlives the request.
                        stopLoading();
                        JSONObject json = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                        if ("10000".equals(json.getString("code"))) {
                            // On success only the button is updated; nothing is reloaded, so the
                            // header counts keep their earlier values.
                            signButton.setEnabled(false);
                            signButton.setText("已报名");
                        } else if (!TextUtils.isEmpty(json.getString("msg"))) {
                            showToast(json.getString("msg"));
                        }
                    }, throwable -> {
                        stopLoading();
                        showToast("网络异常");
                    }));
        } catch (Exception e) {
            e.printStackTrace();
            stopLoading();
            showToast("数据加密异常");
        }

    }

    public void showDebateSign() {//展示报名信息-辩手选择正反方
        Window dialogWindow;
        try {
            mDialogSignup = new Dialog(this, R.style.Transparent);
            // The window attributes are read and changed after show(). The width is 80% of the
            // display width, for example 1080 px becomes 864 px, and the content view is set after
            // that.
            mDialogSignup.show();
            dialogWindow = mDialogSignup.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽
            p.width = (int) (d.getWidth() * 0.8);
            dialogWindow.setAttributes(p);// 设置生效
            dialogWindow.setContentView(R.layout.dialog_debate_sign);
            radioGroup = (RadioGroup) dialogWindow.findViewById(R.id.radio_group_debate);
            rdZheng = (RadioButton) dialogWindow.findViewById(R.id.rb_zheng);
            // Entries 0 and 1 of debate_role label the two sides, and signup reads the same
            // indexes again. An exception here is only printed, so the dialog may already be
            // showing.
            rdZheng.setText(initDebateHomeInfoBean.debate_info.getDebate_role().get(0).debate_point);
            rdFan = (RadioButton) dialogWindow.findViewById(R.id.rb_fan);
            rdFan.setText(initDebateHomeInfoBean.debate_info.getDebate_role().get(1).debate_point);
            LinearLayout llNoteCancle = (LinearLayout) dialogWindow.findViewById(R.id.ll_note_cancel);
            llNoteCancle.setOnClickListener(this);
            LinearLayout llNoteSure = (LinearLayout) dialogWindow.findViewById(R.id.ll_note_sure);
            llNoteSure.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check as the list screen, but it toggles the whole content layout. With no network, the
     * placeholder shows the offline image, the offline text and the retry button.
     */
    private void setEmptyView() {
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_image);
        imageView.setBackgroundResource(R.drawable.pic_noreault);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_net_error);
        textView.setText("暂无内容");
        Button emptyButton = (Button) emptyView.findViewById(R.id.btn_empty);
        emptyButton.setOnClickListener(this);
        if (NetWorkUtil.isNetworkAvailable(this)) {//无网络--有网络
            emptyView.setVisibility(View.GONE);
            contentLinearLayout.setVisibility(View.VISIBLE);
        } else {//有网络--无网络
            emptyView.setVisibility(View.VISIBLE);
            contentLinearLayout.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.pic_nonetwork);
            textView.setText("无法连接网络");
            emptyButton.setVisibility(View.VISIBLE);
        }
    }
}
