/*
 * Shows a paged feed of posts for one type and type_id taken from the fragment arguments, and lets
 * the user like, dislike, undo either, or comment on a post. Every server call builds the shared
 * parameters and serialises them to JSON. It then encrypts them into an APIDATA form part with
 * DesEcbUtil and decrypts the reply before checking its code. Pull-to-refresh resets page to 1 and
 * replaces the adapter data, load-more appends, and page advances only after a non-empty page.
 * Like and dislike state changes through this fragment's own requests or through ZanCaiEvent
 * messages on EventBus, registered in initView and unregistered in onDestroyView.
 */
package com.university.link.app.fragment.circle;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.university.link.app.acty.debate.module.DebateModule;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.fragment.ZanCaiEvent;
import com.university.link.app.model.TopicContentModel;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.CircleContentAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.DynamicUtils;
import com.university.link.base.utils.SoftKeyboardUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleContentFragment extends BaseFragment implements  View.OnClickListener, OnRefreshLoadMoreListener{

    /**
     * Feed type, sent as "type" in the list request; read from the arguments only when they hold
     * type_id.
     */
    private String type;
    private String type_id;
    /**
     * Next page to request, starting at 1. onRefresh resets it and a non-empty response increments
     * it; for example, a refresh that returns items moves it to 2, so the next load-more asks for
     * page 2.
     */
    private int page = 1;
    /**
     * Page size, sent as "perpage" with every list request.
     */
    private int perpage = 10;
    /**
     * Sent as a plain, unencrypted currentPage form part next to APIDATA; stays 0 when the
     * arguments lack it.
     */
    private int currentPage = 0;
    private RecyclerViewEmptySupport circleContentRecyclerView;
    private View emptyView;
    private CircleContentAdapter mainContentViewAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Optional; added to the list request only when it is non-empty.
     */
    private String campus_id;
    /**
     * Latest comment sheet; publishComment closes this one after a successful post.
     */
    private BottomSheetDialog dialog;
    /**
     * Input field of the latest comment sheet, replaced each time showCommentDialog runs.
     */
    EditText commentText;

    /**
     * Sets an empty Bundle so getArguments is non-null in initView. Callers must put type_id,
     * type, currentPage and optionally campus_id into it before the view is created.
     */
    public static CircleContentFragment newInstance() {

        Bundle args = new Bundle();

        CircleContentFragment fragment = new CircleContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresenter() {

    }
    /**
     * Pairs with the register call in initView, so registration follows the view's lifetime and a
     * recreated view does not register twice, which EventBus rejects.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Registered before the first request, so ZanCaiEvent updates reach this list while it is
        // shown.
        EventBus.getDefault().register(this);
        campus_id = getArguments().getString("campus_id", null);
        // type_id decides whether the arguments are usable. If it is absent, an error toast shows
        // but initViews still runs, so the list request goes out with null type and type_id.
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
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Starts the first load through onRefresh; the same path serves pulls and the empty-view
        // retry button.
        refreshLayout.autoRefresh();
        circleContentRecyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.rv_circle_content);
        circleContentRecyclerView.setEmptyView(emptyView);
        circleContentRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mainContentViewAdapter = new CircleContentAdapter(getActivity(), mRxManager);
        //分割线
        circleContentRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Routes taps on a post's praise, stamp and comment areas. A flag of "2" is the not-yet
        // state, because praise writes "1" and cancelPraise writes "2". So a tap on a post with
        // is_praise "2" and praise_num "5" sends praise(1, 2, ...), and on success the row shows
        // "1" and "6". Action 1 means like, 2 means dislike, and the item type is always 2 here.
        mainContentViewAdapter.setOnItemOptionClickListener((optionView, bean, position) -> {
            int viewId = optionView.getId();
            switch (viewId) {
                case R.id.ll_praise_num:
                    //点赞
                    if (bean.getIs_praise().equals("2")) {
                        praise(1, 2, bean.getDynamic_id(), position);
                    } else {
                        cancelPraise(1, 2, bean.getDynamic_id(), position);
                    }
                    break;
                case R.id.ll_stamp_num:
                    //点踩
                    if (bean.getIs_stamp().equals("2")) {
                        praise(2, 2, bean.getDynamic_id(), position);
                    } else {
                        cancelPraise(2, 2, bean.getDynamic_id(), position);
                    }
                    break;
                // Opens the comment sheet; the position is kept so that a successful comment
                // increases that row's count.
                case R.id.ll_comment_num:
                    //评论
                    showCommentDialog(bean.getDynamic_id(), position);

                    break;
                default:
                    break;
            }
        });
        circleContentRecyclerView.setAdapter(mainContentViewAdapter);

        // Applies the empty-view setup once the list exists, since setEmptyView also toggles the
        // list's visibility.
        setEmptyView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_circle_content;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry button on the empty view; autoRefresh reruns onRefresh, so a retry also starts
            // again from page 1.
            case R.id.btn_empty:
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to the first page, so the response takes the setData branch and replaces the list
        // instead of appending.
        page = 1;
        getReolyData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Keeps page as the last non-empty response left it; if that response was empty, the same
        // page is requested again.
        getReolyData();
    }

    private void getReolyData() {
        // Sets the network-based state first: with no connection the offline view shows at once;
        // otherwise the list stays visible until the response decides.
        setEmptyView();
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("type", type);
            params.put("type_id", type_id);
            if (!TextUtils.isEmpty(campus_id))
                params.put("campus_id", campus_id);
            params.put("page", page);
            params.put("perpage", perpage);
            String apidata = JSON.toJSONString(params);
            Map<String, String> parts = new HashMap<>();
            // The parameters travel only as encrypted JSON in APIDATA; the reply is decoded with
            // the same key before parsing.
            parts.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", apidata));
            parts.put("currentPage", String.valueOf(currentPage));
            mRxManager.add(TopicContentModel.getLastReply(parts)
                            .subscribe(res -> {
                                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));
                                // Only a reply whose code string equals "10000" is treated as
                                // success; any other code shows the server's msg, if there is one.
                                if ("10000".equals(jsonObject.getString("code"))) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    List<RecommBean> recommBeanList = JSON.parseObject(data.getString("list"),
                                            new TypeReference<List<RecommBean>>() {
                                            });
                                    // A missing or empty list changes neither the adapter nor
                                    // page.
                                    if (recommBeanList != null && recommBeanList.size() > 0) {
                                        // page is read when the reply arrives: 1 replaces the
                                        // rows, and any higher value appends them.
                                        if (page == 1) {
                                            mainContentViewAdapter.setData(recommBeanList);
                                        } else {
                                            mainContentViewAdapter.addData(recommBeanList);
                                        }

                                        if (recommBeanList != null && recommBeanList.size() > 0) {
                                            page++;
                                        }
                                    }
                                    // Visibility follows the adapter's item count after merging,
                                    // overriding the network-based state set at the start.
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
                                // Both spinners are stopped whatever started the request, since
                                // the same method serves refresh and load-more.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }, throwable -> {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                showToast("网络异常");
                            })
            );
        } catch (Exception e) {
            // Catches failures while building or encrypting the request, which happen before any
            // subscription exists, and stops the spinners.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            e.printStackTrace();
        }
    }

    public void showLoading(String title) {

    }

    public void stopLoading() {

    }

    /**
     * Configures the shared empty view, then shows either the list or the offline state based on
     * current connectivity.
     */
    private void setEmptyView() {
        ImageView iv_image = (ImageView) emptyView.findViewById(R.id.iv_image);
        // Resets to the no-content image and text first, so an earlier offline look does not
        // remain once the network returns.
        iv_image.setBackgroundResource(R.drawable.pic_noreault);
        TextView tv_net_error = (TextView) emptyView.findViewById(R.id.tv_net_error);
        tv_net_error.setText("暂无内容");
        Button btn_empty = (Button) emptyView.findViewById(R.id.btn_empty);
        btn_empty.setOnClickListener(this);
        // When online, the list is shown for now; getReolyData later switches to the empty view if
        // the adapter ends up with no rows.
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            emptyView.setVisibility(View.GONE);
            circleContentRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            circleContentRecyclerView.setVisibility(View.GONE);
            iv_image.setBackgroundResource(R.drawable.pic_nonetwork);
            tv_net_error.setText("无法连接网络");
            // The retry button is made visible only in the offline branch.
            btn_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新赞踩状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ZanCaiEvent zanCaiEvent) {
        // Runs on the main thread, as the Subscribe annotation requests, so the adapter can be
        // changed directly. DynamicUtils finds the row whose id matches typeId; -1 means this list
        // doesn't hold that post, and the event is ignored. The four types mirror praise and
        // cancelPraise: for example, type 3 on a row with praise_num "4" sets is_praise to "2" and
        // praise_num to "3".
        if (!isDetached()) {
            if (null != mainContentViewAdapter) {
                int dynamicPosition = DynamicUtils.getDynamicPositionWithId(
                        mainContentViewAdapter.getRecommBeanList(), zanCaiEvent.typeId);
                if (dynamicPosition != -1) {
                    switch (zanCaiEvent.type) {
                        case 1:
                            //点赞
                            if (mainContentViewAdapter.getItem(dynamicPosition) != null) {
                                mainContentViewAdapter.getItem(dynamicPosition).setIs_praise("1");
                                mainContentViewAdapter.getItem(dynamicPosition).setPraise_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(dynamicPosition).getPraise_num()) + 1));
                                mainContentViewAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            //踩
                            if (mainContentViewAdapter.getItem(dynamicPosition) != null) {
                                mainContentViewAdapter.getItem(dynamicPosition).setIs_stamp("1");
                                mainContentViewAdapter.getItem(dynamicPosition).setStamp_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(dynamicPosition).getStamp_num()) + 1));
                                mainContentViewAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 3:
                            //取消点赞
                            if (mainContentViewAdapter.getItem(dynamicPosition) != null) {
                                mainContentViewAdapter.getItem(dynamicPosition).setIs_praise("2");
                                mainContentViewAdapter.getItem(dynamicPosition).setPraise_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(dynamicPosition).getPraise_num()) - 1));
                                mainContentViewAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 4:
                            //取消踩
                            if (mainContentViewAdapter.getItem(dynamicPosition) != null) {
                                mainContentViewAdapter.getItem(dynamicPosition).setIs_stamp("2");
                                mainContentViewAdapter.getItem(dynamicPosition).setStamp_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(dynamicPosition).getStamp_num()) - 1));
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

    /**
     * 点赞点踩
     *
     * @param action   1支持，2反对
     * @param itemType 项目类型
     * @param itemId   项目ID
     */
    private void praise(int action, int itemType, String itemId, int position) {
        // On a success reply, and only for item type 2, updates the row at the position captured
        // when the tap happened. Action 2 sets is_stamp to "1" and adds one to stamp_num; action 1
        // does the same for is_praise and praise_num. Counts are strings, so they are parsed,
        // incremented and written back, e.g. "9" becomes "10". For other item types the request is
        // only sent.
        try {
            showLoading("请稍后...");
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("action", String.valueOf(action));
            params.put("type", itemType);
            params.put("type_id", itemId);
            String apidata = JSON.toJSONString(params);
            Map<String, String> parts = new HashMap<>();
            parts.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", apidata));
            mRxManager.add(DebateModule.praise(parts)
                    .subscribe(res -> {
                        JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));
                        if ("10000".equals(jsonObject.getString("code"))) {
                            if (itemType == 2) {
                                if (action == 2) {
                                    //点踩
                                    if (mainContentViewAdapter.getItem(position) != null) {
                                        mainContentViewAdapter.getItem(position).setIs_stamp("1");
                                        mainContentViewAdapter.getItem(position).setStamp_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getStamp_num()) + 1));
                                        mainContentViewAdapter.notifyDataSetChanged();
                                    }
                                } else if (action == 1) {
                                    if (mainContentViewAdapter.getItem(position) != null) {
                                        mainContentViewAdapter.getItem(position).setIs_praise("1");
                                        mainContentViewAdapter.getItem(position).setPraise_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getPraise_num()) + 1));
                                        mainContentViewAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                                showToast(jsonObject.getString("msg"));
                            }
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

    /**
     * Counterpart of praise, sent through DebateModule.cancelPraise. On success, for item type 2,
     * action 2 resets is_stamp to "2" and subtracts one from stamp_num, and action 1 does the same
     * for is_praise and praise_num; for example, praise_num "3" becomes "2".
     */
    private void cancelPraise(int action, int itemType, String itemId, int position) {
        try {
            showLoading("请稍后...");
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("action", String.valueOf(action));
            params.put("type", itemType);
            params.put("type_id", itemId);
            String apidata = JSON.toJSONString(params);
            Map<String, String> parts = new HashMap<>();
            parts.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", apidata));
            mRxManager.add(DebateModule.cancelPraise(parts)
                    .subscribe(res -> {
                        JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));
                        if ("10000".equals(jsonObject.getString("code"))) {
                            if (itemType == 2) {
                                if (action == 2) {
                                    //取消点踩
                                    if (mainContentViewAdapter.getItem(position) != null) {
                                        mainContentViewAdapter.getItem(position).setIs_stamp("2");
                                        mainContentViewAdapter.getItem(position).setStamp_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getStamp_num()) - 1));
                                        mainContentViewAdapter.notifyDataSetChanged();
                                    }
                                } else if (action == 1) {
                                    if (mainContentViewAdapter.getItem(position) != null) {
                                        mainContentViewAdapter.getItem(position).setIs_praise("2");
                                        mainContentViewAdapter.getItem(position).setPraise_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getPraise_num()) - 1));
                                        mainContentViewAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                                showToast(jsonObject.getString("msg"));
                            }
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

    /**
     * 显示评论dialog
     */
    private void showCommentDialog(final String typeId, final int position) {
        // Builds a new bottom sheet on every call and stores it and its input field in fields, so
        // publishComment always closes the most recent one.
        dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetStyle);
        // Inflated without a parent because setContentView below attaches it to the dialog.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_dialog_layout, null);
        commentText = (EditText) contentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) contentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(contentView);
        // Must follow setContentView: only then does contentView have the bottom sheet container
        // as its parent, which BottomSheetBehavior.from needs.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        // measure(0, 0) uses an unspecified spec and gives the layout's natural height. That
        // height becomes the peek height, so the whole input row shows when the sheet opens.
        contentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(contentView.getMeasuredHeight());
        bt_comment.setOnClickListener(v -> {
            // The trimmed text is checked, so whitespace-only input gets the empty-content toast
            // and sends no request.
            String strContent = commentText.getText().toString().trim();
            if (!TextUtils.isEmpty(strContent)) {
                // Type 2 here matches the item type used for likes and dislikes on these posts.
                publishComment(2, strContent, typeId, position);
            } else {
                Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colours the button from the raw text, so spaces alone still give it the active
                // colour even though sending them is refused.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * comment 评论
     */
    private void publishComment(int type, String content, String typeId, final int position) {
        // Sends type, type_id and content through DebateModule.comment. On success it shows a
        // toast and, if the sheet is still showing, closes it and hides the keyboard. It then adds
        // one to comment_num at the captured position, e.g. "0" becomes "1". A non-success reply
        // shows the server's msg, if present.
        try {
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("type", type);
            params.put("type_id", typeId);
            params.put("content", content);
            String apidata = JSON.toJSONString(params);
            Map<String, String> parts = new HashMap<>();
            parts.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", apidata));
            mRxManager.add(DebateModule.comment(parts)
                    .subscribe(res -> {
                        JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", res));
                        if ("10000".equals(jsonObject.getString("code"))) {
                            showToast("评论成功");
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                                SoftKeyboardUtils.hideSystemSoftKeyboard(getActivity());
                            }
                            if (mainContentViewAdapter.getItem(position) != null) {
                                mainContentViewAdapter.getItem(position).setComment_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getComment_num()) + 1));
                                mainContentViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                                showToast(jsonObject.getString("msg"));
                            }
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

}
