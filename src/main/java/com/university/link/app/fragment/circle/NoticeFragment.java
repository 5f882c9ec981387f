/*
 * Shows announcement categories in a three-column grid and opens a different screen for each kind
 * of category. The presenter is sent a category list request, with type "3" added to the common
 * arguments, each time the fragment resumes and on every pull-to-refresh. It answers through
 * getCategoryListSuccess or showErrorTip, and both of these end the refresh animation. Each
 * success parses the JSON into CategoryBean objects and installs a new adapter whose click handler
 * routes by category tag.
 */
package com.university.link.app.fragment.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.acty.circle.BBSNoticeActivity;
import com.university.link.app.acty.circle.SportsExchangeActivity;
import com.university.link.app.acty.debate.debatelist.DebateSignUpActivity;
import com.university.link.app.bean.CategoryBean;
import com.university.link.app.contract.CategoryContract;
import com.university.link.app.model.CategoryModel;
import com.university.link.app.presenter.CategoryPresenter;
import com.university.link.app.widget.SpaceItemDecoration;
import com.university.link.base.adapter.NoticeRecleViewAdapter;
import com.university.link.base.utils.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * UI开发-公告
 */
public class NoticeFragment extends BaseFragment<CategoryPresenter, CategoryModel> implements CategoryContract.View, View.OnClickListener, OnRefreshListener {

    /**
     * Grid of categories; it gets a new adapter on every successful load.
     */
    private RecyclerView noticeRecyclerView;

    /**
     * Pull-to-refresh container; only pull-down refresh is used, because initViews switches
     * load-more off.
     */
    private SmartRefreshLayout refreshLayout;

    public static NoticeFragment newInstance() {
        Bundle args = new Bundle();

        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter so its results come back through the view
        // callbacks below.
        mPresenter.setVM(this, mModel);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void initView() {
        initViews(rootView);
    }

    private void initViews(View rootView) {
        noticeRecyclerView = rootView.findViewById(R.id.rv_notice);
        // Three cells per row, spaced by SpaceItemDecoration(0, 60).
        noticeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        noticeRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 60));

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // The whole list arrives in one response, so there is no paging.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including when the user returns from a screen opened by a tap;
        // onRefresh sends the same request.
        Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
        commonarguments.put("type", "3");
        mPresenter.getDynamicCategoryList(commonarguments);
    }

    @Override
    public void showErrorTip(String msg) {
        // Stops the refresh spinner before showing the message, so a failed request does not leave
        // it spinning.
        refreshLayout.finishRefresh();
        showToast(msg);
    }

    @Override
    public void getCategoryListSuccess(String json) {
        refreshLayout.finishRefresh();
        // The click listener below captures this parsed list, so a tapped position indexes the
        // same list the adapter was built from.
        List<CategoryBean> categoryBeanList = JSON.parseObject(json, new TypeReference<List<CategoryBean>>() {
        });
        NoticeRecleViewAdapter noticeAdapter = new NoticeRecleViewAdapter(getActivity(), categoryBeanList);
        noticeRecyclerView.setAdapter(noticeAdapter);
        noticeAdapter.setOnItemClickListener(new NoticeRecleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                // A null entry at the tapped position is ignored.
                CategoryBean categoryBean = categoryBeanList.get(position);
                if (categoryBean == null) {
                    return;
                }
                // Dispatch by category_tag: "debate" opens the debate sign-up screen, "notice"
                // opens the notice board, and any other tag opens SportsExchangeActivity with that
                // category's category_id as an extra.
                if (categoryBean.getCategory_tag().equals("debate")) {
                    startActivity(new Intent(getActivity(), DebateSignUpActivity.class));
                } else if (categoryBean.getCategory_tag().equals("notice")) {
                    startActivity(new Intent(getActivity(), BBSNoticeActivity.class));
                } else if (categoryBean != null) {
                    Intent intent = new Intent(getActivity(), SportsExchangeActivity.class);
                    intent.putExtra("category_id", categoryBean.getCategory_id());
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Same request as onResume; getCategoryListSuccess or showErrorTip reports the outcome,
        // and either one stops the refresh.
        Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
        commonarguments.put("type", "3");
        mPresenter.getDynamicCategoryList(commonarguments);
    }
}
