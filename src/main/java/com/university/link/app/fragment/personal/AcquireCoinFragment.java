/*
 * Lists the user's coin records in a pull-to-refresh, load-more RecyclerView, and shows an empty
 * view when offline. initView sets up the list, and autoRefresh triggers onRefresh, which resets
 * page to 1 and calls getData; onLoadMore calls getData with the current page. getData sends the
 * common parameters plus type and page as JSON, encrypted with DesEcbUtil in an APIDATA field,
 * then decrypts the reply; a code of "10000" means success. page advances only when a non-empty
 * page arrives, so an empty or failed load retries the same page.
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
import com.university.link.app.bean.CoinBean;
import com.university.link.app.bean.NoticeBean;
import com.university.link.app.model.AcquireCoinModel;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.AcquireCoinAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcquireCoinFragment extends BaseFragment implements OnRefreshLoadMoreListener,View.OnClickListener, AcquireCoinAdapter.OnItemClickListener {

    private RecyclerViewEmptySupport acquireCoinRecyclerView;
    private AcquireCoinAdapter acquireCoinAdapter;
    private List<CoinBean> coinBeanList;

    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Next page to request, starting at 1; onRefresh resets it and each non-empty response
     * increments it.
     */
    private int page = 1;
    private int perpage = 10;

    /**
     * The arguments bundle is empty; this screen reads no arguments.
     */
    public static AcquireCoinFragment newInstance() {
        Bundle args = new Bundle();
        AcquireCoinFragment fragment = new AcquireCoinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_qcquire_coin;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        emptyView = rootView.findViewById(R.id.empty);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // This fragment handles both the refresh and the load-more gesture, and both end in
        // getData.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        coinBeanList = new ArrayList<>();
        acquireCoinRecyclerView = (RecyclerViewEmptySupport) rootView.findViewById(R.id.rv_acquire_coin);
        acquireCoinRecyclerView.setEmptyView(emptyView);
        acquireCoinRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
        acquireCoinAdapter = new AcquireCoinAdapter(getActivity(),this);
        acquireCoinRecyclerView.setAdapter(acquireCoinAdapter);

        // Starts the first load through onRefresh, so page is reset to 1 before the request.
        refreshLayout.autoRefresh();
        setEmptyView();
    }

    @Override
    public void onItemClick(NoticeBean.NoticeContentBean noticeContentBean) {

    }

    @Override
    public void onClick(View v) {
        // Only the empty view's retry button is sent here, through setEmptyView.
        if (v.getId() == R.id.btn_empty) {
            refreshLayout.autoRefresh();
        }
    }

    private void getData(){
        // Checks the network again before every request, so the offline screen appears or clears
        // to match.
        setEmptyView();
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            // type is fixed at "2" for this list, and page selects the batch.
            params.put("type","2");
            params.put("page",page);
            String json = JSON.toJSONString(params);

            Map<String, Object> parts = new HashMap<>();
            // All parameters travel encrypted in the single APIDATA field; the reply is decrypted
            // with the same key before it is parsed.
            String encryptStr = DesEcbUtil.encode("p@ssw0rd", json);
            parts.put("APIDATA", encryptStr);

            mRxManager.add(AcquireCoinModel.getUserCoinList(parts).subscribe(result -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd",result));
                // Any other code shows the server's msg, if there is one, and leaves the list as
                // it was.
                if("10000".equals(jsonObject.getString("code"))){
                    JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                    List<CoinBean> coinBeanList = JSON.parseObject(dataObject.getString("list"),new TypeReference<List<CoinBean>>(){});
                    if(coinBeanList != null && coinBeanList.size() > 0){
                        this.coinBeanList.addAll(coinBeanList);
                        acquireCoinAdapter.notifyDataSetChanged();
                    }

                    // Page 1 replaces the adapter's data and later pages append. An empty page
                    // changes nothing and does not advance page, so the next load-more asks for
                    // the same page again.
                    if(coinBeanList != null && coinBeanList.size() > 0){
                        if(page == 1){
                            acquireCoinAdapter.setData(coinBeanList);
                        } else {
                            acquireCoinAdapter.addData(coinBeanList);
                        }

                        if(coinBeanList != null && coinBeanList.size() > 0){
                            page++;
                        }
                    }

                } else if(!TextUtils.isEmpty(jsonObject.getString("msg"))){
                    showToast(jsonObject.getString("msg"));
                }
                // Both finish calls run whichever gesture started the load, so the spinner stops
                // on success and on a server error alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            },error -> {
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
        // A refresh always restarts at page 1, whose result replaces the adapter's data.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more reuses page, which is already past the last non-empty page received.
        getData();
    }

    /**
     * First resets the empty view to the "no content" state. If NetWorkUtil reports no connection,
     * it then hides the list and switches the image, text and retry button to the no-network
     * state.
     */
    private void setEmptyView(){
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_image);
        imageView.setBackgroundResource(R.drawable.pic_noreault);
        TextView tvNetError = (TextView) emptyView.findViewById(R.id.tv_net_error);
        tvNetError.setText("暂无内容");
        Button btnEmpty = (Button) emptyView.findViewById(R.id.btn_empty);
        btnEmpty.setOnClickListener(this);
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            emptyView.setVisibility(View.GONE);
            acquireCoinRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            acquireCoinRecyclerView.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.pic_nonetwork);
            tvNetError.setText("无法连接网络");
            btnEmpty.setVisibility(View.VISIBLE);
        }
    }
}
