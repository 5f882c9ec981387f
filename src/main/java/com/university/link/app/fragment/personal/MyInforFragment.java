/*
 * Lists the dynamics a given user has replied to in a RecyclerView with pull-to-refresh and
 * load-more. Tapping an entry opens a video or image detail screen, and a reply can be deleted
 * after confirmation. No presenter is involved. Each request builds the common parameters,
 * serializes them to JSON, encrypts the JSON into an APIDATA field and subscribes through
 * mRxManager; the reply is decrypted before its code is read. The page field tracks the next page
 * to fetch and is reset by onRefresh and after a successful delete. The total count goes into the
 * TextView passed to newInstance, which is kept in a static field shared by every instance.
 */
package com.university.link.app.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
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
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.DynamicBean;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.model.DynamicModel;
import com.university.link.app.widget.MyDialog;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.MyInforRecleViewAdatper;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.MyDefineToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息
 */

public class MyInforFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener, MyInforRecleViewAdatper.OnItemClickListener,MyInforRecleViewAdatper.DeleteItemClickListener {
    private RecyclerViewEmptySupport myInforItemRecyclerView;
    private MyInforRecleViewAdatper myInforRecleViewAdatper;
    private SmartRefreshLayout refreshLayout;
    /**
     * Static, so every instance writes to the TextView from the most recent newInstance call; each
     * successful page sets it to the count field.
     */
    private static TextView numberTextView;
    private int page = 1;
    private int perpage = 10;
    private View emptyView;
    private int currentPage = 1;
    /**
     * Read from the arguments in initViews, sent with every page request and handed to the
     * adapter.
     */
    private String current_user_id;
    @Override
    protected void initView() {
        initViews(rootView);
    }

    private void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.empty);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Both values come from the argument bundle; Bundle returns 0 and null for keys that are
        // absent.
        currentPage = getArguments().getInt("currentPage");
        current_user_id = getArguments().getString("current_user_id");
        myInforItemRecyclerView = rootView.findViewById(R.id.rv_my_infor_item);
        myInforItemRecyclerView.setEmptyView(emptyView);
        // A GridLayoutManager with span count 1 lays out a single vertical column, split by the
        // vertical divider decoration.
        myInforItemRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        myInforItemRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        myInforRecleViewAdatper = new MyInforRecleViewAdatper(getActivity(), this,this, current_user_id);
        myInforItemRecyclerView.setAdapter(myInforRecleViewAdatper);
        // Triggers onRefresh, which resets page and sends the first request; setEmptyView then
        // runs at once, before any reply.
        refreshLayout.autoRefresh();
        setEmptyView();
    }

    /**
     * Fetches the current page for current_user_id and merges it into the adapter. Every outcome
     * finishes both refresh animations: success, a server error code, a stream error, or an
     * exception while building the request.
     */
    private void getUserReplyDynamic() {
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            //初始化所有要请求的数据参数
            params.put("page", page);
            params.put("current_user_id", current_user_id);
            // 将参数转换为JSON并加密后提交到服务器
            String json = JSON.toJSONString(params);
            Map<String, String> map = new HashMap<String, String>();
            // The JSON is encrypted with DesEcbUtil and sent as the single APIDATA value; the
            // reply is decrypted with the same key before parsing.
            map.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DynamicModel.getUserReplyDynamic(map).subscribe(data -> {
                JSONObject dataObj = JSONObject.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", data));
                // Only this code string takes the success branch; any other code shows the
                // server's msg when one is present and leaves the list unchanged.
                if ("10000".equals(dataObj.getString("code"))) {
                    JSONObject jsonObjectData = JSONObject.parseObject(dataObj.getString("data"));
                    // The count is written to the shared static TextView on every successful page,
                    // not only the first.
                    numberTextView.setText(jsonObjectData.getString("count"));
                    List<DynamicBean> list = JSONObject.parseObject(jsonObjectData.getString("list"), new TypeReference<List<DynamicBean>>() {
                    });
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the rows and later pages append; page advances only in
                        // this branch, so it always points at the next unfetched page.
                        if (page == 1) {
                            myInforRecleViewAdatper.setData(list);
                        } else {
                            myInforRecleViewAdatper.addData(list);
                        }
                        if (list != null && list.size() > 0) {
                            page++;
                        }
                    } else {
                        // An empty first page clears the adapter by passing null; an empty later
                        // page leaves both the rows and page unchanged, so the next load-more asks
                        // for the same page.
                        if (page == 1) {
                            myInforRecleViewAdatper.setData(null);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(dataObj.getString("msg"))) {
                        showToast(dataObj.getString("msg"));
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, err -> {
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
        int id = v.getId();
        if (id == R.id.btn_empty) {
            refreshLayout.autoRefresh();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        page = 1;
        getUserReplyDynamic();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Keeps page as the last success left it, so the request fetches the next page.
        getUserReplyDynamic();
    }

    @Override
    public void onItemClick(DynamicBean bean) {
        if(bean!=null){
            // Dynamic type "2" opens the video detail screen with a RecommBean built from just the
            // fields it needs; every other type opens the image detail screen with only the
            // dynamic id.
            if(bean.getDynamic_type().equals("2")){
                RecommBean recommBean=new RecommBean();
                recommBean.setDynamic_id(bean.getDynamic_id());
                recommBean.setDynamic_title(bean.getDynamic_title());
                recommBean.setCategory_name(bean.getCategory_name());
                recommBean.setDynamic_video(bean.getDynamic_video());
                recommBean.setVideo_cover(bean.getVideo_cover());
                Intent intent = new Intent(getActivity(), PostVideoDetailActivity.class);
                intent.putExtra("data", recommBean);
                startActivity(intent);
            }else{
                Intent intent=new Intent(getActivity(), PostImageDetailActivity.class);
                intent.putExtra("dynamic_id",bean.getDynamic_id());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDeleteItemClick(DynamicBean bean) {
        // Deletion happens only from the positive button, after the dialog is dismissed; the
        // negative button only dismisses.
        MyDialog myDialog = new MyDialog(getContext());
        myDialog.setDialogTitle("提示");
        myDialog.setDialogMessage("是否确定删除,删除后无法恢复。");
        myDialog.setOnNegativeListenr("取消", v -> {
            myDialog.dimiss();
        });
        myDialog.setOnPositiveListener("确定", v -> {
            myDialog.dimiss();
            deleteComment(bean);
        });
    }
    /**
     * Sends the reply's comment_id, encrypted the same way as the page request; on success it
     * resets page to 1 and refetches so the deleted reply disappears.
     */
    private void deleteComment(DynamicBean bean){
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            //初始化所有要请求的数据参数
            params.put("comment_id", bean.getComment_id());
            // 将参数转换为JSON并加密后提交到服务器
            String json = JSON.toJSONString(params);
            Map<String, String> map = new HashMap<String, String>();
            map.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DynamicModel.deleteComment(map).subscribe(data -> {
                JSONObject dataObj = JSONObject.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", data));
                if ("10000".equals(dataObj.getString("code"))) {
                    MyDefineToast.defineToast(getActivity(), "删除成功");
                    page=1;
                    getUserReplyDynamic();
                }else {
                    if (!TextUtils.isEmpty(dataObj.getString("msg"))) {
                        showToast(dataObj.getString("msg"));
                    }
                }
                // The animations are finished here as well; on success the refetch runs
                // asynchronously and finishes them again when its own reply arrives.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, err -> {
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
    /**
     * Visibility is set by hand here. When online, the empty view is hidden and the list shown.
     * When offline, the list is hidden and the no-network image, text and retry button are shown;
     * the button routes to onClick, which starts a fresh refresh.
     */
    private void setEmptyView() {
        ImageView iv_image = (ImageView) emptyView.findViewById(R.id.iv_image);
        iv_image.setBackgroundResource(R.drawable.pic_noreault);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_net_error);
        tvEmpty.setText("暂无内容");
        Button button = (Button) emptyView.findViewById(R.id.btn_empty);
        button.setOnClickListener(this);
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            emptyView.setVisibility(View.GONE);
            myInforItemRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            myInforItemRecyclerView.setVisibility(View.GONE);
            iv_image.setBackgroundResource(R.drawable.pic_nonetwork);
            tvEmpty.setText("无法连接网络");
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_infor;
    }

    /**
     * No presenter is bound; requests go straight through DynamicModel's static methods.
     */
    @Override
    public void initPresenter() {

    }

    public static MyInforFragment newInstance(TextView textview) {
        Bundle bundle = new Bundle();
        // The last call decides which TextView every instance writes its count to; the bundle
        // carries no keys here, so initViews reads defaults unless the caller adds them.
        numberTextView=textview;
        MyInforFragment newFragment = new MyInforFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }
}
