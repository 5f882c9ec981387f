/*
 * Topic picker: it loads the category list from the server, shows the category titles in a
 * vertical RecyclerView, and shows the topics of the selected category in a TopicListFragment
 * inside view_container. The request body is JSON encoded with DesEcbUtil under a fixed key, and
 * the response is decoded with the same key and parsed into TopicListData. The first category is
 * shown on load and a title click swaps the fragment. The activity listens on EventBus for a
 * TopicChild event and closes when one arrives.
 */
package com.university.link.app.acty.pushWithTopic;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.acty.pushWithTopic.bean.TopicListData;
import com.university.link.app.acty.pushWithTopic.module.PushModule;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseTopicActivity extends BaseActivity implements TopicTypeLiistAdapter.OnItemClickListener {
    private RecyclerView rlTopicTitleList;
    private TopicTypeLiistAdapter topicTypeLiistAdapter;
    /**
     * Last successfully parsed response; onItemClick uses it to map a clicked position to its
     * category_list.
     */
    private TopicListData currentListData;


    private List<String> topicTypeList;
    /**
     * Created lazily on the first replacePager call and reused after that.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_topic;
    }

    @Override
    public void initView() {
        mImmersionBar.titleBarMarginTop(R.id.view_title).statusBarDarkFont(true).init();
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseTopicActivity.this.finish();
            }
        });
        // Registered here and unregistered in onDestroy, so eventForChooseTopic only fires while
        // the activity is alive.
        EventBus.getDefault().register(this);

        rlTopicTitleList = (RecyclerView)findViewById(R.id.rv_topic_titles);

        topicTypeLiistAdapter = new TopicTypeLiistAdapter(this, this);
        rlTopicTitleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlTopicTitleList.setAdapter(topicTypeLiistAdapter);
        getData();
    }

    public void getData(){
        try {
            showLoading("加载中，请稍后...");
            Map<String, Object> params = CommonUtils.getCommonarguments();
            // The request asks for category type "0".
            params.put("type", "0");

            String jsonStr = JSON.toJSONString(params);
            Map<String, String> reqbody = new HashMap<>();
            // The whole parameter map travels as one encoded APIDATA field; an exception from
            // encoding skips the request and is handled by the catch below.
            reqbody.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", jsonStr));
            mRxManager.add(PushModule.getCategoryList(reqbody).subscribe(response->{
                // The response is decoded with the same key as the request before Gson parses it;
                // a null parse only hides the loading dialog.
                currentListData = GsonUtil.getInstance().fromJson(DesEcbUtil.decodeValue("p@ssw0rd",response), TopicListData.class);
                if (currentListData == null){
                    stopLoading();
                    return;
                }

                // "10000" is the success code; any other code shows the server's msg if it has
                // one.
                if ("10000".equals(currentListData.code)){
                    if (currentListData.data != null){
                        topicTypeLiistAdapter.setList(currentListData.data);
                        topicTypeLiistAdapter.notifyDataSetChanged();

                        // The first category's topics are shown by default, matching the first
                        // title in the list.
                        replacePager(TopicListFragment.newInstance(currentListData.data.get(0).category_list));
                    }
                }else if (!TextUtils.isEmpty(currentListData.msg)){
                    showToast(currentListData.msg);
                }
                stopLoading();
            }, throwable -> {
                // A network or subscription error hides the dialog and shows a generic network
                // toast.
                stopLoading();
                showToast("网络异常");
            }));
        }catch (Exception e){
            stopLoading();
            e.printStackTrace();
        }
    }


    private void replacePager(Fragment fragment){
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // A new transaction is needed for each swap, and replace removes the previous topic
        // fragment from the container.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.view_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onItemClick(int position, View view) {
        // Guards against clicks before data arrives or for a position beyond the current list.
        if (currentListData == null || currentListData.data == null || currentListData.data.size() <= position) return;
        replacePager(TopicListFragment.newInstance(currentListData.data.get(position).category_list));
    }

    // Closes the screen once a topic has been chosen
    @Subscribe(threadMode = ThreadMode.MAIN)
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void eventForChooseTopic(TopicListData.TopicChild data) {
        // isDestroyed needs API 17, which the TargetApi annotation covers; the check skips finish
        // when the event reaches an activity already torn down.
        if (!isDestroyed()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading(String title) {
        // Without a dialog instance, loading is not shown; stopLoading applies the same null
        // check.
        if (dialog != null){
            dialog.setMsg(title);
            dialog.show();
        }
    }

    @Override
    public void stopLoading() {
        if (dialog != null) dialog.dismiss();
    }
}
