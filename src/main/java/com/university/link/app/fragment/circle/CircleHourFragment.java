/*
 * Shows a paged, pull-to-refresh list of posts from TopicContentModel.get24Dynamic and keeps their
 * praise and stamp counts in step with ZanCaiEvent posts. initView reads the query filters from
 * the arguments and registers on EventBus, then initViews starts an automatic refresh. onRefresh
 * and onLoadMore both go through getReolyData, which sends an encoded request and, on reply,
 * replaces or appends adapter data depending on page. setEmptyView picks whether the list or the
 * empty panel shows, and switches the panel to a no-network message when offline.
 */
package com.university.link.app.fragment.circle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.fragment.ZanCaiEvent;
import com.university.link.app.model.TopicContentModel;
import com.university.link.base.adapter.CircleContentAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.DynamicUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleHourFragment extends BaseFragment implements View.OnClickListener, OnRefreshLoadMoreListener {


    private RecyclerView circleContentRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private CircleContentAdapter mainContentViewAdapter;

    /**
     * Next page to request, counted from 1. It is reset to 1 on refresh and advanced only after a
     * non-empty page arrives.
     */
    private int page = 1;
    private int perpage = 10;
    private View emptyView;
    /**
     * Filters read from the arguments and sent with every request. Both stay null when the
     * arguments have no type_id.
     */
    private String type_id, type;
    /**
     * Read from the arguments and sent outside the encoded payload as the currentPage request
     * field.
     */
    private int currentPage = 0;
    /**
     * Optional filter, added to the request only when non-empty.
     */
    private String campus_id;

    public CircleHourFragment() {

    }

    public static CircleHourFragment newInstance() {
        Bundle args = new Bundle();
        CircleHourFragment fragment = new CircleHourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView. Without it the bus would keep holding this
        // fragment and keep delivering events after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.fragment_circle_content;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView() {
        // Registration here plus unregistration in onDestroyView means each recreated view
        // registers once again after the previous view was released.
        EventBus.getDefault().register(this);
        // Relies on getArguments() being non-null, which newInstance guarantees. campus_id
        // defaults to null when absent.
        campus_id = getArguments().getString("campus_id", null);
        // type_id, currentPage and type are read only when type_id is present. Otherwise a toast
        // is shown and requests go out with null filters and currentPage 0.
        if (getArguments().containsKey("type_id")) {
            type_id = getArguments().getString("type_id");
            currentPage = getArguments().getInt("currentPage");
            type = getArguments().getString("type");
        } else {
            ToastUtil.showShort(getActivity(), "数据异常");
        }
        initViews(rootView);
    }

    private void initViews(View view) {
        emptyView = view.findViewById(R.id.empty);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // The listener is set before autoRefresh so that the automatic refresh reaches onRefresh
        // and so getReolyData.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        //刷新
        refreshLayout.autoRefresh();
        circleContentRecyclerView = (RecyclerView) view.findViewById(R.id.rv_circle_content);
        // A one-column grid, which lays the posts out as a vertical list.
        circleContentRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mainContentViewAdapter = new CircleContentAdapter(getActivity(), mRxManager);
        //设置分割线
        circleContentRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        circleContentRecyclerView.setAdapter(mainContentViewAdapter);

        // Runs before any data has arrived, so the panel's image, text and button listener are in
        // place while the first request is pending.
        setEmptyView();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Only the empty panel's button is handled. It reruns the refresh, which resets page
            // to 1.
            case R.id.btn_empty:
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset so that the reply replaces the adapter data instead of appending to it.
        page = 1;
        getReolyData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Leaves page unchanged, since it already points past the last page that arrived.
        getReolyData();
    }



    // 加载24小时动态列表
    private void getReolyData() {
        // The catch handles failures while building, encoding or subscribing the request; errors
        // delivered after subscribing go to the error consumer instead.
        try {
            // The common arguments are extended with the filters and paging, serialized to JSON,
            // and sent encoded in the single APIDATA field.
            Map<String, Object> data = CommonUtils.getCommonarguments();
            data.put("type", type);
            data.put("type_id", type_id);
            if (!TextUtils.isEmpty(campus_id)) {
                data.put("campus_id", campus_id);
            }
            data.put("page", page);
            data.put("perpage", perpage);
            String dataJson = JSON.toJSONString(data);
            Map<String, String> mapReq = new HashMap<>();
            mapReq.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", dataJson));
            mapReq.put("currentPage", String.valueOf(currentPage));
            mRxManager.add(TopicContentModel.get24Dynamic(mapReq)
                    .subscribe(s -> {
                                // The reply is decoded with the same key used to encode the
                                // request, then parsed as JSON.
                                String jsonString = DesEcbUtil.decodeValue("p@ssw0rd", s);
                                JSONObject jsonObject = JSON.parseObject(jsonString);
                                String code = jsonObject.getString("code");

                                // Only code 10000 counts as success. Any other code shows the
                                // server's msg if it has one and leaves the list and page
                                // unchanged.
                                if ("10000".equals(code)) {
                                    List<RecommBean> recommBeanList = JSON.parseObject(jsonObject.getJSONObject("data").getString("list"), new TypeReference<List<RecommBean>>() {
                                    });
                                    // A null or empty list changes nothing and does not advance
                                    // page, so another load-more asks for the same page. Example:
                                    // after page 1 brings 10 items, page becomes 2; if page 2
                                    // brings none, it stays 2.
                                    if (recommBeanList != null && recommBeanList.size() > 0) {
                                        // If page is still 1, this reply answers a refresh, so the
                                        // data is replaced rather than appended.
                                        if (page == 1) {
                                            mainContentViewAdapter.setData(recommBeanList);
                                        } else {
                                            mainContentViewAdapter.addData(recommBeanList);
                                        }
                                        if (recommBeanList != null && recommBeanList.size() > 0) {
                                            page++;
                                        }
                                    }
                                    if (mainContentViewAdapter.getItemCount() > 0) {
                                        emptyView.setVisibility(View.GONE);
                                        circleContentRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                        circleContentRecyclerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                                        showToast(jsonObject.getString("msg"));
                                    }
                                }
                                // Both finish calls run on every outcome, because the same path
                                // serves refresh and load-more and nothing records which one is
                                // pending.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                setEmptyView();
                            }, t -> {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                showToast("网络异常");
                                setEmptyView();
                            }

                    ));
        } catch (Exception e) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            setEmptyView();
            e.printStackTrace();
        }
    }

    /**
     * Resets the panel to the no-content image and text on each call, then chooses visibility from
     * the adapter count. Only when the device is offline and the list is empty does it switch to
     * the no-network image and text and force the button visible. It is called at init and after
     * every reply, so the panel reflects the latest data.
     */
    private void setEmptyView() {
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_image);
        imageView.setBackgroundResource(R.drawable.pic_noreault);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_net_error);
        textView.setText("暂无内容");
        Button button = (Button) emptyView.findViewById(R.id.btn_empty);
        // A click on this button comes back to onClick, which starts autoRefresh.
        button.setOnClickListener(this);
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {

            if (mainContentViewAdapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
                circleContentRecyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                circleContentRecyclerView.setVisibility(View.GONE);
            }

        } else {
            if (mainContentViewAdapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
                circleContentRecyclerView.setVisibility(View.VISIBLE);

            } else {
                emptyView.setVisibility(View.VISIBLE);
                circleContentRecyclerView.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.drawable.pic_nonetwork);
                textView.setText("无法连接网络");
                button.setVisibility(View.VISIBLE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ZanCaiEvent zanCaiEvent) {
        // Ignores events once the fragment is detached.
        if (isDetached()) {
            return;
        }
        if (mainContentViewAdapter != null) {
            // Finds the row by zanCaiEvent.typeId. A result of -1 means the post is not in this
            // list, and the event is ignored.
            int position = DynamicUtils.getDynamicPositionWithId(mainContentViewAdapter.getRecommBeanList(), zanCaiEvent.typeId);
            if (position != -1) {
                // Type codes: 1 praise, 3 cancel praise, 2 stamp, 4 cancel stamp. The flag is set
                // to "1" when on and "2" when off, and the count string is parsed, moved by one
                // and written back. Example: praise_num "7" with type 1 becomes "8". Counts must
                // be decimal integer strings for parseInt.
                switch (zanCaiEvent.type) {
                    case 1:
                        if (mainContentViewAdapter.getItem(position) != null) {
                            //赞 改变icon
                            mainContentViewAdapter.getItem(position).setIs_praise("1");
                            mainContentViewAdapter.getItem(position).setPraise_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getPraise_num()) + 1));
                            // Redraws every row, not only the changed one.
                            mainContentViewAdapter.notifyDataSetChanged();
                        }

                        break;
                    case 3:
                        if (mainContentViewAdapter.getItem(position) != null) {
                            //取消赞 改变icon
                            mainContentViewAdapter.getItem(position).setIs_praise("2");
                            mainContentViewAdapter.getItem(position).setPraise_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getPraise_num()) - 1));
                            mainContentViewAdapter.notifyDataSetChanged();

                        }
                        break;
                    case 2:
                        if (mainContentViewAdapter.getItem(position) != null) {
                            //踩 改变icon
                            mainContentViewAdapter.getItem(position).setIs_stamp("1");
                            mainContentViewAdapter.getItem(position).setStamp_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getStamp_num()) + 1));
                            mainContentViewAdapter.notifyDataSetChanged();

                        }
                        break;
                    case 4:
                        if (mainContentViewAdapter.getItem(position) != null) {
                            //取消踩 改变icon
                            mainContentViewAdapter.getItem(position).setIs_stamp("2");
                            mainContentViewAdapter.getItem(position).setStamp_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getStamp_num()) - 1));
                            mainContentViewAdapter.notifyDataSetChanged();
                        }

                        break;
                    default:
                        break;
                }

            }

        }
    }

}
