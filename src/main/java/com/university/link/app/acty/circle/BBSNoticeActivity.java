/*
 * Shows a paged list of forum notices in a pull-to-refresh list and opens a notice's detail screen
 * when one is tapped. initView wires the refresh layout, the recycler view and its adapter, then
 * calls autoRefresh, which reaches onRefresh. onRefresh resets page to 1 and onLoadMore keeps the
 * current page, and both go through getData. getData sends page and perpage encoded in an APIDATA
 * field, decodes the reply, and either replaces or appends the adapter data, advancing page only
 * after a non-empty batch. setEmptyView switches between the list and a no-network placeholder,
 * whose button starts another refresh.
 */
package com.university.link.app.acty.circle;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.bean.NoticeBean;
import com.university.link.app.model.BBSNoticeModule;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.app.widget.SpaceItemDecoration;
import com.university.link.base.adapter.BbsNoticeRecycleViewAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 论坛通知界面
 */

public class BBSNoticeActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener,
        BbsNoticeRecycleViewAdapter.OnItemClickListener {


    private SmartRefreshLayout refreshLayout;

    /**
     * Next page to request, starting at 1. onRefresh resets it to 1, and getData raises it by one
     * only when a reply holds at least one item, so an empty or failed load asks for the same page
     * again on the next load-more.
     */
    private int page = 1;
    /**
     * Page size sent as perpage with every request; nothing changes it at runtime.
     */
    private int perpage = 10;

    private RecyclerViewEmptySupport bbsNoticeRecyclerView;
    // adapter
    private BbsNoticeRecycleViewAdapter noticeRecycleViewAdapter;
    /**
     * Latest parsed reply, overwritten by every successful request.
     */
    private NoticeBean noticeBean;
    // 空白页
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bbs_notice;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The empty view must be looked up before setEmptyView runs at the end of initView,
        // because that method dereferences it.
        emptyView = findViewById(R.id.empty);
        mImmersionBar
                .statusBarDarkFont(true)
                .titleBarMarginTop(R.id.title).init();
        final TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("论坛通知");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);


        bbsNoticeRecyclerView = findViewById(R.id.rv_bbs_notice);
        bbsNoticeRecyclerView.setEmptyView(emptyView);

        // A one-column grid lays the items out as a single vertical list.
        bbsNoticeRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The activity is passed twice: once as the context and once as the click listener that
        // receives onItemClick.
        noticeRecycleViewAdapter = new BbsNoticeRecycleViewAdapter(this,this);
        bbsNoticeRecyclerView.setAdapter(noticeRecycleViewAdapter);
        bbsNoticeRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 50));
        // autoRefresh starts the refresh animation and calls onRefresh, so the first page loads
        // through the same path as a pull-down.
        refreshLayout.autoRefresh();

        // 检查网络
        setEmptyView();
    }

    /**
     * 获取通知列表
     */
    private void getData() {
        // 检查网络
        setEmptyView();
        try {
            // Common arguments get the paging fields and are serialized to JSON and encoded with
            // DesEcbUtil; the server receives only the encoded string under APIDATA.
            Map<String, Object> map = CommonUtils.getCommonarguments();
            map.put("page", page);
            map.put("perpage", perpage);
            //转化成json
            String jsonStr = JSON.toJSONString(map);
            Map<String, Object> argumentsMap = new HashMap<>();
            argumentsMap.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            // The subscription is registered with mRxManager; the success callback decodes the
            // reply with the same key before parsing it.
            mRxManager.add(BBSNoticeModule.getNoticeList(argumentsMap).subscribe(response -> {
                com.alibaba.fastjson.JSONObject mJsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", response));
                // Only code 10000 counts as success; for any other code the server's msg is shown
                // if it is not empty.
                if ("10000".equals(mJsonObject.getString("code"))) {
                    noticeBean = GsonUtil.getInstance().fromJson(mJsonObject.getString("data"), NoticeBean.class);
                    if (noticeBean == null || noticeBean.getList() == null) {
                    } else {
                        // 加载数据
                        if (page == 1) {
                            // Page 1 replaces the adapter contents so a pull-down drops old items;
                            // later pages are appended.
                            noticeRecycleViewAdapter.setData(noticeBean.getList());
                        } else {
                            noticeRecycleViewAdapter.addData(noticeBean.getList());
                        }
                        // Example: after a refresh page is 1, a 10-item reply sets the list and
                        // page becomes 2, so the next load-more asks for page 2; an empty reply
                        // then leaves page at 2.
                        if (noticeBean.getList() != null && noticeBean.getList().size() > 0) {
                            page++;
                        }
                    }
                    stopLoading();
                } else {
                    if (!TextUtils.isEmpty(mJsonObject.getString("msg")))
                        showToast(mJsonObject.getString("msg"));
                    stopLoading();
                }
                stopLoading();
                // Both the refresh and the load-more states are finished whichever gesture started
                // the request, since getData serves both.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, error -> {
                stopLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            // An exception while building or encoding the request still ends both indicators so
            // the list does not stay in a loading state.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            stopLoading();
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page before getData makes the reply replace the list instead of being appended
        // to it.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses the current page, which getData already advanced after the last non-empty batch.
        getData();
    }

    @Override
    public void onItemClick(NoticeBean.NoticeContentBean noticeContentBean) {
        Intent intent=new Intent(this,NoticeDetailActivity.class);
        // Only the notice id is passed on, as the notice_id extra.
        intent.putExtra("notice_id",noticeContentBean.getNotice_id());
        startActivity(intent);
    }

    /**
     * 没有任何内容时使用空白页
     */
    private void setEmptyView() {
        // The placeholder is reset to its no-content image and text on every call, so a previous
        // no-network state is replaced once the network is back.
        ImageView iv_Image = (ImageView) emptyView.findViewById(R.id.iv_image);
        iv_Image.setBackgroundResource(R.drawable.pic_noreault);
        TextView tv_NetError = (TextView) emptyView.findViewById(R.id.tv_net_error);
        tv_NetError.setText("暂无内容");
        Button emptyButton = (Button) emptyView.findViewById(R.id.btn_empty);
        emptyButton.setOnClickListener(this);
        // With a network the placeholder is hidden and the list shown; without one the list is
        // hidden and the placeholder shows the no-network image, text and retry button.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            emptyView.setVisibility(View.GONE);
            bbsNoticeRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            bbsNoticeRecyclerView.setVisibility(View.GONE);
            iv_Image.setBackgroundResource(R.drawable.pic_nonetwork);
            tv_NetError.setText("无法连接网络");
            emptyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_empty) {
            // Retry goes through autoRefresh, which resets page to 1 via onRefresh.
            refreshLayout.autoRefresh();// 刷新
        }
    }
}
