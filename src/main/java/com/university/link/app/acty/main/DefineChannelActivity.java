/*
 * Lets the user arrange home-page channels in two grids: the top one holds the chosen channels and
 * the bottom one the channels still available. initView builds both grids and asks the presenter
 * for the current setup. getEditCustomInfoSuccess parses the reply into channelBean and fills both
 * lists, after which taps move names between them. The complete button maps the chosen names back
 * to ids through channelBean and sends them with userCustom, whose success broadcasts
 * ChannelChangeEvent and closes the screen. The two name lists are state shared by both grids'
 * adapters and click listeners.
 */
package com.university.link.app.acty.main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huxq17.handygridview.HandyGridView;
import com.huxq17.handygridview.listener.IDrawer;
import com.huxq17.handygridview.listener.OnItemCapturedListener;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.app.acty.main.event.ChannelChangeEvent;
import com.university.link.app.bean.ChannelBean;
import com.university.link.app.contract.ChannelContract;
import com.university.link.app.model.ChannelModel;
import com.university.link.app.presenter.ChannelPresenter;
import com.university.link.app.widget.DragGridView;
import com.university.link.base.adapter.AddChannelGridViewAdapter;
import com.university.link.base.adapter.GridViewAdapter;
import com.university.link.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DefineChannelActivity extends BaseActivity<ChannelPresenter, ChannelModel> implements ChannelContract.View, View.OnClickListener {

    private DragGridView mGridView;
    private DragGridView channelAddGridView;
    private GridViewAdapter adapter;
    private AddChannelGridViewAdapter addChannelGridViewAdapter;
    /**
     * Channel names shown in the top grid; its adapter is given this same list, and positions 0
     * and 1 cannot be tapped away.
     */
    private List<String> myChannelList;
    /**
     * Names shown in the bottom grid; a tap there moves the name over to myChannelList.
     */
    private List<String> channelAddList;
    /**
     * Server reply kept to turn names back into ids on completion; it stays null until the fetch
     * succeeds, and the complete button does nothing before that.
     */
    private ChannelBean channelBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view for its callbacks and the model for its requests.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        mImmersionBar.titleBarMarginTop(R.id.title)
                .statusBarDarkFont(true)
                .init();
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("首页自定义频道");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefineChannelActivity.this.finish();
            }
        });
        TextView complete = (TextView) findViewById(R.id.tv_complete);
        complete.setVisibility(View.VISIBLE);
        complete.setEnabled(true);
        complete.setTextColor(Color.BLACK);


        mGridView = (DragGridView) findViewById(R.id.grid_my_tips);
        // Does nothing; setMyChannel installs the real listener once channel data arrives.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Enlarges the dragged tile to 1.2 times its size while it is held and restores normal
        // size on release.
        mGridView.setOnItemCapturedListener(new OnItemCapturedListener() {
            @Override
            public void onItemCaptured(View view, int position) {
                view.setScaleX(1.2f);
                view.setScaleY(1.2f);
            }

            @Override
            public void onItemReleased(View view, int position) {
                view.setScaleX(1);
                view.setScaleY(1);
            }
        });
        mGridView.setDrawer(new IDrawer() {
            @Override
            public void onDraw(Canvas canvas, int position, int value) {
                if (!mGridView.isNoneMode()) {
                    DensityUtil.dp2px(DefineChannelActivity.this, 10);
                    DensityUtil.dp2px(DefineChannelActivity.this, 10);
                }
            }
        }, false);

        myChannelList = new ArrayList<>();
        adapter = new GridViewAdapter(this, myChannelList);
        mGridView.setAdapter(adapter);

        channelAddGridView = (DragGridView) findViewById(R.id.grid_add_tips);
        // The bottom grid is set to NONE mode, unlike the top grid, which setMyChannel sets to
        // LONG_PRESS.
        channelAddGridView.setMode(HandyGridView.MODE.NONE);
        channelAddList = new ArrayList<>();
        addChannelGridViewAdapter = new AddChannelGridViewAdapter(this, channelAddList);
        channelAddGridView.setAdapter(addChannelGridViewAdapter);

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until getEditCustomInfoSuccess has stored channelBean.
                if (channelBean == null) {
                    return;
                }
                // Names in the top grid are matched against both server lists, since a channel may
                // have started in either and been moved. Only ids above zero are collected, and
                // each id must parse as an integer or Integer.valueOf throws. The ids follow the
                // order of the server lists, not the order of the top grid.
                List<ChannelBean.Campus> campus_list = channelBean.getCampus_list();
                String campusIds = "";
                for (int i = 0; i < campus_list.size(); i++) {
                    if (myChannelList.contains(campus_list.get(i).getCampus_name())&&Integer.valueOf(campus_list.get(i).getCampus_id())>0) {
                        campusIds += campus_list.get(i).getCampus_id() + ",";
                    }
                }

                List<ChannelBean.Custom> custom_list = channelBean.getCustom_list();
                for (int i = 0; i < custom_list.size(); i++) {
                    if (myChannelList.contains(custom_list.get(i).getCampus_name())&&Integer.valueOf(custom_list.get(i).getCampus_id())>0) {
                        campusIds += custom_list.get(i).getCampus_id() + ",";
                    }
                }


                //设置自定义
                if (!TextUtils.isEmpty(campusIds)) {
                    // The trailing comma is cut off, so "12,5," is sent as "12,5"; with no ids the
                    // field is sent as an empty string instead.
                    Map<String, Object> param = CommonUtils.getCommonarguments();
                    param.put("campus_id", campusIds.substring(0, campusIds.length() - 1));
                    mPresenter.userCustom(param);
                }else {
                    Map<String, Object> param = CommonUtils.getCommonarguments();
                    param.put("campus_id", "");
                    mPresenter.userCustom(param);
                }
            }
        });

        // Requests the current channel setup; the reply arrives in getEditCustomInfoSuccess.
        Map<String, Object> param = CommonUtils.getCommonarguments();
        mPresenter.getEditCustomInfo(param);
    }

    /**
     * Sets the top grid's mode and tells its adapter to show the edit state only in TOUCH mode.
     */
    private void setMode(HandyGridView.MODE mode, GridViewAdapter adapter) {
        mGridView.setMode(mode);
        adapter.setInEditMode(mode == HandyGridView.MODE.TOUCH);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_define_channel;
    }

    @Override
    public void getEditCustomInfoSuccess(String info) {
        stopLoading();
        // An empty reply leaves both grids empty and channelBean null, so the complete button
        // stays inert.
        if (!TextUtils.isEmpty(info)) {
            channelBean = JSON.parseObject(info, ChannelBean.class);
            setMyChannel(channelBean.getCustom_list());
            unAddChannel(channelBean.getCampus_list());
        }
    }

    @Override
    public void showErrorTip(String errorTip) {
        // Only closes the loading indicator; no message is shown.
        stopLoading();
    }

    private void setMyChannel(List<ChannelBean.Custom> custom_list) {
        for (int i = 0; i < custom_list.size(); i++) {
            ChannelBean.Custom custom = custom_list.get(i);
            myChannelList.add(custom.getCampus_name());
        }
        adapter.setData(myChannelList);

        // LONG_PRESS is set once the data is in, so the adapter's edit flag is off here, since
        // setMode turns it on only for TOUCH.
        setMode(HandyGridView.MODE.LONG_PRESS, adapter);
        mGridView.setAutoOptimize(false);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //前两个频道不可移除
                if (i != 0 && i != 1) {
                    // The name is copied to the bottom list before remove(i), because removal
                    // shifts later items and i would then point at the next name. Tapping position
                    // 2 of [A, B, C, D] moves C across and leaves [A, B, D].
                    channelAddList.add(myChannelList.get(i));
                    addChannelGridViewAdapter.setData(channelAddList);
                    myChannelList.remove(i);
                    adapter.setData(myChannelList);
                }
            }
        });
    }

    /**
     * Fills the bottom grid with campus names and makes a tap move that name to the end of the top
     * grid. This reverses setMyChannel's listener and uses the same add-then-remove order.
     */
    private void unAddChannel(List<ChannelBean.Campus> campus_list) {
        for (int i = 0; i < campus_list.size(); i++) {
            ChannelBean.Campus campus = campus_list.get(i);
            channelAddList.add(campus.getCampus_name());
        }
        addChannelGridViewAdapter.setData(channelAddList);
        channelAddGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myChannelList.add(channelAddList.get(position));
                adapter.setData(myChannelList);
                channelAddList.remove(position);
                addChannelGridViewAdapter.setData(channelAddList);
            }
        });

    }

    @Override
    public void userCustomSuccess(String info) {
        stopLoading();
        // Posts ChannelChangeEvent on the default EventBus so any subscriber can refresh, then
        // closes this screen.
        EventBus.getDefault().post(new ChannelChangeEvent());
        ToastUtil.showShort(mContext,"设置成功");
        finish();
    }
}
