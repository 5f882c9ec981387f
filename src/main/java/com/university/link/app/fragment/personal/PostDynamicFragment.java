/*
 * Lists the dynamics posted by one user as a pull-to-refresh, load-more list, where they can be
 * opened or deleted. newInstance keeps the given TextView in a static field, and every successful
 * page writes the server's total count into it. A refresh resets page to 1. getUserPostDynamic
 * sends page and current_user_id as an encrypted APIDATA request and decrypts the reply. Page 1
 * replaces the adapter's data, later pages are appended, and page advances only after a non-empty
 * page. A confirmed delete goes through deleteDynamic, which reloads from page 1 on success.
 */
package com.university.link.app.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.university.base.utils.NetWorkUtil;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.DynamicBean;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.model.DynamicModel;
import com.university.link.app.widget.MyDialog;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.RespondReplyRecleViewAdatper;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.MyDefineToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态
 *
 */
public class PostDynamicFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener, RespondReplyRecleViewAdatper.OnItemClickListener, RespondReplyRecleViewAdatper.DeleteItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewEmptySupport myInforItemRecyclerView;
    private RespondReplyRecleViewAdatper respondReplyRecleViewAdatper;
    /**
     * Next page to request; starts at 1 and moves forward only after a page comes back non-empty.
     */
    private int page = 1;
    private int perpage = 10;
    /**
     * Taken from the arguments in initViews; Bundle.getInt gives 0 when the key is absent.
     */
    private int currentPage = 1;
    /**
     * Whose dynamics are listed; sent with every page request and handed to the adapter.
     */
    private String current_user_id;
    /**
     * Static, so it is shared by every instance: the TextView from the most recent newInstance
     * call receives the counts.
     */
    private static TextView numberTextView;
    private View emptyView;

    public static PostDynamicFragment newInstance(TextView number) {
        Bundle args = new Bundle();
        numberTextView = number;
        PostDynamicFragment fragment = new PostDynamicFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        initViews(rootView);
    }


    private void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.empty);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Bundle lookups return 0 or null for missing keys rather than throwing.
        currentPage = getArguments().getInt("currentPage");
        current_user_id = getArguments().getString("current_user_id");
        myInforItemRecyclerView = rootView.findViewById(R.id.rv_my_infor_item);
        myInforItemRecyclerView.setEmptyView(emptyView);
        // A span count of 1 makes the grid behave as a single-column vertical list.
        myInforItemRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        myInforItemRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        respondReplyRecleViewAdatper = new RespondReplyRecleViewAdatper(getActivity(),this,this,current_user_id);
        myInforItemRecyclerView.setAdapter(respondReplyRecleViewAdatper);
        // autoRefresh goes through onRefresh, which resets page and loads page 1; setEmptyView
        // then applies the no-network state if the device is offline.
        refreshLayout.autoRefresh();
        setEmptyView();
    }

    /**
     * 获取用户发布的动态数据
     */
    private void getUserPostDynamic() {
        try {
            Map<String,Object> commonarguments = CommonUtils.getCommonarguments();
            // page and current_user_id are added before serialising, so both travel inside the
            // encrypted body.
            commonarguments.put("page", page);
            commonarguments.put("current_user_id",current_user_id);
            String jsonStr = JSON.toJSONString(commonarguments);
            Map<String,Object> parms = new HashMap<>();
            parms.put("APIDATA",DesEcbUtil.encode("p@ssw0rd",jsonStr));
            mRxManager.add(DynamicModel.getUserPostDynamic(parms).subscribe(response -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd",response));
                if ("10000".equals(jsonObject.getString("code"))) {
                    JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                    // Updated on every success, load-more pages included, so it always shows the
                    // latest server total.
                    numberTextView.setText(data.getString("count"));
                    List<DynamicBean> list = JSON.parseObject(data.getString("list"),new TypeReference<List<DynamicBean>>(){});
                    if (list != null && list.size()>0) {
                        // Example with ten-item pages: a refresh loads page 1 and sets page to 2,
                        // and load-more asks for 2. If page 2 comes back empty, page stays 2 and
                        // the next load-more asks for it again.
                        if (page == 1) {
                            respondReplyRecleViewAdatper.setData(list);
                        } else {
                            respondReplyRecleViewAdatper.addData(list);
                        }
                        if (list != null && list.size() > 0) {
                            page++;
                        }
                    }else {
                        // An empty first page is passed on as null to replace what is shown; an
                        // empty later page leaves the list untouched.
                        if(page==1){
                            respondReplyRecleViewAdatper.setData(null);
                        }
                    }
                } else {
                    if(!TextUtils.isEmpty(jsonObject.getString("msg"))){
                        showToast(jsonObject.getString("msg"));
                    }
                }
                // Both indicators are finished whatever started the request, so a refresh or a
                // load-more spinner always stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            },throwable -> {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            e.printStackTrace();
        }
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
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getUserPostDynamic();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No increment here, because page already points past the last non-empty page received.
        getUserPostDynamic();
    }

    @Override
    public void onItemClick(DynamicBean bean) {
            // Type "2" opens the video screen. It takes a RecommBean, built by a JSON round-trip
            // that carries over the fields whose names match. Every other type opens the image
            // screen with just the dynamic_id.
            if ("2".equals(bean.getDynamic_type())) { //判断动态视频
                Intent intent = new Intent(getActivity(), PostVideoDetailActivity.class);
                RecommBean recommBean = JSON.parseObject(JSON.toJSONString(bean),new TypeReference<RecommBean>(){});
                intent.putExtra("data", recommBean);
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PostImageDetailActivity.class);
                intent.putExtra("dynamic_id", bean.getDynamic_id());
                getActivity().startActivity(intent);
            }
    }

    @Override
    public void onDeleteItemClick(DynamicBean bean) {
        MyDialog dialog = new MyDialog(getContext());
        dialog.setDialogTitle("提示");
        dialog.setDialogMessage("是否确定删除,删除后无法恢复。");
        // Cancel only dismisses; confirm dismisses first and then deletes the tapped item.
        dialog.setOnNegativeListenr("取消", v ->
                dialog.dimiss());
        dialog.setOnPositiveListener("确定", v -> {
            dialog.dimiss();
            deleteDynamic(bean);
        });
    }
    /**
     * 删除动态
     */
    private void deleteDynamic(DynamicBean bean) {
        try {
            Map<String,Object> commonarguments = CommonUtils.getCommonarguments();
            // Only dynamic_id is added to the common arguments; the item is removed from the list
            // by reloading it, not by editing the adapter.
            commonarguments.put("dynamic_id",bean.getDynamic_id());
            String jsonStr = JSON.toJSONString(commonarguments);
            Map<String,Object> parms = new HashMap<>();
            parms.put("APIDATA",DesEcbUtil.encode("p@ssw0rd",jsonStr));
            mRxManager.add(DynamicModel.deleteDynamic(parms).subscribe(response -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd",response));
                if ("10000".equals(jsonObject.getString("code"))) {
                    MyDefineToast.defineToast(getActivity(),"删除成功");
                    // Resets to page 1 so the reload replaces the list and updates the count after
                    // the deletion.
                    page = 1;
                    getUserPostDynamic();
                } else {
                    if(!TextUtils.isEmpty(jsonObject.getString("msg"))){
                        showToast(jsonObject.getString("msg"));
                    }
                }
                // Ends any refresh or load-more indicator, including the one started by the reload
                // just above.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            },throwable -> {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            e.printStackTrace();
        }
    }


    //设置空view
    private void setEmptyView(){
        // Applies the "no content" image and text first, so the empty view has its defaults before
        // the offline check may override them.
        ImageView imageView = emptyView.findViewById(R.id.iv_image);
        imageView.setBackgroundResource(R.drawable.pic_noreault);
        TextView textView = emptyView.findViewById(R.id.tv_net_error);
        textView.setText("暂无内容");
        Button button = emptyView.findViewById(R.id.btn_empty);
        button.setOnClickListener(this);
        // Offline, the empty view is forced visible with the no-network image and a retry button,
        // whose click triggers onClick and a new autoRefresh. Online, the list is shown and the
        // empty view hidden.
        if(!NetWorkUtil.isNetworkAvailable(getActivity())){
            emptyView.setVisibility(View.VISIBLE);
            myInforItemRecyclerView.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.pic_nonetwork);
            textView.setText("无法连接网络");
            button.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
            myInforItemRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_infor;
    }
}
