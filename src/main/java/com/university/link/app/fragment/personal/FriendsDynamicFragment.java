/*
 * Shows a paged, pull-to-refresh list of one user's dynamic posts and lets the viewer praise,
 * stamp or comment on each post. Every request builds a map from CommonUtils' common arguments,
 * serialises it to JSON, encodes it with DesEcbUtil into a single APIDATA parameter, and decodes
 * the reply with the same key before checking its code field. Successful list replies either
 * replace or extend the adapter data, depending on the shared page counter. Praise, stamp and
 * comment replies patch the counts of the item at the tapped position in place. ZanCaiEvent posts
 * patch the same items by dynamic id, so the EventBus registration in initView must be paired with
 * the unregistration in onDestroyView.
 */
package com.university.link.app.fragment.personal;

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
import com.university.link.R;
import com.university.link.app.acty.debate.module.DebateModule;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.fragment.ZanCaiEvent;
import com.university.link.app.model.FriendDynamicModule;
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

public class FriendsDynamicFragment extends BaseFragment implements View.OnClickListener,
        OnRefreshLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewEmptySupport friendDynamicRecyclerView;
    private MainContentViewAdapter friendsDynamicRecleViewAdatper;
    /**
     * Next page to request. onRefresh resets it to 1, and it only advances after a non-empty page
     * arrives, so it also decides whether a reply replaces or appends data.
     */
    private int page = 1; //页数
    private View emptyView;
    /**
     * Stays null unless the arguments carry user_id; it is sent unchanged with every list request.
     */
    private String user_id;
    /**
     * Input field of the comment sheet most recently opened; showCommentDialog replaces it each
     * time it runs.
     */
    EditText commentText;
    /**
     * Most recent comment sheet, which publishComment closes after a successful post.
     */
    private BottomSheetDialog dialog;

    /**
     * The arguments start as an empty bundle, so getArguments in initView is non-null, and user_id
     * is read only if a caller adds it before attachment.
     */
    public static FriendsDynamicFragment newInstance() {
        Bundle args = new Bundle();
        FriendsDynamicFragment fragment = new FriendsDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_friends_dynamic;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Restarting at page 1 makes the reply replace the adapter contents instead of appending to
     * them.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getUserDynamicList();
    }

    /**
     * Asks for the current page value, which already points past the last non-empty page received;
     * if the previous page came back empty, the same page number is requested again.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getUserDynamicList();
    }

    /**
     * Balances the register call in initView, so events posted after the view is gone no longer
     * reach the adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        if (getArguments().containsKey("user_id")) {
            user_id = getArguments().getString("user_id");
        }
        // The empty view is looked up once here and reused by setEmptyView on every load.
        emptyView = rootView.findViewById(R.id.empty);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        friendDynamicRecyclerView = (RecyclerViewEmptySupport) rootView.findViewById(R.id.rv_friends_dynamic_item);
        friendDynamicRecyclerView.setEmptyView(emptyView);
        friendDynamicRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        friendDynamicRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        friendsDynamicRecleViewAdatper = new MainContentViewAdapter(getActivity());
        // Option clicks arrive with the bound bean and its adapter position; the position is
        // carried through the request so the reply patches that same row.
        friendsDynamicRecleViewAdatper.setOnItemOptionClickListener((v, bean, position) -> {
            switch (v.getId()) {
                case R.id.ll_praise_num:// 赞

                    // is_praise "2" marks a post the viewer has not praised, so the tap sends
                    // action 1 to praise it; any other value cancels. Every call from this list
                    // passes type 2.
                    if (bean.getIs_praise().equals("2")) {//点赞
                        praise(1, 2, bean.getDynamic_id(), position);
                    } else {//取消点赞
                        cancelPraise(1, 2, bean.getDynamic_id(), position);
                    }

                    break;
                case R.id.ll_stamp_num: // 踩
                    // Same rule for stamps with action 2: is_stamp "2" means not yet stamped.
                    if (bean.getIs_stamp().equals("2")) {//点踩
                        praise(2, 2, bean.getDynamic_id(), position);
                    } else {//取消点踩
                        cancelPraise(2, 2, bean.getDynamic_id(), position);
                    }

                    break;
                case R.id.ll_comment_num:// 评论
                    showCommentDialog(bean.getDynamic_id(), position);
                    break;
            }

        });
        friendDynamicRecyclerView.setAdapter(friendsDynamicRecleViewAdatper);
        // autoRefresh triggers onRefresh, which loads page 1; setEmptyView then sets the
        // placeholder state without waiting for that reply.
        refreshLayout.autoRefresh();
        setEmptyView();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Loads one page for user_id and merges it into the adapter; the placeholder state is reset
     * before each request.
     */
    private void getUserDynamicList() {
        setEmptyView();
        try {
            Map<String, Object> map = CommonUtils.getCommonarguments();
            map.put("page", page);
            map.put("user_id", user_id);
            String json = JSON.toJSONString(map);
            Map<String, String> params = new HashMap<>();
            // The whole request travels as one encoded APIDATA field, and the reply is decoded
            // with the same key before it is parsed.
            params.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(FriendDynamicModule.getUserDynamicList(params).subscribe(response -> {
                String decodeValue = DesEcbUtil.decodeValue("p@ssw0rd", response);
                JSONObject jsonObject = JSON.parseObject(decodeValue);
                // Only code "10000" counts as success; for any other code, the server's msg is
                // shown if it is non-empty.
                if ("10000".equals(jsonObject.getString("code"))) {
                    String data = jsonObject.getString("data");
                    JSONObject dataJson = JSON.parseObject(data);
                    // The posts sit three levels deep (data, then dynamic_list, then list), each
                    // held as a JSON string and parsed in turn.
                    String dynamic_list = dataJson.getString("dynamic_list");
                    JSONObject dynamicListJson = JSON.parseObject(dynamic_list);
                    String list = dynamicListJson.getString("list");
                    List<RecommBean> friendDynamiclist = JSON.parseObject(list, new TypeReference<List<RecommBean>>() {
                    });
                    if (friendDynamiclist != null) {
                        // On page 1 the adapter contents are replaced; later pages are appended.
                        if (page == 1) {
                            //刷新数据
                            friendsDynamicRecleViewAdatper.setData(friendDynamiclist);
                        } else {
                            //加载更多数据
                            friendsDynamicRecleViewAdatper.addData(friendDynamiclist);
                        }

                        // A non-empty page moves the counter on. For example, a refresh that
                        // returns ten posts sets page to 2, so the next load-more asks for page 2.
                        if (friendDynamiclist != null && friendDynamiclist.size() > 0) {
                            page++;
                        }
                    }

                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                // Both finish calls run on every path, so whichever indicator started the request,
                // refresh or load-more, is stopped.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, throwable -> {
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
     * First resets the placeholder to the no-content image and text, then switches it to the
     * no-network state when there is no connection.
     */
    private void setEmptyView() {
        ImageView emptyImageView = null;
        TextView emptyTextView = null;
        Button emptyButton = null;
        emptyImageView = (ImageView) emptyView.findViewById(R.id.iv_image);
        emptyImageView.setBackgroundResource(R.drawable.pic_noreault);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_net_error);
        emptyTextView.setText("暂无内容");
        emptyButton = (Button) emptyView.findViewById(R.id.btn_empty);
        emptyButton.setOnClickListener(this);

        // With a connection, the list is shown and the placeholder is hidden; without one, the
        // list is hidden and the retry button is made visible.
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            emptyView.setVisibility(View.GONE);
            friendDynamicRecyclerView.setVisibility(View.VISIBLE);

        } else {
            emptyView.setVisibility(View.VISIBLE);
            friendDynamicRecyclerView.setVisibility(View.GONE);
            emptyImageView.setBackgroundResource(R.drawable.pic_nonetwork);
            emptyTextView.setText("无法连接网络");
            emptyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a praise (action 1) or stamp (action 2) for type_id. On success it sets the item's
     * flag to "1" and adds one to the count held as a string, so praise_num "7" becomes "8".
     */
    private void praise(int action, int type, String type_id, final int position) {
        try {
            showLoading("请稍后...");
            Map<String, Object> map = CommonUtils.getCommonarguments();
            // action goes out as a string, while type stays an integer in the JSON.
            map.put("action", String.valueOf(action));
            map.put("type", type);
            map.put("type_id", type_id);
            String json = JSON.toJSONString(map);
            Map<String, String> params = new HashMap<>();
            params.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DebateModule.praise(params).subscribe(response -> {
                String decodeValue = DesEcbUtil.decodeValue("p@ssw0rd", response);
                JSONObject jsonObject = JSON.parseObject(decodeValue);
                if ("10000".equals(jsonObject.getString("code"))) {
                    // The local patch only runs for type 2, the only type this fragment sends.
                    if (type == 2) {
                        if (action == 2) {
                            // position is the index captured at click time; the item is fetched
                            // again from the adapter when the reply arrives.
                            if (friendsDynamicRecleViewAdatper.getItem(position) != null) {
                                friendsDynamicRecleViewAdatper.getItem(position).setIs_stamp("1");
                                friendsDynamicRecleViewAdatper.getItem(position).setStamp_num(String.valueOf(Integer.parseInt(friendsDynamicRecleViewAdatper.getItem(position).getStamp_num()) + 1));
                                friendsDynamicRecleViewAdatper.notifyDataSetChanged();
                            }
                        } else if (action == 1) {
                            if (friendsDynamicRecleViewAdatper.getItem(position) != null) {
                                friendsDynamicRecleViewAdatper.getItem(position).setIs_praise("1");
                                friendsDynamicRecleViewAdatper.getItem(position).setPraise_num(String.valueOf(Integer.parseInt(friendsDynamicRecleViewAdatper.getItem(position).getPraise_num()) + 1));
                                friendsDynamicRecleViewAdatper.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                // Every success, error and exception path calls stopLoading to balance the
                // showLoading above.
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
     * Runs on the main thread for ZanCaiEvent posts. Types 1 and 2 set the flag to "1" and add one
     * to the count; types 3 and 4 set it back to "2" and subtract one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ZanCaiEvent event) {
        // Skips events that arrive while the fragment is detached or before the adapter exists.
        if (isDetached() || friendsDynamicRecleViewAdatper == null) {
            return;
        }
        // The post is matched by dynamic id rather than by position; -1 means it is not in this
        // list.
        int position = DynamicUtils.getDynamicPositionWithId(friendsDynamicRecleViewAdatper.getData(), event.typeId);
        if (position == -1) {
            return;
        }

        switch (event.type) {
            case 1: // 赞
                if (friendsDynamicRecleViewAdatper.getItem(position) != null) {
                    friendsDynamicRecleViewAdatper.getItem(position).setIs_praise("1");
                    friendsDynamicRecleViewAdatper.getItem(position).setPraise_num(String.valueOf(Integer.parseInt(friendsDynamicRecleViewAdatper.getItem(position).getPraise_num()) + 1));
                    friendsDynamicRecleViewAdatper.notifyDataSetChanged();
                }
                break;
            case 2: // 踩
                if (friendsDynamicRecleViewAdatper.getItem(position) != null) {
                    friendsDynamicRecleViewAdatper.getItem(position).setIs_stamp("1");
                    friendsDynamicRecleViewAdatper.getItem(position).setStamp_num(String.valueOf(Integer.parseInt(friendsDynamicRecleViewAdatper.getItem(position).getStamp_num()) + 1));
                    friendsDynamicRecleViewAdatper.notifyDataSetChanged();
                }
                break;
            case 3: // 取消赞
                if (friendsDynamicRecleViewAdatper.getItem(position) != null) {
                    friendsDynamicRecleViewAdatper.getItem(position).setIs_praise("2");
                    friendsDynamicRecleViewAdatper.getItem(position).setPraise_num(String.valueOf(Integer.parseInt(friendsDynamicRecleViewAdatper.getItem(position).getPraise_num()) - 1));
                    friendsDynamicRecleViewAdatper.notifyDataSetChanged();
                }
                break;
            case 4: // 取消踩
                if (friendsDynamicRecleViewAdatper.getItem(position) != null) {
                    friendsDynamicRecleViewAdatper.getItem(position).setIs_stamp("2");
                    friendsDynamicRecleViewAdatper.getItem(position).setStamp_num(String.valueOf(Integer.parseInt(friendsDynamicRecleViewAdatper.getItem(position).getStamp_num()) - 1));
                    friendsDynamicRecleViewAdatper.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Mirror of praise: cancels a praise (action 1) or stamp (action 2). On success it sets the
     * flag back to "2" and subtracts one, so stamp_num "3" becomes "2".
     */
    private void cancelPraise(int action, int type, String type_id, final int position) {
        try {
            showLoading("请稍后...");
            Map<String, Object> map = CommonUtils.getCommonarguments();
            map.put("action", String.valueOf(action));
            map.put("type", type);
            map.put("type_id", type_id);
            String json = JSON.toJSONString(map);
            Map<String, String> params = new HashMap<>();
            params.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DebateModule.cancelPraise(params).subscribe(response -> {
                String decodeValue = DesEcbUtil.decodeValue("p@ssw0rd", response);
                JSONObject jsonObject = JSON.parseObject(decodeValue);
                if ("10000".equals(jsonObject.getString("code"))) {
                    // As in praise, the item is only patched for type 2.
                    if (type == 2) {
                        if (action == 2) {
                            if (friendsDynamicRecleViewAdatper.getItem(position) != null) {
                                friendsDynamicRecleViewAdatper.getItem(position).setIs_stamp("2");
                                friendsDynamicRecleViewAdatper.getItem(position).setStamp_num(String.valueOf(Integer.parseInt(friendsDynamicRecleViewAdatper.getItem(position).getStamp_num()) - 1));
                                friendsDynamicRecleViewAdatper.notifyDataSetChanged();
                            }
                        } else if (action == 1) {
                            if (friendsDynamicRecleViewAdatper.getItem(position) != null) {
                                friendsDynamicRecleViewAdatper.getItem(position).setIs_praise("2");
                                friendsDynamicRecleViewAdatper.getItem(position).setPraise_num(String.valueOf(Integer.parseInt(friendsDynamicRecleViewAdatper.getItem(position).getPraise_num()) - 1));
                                friendsDynamicRecleViewAdatper.notifyDataSetChanged();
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
     * Opens a bottom sheet for commenting on typeId. The position is kept so a successful post can
     * raise that row's comment count.
     */
    private void showCommentDialog(final String typeId, final int position) {
        dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_dialog_layout, null);
        commentText = (EditText) view.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) view.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(view);

        /*****设置弹窗布局*****/
        View parent = (View) view.getParent();
        // The behavior is taken from the sheet container that setContentView placed the view in,
        // so it must come after setContentView.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) uses unspecified specs, so the peek height equals the layout's natural
        // height and the whole input row shows without dragging.
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());

        // The text is trimmed before the check, so only non-blank content is posted.
        bt_comment.setOnClickListener(v -> {
            String commentContent = commentText.getText().toString().trim();
            //发布评论
            if (!TextUtils.isEmpty(commentContent)) {
                publishComment(2, commentContent, typeId, position);
            } else {
                Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });

        // Recolours the send button as the text changes.
        commentText.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input still turns the button orange, but the click handler trims
                // it to empty and shows the empty-comment toast instead of sending it.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * Posts a comment of the given type on type_id. On success it closes the sheet, hides the
     * keyboard and adds one to the row's comment count.
     */
    private void publishComment(int type, String comment, String type_id, final int position) {
        try {
            showLoading("发布中，请稍后...");
            Map<String, Object> map = CommonUtils.getCommonarguments();
            map.put("type", type);
            map.put("type_id", type_id);
            map.put("content", comment);
            String json = JSON.toJSONString(map);
            Map<String, String> params = new HashMap<>();
            params.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", json));
            mRxManager.add(DebateModule.comment(params).subscribe(response -> {
                String decodeValue = DesEcbUtil.decodeValue("p@ssw0rd", response);
                JSONObject jsonObject = JSON.parseObject(decodeValue);
                if ("10000".equals(jsonObject.getString("code"))) {
                    showToast("评论成功");
                    // The dialog field holds the latest sheet, and it is only cancelled while
                    // still showing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                        SoftKeyboardUtils.hideSystemSoftKeyboard(getActivity());
                    }
                    // comment_num is a numeric string: "4" becomes "5", and notifyDataSetChanged
                    // redraws the list.
                    if (friendsDynamicRecleViewAdatper.getItem(position) != null) {
                        friendsDynamicRecleViewAdatper.getItem(position).setComment_num(String.valueOf(Integer.parseInt(friendsDynamicRecleViewAdatper.getItem(position).getComment_num()) + 1));
                        friendsDynamicRecleViewAdatper.notifyDataSetChanged();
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
     * Called before each praise, cancel and comment request; stopLoading is called on every
     * outcome of those requests.
     */
    public void showLoading(String content) {

    }

    public void stopLoading() {

    }

}
