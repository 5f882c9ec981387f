/*
 * Shows regions in a one-column list and the campuses of the selected region in a grid; tapping a
 * campus opens CircleDetailActivity with its campus_id. initViews builds both adapters and then
 * calls autoRefresh, which triggers onRefresh, so the views exist before getCampusListSuccess
 * runs. That callback parses the JSON into SchoolBean regions and updates the status map of region
 * id to selected flag, which the region adapter also reads. It then refills the shared
 * campusBeanList from the region marked true. A region tap rewrites status so only that region is
 * true and swaps the campus list in place.
 */
package com.university.link.app.fragment.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.acty.circle.CircleDetailActivity;
import com.university.link.app.bean.SchoolBean;
import com.university.link.app.contract.SchoolyardContract;
import com.university.link.app.model.SchoolyardModel;
import com.university.link.app.presenter.SchoolyardPresenter;
import com.university.link.app.widget.EmptyClassicsFooter;
import com.university.link.base.adapter.AreaRecycleViewAdapter;
import com.university.link.base.adapter.SchoolRecleViewAdatper;
import com.university.link.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 校园圈
 */
public class SchoolyardFragment extends BaseFragment<SchoolyardPresenter, SchoolyardModel> implements SchoolyardContract.View, View.OnClickListener, OnRefreshLoadMoreListener {

    private RecyclerView areaRecyclerView;
    /**
     * Reads schoolBeanList and status; its click listener is set again on every successful load.
     */
    private AreaRecycleViewAdapter areaRecleViewAdatper;
    /**
     * Replaced by the parsed response on each load; null until the first one arrives.
     */
    private List<SchoolBean> schoolBeanList;
    private GridView areaSchoolRecyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Created once in initViews and afterwards only cleared and refilled, so the campus adapter
     * and the campus click handler work on the same contents.
     */
    private List<SchoolBean.CampusBean> campusBeanList;
    private SchoolRecleViewAdatper schoolRecleViewAdatper;

    //默认存储选中状态map
    private Map<String, Boolean> status = new LinkedHashMap<>();

    public static SchoolyardFragment newInstance() {
        Bundle args = new Bundle();

        SchoolyardFragment fragment = new SchoolyardFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_schoolyard;
    }

    @Override
    protected void initView() {
        initViews(rootView);
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Both refresh and load-more are routed to this fragment.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Footer shown during load-more, which onLoadMore ends at once without fetching anything.
        refreshLayout.setRefreshFooter(new EmptyClassicsFooter(getContext()));

        areaRecyclerView = rootView.findViewById(R.id.rv_area);
        areaRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // schoolBeanList is still null here; setSchoolBeanList supplies the regions after the
        // first load.
        areaRecleViewAdatper = new AreaRecycleViewAdapter(getActivity(), schoolBeanList, status);
        areaRecyclerView.setAdapter(areaRecleViewAdatper);

        areaSchoolRecyclerView = rootView.findViewById(R.id.rv_area_school);
        campusBeanList = new ArrayList<>();
        // The adapter is given campusBeanList itself, so later clear and addAll calls change the
        // data it shows.
        schoolRecleViewAdatper = new SchoolRecleViewAdatper(getActivity(), campusBeanList);
        areaSchoolRecyclerView.setAdapter(schoolRecleViewAdatper);
        areaSchoolRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
                // position indexes campusBeanList, the list the grid is currently showing.
                intent.putExtra("campus_id", campusBeanList.get(position).getCampus_id());
                startActivity(intent);
            }
        });

        // Triggers onRefresh, which starts the first load.
        refreshLayout.autoRefresh();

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
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
        // No extra filter is added to the common arguments; the response lists the regions
        // together with their campuses.
        mPresenter.getCampusList(commonarguments);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No paging: load-more is closed as soon as it starts.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showErrorTip(String msg) {
        // The refresh spinner is ended on failure as well as on success.
        refreshLayout.finishRefresh();
        showToast(msg);
    }

    @Override
    public void getCampusListSuccess(String json) {
        refreshLayout.finishRefresh();
        schoolBeanList = JSON.parseObject(json, new TypeReference<List<SchoolBean>>() {
        });

        if (campusBeanList != null) {
            // Campuses from the previous load are dropped before the list is rebuilt from the new
            // response.
            campusBeanList.clear();
        }

        // A null or empty response skips all of the rebinding below.
        if (schoolBeanList != null && schoolBeanList.size() > 0) {
            // status is filled once, keyed by region id, so the chosen region survives later
            // refreshes. Three regions A, B, C give {A:true, B:false, C:false}; a region that a
            // later refresh adds joins as false.
            if (status.isEmpty()) {
                for (int i = 0; i < schoolBeanList.size(); i++) {
                    SchoolBean schoolBean = schoolBeanList.get(i);
                    if (i == 0) {
                        //默认第一条为选中
                        status.put(schoolBean.getRegion_id(), true);
                    } else {
                        status.put(schoolBean.getRegion_id(), false);
                    }
                }
            }
            // Every region in this response must have a key, because the selection loop below
            // unboxes status.get for each region.
            for (SchoolBean schoolBean : schoolBeanList) {
                if (!status.containsKey(schoolBean.getRegion_id())) {
                    status.put(schoolBean.getRegion_id(), false);
                }
            }

            //设置左侧 区域
            areaRecleViewAdatper.setSchoolBeanList(schoolBeanList, status);
            // Replaced on each load; the listener reads the schoolBeanList field when tapped, so
            // positions refer to the latest response.
            areaRecleViewAdatper.setOnItemClickListener(new AreaRecycleViewAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    SchoolBean schoolBean = schoolBeanList.get(position);
                    if (campusBeanList != null && campusBeanList.size() > 0) {
                        campusBeanList.clear();
                    }
                    //设置 左侧对应的 学校
                    campusBeanList.addAll(schoolBeanList.get(position).getCampus_list());
                    schoolRecleViewAdatper.setData(campusBeanList);

                    // Marks only the tapped region as selected: with regions A, B, C and a tap on
                    // index 2, status becomes {A:false, B:false, C:true}, and the region list is
                    // redrawn.
                    for (int i = 0; i < schoolBeanList.size(); i++) {
                        SchoolBean regionBean = schoolBeanList.get(i);

                        if (position != i) {
                            status.put(regionBean.getRegion_id(), false);
                        } else {
                            status.put(schoolBean.getRegion_id(), true);
                        }
                        areaRecleViewAdatper.notifyDataSetChanged();
                    }
                }
            });

            //默认加载条
            if (!status.isEmpty()) {
                // Fills the campus grid from the region marked true: the first region after the
                // first load, or the last tapped region after later refreshes.
                for (int i = 0; i < schoolBeanList.size(); i++) {
                    SchoolBean regionBean = schoolBeanList.get(i);
                    if (status.get(regionBean.getRegion_id())) {
                        campusBeanList.addAll(schoolBeanList.get(i).getCampus_list());
                        schoolRecleViewAdatper.setData(campusBeanList);
                    }
                }
            } else {
                //默认第一条为选中
                campusBeanList.addAll(schoolBeanList.get(0).getCampus_list());
                schoolRecleViewAdatper.setData(campusBeanList);
            }
            // Redraws the grid once the campus list holds the new data.
            schoolRecleViewAdatper.notifyDataSetChanged();
        }


    }
}
