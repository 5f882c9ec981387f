/*
 * Search entry screen: it shows hot keywords fetched through the presenter and the user's saved
 * history from SearchDao, and each route to a search opens StockSearchResultActivity with the text
 * in the "goods_name" extra. Typing plus the keyboard search key, the search button, a hot chip
 * and a history chip all go through insertSearchContent first, which moves the text to the newest
 * history slot. showSearchHistory rebuilds the history chips from the database each time it is
 * called. selectSearchHistoryMap holds a per-text flag that decides whether tapping a history chip
 * deletes it or searches with it.
 */
package com.university.link.app.acty.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.university.common.base.BaseActivity;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.dao.SearchDao;
import com.university.link.app.acty.dao.SearchVo;
import com.university.link.app.acty.stock.StockSearchResultActivity;
import com.university.link.app.bean.HotFilterBean;
import com.university.link.app.contract.StockSearchHotContract;
import com.university.link.app.model.StockSearchHotModel;
import com.university.link.app.presenter.StockSearchHotPresenter;
import com.university.link.app.widget.FlowLayout;
import com.university.link.base.utils.SoftKeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity<StockSearchHotPresenter, StockSearchHotModel> implements StockSearchHotContract.View, View.OnClickListener {

    /**
     * 热搜
     */
    private FlowLayout hotSearchFlowLayout;
    /**
     * 历史搜索
     */
    private FlowLayout searchHistoryLineFlowLayout;
    private RelativeLayout historySearchRelativeLayout;
    private EditText searchEditText;
    /**
     * Shared chip layout parameters for the hot keywords: wrap-content width, 30dp height and 15dp
     * side margins.
     */
    private ViewGroup.MarginLayoutParams lp;
    /**
     * Sent as "type" in the hot-keyword request; the intent may override it, and it stays 1
     * otherwise.
     */
    private int type = 1;
    /**
     * 选择搜索内容集合
     */
    private Map<String, Boolean> selectSearchHistoryMap = new HashMap<>();
    private TextView searchTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // The field's current value is the default, so a missing extra leaves type at 1.
        type = getIntent().getIntExtra("type", type);
        hotSearchFlowLayout = findViewById(R.id.fl_hot_search);
        searchHistoryLineFlowLayout = findViewById(R.id.flow_search_history);
        historySearchRelativeLayout = findViewById(R.id.rl_history_search);
        lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(this, 30));
        lp.setMargins(DensityUtil.dp2px(this, 15), 0, DensityUtil.dp2px(this, 15), 0);


        searchEditText = findViewById(R.id.et_search);
        searchTextView = findViewById(R.id.tv_search);

        searchTextView.setOnClickListener(this);
        findViewById(R.id.iv_delete_history).setOnClickListener(this);
        // The trimmed text is saved only when not blank, but the results screen opens on every
        // search action, even with empty text; returning false leaves the key event to the default
        // handling.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (searchEditText.getText().toString().trim().length() > 0) {
                    insertSearchContent(searchEditText.getText().toString().trim());
                }
                Intent intent = new Intent(this, StockSearchResultActivity.class);
                intent.putExtra("goods_name", searchEditText.getText().toString().trim());
                startActivity(intent);
            }
            return false;
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button reads "搜索" while any character is present and "取消" when empty; the
                // check does not trim, so "  " shows "搜索", yet tapping it finishes the screen
                // because onClick trims first.
                if (s.toString().length() > 0) {
                    searchTextView.setText("搜索");
                } else {
                    searchTextView.setText("取消");

                }
            }
        });
        // Local history is drawn at once, while hot keywords arrive later through
        // getHotFilterSuccess.
        showSearchHistory();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        // Unlike the history, the hot-keyword request carries only the type.
        mPresenter.getHotFilter(paramsMap);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }


    @Override
    public void getHotFilterSuccess(String data) {
        // An empty response adds no chips, so the hot area stays as laid out.
        if (!TextUtils.isEmpty(data)) {
            List<HotFilterBean> hotFilterBeans = JSON.parseObject(data, new TypeReference<List<HotFilterBean>>() {
            });
            for (int i = 0; i < hotFilterBeans.size(); i++) {
                HotFilterBean hotFilterBean = hotFilterBeans.get(i);
                // Inflated without a parent, so the shared lp passed to addView sets the chip's
                // size and margins.
                View chipView = LayoutInflater.from(this).inflate(R.layout.flow_item_heigher, null);
                ((TextView) chipView.findViewById(R.id.flow_text)).setText(hotFilterBean.getHot_name());
                hotSearchFlowLayout.addView(chipView, lp);
                chipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A hot chip is saved to history before its results open, like a typed
                        // search.
                        insertSearchContent(hotFilterBean.getHot_name());
                        Intent intent = new Intent(SearchActivity.this, StockSearchResultActivity.class);
                        intent.putExtra("goods_name", hotFilterBean.getHot_name());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Trimmed text searches; blank text turns the button into a cancel that closes the
            // screen.
            case R.id.tv_search:
                if (searchEditText.getText().toString().trim().length() > 0) {
                    insertSearchContent(searchEditText.getText().toString().trim());
                    Intent intent = new Intent(this, StockSearchResultActivity.class);
                    intent.putExtra("goods_name", searchEditText.getText().toString().trim());
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.iv_delete_history:
                // Any result other than -1 counts as success, after which the flags are dropped
                // and both history views are hidden.
                SearchDao dao = new SearchDao(this);
                int count = dao.deleteAll();
                if (count != -1) {
                    selectSearchHistoryMap.clear();
                    searchHistoryLineFlowLayout.setVisibility(View.GONE);
                    historySearchRelativeLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Moves a search to the newest history position. A new text is inserted; an existing one is
     * deleted and re-inserted. An empty box is first filled with its hint.
     */
    private void insertSearchContent(String content) {
        SearchDao dao = new SearchDao(this);
        // Fills an empty box with its hint text; only the box changes, and the content argument is
        // still what gets saved.
        if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            searchEditText.setText(searchEditText.getHint().toString());
        }
        SoftKeyboardUtils.hideSystemSoftKeyboard(this);
        // An existing entry is deleted and inserted again, so a repeated search moves to the
        // newest position instead of being stored twice.
        List<SearchVo> searchVoList = dao.queryByContent(content);
        if (searchVoList.size() < 1) {
            dao.insert(new SearchVo(content, MyApplication.userInfo.getUser_id()));
        } else {
            dao.deleteContent(content);
            dao.insert(new SearchVo(content, MyApplication.userInfo.getUser_id()));
        }
    }

    /**
     * Clears the chips before rebuilding, so it can be called again after a deletion without
     * doubling them.
     */
    private void showSearchHistory() {
        searchHistoryLineFlowLayout.removeAllViews();
        SearchDao dao = new SearchDao(this);
        final List<SearchVo> datavolist = new ArrayList<SearchVo>();
        List<SearchVo> searchVoList = dao.queryByUserId(MyApplication.userInfo.getUser_id());
        // Keeps only the last 20 entries, for example 25 stored entries give subList(5, 25).
        if (searchVoList.size() > 20) {
            datavolist.addAll(searchVoList.subList(searchVoList.size() - 20, searchVoList.size()));
        } else {
            datavolist.addAll(searchVoList);
        }
        if (datavolist.size() > 0) {
            historySearchRelativeLayout.setVisibility(View.VISIBLE);
            // A local set of parameters with the same 30dp height and 15dp margins, shadowing the
            // field for the history chips.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(this, 30));
            lp.setMargins(DensityUtil.dp2px(this, 15), 0, DensityUtil.dp2px(this, 15), 0);
            // Walks from the end of the list, so the last stored entry becomes the first chip
            // shown.
            for (int i = datavolist.size() - 1; i >= 0; i--) {
                View chipView = LayoutInflater.from(this).inflate(R.layout.flow_item_heigher, null);
                LinearLayout linearLayout = chipView.findViewById(R.id.ll_bg);
                TextView text = ((TextView) chipView.findViewById(R.id.flow_text));
                SearchVo vo = datavolist.get(i);
                // Existing flags are kept across rebuilds; only texts seen for the first time get
                // false.
                if (!selectSearchHistoryMap.containsKey(vo.getContent())) {
                    selectSearchHistoryMap.put(vo.getContent(), false);
                }
                text.setText(vo.getContent());
                searchHistoryLineFlowLayout.addView(chipView, lp);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chip's own displayed text is the key, so the map and the database
                        // are matched by content.
                        if (selectSearchHistoryMap.size() > 0 && selectSearchHistoryMap.containsKey(text.getText().toString()) && selectSearchHistoryMap.get(text.getText().toString())) {
                            dao.deleteContent(text.getText().toString());
                            selectSearchHistoryMap.remove(text.getText().toString());
                            // After a deletion the whole history is rebuilt, and this hides the
                            // section when nothing is left.
                            showSearchHistory();
                        } else {
                            insertSearchContent(text.getText().toString());
                            Intent intent = new Intent(SearchActivity.this, StockSearchResultActivity.class);
                            intent.putExtra("goods_name", text.getText().toString());
                            startActivity(intent);

                        }

                    }
                });


            }
        } else {
            // With no history for this user, the whole history section is hidden.
            historySearchRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the per-text flags when the screen is destroyed.
        if (selectSearchHistoryMap != null && selectSearchHistoryMap.size() > 0) {
            selectSearchHistoryMap.clear();
        }
    }
}
