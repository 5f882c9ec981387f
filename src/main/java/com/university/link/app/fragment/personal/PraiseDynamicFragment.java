/*
 * Shows a paged list fetched through getUserPraiseDynamic, with pull-to-refresh and load-more
 * driven by SmartRefreshLayout. onRefresh resets page to 1 and fetches; onLoadMore fetches
 * whatever page is current. Each reply replaces the adapter's data on page 1 or appends on later
 * pages, and page advances only after a non-empty result. Requests are encoded with DesEcbUtil
 * into a single APIDATA field, and replies are decoded the same way. The total count goes into a
 * static TextView set by newInstance, and tapping an item opens a detail screen chosen by its
 * dynamic type.
 */
package com.university.link.app.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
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
import com.university.link.app.model.PostReplyPersonalCenterModel;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.RespondReplyRecleViewAdatper;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PraiseDynamicFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener,RespondReplyRecleViewAdatper.OnItemClickListener {
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewEmptySupport myInforItemRecyclerView;
    private RespondReplyRecleViewAdatper respondReplyRecleViewAdatper;
    /**
     * Next page to request. For example, after page 1 returns items, page becomes 2, so the next
     * load-more asks for page 2.
     */
    private int page=1;
    private int perpage=10;
    private String current_user_id;//当前登录用户id
    /**
     * Static, so every instance writes to the TextView passed to the most recent newInstance call.
     */
    private static TextView numberTextView;

    /**
     * The bundle is created empty, yet initViews reads "current_user_id" from the arguments, so
     * the caller must add that key before the view is built; otherwise the id is null.
     */
    public static PraiseDynamicFragment newInstance(TextView number) {
        Bundle args =new Bundle();
        numberTextView =number;
        PraiseDynamicFragment fragment = new PraiseDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_infor;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        initViews(rootView);
    }
    /***
     * 初始化view
     * @param rootView
     */
    private void initViews(View rootView) {
        emptyView =  rootView.findViewById(R.id.empty);
        refreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        current_user_id=getArguments().getString("current_user_id");//当前登录用户id
        myInforItemRecyclerView = (RecyclerViewEmptySupport) rootView.findViewById(R.id.rv_my_infor_item);
        myInforItemRecyclerView.setEmptyView(emptyView);
        myInforItemRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        myInforItemRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter starts with no data; the first refresh fills it.
        respondReplyRecleViewAdatper=new RespondReplyRecleViewAdatper(getActivity(),this,null,current_user_id);
        myInforItemRecyclerView.setAdapter(respondReplyRecleViewAdatper);
        setEmptyView();
        // Triggers onRefresh, which loads page 1 once the empty view and adapter are in place.
        refreshLayout.autoRefresh();
    }


    @Override
    public void onClick(View view) {
        int widgetId = view.getId();
        switch (widgetId) {
            case R.id.btn_empty:
                // Retry from the empty view goes through the refresh path, so page resets to 1.
                refreshLayout.autoRefresh();
                break;
        }
    }

    /***
     * 获取点赞的动态
     */
    private void getUserPraiseDynamic() {
        try {
            // The common arguments plus page and user id are serialized to JSON, encoded, and sent
            // as the only entry of the request map.
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("page",page);
            params.put("current_user_id",current_user_id);//当前登录用户id
            String jsonstr = JSON.toJSONString(params);
            Map<String, Object> apidata = new HashMap<>();
            apidata.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonstr));
            mRxManager.add(PostReplyPersonalCenterModel.getUserPraiseDynamic(apidata).subscribe(responseBody -> {
                JSONObject json = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd",responseBody));
                // Data is parsed only when the code equals "10000"; any other code shows the
                // server's msg, if it has one.
                if ("10000".equals(json.getString("code"))) {
                    JSONObject jsonObjectData= JSON.parseObject(json.getString("data"));
                    // The count is written on every successful reply, whatever the page.
                    numberTextView.setText(jsonObjectData.getString("count"));
                    List<DynamicBean> dynamicList=JSON.parseObject(jsonObjectData.getString("list"),new TypeReference<List<DynamicBean>>(){});
                    // An empty list on page 1 clears the adapter so the empty view can show. An
                    // empty list on a later page leaves both the data and page unchanged, so a
                    // further load-more repeats the same page.
                    if (dynamicList!=null&&dynamicList.size()>0){
                        if (page == 1) {
                            respondReplyRecleViewAdatper.setData(dynamicList);
                        } else {
                            respondReplyRecleViewAdatper.addData(dynamicList);
                        }
                        if ( respondReplyRecleViewAdatper != null && respondReplyRecleViewAdatper.getItemCount() >0) {
                            page++;
                        }
                    }else if (page == 1) {
                        respondReplyRecleViewAdatper.setData(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(json.getString("msg"))){
                        showToast(json.getString("msg"));
                    }
                }
                // Both finish calls run on every path, so whichever indicator started (refresh or
                // load-more) stops.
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
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the reply replace the list rather than append to it.
        page=1;
        getUserPraiseDynamic();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses the page already advanced by the last non-empty reply.
        getUserPraiseDynamic();
    }

    @Override
    public void onItemClick(DynamicBean bean) {
        if ("2".equals(bean.getDynamic_type())){
            Intent intent=new Intent(getActivity(),PostVideoDetailActivity.class);
            // The bean is turned into a RecommBean by a JSON round trip, which carries over fields
            // with matching names.
            intent.putExtra("data",JSON.parseObject(JSON.toJSONString(bean),new TypeReference<RecommBean>(){}));
            getActivity().startActivity(intent);
        }else {
            // Every type other than "2" opens the image detail screen, passing only the dynamic
            // id.
            Intent intent=new Intent(getActivity(), PostImageDetailActivity.class);
            intent.putExtra("dynamic_id",bean.getDynamic_id());
            getActivity().startActivity(intent);
        }
    }
    /***
     *  设置空布局
     */
    private void setEmptyView() {
        ImageView iv_image= (ImageView) emptyView.findViewById(R.id.iv_image);
        iv_image.setBackgroundResource(R.drawable.pic_noreault);
        TextView tv_net_error= (TextView) emptyView.findViewById(R.id.tv_net_error);
        tv_net_error.setText("暂无内容");
        Button btn_empty= (Button) emptyView.findViewById(R.id.btn_empty);
        btn_empty.setOnClickListener(this);
        // Connectivity is checked only here, at setup. When offline, the empty view switches to
        // the no-network image and text and shows the retry button.
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            emptyView.setVisibility(View.GONE);
            myInforItemRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            myInforItemRecyclerView.setVisibility(View.GONE);
            iv_image.setBackgroundResource(R.drawable.pic_nonetwork);
            tv_net_error.setText("无法连接网络");
            btn_empty.setVisibility(View.VISIBLE);
        }
    }

}
