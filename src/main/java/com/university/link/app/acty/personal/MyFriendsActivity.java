/*
 * Lists the friends of the user whose id arrives in the "user_id" extra, paged from the server and
 * shown in a single-column list. initView wires the pull-to-refresh layout to this activity and
 * calls autoRefresh, so onRefresh resets page to 1 and getFriends makes the first request. Later
 * load-more gestures call getFriends with the current page. Each reply replaces or extends the
 * adapter's data and toggles the empty view. Tapping a row opens that friend's information screen.
 */
package com.university.link.app.acty.personal;

import android.content.Intent;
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
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.model.RecommendModel;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.MyFriendsAdapter;
import com.university.link.base.utils.DesEcbUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFriendsActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener, MyFriendsAdapter.OnItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private RecyclerViewEmptySupport myFriendsRecyclerView;
    /**
     * Sent as current_user_id. If the extra is absent, getStringExtra returns null and null goes
     * into the request map.
     */
    private String user_id;
    /**
     * Next page to request. Reset to 1 only by onRefresh, and advanced only after a reply that
     * contained friends.
     */
    private int page = 1;
    private int perpage = 10;
    private MyFriendsAdapter myFriendsAdapter;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Every view id falls through to default with no action, including the empty-state button
        // registered in setEmptyView.
        switch (viewId) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(UserInfo.DynamicUser dynamicUser) {
        // The friend_id of the tapped entry becomes the target screen's current_user_id, so it
        // opens the friend's information rather than this user's.
        Intent intent = new Intent(mContext, MyInformationActivity.class);
        intent.putExtra("current_user_id", dynamicUser.getFriend_id());
        mContext.startActivity(intent);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        user_id = getIntent().getStringExtra("user_id");
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        ((TextView) findViewById(R.id.tv_common_title)).setText("我的好友");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFriendsActivity.this.finish();
            }
        });
        emptyView = findViewById(R.id.empty);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        myFriendsRecyclerView = findViewById(R.id.rv_my_friends);
        myFriendsRecyclerView.setEmptyView(emptyView);
        // A GridLayoutManager with one span lays the rows out as a plain vertical list.
        myFriendsRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        myFriendsAdapter = new MyFriendsAdapter(this, this);
        myFriendsRecyclerView.setAdapter(myFriendsAdapter);
        // Triggers onRefresh and with it the first page load. setEmptyView runs right after,
        // before that reply arrives, so the initial visibility depends only on network
        // availability.
        refreshLayout.autoRefresh();
        setEmptyView();
    }


    private void getFriends() {
        try {
            Map<String, Object> qryMap = new HashMap<>();
            qryMap.put("page", page);
            qryMap.put("perpage", perpage);
            qryMap.put("current_user_id", user_id);
            final String qryMapStr = JSON.toJSONString(qryMap);
            // the request parameters are sent DES-encrypted in the APIDATA field
            final Map<String, Object> qryTypeMap = new HashMap<>();
            qryTypeMap.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", qryMapStr));
            mRxManager.add(RecommendModel.getMyFriend(qryTypeMap).subscribe(s -> {
                // The reply body is decoded with the same helper and key used to encode the
                // request, then parsed as JSON.
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", s));
                String code = jsonObject.getString("code");
                // Only code "10000" counts as success. Any other code shows the server's msg when
                // it is non-empty and leaves the list untouched.
                if ("10000".equals(code)) {
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                    List<UserInfo.DynamicUser> friends = JSON.parseObject(dataJsonObject.getString("list"), new TypeReference<List<UserInfo.DynamicUser>>() {
                    });
                    if (friends != null && friends.size() > 0) {
                        // Page 1 replaces the adapter data, so a pull-to-refresh discards earlier
                        // pages; later pages are appended. For example, refresh returns 10 friends
                        // and page becomes 2; load-more returns 4, they are appended and page
                        // becomes 3; a further empty reply adds nothing and page stays 3.
                        if (page == 1) {
                            myFriendsAdapter.setData(friends);
                        } else {
                            myFriendsAdapter.addData(friends);
                        }

                        if (friends != null && friends.size() > 0)
                            page++;
                    }
                    stopLoading();
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                    stopLoading();
                }

                // Visibility follows the adapter's total count, not the size of this reply, so an
                // empty later page keeps already loaded friends visible.
                if (myFriendsAdapter.getItemCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    myFriendsRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    myFriendsRecyclerView.setVisibility(View.GONE);
                }
                stopLoading();
                // Both finish calls are made because this one method serves both gestures;
                // whichever indicator is active gets closed.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, throwable -> {
                // Stream errors end both indicators and show a network-failure toast. The adapter
                // and page are left as they were, so the same page is retried next time.
                stopLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            // Catches failures thrown while the request is being built or encoded, before any
            // subscription exists. These end the indicators without a toast.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            stopLoading();
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_friends;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page before the call makes the reply take the setData branch and replace the
        // whole list.
        page = 1;
        getFriends();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getFriends();
    }

    /**
     * Fills the shared empty layout with the no-content image and text. When no network is
     * available, it switches to the no-network image and text, shows the list-hiding empty view,
     * and reveals the button.
     */
    private void setEmptyView() {
        ImageView ivImage = emptyView.findViewById(R.id.iv_image);
        ivImage.setBackgroundResource(R.drawable.pic_noreault);
        TextView tvNetError = emptyView.findViewById(R.id.tv_net_error);
        tvNetError.setText("暂无内容");
        Button btnEmpty = (Button) emptyView.findViewById(R.id.btn_empty);
        btnEmpty.setOnClickListener(this);
        if (NetWorkUtil.isNetworkAvailable(this)) {
            emptyView.setVisibility(View.GONE);
            myFriendsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            myFriendsRecyclerView.setVisibility(View.GONE);
            ivImage.setBackgroundResource(R.drawable.pic_nonetwork);
            tvNetError.setText("无法连接网络");
            btnEmpty.setVisibility(View.VISIBLE);
        }
    }
}
