/*
 * Fragment that lists one group of topics vertically through TopicListAdapter. newInstance passes
 * the topics in the arguments bundle as a parcelable list, and initView reads them back. Tapping a
 * row is handled by the adapter's EventBus post, so this fragment's own onItemClick does nothing.
 */
package com.university.link.app.acty.pushWithTopic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.acty.pushWithTopic.bean.TopicListData;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends BaseFragment implements TopicListAdapter.OnItemClickListener{

    private RecyclerView rvTopicList;
    private TopicListAdapter topicListAdapter;

    private List<TopicListData.TopicChild> data;

    @Override
    public void initPresenter() {

    }

    /**
     * Copies the data into a new ArrayList because the bundle stores only that type; a null list
     * stays null, and the adapter then shows no rows.
     */
    public static TopicListFragment newInstance(List<TopicListData.TopicChild> data) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", data == null ? null : new ArrayList<>(data));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Depends on the fragment having been created through newInstance, since that is where the
        // arguments are set.
        data = getArguments().getParcelableArrayList("data");
        rvTopicList = rootView.findViewById(R.id.rv_topic_list);
        topicListAdapter = new TopicListAdapter(this.getActivity(),this);
        rvTopicList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL , false));
        topicListAdapter.setList(data);
        rvTopicList.setAdapter(topicListAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_topic_list;
    }

    @Override
    public void onItemClick(int position, View v) {

    }
}
