/*
 * Shows a paged, pull-to-refresh feed of posts and lets the user like, stamp, or comment on each
 * item. The tab index and optional campus id come from the fragment arguments and pick one of
 * three presenter list calls. The presenter's success callbacks fill or extend the adapter, and
 * showErrorTip rolls the page counter back. Like, stamp and comment requests go straight through
 * DebateModule as DES-encoded JSON in an APIDATA part. On success they patch the matching adapter
 * item's counters in place. ZanCaiEvent broadcasts apply the same counter changes when an item's
 * id is found in the list.
 */
package com.university.link.app.fragment.stock;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.university.base.utils.NetWorkUtil;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.acty.debate.module.DebateModule;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.contract.MainContract;
import com.university.link.app.fragment.ZanCaiEvent;
import com.university.link.app.model.MainModel;
import com.university.link.app.presenter.MainPresenter;
import com.university.link.app.widget.RecyclerViewEmptySupport;
import com.university.link.base.adapter.MainContentViewAdapter;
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

public class MainContentFragment extends BaseFragment<MainPresenter, MainModel> implements MainContract.View, View.OnClickListener {


    /**
     * Holds every loaded RecommBean; the list callbacks, the like and stamp handlers, and the
     * event handler all read and mutate its items by position.
     */
    private MainContentViewAdapter mainContentViewAdapter;
    private View emptyView;
    private RecyclerViewEmptySupport mainContentItemRecyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Page most recently requested: refresh resets it to 1, load-more increments it before the
     * request, and a failed request decrements it again.
     */
    private int page = 1;
    /**
     * Tab selector read from the arguments: 0 loads the recommended list, 1 the attention list,
     * and any other value the campus dynamic list.
     */
    private int currentPage = 0;
    /**
     * Stays null when the arguments carry no campus_id, and is then sent as null in the
     * dynamic-list request.
     */
    private String campus_id;
    /**
     * Points at the edit text of the most recently opened comment dialog; each showCommentDialog
     * call replaces it.
     */
    EditText commentText;
    private BottomSheetDialog dialog;

    /**
     * Puts nothing into the bundle, so callers must add currentPage and optionally campus_id
     * before the view is created; without them getInt returns 0 and the recommended list is shown.
     */
    public static MainContentFragment newInstance() {
        Bundle args = new Bundle();
        MainContentFragment fragment = new MainContentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_content;
    }

    @Override
    protected void initView() {
        // Registration here is paired with unregister in onDestroyView, so events are only
        // received while the view exists.
        EventBus.getDefault().register(this);
        initViews(rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter, which calls back into the get*Success
        // and showErrorTip methods below.
        mPresenter.setVM(this, mModel);
    }

    private void initViews(View v) {
        refreshLayout = ((SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout));
        currentPage = getArguments().getInt("currentPage");

        if (getArguments().containsKey("campus_id")) {
            campus_id = getArguments().getString("campus_id");
        }
        emptyView = rootView.findViewById(R.id.empty);
        mainContentItemRecyclerView = (RecyclerViewEmptySupport) v.findViewById(R.id.rv_main_content_item);
        mainContentItemRecyclerView.setEmptyView(emptyView);

        mainContentViewAdapter = new MainContentViewAdapter(getActivity());
        // Routes item button clicks by view id; is_praise or is_stamp equal to "2" means not yet
        // done, so it sends the action, otherwise it cancels it; action 1 is like, action 2 is
        // stamp, and type 2 marks the target as a dynamic.
        mainContentViewAdapter.setOnItemOptionClickListener((view, itemdata, position) -> {
            switch (view.getId()) {
                case R.id.ll_comment_num://评论
                    showCommentDialog(itemdata.getDynamic_id(), position);
                    break;
                case R.id.ll_praise_num://点赞
                    if (itemdata.getIs_praise().equals("2")) {
                        praise(1, 2, itemdata.getDynamic_id(), position);
                    } else {
                        cancelPraise(1, 2, itemdata.getDynamic_id(), position);
                    }
                    break;
                case R.id.ll_stamp_num://踩
                    if (itemdata.getIs_stamp().equals("2")) {
                        praise(2, 2, itemdata.getDynamic_id(), position);
                    } else {
                        cancelPraise(2, 2, itemdata.getDynamic_id(), position);
                    }
                    break;
            }
        });
        mainContentItemRecyclerView.setAdapter(mainContentViewAdapter);
        // A span count of 1 makes the grid a single-column list.
        mainContentItemRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_item_bg));
        mainContentItemRecyclerView.addItemDecoration(dividerItemDecoration);
        // Posted so the scroll to the top runs after the first layout pass instead of before the
        // items exist.
        mainContentItemRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mainContentItemRecyclerView.scrollTo(0, 0);
            }
        });

        initFreshLayout();
        // autoRefresh fires the OnRefreshListener, so the first page is loaded through the same
        // path as a manual pull-down.
        refreshLayout.autoRefresh();
        setEmptyView();

    }

    private void initFreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            /*下拉刷新*/
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resets the page before loadData, which also forces it to 1 when refresh is true.
                page = 1;
                loadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
    }

    /**
     * Computes the page and picks the endpoint; the presenter later calls the matching get*Success
     * with the same refresh flag. For example, after a refresh page is 1, and a load-more sends
     * page 2; if that fails, showErrorTip brings it back to 1, so the next load-more asks for 2
     * again.
     */
    private void loadData(boolean refresh) {
        // Re-checks connectivity on every load, so the no-network placeholder can appear or
        // disappear before the request is sent.
        setEmptyView();
        Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        commonarguments.put("page", page);
        if (currentPage == 0) {
            mPresenter.getRecommList(commonarguments, refresh);
        } else if (currentPage == 1) {
            mPresenter.getAttentionList(commonarguments, refresh);
        } else {
            // Only the campus feed sends campus_id; the other two tabs send just the common
            // arguments and the page.
            commonarguments.put("campus_id", campus_id);
            mPresenter.getDynamicList(commonarguments, refresh);
        }
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Undoes the increment made by a failed load-more; page never drops below 1, so a failed
        // refresh leaves it at 1.
        if (page > 1) {
            page--;
        }
        // Both indicators are finished because the error callback does not say whether a refresh
        // or a load-more failed.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        showToast(msg);
    }

    @Override
    public void getCustomListSuccess(String data) {

    }

    @Override
    public void getAttentionListSuccess(String json, boolean refresh) {
        // Stops whichever indicator is running before parsing, so the spinner ends even if the
        // list is empty.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        JSONObject jsonObject = JSON.parseObject(json);
        // The items sit under the "list" key of the response and are parsed as RecommBean objects.
        List<RecommBean> list = JSON.parseObject(jsonObject.getString("list"), new TypeReference<List<RecommBean>>() {
        });
        // A refresh clears the adapter and replaces its data; a load-more appends only a non-empty
        // list, so an empty last page leaves the current items unchanged.
        if (refresh) {
            mainContentViewAdapter.clear();
            mainContentViewAdapter.setData(list);
        } else {
            if (null != list && list.size() > 0) {
                mainContentViewAdapter.addData(list);
            }
        }
    }

    @Override
    public void getDynamicListSuccess(String json, boolean refresh) {
        // Same handling as the attention list: stop the indicators, parse "list", and then replace
        // the data on refresh or append it on load-more.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        JSONObject jsonObject = JSON.parseObject(json);
        List<RecommBean> list = JSON.parseObject(jsonObject.getString("list"), new TypeReference<List<RecommBean>>() {
        });
        if (refresh) {
            mainContentViewAdapter.clear();
            mainContentViewAdapter.setData(list);
        } else {
            if (null != list && list.size() > 0) {
                mainContentViewAdapter.addData(list);
            }
        }
    }

    @Override
    public void getRecommListSuccess(String json, boolean refresh) {
        // Same handling as the other two list callbacks, used for the recommended tab.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        JSONObject jsonObject = JSON.parseObject(json);
        List<RecommBean> list = JSON.parseObject(jsonObject.getString("list"), new TypeReference<List<RecommBean>>() {
        });
        if (refresh) {
            mainContentViewAdapter.clear();
            mainContentViewAdapter.setData(list);
        } else {
            if (null != list && list.size() > 0) {
                mainContentViewAdapter.addData(list);
            }
        }
    }

    /**
     * Keeps this list in step with like and stamp changes made elsewhere; it finds the item by
     * event.typeId and does nothing when it is not loaded (position -1). Types 1 and 2 mark a like
     * or stamp and add one; types 3 and 4 reset the flag to "2" and subtract one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ZanCaiEvent event) {
        if (!isDetached()) {
            if (mainContentViewAdapter == null) return;
            int position = DynamicUtils.getDynamicPositionWithId(mainContentViewAdapter.getData(), event.typeId);
            if (position == -1) return;
            switch (event.type) {
                case 1://点赞
                    if (mainContentViewAdapter.getItem(position) != null) {
                        mainContentViewAdapter.getItem(position).setIs_praise("1");
                        // Counts are stored as strings, so each update parses, adjusts and writes
                        // back; for example "5" becomes "6".
                        mainContentViewAdapter.getItem(position).setPraise_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getPraise_num()) + 1));
                        mainContentViewAdapter.notifyDataSetChanged();
                    }

                    break;
                case 2://踩
                    if (mainContentViewAdapter.getItem(position) != null) {
                        mainContentViewAdapter.getItem(position).setIs_stamp("1");
                        mainContentViewAdapter.getItem(position).setStamp_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getStamp_num()) + 1));
                        mainContentViewAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3://取消点赞
                    if (mainContentViewAdapter.getItem(position) != null) {
                        mainContentViewAdapter.getItem(position).setIs_praise("2");
                        mainContentViewAdapter.getItem(position).setPraise_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getPraise_num()) - 1));
                        mainContentViewAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4://取消踩
                    if (mainContentViewAdapter.getItem(position) != null) {
                        mainContentViewAdapter.getItem(position).setIs_stamp("2");
                        mainContentViewAdapter.getItem(position).setStamp_num(String.valueOf(Integer.parseInt(mainContentViewAdapter.getItem(position).getStamp_num()) - 1));
                        mainContentViewAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    }

    /**
     * Only the retry button in the empty view is wired to this listener, and it reloads the first
     * page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Triggers the same refresh path as a pull-down.
            case R.id.btn_empty:// 重新刷新内容
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * @param action 1点赞   2踩
     * @param type 类型 1 评论 2 动态
     * @param type_id 评论ID/ 动态ID
     */
    private void praise(int action, int type, String type_id, int position) {
        // Sends a like (action 1) or stamp (action 2) for the given id. The common arguments plus
        // action, type and type_id are serialised to JSON and encoded with DesEcbUtil into the
        // APIDATA part, and the reply is decoded with the same key. A code of "10000" is success;
        // any other code shows the server's msg when it is non-empty.
        try {
            showLoading("请稍后...");
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("action", String.valueOf(action));//动作 1点赞   2踩 ,
            params.put("type", type);//类型 1 评论 2动态,
            params.put("type_id", type_id);//评论ID/ 动态ID,
            String data = JSON.toJSONString(params);

            Map<String, String> parts = new HashMap<>();
            parts.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", data));
            // Adding the subscription to mRxManager ties it to the fragment's RxManager instead of
            // leaving it untracked.
            mRxManager.add(DebateModule.praise(parts).subscribe(baseResult -> {
                String jsonString = DesEcbUtil.decodeValue("p@ssw0rd", baseResult);
                JSONObject jsonObject = JSON.parseObject(jsonString);
                if ("10000".equals(jsonObject.getString("code"))) {//成功
                    // Only type 2 updates the local item; action 2 sets is_stamp to "1" and adds
                    // one stamp, and action 1 does the same for likes.
                    if (type == 2) {
                        if (action == 2) {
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
     * @param action 1点赞   2踩
     * @param type 类型 1 评论 2 动态
     * @param type_id 评论ID/ 动态ID
     */
    private void cancelPraise(int action, int type, String type_id, int position) {
        try {
            showLoading("请稍后...");
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("action", String.valueOf(action));//动作 1点赞   2踩 ,
            params.put("type", type);//类型 1 评论 2动态,
            params.put("type_id", type_id);//评论ID/ 动态ID,
            String data = JSON.toJSONString(params);

            Map<String, String> parts = new HashMap<>();
            parts.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", data));
            mRxManager.add(DebateModule.cancelPraise(parts).subscribe(baseResult -> {
                String jsonString = DesEcbUtil.decodeValue("p@ssw0rd", baseResult);
                JSONObject jsonObject = JSON.parseObject(jsonString);
                if ("10000".equals(jsonObject.getString("code"))) {//成功
                    if (type == 2) {
                        if (action == 2) {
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
     * Builds a new bottom-sheet dialog on every call and stores it and its edit text in fields, so
     * publishComment can close whichever dialog is currently open.
     */
    private void showCommentDialog(String dynamic_id, int position) {
        dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetStyle);
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_dialog_layout, null);
        commentText = commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with 0 (UNSPECIFIED) for both dimensions gives the view's natural height, and
        // using it as the peek height shows the whole input row when the sheet opens.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(v -> {
            // Reads through the field, which at this point refers to this dialog's edit text, and
            // trims it, so input made only of whitespace is rejected.
            String content = MainContentFragment.this.commentText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // Comments are always posted with type 2, which targets a dynamic.
                publishComment(2, content, dynamic_id, position);
            } else {
                Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Changes the send button between two background colors depending on whether any
                // text has been entered; it is only a visual cue, and the click handler does its
                // own emptiness check.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 0) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();

    }

    /**
     * @param type 类型 1 评论 2 动态
     * @param type_id ，评论ID/ 动态ID
     * @param content 评论内容
     */
    private void publishComment(int type, String content, String type_id, int position) {
        try {
            showLoading("发布中，请稍后...");
            Map<String, Object> params = CommonUtils.getCommonarguments();
            params.put("type", type);//类型 1 评论 2动态,
            params.put("type_id", type_id);//评论ID/ 动态ID,
            params.put("content", content);//评论内容,
            String data = JSON.toJSONString(params);

            Map<String, String> parts = new HashMap<>();
            parts.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", data));
            mRxManager.add(DebateModule.comment(parts).subscribe(baseResult -> {
                String jsonString = DesEcbUtil.decodeValue("p@ssw0rd", baseResult);
                JSONObject jsonObject = JSON.parseObject(jsonString);
                if ("10000".equals(jsonObject.getString("code"))) {//成功
                    showToast("评论成功");
                    // The dialog is only cancelled while it is still showing, and the keyboard is
                    // hidden together with it.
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

    /**
     * Resets the placeholder to the no-content image and text on each call, then checks
     * connectivity. With a network it hides the placeholder and shows the list; without one it
     * shows the placeholder with the no-network image, the message and the retry button, and hides
     * the list.
     */
    private void setEmptyView() {
        ImageView iv_img = (ImageView) emptyView.findViewById(R.id.iv_image);
        iv_img.setBackgroundResource(R.drawable.pic_noreault);
        TextView tv_net_error = (TextView) emptyView.findViewById(R.id.tv_net_error);
        tv_net_error.setText("暂无内容");
        Button btn_clickagain = (Button) emptyView.findViewById(R.id.btn_empty);
        // Registers this fragment as the retry handler on every call, so onClick receives
        // btn_empty presses.
        btn_clickagain.setOnClickListener(this);
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {//有网
            emptyView.setVisibility(View.GONE);
            mainContentItemRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mainContentItemRecyclerView.setVisibility(View.GONE);
            iv_img.setBackgroundResource(R.drawable.pic_nonetwork);
            tv_net_error.setText("无法连接网络");
            btn_clickagain.setVisibility(View.VISIBLE);
        }
    }
}
