/*
 * Shows a horizontal strip of activity categories above a vertical list, and reloads the
 * categories on pull-to-refresh. Setting up the views starts an automatic refresh, and its handler
 * sends the shared request parameters plus type "4" to the presenter. The outcome is handled by
 * the CategoryContract.View callbacks getCategoryListSuccess and showErrorTip, which both stop the
 * refresh spinner. Tapping a category opens SportsExchangeActivity with that category's id.
 * Load-more is switched off, so each refresh fetches the whole category list again.
 */
package com.university.link.app.fragment.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.acty.circle.SportsExchangeActivity;
import com.university.link.app.bean.CategoryBean;
import com.university.link.app.contract.CategoryContract;
import com.university.link.app.model.CategoryModel;
import com.university.link.app.presenter.CategoryPresenter;
import com.university.link.base.adapter.ActivityHAdapter;
import com.university.link.base.adapter.ActivityViewAdapter;
import com.university.link.base.utils.CommonUtils;

import java.util.List;
import java.util.Map;

public class ActivityFragment extends BaseFragment<CategoryPresenter, CategoryModel>implements CategoryContract.View, View.OnClickListener, OnRefreshListener {

    private RecyclerView activityHorizontalRecyclerView;
    private RecyclerView activityVerticalRecyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * The arguments are an empty Bundle; this class reads nothing from them.
     */
    public static ActivityFragment newInstance() {

        Bundle args = new Bundle();
        ActivityFragment fragment = new ActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter, which onRefresh later asks for the
        // category list.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        initViews(rootView);
    }

    private void initViews(View view) {
        activityHorizontalRecyclerView = (RecyclerView) view.findViewById(R.id.rv_activity_horizontal);
        activityHorizontalRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        LinearLayoutManager linearlayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        activityHorizontalRecyclerView.setLayoutManager(linearlayout);
        activityVerticalRecyclerView = (RecyclerView) view.findViewById(R.id.rv_activity_vertical);
        activityVerticalRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The vertical list gets an adapter built from the context alone; nothing in this class
        // passes it any data.
        ActivityViewAdapter activityViewAdapter = new ActivityViewAdapter(getActivity());
        activityVerticalRecyclerView.setAdapter(activityViewAdapter);
        activityVerticalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled, so the category list is always fetched whole and never
        // paged.
        refreshLayout.setEnableLoadMore(false);
        // Triggers onRefresh, which makes the first category request; no other request is sent on
        // startup.
        refreshLayout.autoRefresh();
    }












    /*------------------------------------------view----------------------------------------*/
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Stops the spinner before showing the message, so a failed request doesn't leave the
        // refresh running.
        refreshLayout.finishRefresh();
        showToast(msg);
    }

    @Override
    public void getCategoryListSuccess(String json) {
        refreshLayout.finishRefresh();
        // Parses the JSON array into beans. The list is final because the click listener below
        // reads it by position.
        final List<CategoryBean> categoryBeanList = JSON.parseObject(json, new TypeReference<List<CategoryBean>>() {
        });
        // A new adapter replaces the previous one on every successful refresh, so the strip shows
        // exactly the latest response.
        ActivityHAdapter activityHAdapter = new ActivityHAdapter(getActivity(),categoryBeanList);
        activityHorizontalRecyclerView.setAdapter(activityHAdapter);
        activityHAdapter.setOnItemClickListener(new ActivityHAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes the same list this adapter was built from; a null entry
                // opens nothing.
                CategoryBean bean = categoryBeanList.get(position);
                if (bean != null) {
                    //分类id
                    Intent intent = new Intent(getActivity(), SportsExchangeActivity.class);
                    intent.putExtra("category_id", bean.getCategory_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Map<String, Object> params = CommonUtils.getCommonarguments();
        // Added to the shared parameters from getCommonarguments, and the presenter receives the
        // combined map.
        params.put("type", "4");
        mPresenter.getDynamicCategoryList(params);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_activity;
    }

}
