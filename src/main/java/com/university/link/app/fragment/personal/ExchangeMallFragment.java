/*
 * Shows a two-column grid of exchangeable products, loaded page by page from a remote list
 * request, with pull-to-refresh and load-more driving the requests. onRefresh resets the page
 * counter to 1 and onLoadMore keeps it; both call getProductList, which encrypts the parameters,
 * subscribes through mRxManager, and either replaces or appends adapter data. The page field is
 * the shared state: it advances only after a non-empty page arrives, so a failed or empty load
 * retries the same page. setEmptyView switches between the grid and a placeholder by network
 * availability, and the placeholder's button starts a new refresh.
 */
package com.university.link.app.fragment.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.university.link.app.bean.NoticeBean;
import com.university.link.app.bean.ProductBean;
import com.university.link.app.model.CoinExchangeModel;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.app.widget.SpaceItemDecoration;
import com.university.link.base.adapter.ExchangeMallRecycleViewAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeMallFragment extends BaseFragment implements OnRefreshLoadMoreListener,View.OnClickListener,ExchangeMallRecycleViewAdapter.OnItemClickListener{
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    private List<ProductBean> productBeanList;
    private RecyclerViewEmptySupport exchangeMallRecyclerView;
    private ExchangeMallRecycleViewAdapter exchangeMallRecleViewAdatper;
    /**
     * Next page to request, starting at 1; after pages 1 and 2 have loaded it holds 3.
     */
    private int page=1;
    private int perpage=10;
    public static ExchangeMallFragment newInstance() {
        Bundle bundle = new Bundle();
        ExchangeMallFragment fragment = new ExchangeMallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_exchange_mall;
    }

    @Override
    protected void initView() {
        // emptyView must be set before setEmptyView runs at the end of initView, because that
        // method looks up its children.
        emptyView = rootView.findViewById(R.id.empty);
        refreshLayout=(SmartRefreshLayout)rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        productBeanList=new ArrayList<>();
        exchangeMallRecyclerView=(RecyclerViewEmptySupport)rootView.findViewById(R.id.rv_exchange_mall);
        exchangeMallRecyclerView.setEmptyView(emptyView);
        exchangeMallRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        exchangeMallRecleViewAdatper=new ExchangeMallRecycleViewAdapter(getActivity(),this);
        exchangeMallRecyclerView.setAdapter(exchangeMallRecleViewAdatper);
        exchangeMallRecyclerView.addItemDecoration(new SpaceItemDecoration(30, 30));
        // autoRefresh ends up in onRefresh, which requests page 1.
        refreshLayout.autoRefresh();
        setEmptyView();

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_empty:
                refreshLayout.autoRefresh();
                break;
        }
    }

    private void getProductList() {
        setEmptyView();
        try {
            // The common parameters plus the page number are serialized to JSON, encrypted with
            // DesEcbUtil and sent as the single APIDATA value.
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("page",page);
            String jsonString = JSON.toJSONString(params);
            Map<String, String> map = new HashMap<>();
            map.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonString));
            mRxManager.add(CoinExchangeModel.getProductList(map)
                    .subscribe(
                            response -> {
                                // The response is decrypted with the same key before parsing, and
                                // data.list is read only when the code field equals "10000".
                                JSONObject res = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", response));
                                if ("10000".equals(res.getString("code"))) {
                                    List<ProductBean>list=JSON.parseObject(res.getJSONObject("data").getString("list"),new TypeReference<List<ProductBean>>(){});
                                    // A null or empty list leaves both the adapter and page
                                    // unchanged, so the next load-more asks for the same page
                                    // again.
                                    if (list!=null&&list.size()>0){
                                        // Page 1 replaces the adapter contents and later pages
                                        // append: a refresh returning 10 items sets page to 2,
                                        // then a load-more appends page 2 and sets page to 3.
                                        if (page == 1) {
                                            exchangeMallRecleViewAdatper.setData(list);
                                        } else {
                                            exchangeMallRecleViewAdatper.addData(list);
                                        }
                                        if (list != null && list.size() > 0) {
                                         page++;
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(res.getString("msg"))) {
                                    showToast(res.getString("msg"));
                                }
                                // Both indicators are finished whichever gesture started the
                                // request, so the spinner always stops; the error and exception
                                // paths do the same.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            },
                            error -> {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                showToast("网络异常");
                            }
                    ));
        } catch (Exception e) {
            // A failure while building or encrypting the request stops the indicators without a
            // toast.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
       // Resetting before fetching makes the response replace the list rather than append to it.
       page=1;
        getProductList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getProductList();
    }

    @Override
    public void onItemClick(NoticeBean.NoticeContentBean data) {

    }
    /**
     * 设置空数据视图显示
     */
    private void setEmptyView() {
        // Each call first restores the no-content image, text and button listener, then overrides
        // them when the network is down.
        ImageView iv_image = (ImageView) emptyView.findViewById(R.id.iv_image);
        iv_image.setBackgroundResource(R.drawable.pic_noreault);
        TextView tv_net_error = (TextView) emptyView.findViewById(R.id.tv_net_error);
        tv_net_error.setText("暂无内容");
        Button btn_empty = (Button) emptyView.findViewById(R.id.btn_empty);
        btn_empty.setOnClickListener(this);
        // Visibility follows only connectivity at the time of the call, not whether any products
        // have been loaded.
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            emptyView.setVisibility(View.GONE);
            exchangeMallRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            exchangeMallRecyclerView.setVisibility(View.GONE);
            iv_image.setBackgroundResource(R.drawable.pic_nonetwork);
            tv_net_error.setText("无法连接网络");
            btn_empty.setVisibility(View.VISIBLE);
        }
    }

}
