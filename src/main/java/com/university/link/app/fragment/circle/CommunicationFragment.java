/*
 * Shows a category list as a three-column grid with pull-to-refresh only. Each refresh adds type
 * "2" to the common arguments and asks CategoryPresenter for the list. The presenter is bound to
 * this view and CategoryModel in initPresenter, and it answers through getCategoryListSuccess or
 * showErrorTip, both of which end the refresh. Tapping a cell opens SportsExchangeActivity with
 * that category's id.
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
import com.university.link.app.acty.circle.SportsExchangeActivity;
import com.university.link.app.bean.CategoryBean;
import com.university.link.app.contract.CategoryContract;
import com.university.link.app.model.CategoryModel;
import com.university.link.app.presenter.CategoryPresenter;
import com.university.link.app.widget.SpaceItemDecoration;
import com.university.link.base.adapter.CommunicationAdapter;
import com.university.link.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunicationFragment extends BaseFragment<CategoryPresenter, CategoryModel> implements CategoryContract.View, View.OnClickListener, OnRefreshListener {
    /**
     * Shared with the adapter: the same list goes to its constructor and to setData, and click
     * positions index into it, so it must stay in the adapter's order.
     */
    private List<CategoryBean> categoryBeanList;
    private RecyclerView communicationRecyclerView;
    private CommunicationAdapter communicationAdapter;
    private SmartRefreshLayout refreshLayout;

    public CommunicationFragment() {

    }

    public static CommunicationFragment newInstance() {
        Bundle args = new Bundle();
        CommunicationFragment fragment = new CommunicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_communication;
    }

    @Override
    public void initPresenter() {
        // Binds the presenter to this view and model. This must happen before onRefresh calls
        // mPresenter.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        initViews(rootView);
    }

    private void initViews(View view) {
        categoryBeanList=new ArrayList<>();
        communicationRecyclerView= (RecyclerView) view.findViewById(R.id.rv_communication);
        communicationRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        communicationRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 60));
        communicationAdapter=new CommunicationAdapter(getActivity(), categoryBeanList);
        communicationRecyclerView.setAdapter(communicationAdapter);
        communicationAdapter.setOnItemClickListener(new CommunicationAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The adapter's position is used directly on categoryBeanList, which holds the
                // same items in the same order.
                CategoryBean categoryBean = categoryBeanList.get(position);
                if (categoryBean!=null){
                    Intent communicationIntent=new Intent(getActivity(), SportsExchangeActivity.class);
                    communicationIntent.putExtra("category_id", categoryBean.getCategory_id());
                    startActivity(communicationIntent);
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Load-more is disabled, so the whole list arrives in one request and onRefresh is the
        // only loader.
        refreshLayout.setOnRefreshListener(this);
        //禁止加载更多
        refreshLayout.setEnableLoadMore(false);
        //刷新
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showErrorTip(String msg) {
        // Ends the refresh spinner before showing the message, so a failed request does not leave
        // it running.
        refreshLayout.finishRefresh();
        showToast(msg);
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void getCategoryListSuccess(String json) {
        // The refresh is finished first, before any parsing below runs.
        refreshLayout.finishRefresh();

        List<CategoryBean> categoryBeans = JSON.parseObject(json, new TypeReference<List<CategoryBean>>() {
        });
        // A null or empty reply keeps the previous categories rather than clearing the grid.
        if (categoryBeans!=null && categoryBeans.size()>0){
            // Cleared and refilled in place so the adapter and the click handler keep sharing the
            // same list instance.
            categoryBeanList.clear();
            categoryBeanList.addAll(categoryBeans);
            communicationAdapter.setData(categoryBeanList);
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Map<String, Object> data = CommonUtils.getCommonarguments();
        data.put("type", "2");
        // The result arrives later through getCategoryListSuccess or showErrorTip, not as a return
        // value.
        mPresenter.getDynamicCategoryList(data);
    }
}
