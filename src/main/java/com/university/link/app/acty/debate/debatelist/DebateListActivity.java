/*
 * Shows the entries of one debate, which arrives as the "item" extra, as a paged list with
 * pull-to-refresh and load-more. Both gestures go through getData: a refresh first resets mPageNum
 * to 1, and a load-more uses mPageNum as it stands. getData sends an encrypted request, decrypts
 * the reply and parses it into currentData. Page 1 replaces the adapter rows and later pages are
 * appended. currentData also controls the publish button, which opens PublishPointActivity; a
 * RESULT_OK from it for request 100 triggers a fresh refresh.
 */
package com.university.link.app.acty.debate.debatelist;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.university.base.utils.NetWorkUtil;
import com.university.base.utils.ToastUtil;
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.acty.debate.adapter.DebateListAdapter;
import com.university.link.app.acty.debate.bean.DebateHomeInfoBean;
import com.university.link.app.acty.debate.bean.DebateListbean;
import com.university.link.app.acty.debate.debatedetail.DebateDetailActivity;
import com.university.link.app.acty.debate.module.DebateModule;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 辩论赛列表
 */
public class DebateListActivity extends BaseActivity
        implements DebateListAdapter.OnItemClickListener, OnRefreshLoadMoreListener, View.OnClickListener {
    private RecyclerViewEmptySupport rvDebate;
    private DebateListAdapter debateListAdapter;
    private DebateHomeInfoBean.DebateListItemBean currentDebate; //当前辩论赛
    private BottomSheetDialog mBottomSheetDialog;
    private TextView tvTitle;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page that the next getData call requests. A refresh resets it to 1, and it goes up only
     * after a non-empty page arrives. Example: after pages 1 and 2 each return rows it is 3; if
     * page 3 comes back empty it stays 3, so the next load-more asks for page 3 again.
     */
    private int mPageNum = 1; //当前加载页
    /**
     * Latest parsed list reply, or null until a reply with code "10000" has been parsed.
     * setPushButtonState and the publish click read its point_info.
     */
    private DebateListbean currentData;
    private View emptyView;
    private ImageView ivPush;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debate_list;
    }

    @Override
    public void initView() {
        emptyView = findViewById(R.id.empty);
        mImmersionBar.statusBarDarkFont(true)
                .titleBarMarginTop(R.id.title).init();
        // The return below is required because every later line and getData dereference
        // currentDebate.
        currentDebate = getIntent().getParcelableExtra("item");
        if (currentDebate == null) {
            ToastUtil.showShortToast(this, "数据异常");
            finish();
            return;
        }
        findViewById(R.id.iv_common_back).setOnClickListener(view -> finish());
        ivPush = (ImageView) findViewById(R.id.iv_push);
        ivPush.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_common_title);
        tvTitle.setText("辩论大赛第" + currentDebate.getDebate_periods() + "期");
        rvDebate = (RecyclerViewEmptySupport) findViewById(R.id.rv_debate);
        rvDebate.setEmptyView(emptyView);
        debateListAdapter = new DebateListAdapter(this, this);
        rvDebate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDebate.setAdapter(debateListAdapter);
        // autoRefresh fires onRefresh, and that is what performs the first load; initView never
        // calls getData directly.
        refreshLayout.autoRefresh();
        setEmptyView();
    }


    /**
     * 获取辩论赛列表
     */
    private void getData() {
        // Runs before every request, so the empty view follows the current network state on each
        // refresh or load-more.
        setEmptyView();
        try {
            // The shared common arguments are extended with the debate id and page number,
            // serialised with fastjson, encrypted with DesEcbUtil and sent as the single APIDATA
            // parameter.
            Map<String, Object> map = CommonUtils.getCommonarguments();
            map.put("debate_id", currentDebate.getDebate_id());
            map.put("page", mPageNum);
            String requestArguments = JSON.toJSONString(map);
            HashMap<String, Object> params = new HashMap<>();
            params.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", requestArguments));
            mRxManager.add(DebateModule.getDebateListWithID(params)
                    .subscribe(s -> {
                        // The reply body is encrypted the same way, so it is decoded with the same
                        // key before its code, msg and data fields are read.
                        JSONObject json = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                        // Data is parsed only when the code field is the string "10000". For any
                        // other code, the msg field is shown as a toast when it is not empty.
                        if ("10000".equals(json.getString("code"))) {
                            currentData = GsonUtil.getInstance().fromJson(json.getString("data"), DebateListbean.class);
                            if (currentData != null && currentData.point_list != null) {
                                setPushButtonState();
                                // Page 1 replaces the rows, so a refresh drops everything loaded
                                // before it; any later page is appended.
                                if (mPageNum == 1) {
                                    debateListAdapter.setData(currentData.point_list.list);
                                } else {
                                    debateListAdapter.addData(currentData.point_list.list);
                                }
                                if (currentData.point_list.list != null
                                        && currentData.point_list.list.size() > 0) {
                                    mPageNum += 1;
                                }
                            }
                        } else if (!TextUtils.isEmpty(json.getString("msg"))) {
                            showToast(json.getString("msg"));
                        }
                        // Both finish calls run because getData serves both gestures and does not
                        // track which one started it.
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
            stopLoading();
            e.printStackTrace();
        }
    }

    private void setPushButtonState() {//如果是报名选手显示
        // The publish button is visible only when point_info.is_signup equals 1; any other value
        // hides it.
        ivPush.setVisibility(currentData.point_info.is_signup == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(DebateListbean.Listbean debateInfo) {
        Intent intent = new Intent(this, DebateDetailActivity.class);
        intent.putExtra("item", debateInfo);
        startActivity(intent);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPageNum = 1;
        getData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_empty:
                refreshLayout.autoRefresh();
                break;
            case R.id.iv_push:
                Intent intent = new Intent(DebateListActivity.this, PublishPointActivity.class);
                // Passes the point_info of the latest reply and the debate id; request code 100 is
                // the one onActivityResult checks for.
                intent.putExtra("data", currentData.point_info);
                intent.putExtra("debateId", currentDebate.getDebate_id());
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after isFinished is set are ignored.
        if (isFinished)
            return;
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100) {
                    refreshLayout.autoRefresh();
                }
                break;
        }
    }

    /**
     * Resets the placeholder to its "no content" image and text before each check, so an earlier
     * no-network state does not persist. The placeholder's retry button routes to onClick, which
     * calls autoRefresh.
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
            rvDebate.setVisibility(View.VISIBLE);
        } else {//有网络--无网络
            emptyView.setVisibility(View.VISIBLE);
            rvDebate.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.pic_nonetwork);
            textView.setText("无法连接网络");
            emptyButton.setVisibility(View.VISIBLE);
        }
    }

}
