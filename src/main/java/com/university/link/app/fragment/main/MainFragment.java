/*
 * Shows a scrolling row of campus tabs above a ViewPager, with one content page per campus.
 * initViews styles the tab indicator, wires the search and channel-editing buttons, then asks the
 * presenter for the campus list. The presenter returns a JSON string to getCustomListSuccess,
 * which parses it into campusBeanList and builds one MainContentFragment per entry in
 * mFragmentList. MyAdapter reads both lists by position, so they must stay the same length and
 * order. A ChannelChangeEvent from EventBus moves back to the first page and requests the list
 * again, and the existing tabs are refreshed in place.
 */
package com.university.link.app.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.university.base.utils.DisplayUtil;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.acty.main.DefineChannelActivity;
import com.university.link.app.acty.main.MainSearchActivity;
import com.university.link.app.acty.main.event.ChannelChangeEvent;
import com.university.link.app.contract.MainContract;
import com.university.link.app.fragment.stock.MainContentFragment;
import com.university.link.app.model.CampusBean;
import com.university.link.app.model.MainModel;
import com.university.link.app.presenter.MainPresenter;
import com.university.link.app.widget.ColorBar;
import com.university.link.app.widget.IndicatorViewPager;
import com.university.link.app.widget.OnTransitionTextListener;
import com.university.link.app.widget.ScrollBar;
import com.university.link.app.widget.ScrollIndicatorView;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter and model types come from BaseFragment's type parameters; initPresenter connects
 * them to this view.
 */
public class MainFragment extends BaseFragment<MainPresenter, MainModel> implements MainContract.View {

    private ScrollIndicatorView myScrollIndicatorView;
    private ViewPager myViewPager;
    private View titleBar;

    /**
     * Pages shown by the pager; entry i belongs to campusBeanList entry i. It is cleared and
     * refilled rather than replaced, so MyAdapter keeps reading the same list object.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Null until the first successful list response; getViewForTab reads it, so tabs can only be
     * built after that response.
     */
    private List<CampusBean> campusBeanList;

    /**
     * Created once, on the first list response; while it is non-null, later responses refresh the
     * existing adapters instead of building new ones.
     */
    private IndicatorViewPager mIndicatorViewPager;
    private MyAdapter myAdapter;
    /**
     * Index of the selected tab, set by the page change listener and read when tab views are
     * created, so a recreated tab keeps the right bold state.
     */
    private int previousPosition = 0;
    private ColorBar colorBar;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model, so its callbacks such as
        // getCustomListSuccess and showErrorTip reach this fragment.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        initViews(rootView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it EventBus would keep a reference to
        // this fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Connects the two lists to the indicator: page count and page fragments come from
     * mFragmentList, and tab labels come from campusBeanList at the same position.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is given; otherwise it inflates the tab layout,
            // whose root must be a TextView for the cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_top, null);
            }
            TextView textView = (TextView) convertView;
            CampusBean campusBean = campusBeanList.get(position);
            textView.setText(campusBean.getCampus_name());
            // The tab at previousPosition is drawn in bold and every other tab is not.
            if (previousPosition == position) {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setTextColor(getResources().getColor(R.color.main_tab_select));
                textView.getPaint().setFakeBoldText(false);
            }
            // Width is the name length times 14dp plus 16dp; a four-character name gives 4*14+16 =
            // 72dp, converted to pixels, and the tab fills the parent's height.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    campusBean.getCampus_name().length() * DisplayUtils.dp2px(getActivity(),14) + DisplayUtils.dp2px(getActivity(),16), LinearLayout.LayoutParams.FILL_PARENT);
            linearParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(linearParams);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the instance built in getCustomListSuccess, so the pager shows exactly those
            // fragments with their campus arguments.
            return mFragmentList.get(position);
        }
    }

    private void initViews(View view) {
        titleBar = view.findViewById(R.id.titlebar);
        myScrollIndicatorView = (ScrollIndicatorView) view.findViewById(R.id.sv_tab);
        myViewPager = (ViewPager) view.findViewById(R.id.vp_content);
        int select = getResources().getColor(R.color.main_tab_select);
        int un_select = getResources().getColor(R.color.main_tab_un_select);

        // Hands the indicator's transition listener the two text sizes (18dp and 14dp) and the
        // selected and unselected colours that tabs move between.
        myScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(
                DisplayUtils.dp2px(getActivity(),18), DisplayUtils.dp2px(getActivity(),14),
                select, un_select));
        // Builds the underline indicator: 26dp wide, 3dp tall, drawn at the bottom of the tab
        // strip.
        colorBar = new ColorBar(getActivity(), Color.parseColor("#FF9501"), 1);
        colorBar.setWidth(DisplayUtil.dip2px(getActivity(), 26));
        colorBar.setHeight(DisplayUtil.dip2px(getActivity(), 3));
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);
        myScrollIndicatorView.setScrollBar(colorBar);
        // Keeps two pages on each side of the current one alive, so nearby campus pages are not
        // rebuilt on every swipe.
        myViewPager.setOffscreenPageLimit(2);

        View ll_define_channel = view.findViewById(R.id.ll_define_channel);
        ll_define_channel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DefineChannelActivity.class);
                startActivity(intent);
            }
        });

        //搜索
        View ll_search = view.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainSearchActivity.class);
                startActivity(intent);
            }
        });

        // Tabs and pages are created only when the presenter delivers this request's result to
        // getCustomListSuccess.
        Map<String,Object> params = CommonUtils.getCommonarguments();
        mPresenter.getCustomList(params);

    }

    //频道切换
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventForChooseTopic(ChannelChangeEvent event) {
        // Does nothing once detached. Otherwise it returns to page 0 before reloading, so the
        // pager does not stay on an index the new list may lack.
        if (!isDetached()) {
            myViewPager.setCurrentItem(0);
            Map<String, Object> params = CommonUtils.getCommonarguments();
            mPresenter.getCustomList(params);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The loading callbacks show nothing on this screen.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Errors are only shown as a toast; tabs from an earlier load stay as they are.
        showToast(msg);
    }

    @Override
    public void getCustomListSuccess(String result) {
        // A null or empty response leaves the current tabs and pages untouched.
        if(!TextUtils.isEmpty(result)){
            campusBeanList = JSON.parseObject(result,new TypeReference<List<CampusBean>>(){});
            // Refills the same list object, so MyAdapter sees the new pages after
            // notifyDataSetChanged.
            mFragmentList.clear();
            for(int i = 0; i < campusBeanList.size(); i++){
                MainContentFragment mainContentFragment = MainContentFragment.newInstance();
                Bundle bundle = new Bundle();
                // Each page is told its index and its campus id through its arguments bundle.
                bundle.putInt("currentPage",i);
                bundle.putString("campus_id",campusBeanList.get(i).getCampus_id());
                mainContentFragment.setArguments(bundle);
                mFragmentList.add(mainContentFragment);
            }

            // Later loads only notify the existing pager and indicator adapters. The first load
            // builds them here, once both the views and the list exist.
            if (mIndicatorViewPager != null && myAdapter != null) {
                myAdapter.notifyDataSetChanged();
                mIndicatorViewPager.getIndicatorView().getAdapter().notifyDataSetChanged();
            } else {
                mIndicatorViewPager = new IndicatorViewPager(myScrollIndicatorView, myViewPager);
                myAdapter = new MyAdapter(getChildFragmentManager());
                mIndicatorViewPager.setAdapter(myAdapter);

                myAdapter.notifyDataSetChanged();
                mIndicatorViewPager.getAdapter().notifyDataSetChanged();

                // On every page change it stores the new index, then restyles all tabs: bold for
                // the current one and normal for the rest. Each tab item must contain a TextView
                // with id test, or the cast fails.
                mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                    @Override
                    public void onIndicatorPageChange(int preItem, int currentItem) {
                        previousPosition = currentItem;
                        for(int i = 0; i < mFragmentList.size(); i++){
                            View tabView = mIndicatorViewPager.getIndicatorView().getItemView(i).findViewById(R.id.test);

                            if(currentItem != i){
                                ((TextView)tabView).setTextColor(getResources().getColor(R.color.main_tab_select));
                                ((TextView)tabView).getPaint().setFakeBoldText(false);
                            } else {
                                ((TextView)tabView).setTextColor(getResources().getColor(R.color.main_tab_select));
                                ((TextView)tabView).getPaint().setFakeBoldText(true);
                            }
                        }

                    }
                });
            }
        }

    }

    /**
     * The recommendation, attention and dynamic list callbacks of the contract do nothing on this
     * screen.
     */
    @Override
    public void getRecommListSuccess(String result, boolean isLoadMode) {

    }

    @Override
    public void getAttentionListSuccess(String result, boolean isLoadMode) {

    }

    @Override
    public void getDynamicListSuccess(String result, boolean isLoadMode) {

    }
}
