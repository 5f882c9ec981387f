/*
 * Shows the detail screen for one debate point. It loads the point together with its first page of
 * comments, pages in more comments, and lets the user praise or stamp the point or a comment, post
 * comments and replies, delete comments, reward coins, and share to WeChat. Every server call
 * follows the same pattern: common arguments are serialized to JSON, encoded with DesEcbUtil into
 * an APIDATA map, and subscribed through mRxManager. The reply is decoded, and code "10000" counts
 * as success; any other code shows the server's msg. initView needs the "item" extra. Most actions
 * also need currentDebateDetailBean, which the first successful getData fills; the UI then mirrors
 * the counts kept in that bean.
 */
package com.university.link.app.acty.debate.debatedetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.tools.ScreenUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.university.base.utils.ToastUtil;
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.acty.debate.adapter.CommentItemAdapter;
import com.university.link.app.acty.debate.adapter.RewardUserAdapter;
import com.university.link.app.acty.debate.bean.DebateDetailBean;
import com.university.link.app.acty.debate.bean.DebateListbean;
import com.university.link.app.acty.debate.bean.RewardInfoBean;
import com.university.link.app.acty.debate.module.DebateModule;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.main.module.DynamicModule;
import com.university.link.app.model.DynamicModel;
import com.university.link.app.widget.CommonPopupWindow;
import com.university.link.app.widget.ListViewForScrollView;
import com.university.link.app.widget.MyDialog;
import com.university.link.base.adapter.ShareGridViewAdapter;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GlideUtil;
import com.university.link.base.utils.GsonUtil;
import com.university.link.base.utils.MyDefineToast;
import com.university.link.base.utils.SoftKeyboardUtils;
import com.university.link.base.utils.share.ShareUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the single click listener for its own views and for the reward dialog's coin and
 * confirm buttons, and as the refresh and load-more listener of the SmartRefreshLayout.
 */
public class DebateDetailActivity extends BaseActivity implements View.OnClickListener,OnRefreshLoadMoreListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.container_view)
    RelativeLayout viewRelativeLayout;
    @BindView(R.id.tv_common_title)
    TextView tvYitle;
    @BindView(R.id.view_comment)
    View comment;
    @BindView(R.id.tv_pinglun)
    TextView tvPinglun;
    @BindView(R.id.tv_dashang)
    TextView tvDashang;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.dialog_comment_et)
    EditText etComment;
    @BindView(R.id.iv_head)
    QMUIRadiusImageView ivHead;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cai)
    TextView tvCai;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_fenxiang)
    TextView tvfenxiang;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.dialog_comment_bt)
    Button btnComment;
    @BindView(R.id.lv_comment)
    ListViewForScrollView commentList;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.layout_comment)
    LinearLayout layoutComment;
    @BindView(R.id.tv_debate_title)
    TextView tvDebateTitle;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_campus_name)
    TextView tvCampusName;
    /**
     * Holds the comment last tapped in the list. The adapter listener sets it before opening the
     * delete confirmation, the reply dialog or a comment praise, and the delete dialog reads it
     * again when confirmed.
     */
    DebateDetailBean.CommentItemBean currentComment;
    /**
     * Comes from the intent's "item" extra. Its point_id drives the detail, comment paging, reward
     * and share-count requests, and its point_title becomes the heading.
     */
    private DebateListbean.Listbean currentItem;
    /**
     * Stays null until the first successful getData. The click handlers for praise, stamp and
     * reward check for null so they do nothing before the data arrives.
     */
    DebateDetailBean currentDebateDetailBean;
    /**
     * Starts at 2 because the detail response already carries the first comment page, which
     * bindData installs. Each load-more asks for mPageNum and increments it only when a non-empty
     * page comes back. For example, after a refresh page 2 is requested; ten items arrive and the
     * next request is for page 3, while an empty page leaves it at 2.
     */
    private int mPageNum = 2;
    /**
     * Created anew for each reply and kept here so publishComment can close it after a successful
     * post.
     */
    private BottomSheetDialog mBottomSheetDialog;//评论弹窗
    CommentItemAdapter commentItemAdapter;
    TextView coin2;//2钻商币
    TextView coin5;//5钻商币
    TextView coin10;//10钻商币
    TextView coin20;//20钻商币
    TextView coin50;//50钻商币
    TextView coin100;//100钻商币
    /**
     * Points to the preset coin view that is currently disabled to mark it as selected.
     * setCurrentCoins re-enables it when another preset is chosen.
     */
    TextView currentCoin; //记录点击的商币
    /**
     * Holds the amount that the confirm button submits. It is null until the reward dialog is
     * first built, which is why the confirm branch checks it for null.
     */
    TextView tvTotalNumber;//总的商币数量
    TextView tvDashangNum;//打赏人数
    TextView tvConfirm;
    /**
     * Built once and then reused, so the coin views and listeners below are only wired a single
     * time.
     */
    private BottomSheetDialog mBottomSheetDashangDialog;//赏商币
    String outStr = "";

    private RewardInfoBean rewardInfoBean;

    /**
     * The WeChat API handle that the share popup passes to ShareUtils for both share targets.
     */
    IWXAPI api;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debate_detail;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is created with signature checking set to false and is only used when the
        // user shares.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }
    @Override
    public void initView() {
        // Binding must run first, because every @BindView field used below is null until it does.
        ButterKnife.bind(this);
        tvYitle.setText("辩论详情");
        currentItem = this.getIntent().getParcelableExtra("item");
        // Without the list item there is no point_id to request. Returning here leaves the
        // listeners unset and no load started, so the screen stays empty apart from the toast.
        if (currentItem == null) {
            showToast("数据异常");
            return;
        }

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button colour changes. For example, "ab" stays grey and "abc" turns
                // orange. Sending is still allowed for shorter text, because onClick only rejects
                // text that is empty after trimming.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    btnComment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    btnComment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Looks up the same view id that ButterKnife already bound, so the field keeps pointing to
        // the same layout.
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        tvDebateTitle.setText(currentItem.point_title);
        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        tvPinglun.setOnClickListener(this);
        tvDashang.setOnClickListener(this);
        findViewById(R.id.layout_zan).setOnClickListener(this);
        findViewById(R.id.layout_cai).setOnClickListener(this);
        tvfenxiang.setOnClickListener(this);
        findViewById(R.id.container).setOnClickListener(this);
        btnComment.setOnClickListener(this);
        // Shows the share icon in the title bar. The ll_share click below opens the same popup as
        // the share count button.
        findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_share).setOnClickListener(this);
        // The popup must exist before any share click can show it.
        initPopupWindow();
        // Triggers onRefresh, which makes getData the screen's initial load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh replaces the comments with the first page through bindData, so paging must
        // restart at page 2.
        mPageNum = 2;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more only appends comments. The point header is not reloaded here.
        getCommentList();
    }

    /**
     * Fetches the point detail, parses it with Gson into currentDebateDetailBean and renders it.
     * On any other code only the msg is shown and the previous bean is kept.
     */
    private void getData() {
        try {
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("point_id", currentItem.point_id);
            String input = JSON.toJSONString(arguments);
            Map<String, Object> mapParams = new HashMap<String, Object>();
            mapParams.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", input));
            mRxManager.add(DebateModule.getPointInfo(mapParams).subscribe(result -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", result));
                if ("10000".equals(jsonObject.getString("code"))) {
                    currentDebateDetailBean = GsonUtil.getInstance().fromJson(jsonObject.getString("data"), DebateDetailBean.class);
                    bindData();
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                // Both indicators are finished in every branch, because this callback may end
                // either a pull-to-refresh or a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, error -> {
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

    private void getCommentList() {
        try {
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            // Type 3 is the same value that praise and publishComment use for a debate point.
            arguments.put("type", "3");
            arguments.put("type_id", currentItem.point_id);
            arguments.put("page", mPageNum);
            arguments.put("perpage", "10");
            String input = JSON.toJSONString(arguments);
            Map<String, Object> mapParams = new HashMap<String, Object>();
            mapParams.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", input));
            mRxManager.add(DebateModule.getCommentList(mapParams).subscribe(result -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", result));
                if ("10000".equals(jsonObject.getString("code"))) {
                    DebateDetailBean.CommentListBean bean = GsonUtil.getInstance().fromJson(jsonObject.getString("data"), DebateDetailBean.CommentListBean.class);
                    if (bean != null) {
                        // Appends to the existing list rather than replacing it. Only bindData
                        // replaces the data.
                        commentItemAdapter.addData(bean.list);
                        // Advances only on a non-empty page, so an empty or missing list retries
                        // the same page on the next pull.
                        if (bean.list != null && bean.list.size() > 0) mPageNum++;
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, error -> {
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
     * Copies the detail bean into the header views and the comment list. Praise and stamp are
     * enabled only when their flag equals 2. praise sets the flag to 1 and cancelPraise sets it
     * back to 2, so the disabled look shows that the action is already done.
     */
    private void bindData() {
        if (currentDebateDetailBean == null) {
            showToast("数据异常");
            return;
        }
        // Passes the avatar view's current size to GlideUtil for the rounded image.
        GlideUtil.glideRound(mContext, currentDebateDetailBean.user_avatar, ivHead.getWidth(), ivHead.getHeight(), ivHead);
        // Opens the author's profile, passing user_id as "current_user_id".
        ivHead.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MyInformationActivity.class);
            intent.putExtra("current_user_id", currentDebateDetailBean.user_id);
            mContext.startActivity(intent);
        });
        tvUserName.setText(currentDebateDetailBean.user_name);
        tvCampusName.setText(currentDebateDetailBean.campus_name);
        // Combines the formatted creation time and the read count into one line, separated by two
        // spaces.
        tvTime.setText(currentDebateDetailBean.format_create_time+"  "+"阅读 "+currentDebateDetailBean.view_num);
        tvContent.setText(currentDebateDetailBean.point_content + "");
        tvDashang.setText(currentDebateDetailBean.reward_num + "");
        tvZan.setText(currentDebateDetailBean.praise_num + "");
        tvZan.setEnabled(currentDebateDetailBean.is_praise == 2);
        tvCai.setText(currentDebateDetailBean.stamp_num + "");
        tvCai.setEnabled(currentDebateDetailBean.is_stamp == 2);
        tvfenxiang.setText(currentDebateDetailBean.share_num + "");
        if (currentDebateDetailBean.comment_list != null) {
            // The adapter and its listener are created only once. Later refreshes reuse them and
            // only swap the data.
            if (commentItemAdapter == null) {
                commentItemAdapter = new CommentItemAdapter(this, null);
                // The listener gets the tapped child view, the comment and its list position. The
                // position is captured so delete and praise can update that exact row afterwards.
                commentItemAdapter.setOnItemClickListener((view, currentComment, position) -> {
                    DebateDetailActivity.this.currentComment = currentComment;
                    switch (view.getId()) {
                        // Deleting needs confirmation. The positive button passes the comment id
                        // and list position to deleteComment.
                        case R.id.ll_delete_comment:
                            MyDialog dialog = new MyDialog(DebateDetailActivity.this);
                            dialog.setDialogTitle("提示");
                            dialog.setDialogMessage("是否确定删除该评论，删除后无法恢复。");
                            dialog.setOnNegativeListenr("取消", new MyDialog.OnNegativeListenr() {
                                @Override
                                public void onNegativeClick(View v) {
                                    dialog.dimiss();
                                }
                            });
                            dialog.setOnPositiveListener("确定", new MyDialog.OnPositiveListener() {
                                @Override
                                public void onPositiveClick(View v) {
                                    dialog.dimiss();
                                    //删除评论
                                    deleteComment(DebateDetailActivity.this.currentComment.comment_id, position);
                                }
                            });
                            break;
                        // Opens a separate bottom-sheet reply box; the inline comment bar is not
                        // used for replies.
                        case R.id.tv_reply:
                            //弹出回复弹窗
                            showReplyDialog(DebateDetailActivity.this.currentComment);
                            break;
                        // is_praise 2 means not yet praised, so this toggles. Action 1 with type 4
                        // targets a comment.
                        case R.id.view_zan:
                            if (DebateDetailActivity.this.currentComment.is_praise == 2) {
                                //点赞
                                praise(1, 4, DebateDetailActivity.this.currentComment.comment_id, position);
                            } else {
                                //取消点赞
                                cancelPraise(1, 4, DebateDetailActivity.this.currentComment.comment_id, position);
                            }
                            break;
                        default:
                            break;
                    }
                });
                commentList.setAdapter(commentItemAdapter);
            }
            // The total comes from the server count, not from the number of loaded rows.
            tvCommentNum.setText("评论(" + currentDebateDetailBean.comment_list.count + ")条");
            // Replaces any appended pages with the first page from the detail response, matching
            // the reset of mPageNum in onRefresh.
            commentItemAdapter.setData(currentDebateDetailBean.comment_list.list);
            layoutComment.setVisibility(View.VISIBLE);
        } else {
            // A missing comment_list hides the whole comment section.
            layoutComment.setVisibility(View.GONE);
        }
    }

    /**
     * 删除评论
     *
     * @param commentId
     */
    final void deleteComment(String commentId, int position) {
        // Sends the comment_id through DynamicModel rather than DebateModule. On success it
        // removes the row at the captured position and decrements the stored count before
        // displaying it; for example, a count of 7 becomes "评论(6)条".
        try {
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("comment_id", commentId);
            String input = JSON.toJSONString(arguments);
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", input));
            mRxManager.add(DynamicModel.deleteComment(mapParams).subscribe(result -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", result));
                if ("10000".equals(jsonObject.getString("code"))) {
                    MyDefineToast.defineToast(mContext, "删除成功");
                    commentItemAdapter.removeData(position);
                    tvCommentNum.setText("评论(" + (--currentDebateDetailBean.comment_list.count) + ")条");
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }, error -> {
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
        // Handles both the activity's own views and the reward dialog views, because
        // showrewardPointDialog registers this activity as their click listener.
        switch (v.getId()) {
            case R.id.iv_common_back:// 返回
                finish();
                break;
            case R.id.tv_pinglun:
                showCommentDialog();
                break;
            case R.id.tv_dashang:// 获取打赏信息
                // Reward info is only requested after the point detail has loaded.
                if (currentDebateDetailBean == null) break;
                getRewardInfo();
                break;
            // Each preset passes its view and amount. setCurrentCoins marks the view as selected
            // and writes the amount into the total.
            case R.id.tv_100:
                setCurrentCoins(coin100, 100);
                break;
            case R.id.tv_50:
                setCurrentCoins(coin50, 50);
                break;
            case R.id.tv_20:
                setCurrentCoins(coin20, 20);
                break;
            case R.id.tv_10:
                setCurrentCoins(coin10, 10);
                break;
            case R.id.tv_5:
                setCurrentCoins(coin5, 5);
                break;
            case R.id.tv_2:
                setCurrentCoins(coin2, 2);
                break;
            case R.id.iv_more:
                ToastUtil.showShortToast(this, "更多");
                break;
            case R.id.layout_zan:
                if (currentDebateDetailBean == null) break;
                // Action 1 with type 3 targets the point itself. Position -1 tells praise and
                // cancelPraise that there is no list row to update.
                if (currentDebateDetailBean.is_praise == 2) {
                    praise(1, 3, currentDebateDetailBean.point_id, -1);//点赞
                } else {
                    //取消点赞
                    cancelPraise(1, 3, currentDebateDetailBean.point_id, -1);
                }
                break;
            case R.id.layout_cai:
                if (currentDebateDetailBean == null) break;
                // Stamp uses action 2 with the same flag convention: 2 means not yet stamped.
                if (currentDebateDetailBean.is_stamp == 2) {
                    //点踩
                    praise(2, 3, currentDebateDetailBean.point_id, -1);
                } else {
                    //取消点踩
                    cancelPraise(2, 3, currentDebateDetailBean.point_id, -1);
                }
                break;
            case R.id.ll_share:
            case R.id.tv_fenxiang:
                // Shows the share popup from the bottom with a scale animation.
                window.getPopupWindow().setAnimationStyle(R.style.animScale);
                window.showAtLocation(viewRelativeLayout, Gravity.BOTTOM, 0, 0);
                // Dims the activity window to alpha 0.3. The popup's dismiss listener in
                // initPopupWindow restores alpha 1 and clears the flag.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
                break;
            case R.id.container:
                // Tapping the container closes the inline comment bar and the keyboard only when
                // the bar is open.
                if (comment.getVisibility() == View.VISIBLE) {
                    comment.setVisibility(View.GONE);
                    SoftKeyboardUtils.hideSystemSoftKeyboard(this);
                }
                break;
            case R.id.dialog_comment_bt:
                // Trimming means text made only of spaces counts as empty and is rejected.
                String replyContent = etComment.getText().toString().trim();
                if (!TextUtils.isEmpty(replyContent)) {
                    // A null comment id makes publishComment post a top-level comment instead of a
                    // reply.
                    publishComment(replyContent, null);
                } else {
                    showToast("评论内容不能为空");
                }
                break;
            case R.id.tv_confirm://确认打赏
                // The total is filled either by a preset through setCurrentCoins or by the typed
                // amount, which the dialog's watcher copies over. Empty text means nothing was
                // chosen.
                if (tvTotalNumber != null && !TextUtils.isEmpty(tvTotalNumber.getText())) {
                    rewardPoint(tvTotalNumber.getText().toString());
                } else {
                    showToast("请选择或输入金额");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment bar and keyboard; only a second press leaves the
        // screen.
        if (comment.getVisibility() == View.VISIBLE) {
            comment.setVisibility(View.GONE);
            SoftKeyboardUtils.hideSystemSoftKeyboard(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 点赞或踩
     *
     * @param action   1:点赞; 2:点踩
     * @param type     3:辩论观点; 4:评论
     * @param position
     */
    private void praise(int action, int type, String typeId, int position) {
        // Sends action as a string and type as an integer under a loading indicator. On success it
        // updates state locally instead of reloading: for type 3 it bumps the point's praise or
        // stamp count, sets the flag to 1 and disables the view; for type 4 it updates the comment
        // at position. Other type values leave the screen unchanged.
        try {
            showLoading("请稍后...");
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("action", String.valueOf(action));
            arguments.put("type", type);
            arguments.put("type_id", typeId);
            String input = JSON.toJSONString(arguments);
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", input));
            mRxManager.add(DebateModule.praise(mapParams).subscribe(result -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", result));
                if ("10000".equals(jsonObject.getString("code"))) {
                    if (type == 3) {
                        if (action == 1) {
                            currentDebateDetailBean.praise_num++;
                            currentDebateDetailBean.is_praise = 1;
                            tvZan.setText(String.valueOf(currentDebateDetailBean.praise_num));
                            tvZan.setEnabled(false);
                        } else if (action == 2) {
                            currentDebateDetailBean.stamp_num++;
                            currentDebateDetailBean.is_stamp = 1;
                            tvCai.setText(String.valueOf(currentDebateDetailBean.stamp_num));
                            tvCai.setEnabled(false);
                        }
                    } else if (type == 4) {
                        // The bounds check skips the row update if the list has shrunk or been
                        // replaced while the request was running, for example by a delete or
                        // refresh.
                        if (position > -1 && position < commentItemAdapter.getCount()) {
                            commentItemAdapter.getItem(position).is_praise = 1;
                            commentItemAdapter.getItem(position).praise_num++;
                            commentItemAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                // The loading indicator is stopped on every path, including the catch block below.
                stopLoading();
            }, error -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * 取消点赞或踩
     *
     * @param action   1:点赞; 2:点踩
     * @param type     3:辩论观点; 4:评论
     * @param position
     */
    private void cancelPraise(int action, int type, String typeId, int position) {
        // Mirror of praise that undoes the action. On success counts are decremented, the flag
        // goes back to 2 and the view is re-enabled, so the next tap calls praise again.
        try {
            showLoading("请稍后...");
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("action", String.valueOf(action));
            arguments.put("type", type);
            arguments.put("type_id", typeId);
            String input = JSON.toJSONString(arguments);
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", input));
            mRxManager.add(DebateModule.cancelPraise(mapParams).subscribe(result -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", result));
                if ("10000".equals(jsonObject.getString("code"))) {
                    if (type == 3) {
                        if (action == 1) {
                            currentDebateDetailBean.praise_num--;
                            currentDebateDetailBean.is_praise = 2;
                            tvZan.setText(String.valueOf(currentDebateDetailBean.praise_num));
                            tvZan.setEnabled(true);
                        } else if (action == 2) {
                            currentDebateDetailBean.stamp_num--;
                            currentDebateDetailBean.is_stamp = 2;
                            tvCai.setText(String.valueOf(currentDebateDetailBean.stamp_num));
                            tvCai.setEnabled(true);
                        }
                    } else if (type == 4) {
                        // Same bounds check as in praise; position -1, used for the point itself,
                        // never reaches this branch because type is 3 there.
                        if (position > -1 && position < commentItemAdapter.getCount()) {
                            commentItemAdapter.getItem(position).is_praise = 2;
                            commentItemAdapter.getItem(position).praise_num--;
                            commentItemAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                stopLoading();
            }, error -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * 打赏提交，赞赏
     */
    private void rewardPoint(String coinNum) {
        // Submits the chosen amount as coin_num for the point. On success it closes the reward
        // dialog and increases reward_num by one. It counts rewards, not coins: a 100-coin reward
        // still turns 4 into 5.
        try {
            showLoading("请稍后...");
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("point_id", currentItem.point_id);
            arguments.put("coin_num", coinNum);
            String input = JSON.toJSONString(arguments);
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", input));
            mRxManager.add(DebateModule.rewardPoint(mapParams).subscribe(result -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", result));
                if ("10000".equals(jsonObject.getString("code"))) {
                    if (mBottomSheetDashangDialog != null && mBottomSheetDashangDialog.isShowing()) {
                        mBottomSheetDashangDialog.cancel();
                    }
                    currentDebateDetailBean.reward_num++;
                    tvDashang.setText(currentDebateDetailBean.reward_num + "");
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                stopLoading();
            }, error -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * Marks the tapped preset by disabling it and re-enables the one chosen before. For example,
     * tapping 5 and then 20 leaves only coin20 disabled and the total at "20". The null check
     * covers preset views that are not yet built.
     */
    private void setCurrentCoins(TextView coin, int num) {
        if (coin != null) {
            if (currentCoin != null) currentCoin.setEnabled(true);
            coin.setEnabled(false);
            currentCoin = coin;
            tvTotalNumber.setText(String.valueOf(num));
        }
    }

    /**
     * The parameter named currentItem here is the comment being replied to and shadows the field
     * of the same name. A fresh dialog and view are built on every call.
     */
    private void showReplyDialog(DebateDetailBean.CommentItemBean currentItem) {
        mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        //获取View
        View contentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        EditText dialog_comment_et = (EditText) contentView.findViewById(R.id.dialog_comment_et);
        Button bt_comment = (Button) contentView.findViewById(R.id.dialog_comment_bt);
        dialog_comment_et.setHint("回复 " + currentItem.user_name + " 的评论:");
        mBottomSheetDialog.setContentView(contentView);
        bt_comment.setOnClickListener(v -> {
            String commentContent = dialog_comment_et.getText().toString().trim();
            if (!TextUtils.isEmpty(commentContent)) {
                // Passing the comment's id makes publishComment send comment_id, which turns the
                // post into a reply.
                publishComment(commentContent, currentItem.comment_id);
            } else {
                Toast.makeText(DebateDetailActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
        dialog_comment_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same colour-only hint as the inline comment box: more than two characters
                // highlights the button.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Shows the inline comment bar. The focus and keyboard are needed so the user can type at
     * once.
     */
    private void showCommentDialog() {
        comment.setVisibility(View.VISIBLE);
        SoftKeyboardUtils.showSoftKeyboard(DebateDetailActivity.this);
        etComment.requestFocus();
    }

    /**
     * Fetches reward statistics every time the reward button is tapped, then opens the dialog with
     * them. It parses with fastjson, unlike the Gson parsing in getData.
     */
    private void getRewardInfo() {
        try {
            showLoading("请稍后...");
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("point_id", currentItem.point_id);
            String input = JSON.toJSONString(arguments);
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", input));
            mRxManager.add(DebateModule.getRewardInfo(mapParams).subscribe(result -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", result));
                if ("10000".equals(jsonObject.getString("code"))) {
                    rewardInfoBean = JSON.parseObject(jsonObject.getString("data"), RewardInfoBean.class);
                    if (rewardInfoBean != null) showrewardPointDialog(rewardInfoBean);
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                stopLoading();
            }, error -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * The dialog and its views are built lazily the first time. Each later call only refreshes the
     * rewarding-user list and the reward count from the new bean.
     */
    private void showrewardPointDialog(RewardInfoBean bean) {
        if (mBottomSheetDashangDialog == null) {
            mBottomSheetDashangDialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
            //获取View
            View contentView = LayoutInflater.from(this).inflate(R.layout.dashang_dialog_layout, null);
            coin2 = contentView.findViewById(R.id.tv_2);
            coin2.setOnClickListener(this);
            coin5 = contentView.findViewById(R.id.tv_5);
            coin5.setOnClickListener(this);
            coin10 = contentView.findViewById(R.id.tv_10);
            coin10.setOnClickListener(this);
            coin20 = contentView.findViewById(R.id.tv_20);
            coin20.setOnClickListener(this);
            coin50 = contentView.findViewById(R.id.tv_50);
            coin50.setOnClickListener(this);
            coin100 = contentView.findViewById(R.id.tv_100);
            coin100.setOnClickListener(this);
            tvConfirm = contentView.findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(this);
            tvTotalNumber = contentView.findViewById(R.id.tv_number);
            tvDashangNum = contentView.findViewById(R.id.tv_dashang_num);
            EditText etNumber = contentView.findViewById(R.id.ev_number);
            recyclerUser = contentView.findViewById(R.id.recycler_user);
            etNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    String oldText = s.toString();
                    if (oldText.length() == 2 && Integer.parseInt(oldText) >= 10) {
                        outStr = oldText;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Keeps a typed amount within 1 to 500: "0" becomes "1" and "600" becomes
                    // "500". Calling setText re-enters this watcher, but the second pass is
                    // already in range, so it stops there. Empty text is left empty.
                    if (etNumber.getText() != null && !"".equals(etNumber.getText().toString())) {
                        if (Integer.parseInt(String.valueOf(etNumber.getText())) == 0) {
                            etNumber.setText("1");
                        }
                        if (Integer.parseInt(String.valueOf(etNumber.getText())) > 500) {
                            etNumber.setText("500");
                        }
                    }
                    // Mirrors the typed amount into the total that confirm submits, overwriting
                    // any preset amount.
                    tvTotalNumber.setText(etNumber.getText());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            mBottomSheetDashangDialog.setContentView(contentView);
            // Makes the sheet's design_bottom_sheet container transparent so only the inflated
            // layout's own background shows.
            mBottomSheetDashangDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            // Setting the peek height to the screen height opens the sheet fully instead of at a
            // partial peek.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
            contentView.measure(0, 0);
            behavior.setPeekHeight(ScreenUtils.getScreenHeight(this));
        }

        // A new adapter is attached on every show so the horizontal list reflects the latest
        // user_list.
        recyclerUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rewardUserAdapter = new RewardUserAdapter(this);
        rewardUserAdapter.setUserList(bean.user_list);
        recyclerUser.setAdapter(rewardUserAdapter);
        // total_num is the server's count of rewarding users, shown above the list.
        tvDashangNum.setText("已有" + bean.total_num + "人赏赞");
        mBottomSheetDashangDialog.show();
    }

    //发布评论和二级回复评论
    private void publishComment(String content, String commentId) {
        // Posts to the point taken from currentDebateDetailBean, so it relies on the detail having
        // loaded. comment_id is sent only for replies.
        try {
            showLoading("发布中，请稍后...");
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("type", 3);
            arguments.put("type_id", currentDebateDetailBean.point_id);
            if (!TextUtils.isEmpty(commentId)) arguments.put("comment_id", commentId);
            arguments.put("content", content);
            String input = JSON.toJSONString(arguments);
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", input));
            mRxManager.add(DebateModule.comment(mapParams).subscribe(result -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", result));
                if ("10000".equals(jsonObject.getString("code"))) {
                    // On success it hides the inline bar, closes any reply sheet, clears the input
                    // and the keyboard, then auto-refreshes. The refresh reloads the detail and
                    // the first comment page so the new comment appears.
                    comment.setVisibility(View.GONE);
                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.cancel();
                    }
                    etComment.setText("");
                    SoftKeyboardUtils.hideSystemSoftKeyboard(DebateDetailActivity.this);
                    refreshLayout.autoRefresh();
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        showToast(jsonObject.getString("msg"));
                    }
                }
                stopLoading();
            }, error -> {
                stopLoading();
                showToast("网络异常");
            }));
        } catch (Exception e) {
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * Left empty because this screen uses no presenter.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard as the screen goes away.
        SoftKeyboardUtils.hideSystemSoftKeyboard(DebateDetailActivity.this);
    }

    /**
     * The share popup built in initPopupWindow and shown from onClick.
     */
    CommonPopupWindow window;
    /**
     * Both are set only when the reward dialog is shown.
     */
    RecyclerView recyclerUser;
    RewardUserAdapter rewardUserAdapter;

    /**
     * Builds the share popup. A grid of two WeChat targets sends the point's share_url, title and
     * content, and the secondary grid is hidden.
     */
    private void initPopupWindow() {
        window = new CommonPopupWindow(DebateDetailActivity.this, R.layout.pop_share_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                // The labels and icons are matched by index: position 0 is the timeline and
                // position 1 is a chat.
                String[] tvStr = {"微信朋友圈", "微信好友"};
                Integer[] imgId = {R.drawable.icon_pengyouquan_share, R.drawable.icon_wechat_share};
                View view = getContentView();
                GridView mGridView = (GridView) view.findViewById(R.id.gv_share);
                //新建适配器
                ShareGridViewAdapter adapter = new ShareGridViewAdapter(DebateDetailActivity.this, tvStr, imgId);
                mGridView.setAdapter(adapter);
                mGridView.setOnItemClickListener((parent, itemView, position, id) -> {
                        // Sharing needs a loaded point with a non-empty share_url; otherwise only
                        // a toast is shown and the popup stays open.
                        if (currentDebateDetailBean != null && !TextUtils.isEmpty(currentDebateDetailBean.share_url)) {
                                switch (position) {
                                    case 0:
                                        ShareUtils.sendWebpage(SendMessageToWX.Req.WXSceneTimeline, api, currentDebateDetailBean.share_url, currentDebateDetailBean.point_title, currentDebateDetailBean.point_content);
                                        break;
                                    case 1:
                                        ShareUtils.sendWebpage(SendMessageToWX.Req.WXSceneSession, api, currentDebateDetailBean.share_url, currentDebateDetailBean.point_title, currentDebateDetailBean.point_content);
                                        break;

                                }
                                // The share count is updated right after the send call returns,
                                // and the popup is then dismissed.
                                updateShareNum();
                                window.getPopupWindow().dismiss();
                        } else {
                                showToast("暂无可分享资源");
                        }

                });
                GridView gridView = (GridView) view.findViewById(R.id.gv_other);
                gridView.setVisibility(View.GONE);
                view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Every dismissal, whether from the cancel button, a share or an outside tap,
                // restores window alpha 1 and clears the dim flag set in onClick.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = DebateDetailActivity.this.getWindow().getAttributes();
                        params.alpha = 1f;
                        DebateDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        DebateDetailActivity.this.getWindow().setAttributes(params);
                    }
                });
            }

            @Override
            protected void initEvent() {
            }
        };
    }

    /**
     * 更新分享数量
     */
    final void updateShareNum() {
        // Increments the shown share count first, then reports the share for type 3. The response
        // and any error are ignored, so the local count stays incremented either way.
        try {
            currentDebateDetailBean.share_num++;
            tvfenxiang.setText(String.valueOf(currentDebateDetailBean.share_num));
            Map<String, Object> arguments = CommonUtils.getCommonarguments();
            arguments.put("type", "3");
            arguments.put("type_id", currentItem.point_id);
            String input = JSON.toJSONString(arguments);
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", input));
            mRxManager.add(DynamicModule.updateShareNum(mapParams).subscribe(result -> {

            }, error -> {

            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
