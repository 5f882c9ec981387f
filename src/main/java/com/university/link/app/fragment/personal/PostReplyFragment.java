/*
 * Shows a paged list of replies, loaded through the presenter and model that initPresenter wires
 * together. Refresh and load-more both go through loadData, which puts the page number into the
 * common arguments and asks the presenter for it. Results come back in getDynamicReplySuccess,
 * which replaces or appends items depending on page. Failures come back in showErrorTip, which
 * undoes the page step. setEmptyView runs before each load and switches the empty view to a
 * no-network state when offline.
 */
package com.university.link.app.fragment.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.university.base.utils.NetWorkUtil;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.bean.PostBean;
import com.university.link.app.contract.PostReplyContract;
import com.university.link.app.model.PostReplyModel;
import com.university.link.app.presenter.PostReplyPresenter;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.PostReplyViewAdapter;
import com.university.link.base.utils.CommonUtils;

import java.util.List;
import java.util.Map;

public class PostReplyFragment extends BaseFragment<PostReplyPresenter, PostReplyModel> implements PostReplyContract.View, View.OnClickListener {
    private RecyclerViewEmptySupport mainContentItemRecyclerView;
    private PostReplyViewAdapter postReplyRecleViewAdatper;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private int page = 1;

    public static PostReplyFragment newInstance() {
        Bundle args = new Bundle();
        PostReplyFragment fragment = new PostReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresenter() {
        // Binds this view and the model to the presenter; its results come back through the
        // contract callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        emptyView = rootView.findViewById(R.id.empty);
        mainContentItemRecyclerView =  rootView.findViewById(R.id.rv_main_content_item);
        mainContentItemRecyclerView.setEmptyView(emptyView);
        mainContentItemRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        postReplyRecleViewAdatper = new PostReplyViewAdapter(getActivity());
        mainContentItemRecyclerView.setAdapter(postReplyRecleViewAdatper);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        initFreshLayout();
        // autoRefresh leads to loadData(true). The direct call below also requests once, with the
        // common arguments and no page key.
        refreshLayout.autoRefresh();
        Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
        mPresenter.getDynamicReply(commonarguments);
        setEmptyView();
    }

    //初始化刷新
    private void initFreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
    }

    private void loadData(boolean pull2RefreshOrLoadMore) {
        setEmptyView();
        Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
        // A refresh sets page to 1, and load-more pre-increments it: from page 2 the request asks
        // for 3.
        page = pull2RefreshOrLoadMore ? 1 : ++page;
        commonarguments.put("page", page);
        mPresenter.getDynamicReply(commonarguments);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_empty:
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void showErrorTip(String localizedMessage) {
        // Undoes the load-more step so a retry asks for the same page; page 1 is never
        // decremented.
        if (page > 1) {
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        showToast(localizedMessage);
    }

    @Override
    public void getDynamicReplySuccess(String json) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        JSONObject jsonObject = JSON.parseObject(json);
        List<PostBean> list = JSON.parseObject(jsonObject.getString("list"), new TypeReference<List<PostBean>>() {
        });
        // An empty or missing list changes nothing, on page 1 as well, so the items already shown
        // remain.
        if (list!=null && list.size()>0) {
            if (page == 1) {
                postReplyRecleViewAdatper.setData(list);
            } else {
                postReplyRecleViewAdatper.addData(list);
            }
            // Called after setData or addData so the RecyclerView redraws with the new rows.
            postReplyRecleViewAdatper.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_content;
    }

    //设置空view
    private void setEmptyView() {
        ImageView imageView = emptyView.findViewById(R.id.iv_image);
        imageView.setBackgroundResource(R.drawable.pic_noreault);
        TextView textView = emptyView.findViewById(R.id.tv_net_error);
        textView.setText("暂无内容");
        Button button = emptyView.findViewById(R.id.btn_empty);
        button.setOnClickListener(this);
        // Only the offline case changes anything beyond the defaults. Visibility is left to
        // RecyclerViewEmptySupport, and once the button is shown nothing here hides it again.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            imageView.setBackgroundResource(R.drawable.pic_nonetwork);
            textView.setText("无法连接网络");
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

}
