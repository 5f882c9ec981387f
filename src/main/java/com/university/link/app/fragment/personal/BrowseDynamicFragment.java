/*
 * Pages through the dynamics a user has browsed, with pull-to-refresh and load-more, and opens a
 * detail screen when an item is tapped. initViews reads currentPage and current_user_id from the
 * arguments, but newInstance puts neither, so a missing key reads as 0 or null. Each load sends
 * page and current_user_id encrypted in APIDATA, writes the returned count into the TextView
 * passed to newInstance, and replaces or appends items depending on page. A tap opens the video or
 * the image detail screen according to the item's type.
 */
package com.university.link.app.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.DynamicBean;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.model.DynamicModel;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.RespondReplyRecleViewAdatper;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的浏览页面
 */

public class BrowseDynamicFragment extends BaseFragment implements OnRefreshLoadMoreListener,View.OnClickListener, RespondReplyRecleViewAdatper.OnItemClickListener {

    private RecyclerViewEmptySupport myInforItemRecyclerView;
    private RespondReplyRecleViewAdatper respondReplyRecleViewAdatper;

    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Next page to request, starting at 1; onRefresh resets it and each non-empty response
     * increments it.
     */
    private int page = 1;
    private int perpage = 10;

    private int currentPage = 1;
    /**
     * Static, so every instance shares it and the latest newInstance call sets it; each successful
     * load writes the total count into it.
     */
    private static TextView numberTextView;
    private String current_user_id;

    /**
     * Stores the given TextView in the static field before creating the fragment; the returned
     * arguments bundle is empty.
     */
    public static BrowseDynamicFragment newInstance(TextView textView) {
        Bundle args = new Bundle();
        numberTextView = textView;
        BrowseDynamicFragment fragment = new BrowseDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_infor;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        initViews(rootView);
    }

    private void initViews(View view){
        emptyView = rootView.findViewById(R.id.empty);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        currentPage = this.getArguments().getInt("currentPage");
        current_user_id = this.getArguments().getString("current_user_id");

        myInforItemRecyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.rv_my_infor_item);
        myInforItemRecyclerView.setEmptyView(emptyView);
        myInforItemRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
        // Draws a divider between rows of the vertical list.
        myInforItemRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),OrientationHelper.VERTICAL));
        // The adapter reports taps to this fragment and receives the user id read from the
        // arguments.
        respondReplyRecleViewAdatper = new RespondReplyRecleViewAdatper(getActivity(),this,null,current_user_id);
        myInforItemRecyclerView.setAdapter(respondReplyRecleViewAdatper);

        // Starts the first load through onRefresh, so page is reset to 1.
        refreshLayout.autoRefresh();

        setEmptyView();
    }


    private void getUserBrowseDynamic(){
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("page",page);
            params.put("current_user_id",current_user_id);
            String json = JSON.toJSONString(params);

            Map<String, Object> parts = new HashMap<>();
            // Parameters travel encrypted in the single APIDATA field; the reply is decrypted with
            // the same key before it is parsed.
            String encryptStr = DesEcbUtil.encode("p@ssw0rd", json);
            parts.put("APIDATA", encryptStr);
            mRxManager.add(DynamicModel.getUserBrowseDynamic(parts).subscribe(result -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd",result));
                if("10000".equals(jsonObject.getString("code"))){
                    JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                    // count is written on every successful page, not only the first, so the
                    // displayed total follows the latest response.
                    numberTextView.setText(dataObject.getString("count"));
                    List<DynamicBean> list = JSON.parseObject(dataObject.getString("list"),new TypeReference<List<DynamicBean>>(){});
                    // Page 1 replaces the adapter's data and later pages append; page advances
                    // only after a non-empty result.
                    if(list != null && list.size() > 0){
                        if(page == 1){
                            respondReplyRecleViewAdatper.setData(list);
                        } else {
                            respondReplyRecleViewAdatper.addData(list);
                        }

                        if(list != null && list.size() > 0){
                            page++;
                        }
                    } else {
                        // An empty first page clears the adapter by passing null, so items from
                        // before a refresh do not remain. An empty later page leaves the list as
                        // it is.
                        if(page == 1){
                            respondReplyRecleViewAdatper.setData(null);
                        }
                    }
                } else if(!TextUtils.isEmpty(jsonObject.getString("msg"))){
                    showToast(jsonObject.getString("msg"));
                }
                // Both finish calls run whichever gesture started the load, so the spinner always
                // stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            },(error) -> {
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
    public void onClick(View v) {
        if (v.getId() == R.id.btn_empty) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getUserBrowseDynamic();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more reuses page, which is already past the last non-empty page.
        getUserBrowseDynamic();
    }

    @Override
    public void onItemClick(DynamicBean dynamicBean) {
        // Type "2" opens the video detail screen. The item is copied into a RecommBean by a JSON
        // round trip, so only fields with matching names carry over, and it is passed under
        // "data". Any other type opens the image detail screen with just the dynamic id.
        if("2".equals(dynamicBean.getDynamic_type())){
            Intent intent = new Intent(getActivity(), PostVideoDetailActivity.class);
            intent.putExtra("data",JSON.parseObject(JSON.toJSONString(dynamicBean),new TypeReference<RecommBean>(){}));
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), PostImageDetailActivity.class);
            intent.putExtra("dynamic_id",dynamicBean.getDynamic_id());
            getActivity().startActivity(intent);
        }

    }


    /**
     * Resets the empty view to the "no content" state. If NetWorkUtil reports no connection, it
     * then hides the list and shows the no-network image, text and retry button.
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
            myInforItemRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            myInforItemRecyclerView.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.pic_nonetwork);
            tvNetError.setText("无法连接网络");
            btnEmpty.setVisibility(View.VISIBLE);
        }
    }
}
