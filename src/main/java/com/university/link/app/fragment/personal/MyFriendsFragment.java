/*
 * Shows the user's friend list in a ListView with pull-to-refresh and load-more, and fetches each
 * page through the message presenter. initView wires up the adapter and the refresh layout, then
 * starts an automatic refresh whose listener calls loadData. The presenter answers through
 * getNewsFriendSuccess or showErrorTip, and both of them end the refresh and load-more animations.
 * The page field is shared by all of these: a refresh resets it to 1, and only a response that
 * carries rows advances it, so it always names the next page to request. Agreeing to or deleting a
 * friend ends by reloading from page 1.
 */
package com.university.link.app.fragment.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.university.base.utils.NetWorkUtil;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.contract.MessageContract;
import com.university.link.app.model.MessageModel;
import com.university.link.app.presenter.MessagePresenter;
import com.university.link.base.adapter.MyFriendsRecleViewAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.MyDefineToast;

import java.util.List;
import java.util.Map;

public class MyFriendsFragment extends BaseFragment<MessagePresenter,MessageModel> implements MessageContract.View,View.OnClickListener,MyFriendsRecleViewAdapter.OnItemClickListener{
    private ListView mainContentItemListView;
    private MyFriendsRecleViewAdapter myFriendsRecleViewAdatper;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It starts at 1, a refresh resets it to 1, and each non-empty page
     * increments it; getNewsFriendSuccess also uses it to decide whether rows replace or append.
     */
    private int page=1;
    private View emptyView;
    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static MyFriendsFragment newInstance() {
        Bundle bundle=new Bundle();
        MyFriendsFragment fragment=new MyFriendsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_friends;
    }

    @Override
    public void initPresenter() {
        // Links the presenter to this view and the model, so request results come back through the
        // MessageContract.View callbacks below.
        mPresenter.setVM(this,mModel);

    }

    @Override
    protected void initView() {
        emptyView=rootView.findViewById(R.id.empty);
        mainContentItemListView = (ListView) rootView.findViewById(R.id.rv_main_content_item);
        // The ListView switches to emptyView by itself whenever the adapter has no rows, so this
        // screen does no manual visibility toggling.
        mainContentItemListView.setEmptyView(emptyView);
        myFriendsRecleViewAdatper =new MyFriendsRecleViewAdapter(getActivity(),this);
        mainContentItemListView.setAdapter(myFriendsRecleViewAdatper);
        myFriendsRecleViewAdatper.setOnItemClickListener(this);
        initFreshLayout();
        // autoRefresh fires the OnRefreshListener set in initFreshLayout, so that call must come
        // first; the listener makes the first loadData(true).
        refreshLayout.autoRefresh();
        // Runs right after the refresh has started, before any reply, so the empty view reflects
        // network state at creation time rather than the request's outcome.
        setEmptyView();
    }
    /**
     * isRefresh true restarts at page 1; false sends whatever page the last success left, e.g.
     * after two non-empty pages it requests page 3.
     */
    private void loadData(boolean isRefresh){
        //初始化所有要请求的数据参数
        Map<String, Object> params=CommonUtils.getCommonarguments();
        if(isRefresh==true){
            page=1;
        }
        params.put("page",page);
        mPresenter.getNewsFriend(params);
    }

    /**
     * 初始化SmartRefreshLayout控件
     */
    private void initFreshLayout(){
        refreshLayout= (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
        // Load-more keeps the current counter, so it fetches the page after the last non-empty
        // one.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
    }
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.btn_empty){
            // The retry button on the empty view starts a full refresh, the same path as a
            // pull-down.
            refreshLayout.autoRefresh();
        }

    }


    /**
     * 获取新的朋友
     * @param data
     */
    @Override
    public void getNewsFriendSuccess(String data) {
        // Both animations are finished whichever one started the request, because this callback
        // serves refresh and load-more alike.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        JSONObject jsonObject= JSONObject.parseObject(data);
        // Rows are read from the list field of the response; a missing field leaves list null and
        // the adapter untouched.
        List<UserInfo> list= JSONObject.parseObject(jsonObject.getString("list"),new TypeReference<List<UserInfo>>(){});
        if(list!=null){
            // Page 1 means this answers a refresh, so the rows replace the adapter contents; any
            // later page appends.
            if(page==1){
                myFriendsRecleViewAdatper.setData(list);
            }else{
                myFriendsRecleViewAdatper.addData(list);
            }
            // An empty page leaves the counter unchanged, so the next load-more asks for the same
            // page again.
            if(list.size()>0){
                page++;
            }
            myFriendsRecleViewAdatper.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v, int position) {

    }

    //删除好友
    public void deleteFriend(UserInfo bean){
        Map<String, Object> params=CommonUtils.getCommonarguments();
        // The friendship is identified by user_friend_id; the reply arrives in
        // deleteFriendSuccess.
        params.put("user_friend_id",bean.getUser_friend_id());
        mPresenter.deleteFriend(params);
    }

    @Override
    public void deleteFriendSuccess(String data) {
        // Reloads from page 1 so the removed friend drops out of the list.
        loadData(true);
        MyDefineToast.defineToast(getActivity(),"删除好友成功");
    }

    @Override
    public void showErrorTip(String msg) {
        // Ends both animations so a failed request does not leave a spinner running, then shows
        // the presenter's message.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        showToast(msg);
    }
    //同意好友请求
    public void agreeFriend(UserInfo bean){
        Map<String, Object> params=CommonUtils.getCommonarguments();
        params.put("user_friend_id",bean.getUser_friend_id());
        // is_agree is sent as the string "1" along with the friendship id; success lands in
        // agreeFriendSuccess, which reloads page 1.
        params.put("is_agree","1");
        mPresenter.agreeFriend(params);
    }

    @Override
    public void agreeFriendSuccess(String data) {
        loadData(true);
        MyDefineToast.defineToast(getActivity(),"已同意");
    }
    private void setEmptyView(){
        ImageView iv_image=(ImageView) emptyView.findViewById(R.id.iv_image);
        iv_image.setBackgroundResource(R.drawable.pic_noreault);
        TextView tvEmpty=(TextView) emptyView.findViewById(R.id.tv_net_error);
        tvEmpty.setText("暂无内容");
        Button button=(Button) emptyView.findViewById(R.id.btn_empty);
        button.setOnClickListener(this);
        // Only when offline are the image and text swapped and the retry button made visible;
        // otherwise the button keeps the visibility set by its layout.
        if(!NetWorkUtil.isNetworkAvailable(getActivity())){
            iv_image.setBackgroundResource(R.drawable.pic_nonetwork);
            tvEmpty.setText("无法连接网络");
            button.setVisibility(View.VISIBLE);
        }
    }
}
