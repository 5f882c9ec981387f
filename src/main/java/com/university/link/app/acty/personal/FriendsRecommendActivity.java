/*
 * Lists recommended users page by page and lets the user send a friend request from an item.
 * Pull-to-refresh resets page to 1 and load-more keeps it. Both go through getFriendRecomm, which
 * posts an encrypted page and perpage query, replaces or appends the adapter data, and advances
 * page only when a non-empty list arrives. Item clicks come back through FriendsRecommendAdapter
 * to addFriend, and a successful request reloads the first page. setEmptyView fills the shared
 * empty layout and shows a no-network version when offline; its button triggers a refresh.
 */
package com.university.link.app.acty.personal;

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
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.model.RecommendModel;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.FriendsRecommendAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.MyDefineToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsRecommendActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener, FriendsRecommendAdapter.OnItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewEmptySupport friendsRecommendRecyclerView;
    private View emptyView;
    /**
     * page is the next page to request and starts at 1; each request asks for perpage (10) items.
     */
    private int page = 1, perpage = 10;
    private FriendsRecommendAdapter friendsRecommendAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_recommend;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_empty) {
            // autoRefresh starts the refresh animation and leads to onRefresh, which reloads from
            // page 1.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void initView() {
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        ((TextView) findViewById(R.id.tv_common_title)).setText("好友推荐");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.empty);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        friendsRecommendRecyclerView = findViewById(R.id.rv_friends_recommend);
        friendsRecommendRecyclerView.setEmptyView(emptyView);
        friendsRecommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The activity is passed both as context and as the item click listener that receives
        // onItemClick.
        friendsRecommendAdapter = new FriendsRecommendAdapter(this, this);
        friendsRecommendRecyclerView.setAdapter(friendsRecommendAdapter);
        boolean refreshing = refreshLayout.autoRefresh(); // its onRefresh loads the first page
        // Fills the empty layout and picks its first visibility from network state before any data
        // arrives.
        setEmptyView();
        // When autoRefresh returns false, no onRefresh will follow, so the first page is fetched
        // directly.
        if (!refreshing) {
            getFriendRecomm();
        }
    }

    /**
     * @Function 获取好友推荐
     */
    private void getFriendRecomm() {
        // Network state is checked again on every request, so going offline shows the no-network
        // layout at once.
        setEmptyView();
        try {
            showLoading("正在加载数据,请稍后...");
            Map<String, Object> map = CommonUtils.getCommonarguments();
            map.put("page", page);
            map.put("perpage", perpage);
            String dataJson = JSON.toJSONString(map);
            Map<String, Object> postMap = new HashMap<>();
            // The body is the JSON of the common arguments plus page and perpage, encoded with a
            // fixed key and sent as APIDATA.
            postMap.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", dataJson));
            mRxManager.add(RecommendModel.getFriendRecomm(postMap).subscribe(s -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                if ("10000".equals(jsonObject.getString("code"))) {
                    // Recommendations come from data.list in the decoded response.
                    List<UserInfo> list = JSON.parseObject(jsonObject.getJSONObject("data").getString("list"), new TypeReference<List<UserInfo>>() {
                    });
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the adapter's data (after a refresh or a successful
                        // addFriend); later pages are appended.
                        if (page == 1) {
                            friendsRecommendAdapter.setData(list);
                        } else {
                            friendsRecommendAdapter.addData(list);
                        }
                        // page moves on only after a non-empty result. If page 1 returns 10 users,
                        // page becomes 2; if page 2 then returns nothing, page stays 2 and the
                        // next load-more asks for page 2 again.
                        if (list != null && list.size() > 0) {
                            page = page + 1;
                        }
                    }
                    stopLoading();
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg")))
                        showToast(jsonObject.getString("msg"));
                    stopLoading();
                }
                // After each response the adapter's item count decides visibility, overriding the
                // network-based choice made in setEmptyView.
                if (friendsRecommendAdapter.getItemCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    friendsRecommendRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    friendsRecommendRecyclerView.setVisibility(View.GONE);
                }
                stopLoading();
                // Both finish calls are made because the request may have come from either a
                // refresh or a load-more, and this stops whichever one is running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, throwable -> {
                stopLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            // Errors while building the request also release both refresh states, so the layout is
            // not left spinning.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            stopLoading();
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(UserInfo data) {
        // A tap sends the request right away, with no confirmation step.
        addFriend(data);
    }

    /**
     * @Function 添加好友
     */
    private void addFriend(UserInfo data) {
        try {
            showLoading("正在添加好友,请稍后...");
            Map<String, Object> map = CommonUtils.getCommonarguments();
            // The chosen user's id is sent as slave_user_id.
            map.put("slave_user_id", data.getUser_id());
            String dataJson = JSON.toJSONString(map);
            Map<String, Object> postMap = new HashMap<>();
            postMap.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", dataJson));
            mRxManager.add(RecommendModel.addFriend(postMap).subscribe(s -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                if ("10000".equals(jsonObject.getString("code"))) {
                    // On success the list is reloaded from page 1, so it is replaced with fresh
                    // recommendations.
                    page = 1;
                    getFriendRecomm();
                    MyDefineToast.defineToast(mContext, "请求发送成功");
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg")))
                        showToast(jsonObject.getString("msg"));
                }
                stopLoading();
            }, throwable -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getFriendRecomm();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more uses the current page, which the last non-empty response has already advanced.
        getFriendRecomm();
    }

    /**
     * @Function 设置无数据空布局
     */
    private void setEmptyView() {
        // The child views are looked up and the button listener is set again on every call.
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_image);
        imageView.setBackgroundResource(R.drawable.pic_noreault);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_net_error);
        textView.setText("暂无内容");
        Button button = (Button) emptyView.findViewById(R.id.btn_empty);
        button.setOnClickListener(this);
        // When online, the empty view is hidden for now; whether it appears later is decided by
        // the item count check in getFriendRecomm. When offline, the image and text switch to the
        // no-network version and the retry button is shown.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            emptyView.setVisibility(View.GONE);
            friendsRecommendRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            friendsRecommendRecyclerView.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.pic_nonetwork);
            textView.setText("无法连接网络");
            button.setVisibility(View.VISIBLE);
        }
    }
}
