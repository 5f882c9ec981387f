/*
 * Shows a paged, pull-to-refresh list of goods matching the "goods_name" extra the screen was
 * started with. initViews builds the list and starts a refresh. The refresh layout's callbacks
 * call loadData, which resets or bumps page and asks the presenter for that page. The presenter
 * answers through getGoodsListSuccess, which hands the parsed goods to the adapter, or through
 * showErrorTip, which stops the spinners and rolls the page back. setEmptyView runs before each
 * load and swaps the list for a no-network panel while offline.
 */
package com.university.link.app.acty.stock;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.university.base.utils.NetWorkUtil;
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.bean.GoodBean;
import com.university.link.app.contract.StockContract;
import com.university.link.app.model.StockModel;
import com.university.link.app.presenter.StockPresenter;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.StockSearchResultAdatper;
import com.university.link.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockSearchResultActivity extends BaseActivity<StockPresenter, StockModel> implements OnRefreshLoadMoreListener, StockContract.View,View.OnClickListener {

    private RecyclerViewEmptySupport itemRecyclerView;

    private SmartRefreshLayout refreshLayout;
    /**
     * Search term from the launching intent, sent unchanged with every page request; it is null if
     * the extra is absent.
     */
    private String goods_name;
    /**
     * List handed to the adapter. It holds only the most recent page, because each success clears
     * it first.
     */
    private List<GoodBean> goodBeanList;
    private StockSearchResultAdatper stockSearchResultAdatper;
    /**
     * The page last requested: 1 on refresh, then one higher with each load-more, and one lower
     * again when that load-more fails.
     */
    private int page = 1;
    private View emptyView;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        initViews();
    }

    private void initViews() {
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        ((TextView) findViewById(R.id.tv_common_title)).setText("商品列表");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        goods_name = getIntent().getStringExtra("goods_name");
        emptyView = findViewById(R.id.empty);
        refreshLayout =  (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        itemRecyclerView = (RecyclerViewEmptySupport) findViewById(R.id.rv_stock_item);
        itemRecyclerView.setEmptyView(emptyView);
        // A one-column grid, so each row holds a single good.
        itemRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        goodBeanList = new ArrayList<>();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_item_bg));
        itemRecyclerView.addItemDecoration(dividerItemDecoration);
        stockSearchResultAdatper = new StockSearchResultAdatper(this,goodBeanList);
        itemRecyclerView.setAdapter(stockSearchResultAdatper);
        // Starts the refresh layout's own refresh path, which leads to onRefresh and the first
        // page load.
        refreshLayout.autoRefresh();
        setEmptyView();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The retry button in the empty panel restarts from page 1, the same way the first
            // load does.
            case R.id.btn_empty:
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void showErrorTip(String s) {
        // Both spinners are stopped because the same error path serves refresh and load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (page > 1) page--;
        showToast(s);

    }

    private void loadData(boolean isRefresh){
        setEmptyView();
        Map<String,Object> paramsMap = CommonUtils.getCommonarguments();
        paramsMap.put("goods_name",goods_name);
        // Worked trace: a refresh sends page 1 and two load-mores send 2, then 3. If the page-3
        // request fails, showErrorTip drops page to 2, so the next load-more asks for 3 again.
        page = isRefresh ?1: page + 1;
        paramsMap.put("page", page);
        mPresenter.getGoodsList(paramsMap,isRefresh);
    }

    @Override
    public void getGoodsListSuccess(String s, boolean isRefresh) {
        // The list is emptied before parsing. When the page holds no goods, neither setData nor
        // addData runs.
        goodBeanList.clear();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Goods arrive as the "list" member of the response object and are parsed again into
        // GoodBean instances.
        List<GoodBean> goodBeans = JSON.parseObject(JSON.parseObject(s).getString("list"),new TypeReference<List<GoodBean>>(){});
            if (goodBeans != null && goodBeans.size() > 0){
                goodBeanList.addAll(goodBeans);
                // isRefresh passes through the presenter unchanged, so it decides whether this
                // page replaces the adapter's data or is appended to it.
                if (isRefresh){
                    stockSearchResultAdatper.setData(goodBeanList);
                }else {
                    stockSearchResultAdatper.addData(goodBeanList);
                }
            }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // loadData also sets page to 1 on refresh, so the page sent is 1 either way.
        page = 1;
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_search_result;
    }

    private void setEmptyView() {
        ImageView ivImage = (ImageView) emptyView.findViewById(R.id.iv_image);
        // The no-results image and text are set first; the offline branch below overrides both.
        ivImage.setBackgroundResource(R.drawable.pic_noreault);
        TextView tvError = (TextView) emptyView.findViewById(R.id.tv_net_error);
        tvError.setText("暂无内容");
        Button btnText = (Button) emptyView.findViewById(R.id.btn_empty);
        btnText.setOnClickListener(this);
        // Connectivity is checked again on each call, so the panel reflects the network state at
        // the moment a load starts.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            emptyView.setVisibility(View.GONE);
            itemRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            itemRecyclerView.setVisibility(View.GONE);
            ivImage.setBackgroundResource(R.drawable.pic_nonetwork);
            tvError.setText("无法连接网络");
            btnText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void getGoodsHomeInfoSuccess(String s, boolean isRefresh) {

    }

}
