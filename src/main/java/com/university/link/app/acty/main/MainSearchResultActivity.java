/*
 * Shows one search category as a paged list. Refresh or a new search reloads from the first page,
 * and load more appends the following pages. The keyword and category type come from the launching
 * intent, and a non-empty keyword triggers autoRefresh, which runs the first request through
 * onRefresh. getHomeSearchList sends the keyword, type and page, picks the list element type from
 * type, and passes the rows to one shared MainSearchResultAdapter. All callers share the page
 * field, which only advances after a page comes back with rows.
 */
package com.university.link.app.acty.main;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.bean.DynamicBean;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.model.CampusBean;
import com.university.link.app.model.MainSearchModel;
import com.university.link.app.widget.ListViewForScrollView;
import com.university.link.base.adapter.MainSearchResultAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainSearchResultActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private String type;//搜索类型 1：校园 2：自己人 3：动态
    private String keywords;//搜索关键字

    private EditText keywordsEditText;//搜索关键词
    private TextView searchTextView;//取消或搜索

    private ListViewForScrollView resultListViewForScrollView;//数据

    private MainSearchResultAdapter mainSearchResultAdapter;//adapter

    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the next page to request. Refresh and a new search reset it to 1, and it rises by one
     * only after a reply contains rows. For example, after pages 1 and 2 load, page is 3; if page
     * 3 comes back empty it stays at 3, and the next load more asks for page 3 again.
     */
    private int page = 1;//页数
    private int perpage = 10;//每次加载多少条

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_search_result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Setting page back to 1 before the request makes the reply replace the adapter's
                // rows through setData instead of appending them.
                if ("搜索".equals(searchTextView.getText().toString().trim())) {
                    showLoading("正在加载数据,请稍后...");
                    page = 1;
                    getHomeSearchList(keywordsEditText.getText().toString().trim());
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void initView() {
        // The extras are read before the views are bound so the keyword can prefill the box and
        // type is ready for the first request. type never changes after this, but the keyword can.
        keywords = getIntent().getStringExtra("keywords");
        type = getIntent().getStringExtra("type");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        keywordsEditText = (EditText) findViewById(R.id.et_keywords);
        keywordsEditText.setText(keywords);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        searchTextView.setOnClickListener(this);

        resultListViewForScrollView = (ListViewForScrollView) findViewById(R.id.lv_main_search_result);
        // One adapter lives for the whole activity, and each reply either replaces or extends its
        // data.
        mainSearchResultAdapter = new MainSearchResultAdapter(mContext);
        resultListViewForScrollView.setAdapter(mainSearchResultAdapter);

        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.rl_search_circle).init();

        // autoRefresh calls onRefresh, which resets page and sends the first request. With an
        // empty keyword nothing loads until the user searches.
        if (!TextUtils.isEmpty(keywords)) {
            refreshLayout.autoRefresh();
        }
        // As on the button, the keyboard's search key only queries while the label reads 搜索. It
        // also resets page to 1 so the results replace the current list.
        keywordsEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if ("搜索".equals(searchTextView.getText().toString().trim())) {
                    showLoading("正在加载数据,请稍后...");
                    page = 1;
                    getHomeSearchList(keywordsEditText.getText().toString().trim());
                }
            }
            return false;
        });
        keywordsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace counts as empty, so the button then reads 取消 and
                // closes the screen.
                if (s.toString().trim().length() > 0) {
                    searchTextView.setText("搜索");
                } else {
                    searchTextView.setText("取消");
                }
            }
        });
    }

    /**
     * The keywords parameter hides the field of the same name. Every caller passes the box's
     * current text, so that text is what gets sent, not the intent's keyword.
     */
    private void getHomeSearchList(String keywords) {
        try {
            Map<String, Object> baseParams = CommonUtils.getCommonarguments();
            baseParams.put("keywords", keywords);
            // type is sent exactly as it came from the intent, and the same value picks the parse
            // branch below. A value outside "1" to "3" parses nothing and leaves the list
            // unchanged.
            baseParams.put("type", type);
            baseParams.put("page", page);
            String data = JSON.toJSONString(baseParams);
            Map<String, Object> map = new HashMap<>();
            map.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", data));
            mRxManager.add(MainSearchModel.getHomeSearchList(map).subscribe(s -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                if ("10000".equals(jsonObject.getString("code"))) {
                    // The data object has a list field whose element type depends on type.
                    jsonObject = JSON.parseObject(jsonObject.getString("data"));
                    if ("1".equals(type)) {//校园
                        List<CampusBean> campusBeanList = JSON.parseObject(jsonObject.getString("list"), new TypeReference<List<CampusBean>>() {
                        });
                        // Page 1 replaces the adapter's contents and any later page appends to
                        // them. The two category slots not in use are passed as null.
                        if (page == 1) {
                            mainSearchResultAdapter.setData(campusBeanList, null, null, type);
                        } else {
                            mainSearchResultAdapter.addData(campusBeanList, null, null, type);
                        }
                        // page advances only when the list has rows, so a null or empty reply
                        // leaves it where it was.
                        if (campusBeanList != null && campusBeanList.size() > 0) {
                            page++;
                        }
                    } else if ("2".equals(type)) {//自己人
                        List<UserInfo> userInfoList = JSON.parseObject(jsonObject.getString("list"), new TypeReference<List<UserInfo>>() {
                        });
                        if (page == 1) {
                            mainSearchResultAdapter.setData(null, null, userInfoList, type);
                        } else {
                            mainSearchResultAdapter.addData(null, null, userInfoList, type);
                        }
                        if (userInfoList != null && userInfoList.size() > 0) {
                            page++;
                        }
                    } else if ("3".equals(type)) {//动态
                        List<DynamicBean> dynamicBeanList = JSON.parseObject(jsonObject.getString("list"), new TypeReference<List<DynamicBean>>() {
                        });
                        if (page == 1) {
                            mainSearchResultAdapter.setData(null, dynamicBeanList, null, type);
                        } else {
                            mainSearchResultAdapter.addData(null, dynamicBeanList, null, type);
                        }
                        if (dynamicBeanList != null && dynamicBeanList.size() > 0) {
                            page++;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                // Both finish calls run on every outcome because one method serves refresh, load
                // more and manual search, and nothing records which of them started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                stopLoading();
            }, throwable -> {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            // This catches exceptions thrown while building or encoding the request, so the
            // refresh indicators and loading dialog still get cleared.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * Requests the current page without resetting it. This relies on the increment made after the
     * last reply that had rows.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 获取列表数据
        getHomeSearchList(keywordsEditText.getText().toString().trim());
    }

    /**
     * Resets page to 1 so the reply goes through setData and replaces everything loaded so far.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //刷新代码
        page = 1;
        // 获取列表数据
        getHomeSearchList(keywordsEditText.getText().toString().trim());
    }

}
