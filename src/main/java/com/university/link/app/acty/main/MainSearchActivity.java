/*
 * Runs one keyword search across three result groups (campuses, users and posts) and shows each
 * group in its own list, with rows that open the full paged list for that group. As the user
 * types, the single action button switches between "搜索" (search) and "取消" (cancel). Both the
 * button and the keyboard's search key check that label to decide whether to query. getHomeSearch
 * serializes the keyword with the common parameters to JSON and encodes it under APIDATA. It then
 * decodes the reply and either shows the empty view or fills each group, hiding any group that has
 * no rows.
 */
package com.university.link.app.acty.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.university.base.utils.DisplayUtil;
import com.university.common.base.BaseActivity;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.circle.CircleDetailActivity;
import com.university.link.app.bean.DynamicBean;
import com.university.link.app.bean.MainSearchBean;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.model.MainSearchModel;
import com.university.link.app.widget.ListViewForScrollView;
import com.university.link.base.adapter.CircleSearchListAdapter;
import com.university.link.base.adapter.PostSearchListAdapter;
import com.university.link.base.adapter.UserSearchListAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;

import java.util.HashMap;
import java.util.Map;

public class MainSearchActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout circleLinearLayout;//校园
    private LinearLayout usersLinearLayout;//自己人
    private LinearLayout postLinearLayout;//动态

    private EditText keywordsEditText;//搜索关键词
    private TextView searchTextView;//取消或搜索

    private ListViewForScrollView searchResultCircleListView;//校园搜索
    private ListViewForScrollView searchResultUserListView;//自己人搜索
    private ListViewForScrollView searchResultPostListView;//动态搜索

    /**
     * Container for all three result groups. setResultDataView shows it, and setEmptyView hides it
     * and shows emptyView instead.
     */
    private LinearLayout resultLinearLayout;
    private View emptyView;

    /**
     * Tapping one of these rows opens MainSearchResultActivity for the matching group, passing a
     * type code of "1", "2" or "3".
     */
    private LinearLayout viewMoreCircleLinearLayout;
    private LinearLayout viewMoreDynamicLinearLayout;
    private LinearLayout viewMoreFriendsLinearLayout;


    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_search;
    }

    @Override
    public void onClick(View v) {
        // The button's current label, not a separate flag, picks the action. With trimmed text in
        // the box it reads 搜索 and searches; with an empty box it reads 取消 and closes the screen.
        switch (v.getId()) {
            case R.id.tv_search:
                if ("搜索".equals(searchTextView.getText().toString().trim())) {
                    getHomeSearch(keywordsEditText.getText().toString().trim());
                } else {
                    finish();
                }
                break;
            // The keyword is read from the box at tap time, so any edits made after the last
            // search are what the full list receives. Type "1" is the campus category in
            // MainSearchResultActivity.
            case R.id.ll_view_more_circle:
                Intent viewMoreCircleIntent = new Intent(MainSearchActivity.this, MainSearchResultActivity.class);
                viewMoreCircleIntent.putExtra("keywords", keywordsEditText.getText().toString().trim());
                viewMoreCircleIntent.putExtra("type", "1");
                startActivity(viewMoreCircleIntent);
                break;
            // Type "2" selects the user category in MainSearchResultActivity.
            case R.id.ll_view_more_friends:
                Intent viewMoreFriendsIntent = new Intent(MainSearchActivity.this, MainSearchResultActivity.class);
                viewMoreFriendsIntent.putExtra("keywords", keywordsEditText.getText().toString().trim());
                viewMoreFriendsIntent.putExtra("type", "2");
                startActivity(viewMoreFriendsIntent);
                break;
            // Type "3" selects the post category in MainSearchResultActivity.
            case R.id.ll_view_more_dynamic:
                Intent viewMoreDynamicIntent = new Intent(MainSearchActivity.this, MainSearchResultActivity.class);
                viewMoreDynamicIntent.putExtra("keywords", keywordsEditText.getText().toString().trim());
                viewMoreDynamicIntent.putExtra("type", "3");
                startActivity(viewMoreDynamicIntent);
                break;
        }
    }

    @Override
    public void initView() {
        // Every view must be bound here before any listener can fire, because onClick, the text
        // listeners and getHomeSearch all dereference these fields.
        viewMoreCircleLinearLayout = (LinearLayout) findViewById(R.id.ll_view_more_circle);
        viewMoreCircleLinearLayout.setOnClickListener(this);
        viewMoreDynamicLinearLayout = (LinearLayout) findViewById(R.id.ll_view_more_dynamic);
        viewMoreFriendsLinearLayout = (LinearLayout) findViewById(R.id.ll_view_more_friends);
        viewMoreFriendsLinearLayout.setOnClickListener(this);
        viewMoreDynamicLinearLayout.setOnClickListener(this);

        resultLinearLayout = (LinearLayout) findViewById(R.id.ll_result);
        emptyView = findViewById(R.id.empty);

        postLinearLayout = (LinearLayout) findViewById(R.id.ll_post);
        usersLinearLayout = (LinearLayout) findViewById(R.id.ll_users);
        circleLinearLayout = (LinearLayout) findViewById(R.id.ll_circle);

        // Turns on dark status-bar icons and adds a top margin to the search bar so it sits below
        // the status bar.
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.rl_search_circle).init();

        keywordsEditText = (EditText) findViewById(R.id.et_keywords);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        searchTextView.setOnClickListener(this);

        searchResultCircleListView = (ListViewForScrollView) findViewById(R.id.lv_search_result_circle);
        searchResultUserListView = (ListViewForScrollView) findViewById(R.id.lv_search_result_user);
        searchResultPostListView = (ListViewForScrollView) findViewById(R.id.lv_search_result_post);

        // The keyboard's search key only queries while the label reads 搜索, which means the trimmed
        // text is non-empty. Returning false leaves the editor's default action handling in place.
        keywordsEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if ("搜索".equals(searchTextView.getText().toString().trim())) {
                    getHomeSearch(keywordsEditText.getText().toString().trim());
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
                // Text that is only whitespace counts as empty. For example, "  " shows 取消, so the
                // button closes the screen instead of searching for a blank keyword.
                if (s.toString().trim().length() > 0) {
                    searchTextView.setText("搜索");
                } else {
                    searchTextView.setText("取消");
                }
            }
        });
    }

    /**
     * Shows the loading dialog first. Every exit path (success, error code, stream error, thrown
     * exception) calls stopLoading, so the dialog is always dismissed.
     */
    private void getHomeSearch(String keywords) {
        try {
            showLoading("正在加载数据,请稍后...");
            // The keyword is added to the same map of common parameters from CommonUtils before
            // the whole map is serialized to JSON.
            Map<String, Object> baseParams = CommonUtils.getCommonarguments();
            baseParams.put("keywords", keywords);
            String data = JSON.toJSONString(baseParams);
            Map<String, Object> map = new HashMap<>();
            // The full JSON payload travels as one encoded string under APIDATA. The reply is
            // decoded with the same key before it is parsed.
            map.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", data));
            mRxManager.add(MainSearchModel.getHomeSearch(map).subscribe(s -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                // Only a code of "10000" leads to parsing the data field. Any other code goes to
                // the else branch, which shows the server's msg when one is present.
                if ("10000".equals(jsonObject.getString("code"))) {
                    MainSearchBean bean = JSON.parseObject(jsonObject.getString("data"), MainSearchBean.class);
                    //无数据处理
                    if (bean.campus_list != null && bean.campus_list.size() < 1
                            && bean.dynamic_list != null && bean.dynamic_list.size() < 1
                            && bean.user_list != null && bean.user_list.size() < 1) {
                        // The empty view appears only when all three lists are present and empty.
                        // If any list is null, control goes to the result view, and the group code
                        // below hides that group.
                        setEmptyView();
                    } else {
                        setResultDataView();
                    }
                    //校园数据处理
                    if (bean.campus_list != null && bean.campus_list.size() > 0) {
                        // Each search builds a new adapter for each group, so earlier results are
                        // replaced rather than appended.
                        circleLinearLayout.setVisibility(View.VISIBLE);
                        CircleSearchListAdapter circleSearchListAdapter = new CircleSearchListAdapter(this, bean.campus_list);
                        searchResultCircleListView.setAdapter(circleSearchListAdapter);
                        // The listener captures this search's bean, so position indexes the same
                        // campus_list the adapter was built from.
                        searchResultCircleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(mContext, CircleDetailActivity.class);
                                intent.putExtra("campus_id", bean.campus_list.get(position).campus_id);//校园id
                                startActivity(intent);

                            }
                        });
                    } else {
                        circleLinearLayout.setVisibility(View.GONE);
                    }

                    //自己人数据处理
                    if (bean.user_list != null && bean.user_list.size() > 0) {
                        usersLinearLayout.setVisibility(View.VISIBLE);
                        UserSearchListAdapter userSearchListAdapter = new UserSearchListAdapter(this, bean.user_list);
                        searchResultUserListView.setAdapter(userSearchListAdapter);
                        searchResultUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Tapping a user opens MyInformationActivity, passing that row's
                                // user id as current_user_id.
                                Intent intent = new Intent(mContext, MyInformationActivity.class);
                                intent.putExtra("current_user_id", bean.user_list.get(i).getUser_id());
                                startActivity(intent);
                            }
                        });
                    } else {
                        usersLinearLayout.setVisibility(View.GONE);
                    }

                    //动态数据处理
                    if (bean.dynamic_list != null && bean.dynamic_list.size() > 0) {
                        postLinearLayout.setVisibility(View.VISIBLE);
                        PostSearchListAdapter postSearchListAdapter = new PostSearchListAdapter(this, bean.dynamic_list);
                        searchResultPostListView.setAdapter(postSearchListAdapter);
                        searchResultPostListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                DynamicBean dynamicBean = bean.dynamic_list.get(position);
                                // A dynamic_type of "2" opens the video detail screen with the
                                // whole item. Every other type opens the image detail screen with
                                // only the dynamic_id.
                                if ("2".equals(dynamicBean.getDynamic_type())) {
                                    Intent intent = new Intent(mContext, PostVideoDetailActivity.class);
                                    // Converts the DynamicBean to a RecommBean by writing it to
                                    // JSON and reading it back. Fields with matching names carry
                                    // over; the rest are dropped or left at their defaults.
                                    RecommBean recommBean = JSON.parseObject(JSON.toJSONString(dynamicBean), new TypeReference<RecommBean>() {
                                    });
                                    intent.putExtra("data", recommBean);
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, PostImageDetailActivity.class);
                                    intent.putExtra("dynamic_id", dynamicBean.getDynamic_id());
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        postLinearLayout.setVisibility(View.GONE);
                    }

                    stopLoading();
                } else {
                    // The message is shown only when it is non-empty. An error reply with no msg
                    // just closes the loading dialog.
                    if (!TextUtils.isEmpty(jsonObject.getString("msg")))
                        showToast(jsonObject.getString("msg"));
                    stopLoading();
                }
                stopLoading();
            }, throwable -> {
                // An error from the request stream ends the loading state and shows a generic
                // network-error toast.
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            // This catches exceptions thrown while building or encoding the request, before any
            // subscription exists. Loading is stopped here so the dialog does not stay on screen.
            stopLoading();
            e.printStackTrace();
        }
    }


    //显示空视图
    private void setEmptyView() {
        // Hides the whole result container and shows the empty view with its text and description
        // line.
        resultLinearLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无数据");
        ((TextView) emptyView.findViewById(R.id.tv_desc)).setVisibility(View.VISIBLE);

        // The top margin comes from a sixth of MyApplication.SCREEN_HREIGHT minus a converted 50
        // dp. The cast requires emptyView to sit inside a FrameLayout.
        FrameLayout.LayoutParams emptyViewLayoutParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
        emptyViewLayoutParams.setMargins(0, DisplayUtil.dip2px(mContext, MyApplication.SCREEN_HREIGHT / 6 - DisplayUtil.dip2px(mContext, 50)), 0, 0);
        emptyView.setLayoutParams(emptyViewLayoutParams);
    }

    //显示结果视图
    private void setResultDataView() {
        // Does the reverse of setEmptyView. It leaves each group's own visibility to
        // getHomeSearch.
        resultLinearLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
