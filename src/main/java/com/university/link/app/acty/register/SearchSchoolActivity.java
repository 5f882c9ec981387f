/*
 * Lets the user find a school and hands the tapped school back to the caller as an activity
 * result. The list can be the full one loaded when the screen opens, or one filtered by name.
 * initView wires the views, then asks the presenter for every campus; a typed name goes through
 * the same presenter call with an extra "campus_name" key. Both answers land in
 * getAllCampusSuccess, which refills the bean list that the list adapter reads. The action text
 * acts as either search or cancel, depending on whether the name field holds text.
 */
package com.university.link.app.acty.register;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.app.bean.RegisterSchoolBean;
import com.university.link.app.contract.SchoolContract;
import com.university.link.app.model.SchoolModel;
import com.university.link.app.presenter.SchoolPresenter;
import com.university.link.base.adapter.SchoolListAdapter;
import com.university.link.base.utils.ActivityManager;
import com.university.link.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchSchoolActivity extends BaseActivity<SchoolPresenter, SchoolModel> implements SchoolContract.View, View.OnClickListener {


    private EditText schoolNameEditText;
    private TextView searchTextView;
    private ListView schoolListView;
    /**
     * Backing list shared with schoolListAdapter. It is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing the current rows.
     */
    private List<RegisterSchoolBean> campusBeanList;
    private SchoolListAdapter schoolListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_school;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // The label is switched by the text watcher below. It shows the search label while
                // the field has non-blank text and the other label when it is blank, in which case
                // a click closes the screen.
                if ("搜索".equals(searchTextView.getText().toString().trim())) {
                    // Blank or whitespace-only names are not sent; a toast asks for a name
                    // instead.
                    if (!TextUtils.isEmpty(schoolNameEditText.getText().toString().trim())) {
                        Map<String, Object> map = CommonUtils.getCommonarguments();
                        map.put("campus_name", schoolNameEditText.getText().toString().trim());
                        mPresenter.getAllCampus(map);
                    } else {
                        ToastUtil.showShort(mContext, "请输入学校名称");
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        ActivityManager.getInstance().addMyActivity(this);
        mImmersionBar.statusBarDarkFont(true)
                .titleBarMarginTop(R.id.title)
                .init();
        ((TextView) findViewById(R.id.tv_common_title)).setText("选择学校");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        schoolNameEditText = (EditText) findViewById(R.id.et_school_name);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        searchTextView.setOnClickListener(this);
        schoolNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Because the text is trimmed, a field holding only spaces counts as empty and
                // switches the label to cancel mode.
                if (editable.toString().trim().length() > 0) {
                    searchTextView.setText("搜索");
                } else {
                    searchTextView.setText("取消");
                }
            }
        });

        campusBeanList = new ArrayList<>();
        schoolListAdapter = new SchoolListAdapter(SearchSchoolActivity.this, campusBeanList);
        schoolListView = (ListView) findViewById(R.id.lv_school_list);
        View emptyView = findViewById(R.id.empty);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("无相关搜索结果");
        // The list shows this empty view, with its no-results text, whenever the adapter has no
        // rows, including before the first answer arrives.
        schoolListView.setEmptyView(emptyView);
        schoolListView.setAdapter(schoolListAdapter);
        // Position i indexes campusBeanList directly because the adapter was built on that same
        // list.
        schoolListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent();
            intent.putExtra("school_name", campusBeanList.get(i).getCampus_name());
            intent.putExtra("campus_id", campusBeanList.get(i).getCampus_id());
            // Result code 10000 carries the school name and campus id, so callers must check for
            // this code rather than RESULT_OK.
            setResult(10000, intent);
            finish();
        });
        // The first query carries only the common arguments, with no name filter.
        Map<String, Object> map = CommonUtils.getCommonarguments();
        mPresenter.getAllCampus(map);
    }

    @Override
    public void getAllCampusSuccess(String s) {
        // An empty response leaves the current rows untouched. Otherwise the "list" array of the
        // JSON object replaces all rows and the adapter is told to redraw.
        if (!TextUtils.isEmpty(s)) {
            campusBeanList.clear();
            JSONArray jsonArray = JSON.parseObject(s).getJSONArray("list");
            campusBeanList.addAll(JSON.parseObject(jsonArray.toString(), new TypeReference<List<RegisterSchoolBean>>() {
            }));
            schoolListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorTip(String s) {

    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void stopLoading() {

    }

}
