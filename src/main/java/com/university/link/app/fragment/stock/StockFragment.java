/*
 * Shows a stock screen: an ad carousel plus goods in a one-column list, with pull-to-refresh and
 * load-more. Both actions switch between two feeds, the home feed when no search keyword is set
 * and a keyword search otherwise. Requests go through the presenter. Its success callbacks parse
 * the JSON with fastjson into a StockBean and pass it to the adapter, and its error callback ends
 * both refresh states. The page counter and goods_name are shared state: goods_name picks the feed
 * in onRefresh and onLoadMore, and page goes back to 1 on every refresh or new keyword.
 */
package com.university.link.app.fragment.stock;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.university.base.utils.NetWorkUtil;
import com.university.base.utils.ToastUtil;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.acty.main.SearchActivity;
import com.university.link.app.bean.GoodBean;
import com.university.link.app.bean.StockBean;
import com.university.link.app.contract.StockContract;
import com.university.link.app.model.StockModel;
import com.university.link.app.presenter.StockPresenter;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.StockRecleViewAdatper;
import com.university.link.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockFragment extends BaseFragment<StockPresenter, StockModel>
        implements OnRefreshLoadMoreListener, StockContract.View, View.OnClickListener {
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    private View titleBarView;
    private RecyclerViewEmptySupport itemRecyclerView;
    private View searchView;
    /**
     * Ad items from the latest home-feed response, kept so search results can be shown under the
     * same ads.
     */
    private List<StockBean.LooperSource> looperSourceList;
    /**
     * Search results gathered across pages; only the search path fills it, while home-feed goods
     * go straight to the adapter.
     */
    private List<GoodBean> goodBeanList;
    private StockRecleViewAdatper stockRecleViewAdatper;
    /**
     * One-based page of the current feed; loadData advances it itself, while the search path needs
     * callers to set it before getGoodsList.
     */
    private int page = 1;
    private TextView keywordTextView;
    /**
     * Search keyword; null or empty means the home feed is shown.
     */
    private String goods_name;
    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    public static final int GET_HOT_SEARCH = 10000;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        initViews(rootView);
    }

    private void initViews(View view) {
        emptyView = rootView.findViewById(R.id.empty);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        titleBarView = view.findViewById(R.id.status_bar_view);
        itemRecyclerView = view.findViewById(R.id.rv_stock_item);
        itemRecyclerView.setEmptyView(emptyView);
        // A span count of 1 lays items out as a single column.
        itemRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        titleBarView.setOnClickListener(this);
        searchView = view.findViewById(R.id.search_stock);
        keywordTextView = searchView.findViewById(R.id.tv_search_key);
        searchView.setOnClickListener(this);
        looperSourceList = new ArrayList<>();
        goodBeanList = new ArrayList<>();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_item_bg));
        itemRecyclerView.addItemDecoration(dividerItemDecoration);
        stockRecleViewAdatper = new StockRecleViewAdatper(getActivity(), looperSourceList, goodBeanList);
        itemRecyclerView.setAdapter(stockRecleViewAdatper);
        // Starts the first load: autoRefresh calls onRefresh, which with no keyword set takes
        // loadData(true).
        refreshLayout.autoRefresh();
        setEmptyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_empty:
                // Retry button of the empty view; setEmptyView registers this fragment as its
                // listener.
                refreshLayout.autoRefresh();
                break;
            case R.id.search_stock:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The chosen keyword comes back through onActivityResult under GET_HOT_SEARCH.
                intent.putExtra("type", 1);
                startActivityForResult(intent, GET_HOT_SEARCH);
                break;
        }
    }

    @Override
    public void showErrorTip(String msg) {
        // Both are stopped because an error can come from either a refresh or a load-more; a
        // failed load-more gives its page back.
        if (page > 1) {
            // Example: a load-more that set page to 3 and failed puts it back to 2, so the next
            // load-more asks for 3 again.
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        showToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_HOT_SEARCH) {
            // A non-empty keyword switches to search mode from page 1; a null Intent, a missing
            // extra or an empty string clears the keyword and reloads the home feed instead.
            if (data != null && data.hasExtra("goods_name") && !TextUtils.isEmpty(data.getStringExtra("goods_name"))) {
                goods_name = data.getStringExtra("goods_name");
                keywordTextView.setText(goods_name);
                page = 1;
                getGoodsList(true);
            } else {
                goods_name = null;
                keywordTextView.setText("");
                page = 1;
                loadData(true);
            }
        }
    }

    @Override
    public void getGoodsHomeInfoSuccess(String data, boolean isRefresh) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        StockBean stockBean = JSON.parseObject(data, StockBean.class);
        if (isRefresh) {
            // A refresh replaces the adapter's content; a load-more appends this page's ads and
            // goods to it.
            stockRecleViewAdatper.clear();
        }
        // looperSourceList holds the latest page's ads, as the adapter does.
        looperSourceList.clear();
        looperSourceList.addAll(stockBean.getAd_list());
        stockRecleViewAdatper.addData(stockBean.getAd_list(), stockBean.getGoods_list().getList());
    }

    private void loadData(boolean isRefresh) {
        // Checks network state again before each home-feed request.
        setEmptyView();
        Map<String, Object> map = CommonUtils.getCommonarguments();
        // Example: a load-more with page at 2 requests page 3; a refresh always requests page 1.
        page = isRefresh ? 1 : page + 1;
        map.put("page", page);
        mPresenter.getGoodsHomeInfo(map, isRefresh);
    }

    private void getGoodsList(boolean isRefresh) {
        Map<String, Object> map = CommonUtils.getCommonarguments();
        // page is not changed here; onRefresh, onLoadMore and onActivityResult set it before
        // calling.
        map.put("goods_name", goods_name);
        map.put("page", page);
        mPresenter.getGoodsList(map, isRefresh);
    }

    @Override
    public void getGoodsListSuccess(String data, boolean isRefresh) {
        if (isRefresh) {
            // A new search or a refresh drops earlier results before this page is added.
            goodBeanList.clear();
            stockRecleViewAdatper.clear();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        StockBean stockBean = JSON.parseObject(data, StockBean.class);
        StockBean.ListBean listBean =  stockBean.getGoods_list();
        if (listBean != null && listBean.getList() != null && listBean.getList().size() > 0){
            goodBeanList.addAll(listBean.getList());
        }else {
            // An empty or missing list keeps earlier pages and only shows a toast, so a load-more
            // past the last page leaves the list as it was.
            ToastUtil.showShortToast(getActivity(), "没有搜索到商品，试试其他关键词");
        }

        // The full accumulated goodBeanList is handed over, not just the newly fetched page, so the
        // adapter is emptied first.
        stockRecleViewAdatper.clear();
        stockRecleViewAdatper.addData(looperSourceList, goodBeanList);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Every refresh restarts at page 1, whichever feed the keyword selects.
        page = 1;
        if (!TextUtils.isEmpty(goods_name)) {
            getGoodsList(true);
        } else {
            loadData(true);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(goods_name)) {
            // Search paging is advanced here, unlike the home feed, where loadData advances page
            // itself.
            page++;
            getGoodsList(false);
        } else {
            loadData(false);
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Resets the placeholder to the no-content image and text and wires its retry button. It then
     * uses network availability to choose between showing the list and a no-network placeholder
     * with a visible retry button. It runs only at setup and before each home-feed request, not
     * before searches.
     */
    private void setEmptyView() {
        ImageView emptyImageView = emptyView.findViewById(R.id.iv_image);
        emptyImageView.setBackgroundResource(R.drawable.pic_noreault);
        TextView emptyTextView = emptyView.findViewById(R.id.tv_net_error);
        emptyTextView.setText("暂无内容");
        Button emptyButton = emptyView.findViewById(R.id.btn_empty);
        emptyButton.setOnClickListener(this);
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            emptyView.setVisibility(View.GONE);
            itemRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            itemRecyclerView.setVisibility(View.GONE);
            emptyImageView.setBackgroundResource(R.drawable.pic_nonetwork);
            emptyTextView.setText("无法连接网络");
            emptyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_stock;
    }
}
