/*
 * Drives the debate screens end to end under Robolectric against the test server reached through
 * AppTest, and checks both what the screens show and what server.state() records afterwards. Most
 * tests log in a fresh user and seed data with direct calls such as signUpAndPublish. They then
 * open DebateSignUpActivity, follow its started intent to DebateListActivity, and follow that one
 * to DebateDetailActivity, each time reading the next started intent from the previous activity's
 * shadow. RecyclerView rows exist only after the forced layout in row. Every asynchronous answer
 * is awaited with waitFor before asserting, and server counters reflect every click made earlier
 * in the same test.
 */
package com.university.link.debate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.university.link.AppTest;
import com.university.link.R;
import com.university.link.app.acty.debate.debatedetail.DebateDetailActivity;
import com.university.link.app.acty.debate.debatelist.DebateListActivity;
import com.university.link.app.acty.debate.debatelist.DebateSignUpActivity;
import com.university.link.app.acty.debate.debatelist.PublishPointActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.base.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DebateTest extends AppTest {

    /**
     * Twelve NUL characters are each replaced by the 17-character sentence, so the sentence
     * repeats 12 times for 204 characters. That is over the 100-character minimum the publish
     * screen enforces; its first 99 characters are refused in
     * d4_aPointUnder100CharactersIsRefused. Callers prefix a tag such as "D3" so each stored
     * point's content is distinct.
     */
    private static final String POINT = new String(new char[12]).replace("\0", "兼职能积累经验，也能减轻家里负担。");

    /**
     * The cast makes an id bound to a non-TextView fail with ClassCastException, and a missing id
     * fails with NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view under root that shows this text. */
    private static View withText(View root, String text) {
        // Depth-first pre-order search: a matching TextView wins before its children are searched,
        // the first match in child order is returned, and the text must be equal, not merely
        // contained.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and yields
        // null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Forces an exact 720x4000 measure and layout so the list creates view holders. Without a
     * layout pass no holder exists and findViewHolderForAdapterPosition returns null, as it still
     * does for positions that do not fit in 4000 pixels.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Signs the logged-in user up for the open debate (pro side) and publishes a point there. */
    private static void signUpAndPublish(String content) throws Exception {
        // One map serves both requests, so the publish request also carries debate_id 2 and
        // debate_role 1 from the sign-up.
        Map<String, Object> m = CommonUtils.getCommonarguments();
        m.put("debate_id", "2");
        m.put("debate_role", "1");
        // The sign-up answer is not checked, so a refused sign-up can only surface through the
        // publish assertion below.
        call("/debate/signup", m);
        m.put("debate_point", "大学生应该兼职");
        m.put("content", content);
        // The publish call must return code "10000", so a refused publish fails the calling test
        // here instead of later as an empty list.
        assertEquals("10000", call("/debatepoint/publishPoint", m).getString("code"));
    }

    /** The debate home, then the open period's points. */
    private static DebateListActivity openPeriod() {
        DebateSignUpActivity home = start(DebateSignUpActivity.class);
        RecyclerView periods = home.findViewById(R.id.rv_debate);
        // The periods come from a server answer, so the list is empty until it arrives; clicking
        // row 0 before then would throw.
        waitFor(() -> periods.getAdapter().getItemCount() > 0);
        row(periods, 0).itemView.performClick();
        // Robolectric records the intent a click starts rather than launching it, so that intent
        // is replayed here to build the period's list screen.
        return start(DebateListActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** A point of another user, opened from the period's list by a new logged-in user (both start with 100 coins). */
    private static DebateDetailActivity openOthersPoint(String content) throws Exception {
        // Two fresh users: the author publishes first, then the reader's login replaces the
        // session, so the opened point is never the viewer's own and both balances start at 100
        // coins.
        loginNewUser("作者");
        signUpAndPublish(content);
        loginNewUser("读者");
        DebateListActivity list = openPeriod();
        RecyclerView points = list.findViewById(R.id.rv_debate);
        waitFor(() -> points.getAdapter().getItemCount() > 0);
        row(points, 0).itemView.performClick();
        DebateDetailActivity detail = start(DebateDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // Waiting on the content both lets the detail request answer and proves the detail loaded
        // the point just published.
        waitFor(() -> content.equals(text(detail, R.id.tv_content)));
        assertEquals("作者", text(detail, R.id.tv_user_name));
        return detail;
    }

    @Test
    public void d1_debateHomeShowsTheCurrentDebateAndItsPeriods() throws Exception {
        loginNewUser("辩手");
        DebateSignUpActivity home = start(DebateSignUpActivity.class);
        // Waiting on the title guarantees the home's request has answered before any other view is
        // read.
        waitFor(() -> "大学生是否应该兼职".equals(text(home, R.id.tv_debate_title)));
        assertTrue(text(home, R.id.tv_debate_counts).contains("话题 · "));
        assertEquals("本期报名", text(home, R.id.tv_sign));
        assertTrue(home.findViewById(R.id.tv_sign).isEnabled());
        RecyclerView periods = home.findViewById(R.id.rv_debate);
        // Exactly two periods: row 0 leads to the second period (its list is titled 辩论大赛第2期 in
        // d3), row 1 is the first period, shown as ended.
        assertEquals(2, periods.getAdapter().getItemCount());
        View second = row(periods, 1).itemView;
        assertEquals("第1期", ((TextView) second.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("已结束", ((TextView) second.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void d2_signUpChoosingASide() throws Exception {
        UserInfo me = loginNewUser("辩手");
        DebateSignUpActivity home = start(DebateSignUpActivity.class);
        waitFor(() -> "大学生是否应该兼职".equals(text(home, R.id.tv_debate_title)));
        home.findViewById(R.id.tv_sign).performClick();
        // Clicking sign-up opens a side-choice dialog; rb_fan carries the con statement as its
        // label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("大学生不应该兼职", ((TextView) dialog.findViewById(R.id.rb_fan)).getText().toString());
        dialog.findViewById(R.id.rb_fan).performClick();
        dialog.findViewById(R.id.ll_note_sure).performClick();
        waitFor(() -> "已报名".equals(text(home, R.id.tv_sign)));
        assertFalse(home.findViewById(R.id.tv_sign).isEnabled());
        // Matched by user id because the state may hold other users' sign-ups; get() fails the
        // test if this user's sign-up is absent.
        JSONObject signup = server.state().signups.stream().filter(s -> me.getUser_id().equals(s.getString("user_id"))).findFirst().get();
        // Choosing rb_fan must be stored as debate_role "2", against the "1" that signUpAndPublish
        // sends, and debate_point must follow the chosen side.
        assertEquals("2", signup.getString("debate_role"));
        assertEquals("大学生不应该兼职", signup.getString("debate_point"));
    }

    @Test
    public void d3_aPeriodListsItsPoints() throws Exception {
        loginNewUser("辩手");
        signUpAndPublish("D3" + POINT);
        DebateListActivity list = openPeriod();
        // The list's title comes from the period row clicked in openPeriod.
        assertEquals("辩论大赛第2期", text(list, R.id.tv_common_title));
        RecyclerView points = list.findViewById(R.id.rv_debate);
        waitFor(() -> points.getAdapter().getItemCount() > 0);
        View first = row(points, 0).itemView;
        assertEquals("D3" + POINT, ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("大学生应该兼职", ((TextView) first.findViewById(R.id.tv_debate_title)).getText().toString());
        // The publish button shows for this user, who signed up in signUpAndPublish.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_push).getVisibility());
    }

    @Test
    public void d4_publishAPointOf100CharactersOrMore() throws Exception {
        loginNewUser("辩手");
        // A first point is published so the user is signed up and the list is non-empty before the
        // screen opens.
        signUpAndPublish("D4 first" + POINT);
        DebateListActivity list = openPeriod();
        waitFor(() -> list.findViewById(R.id.iv_push).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.iv_push).performClick();
        // Started for a result; this same intent is handed back to receiveResult below so the list
        // takes RESULT_OK as the answer to its own request.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        PublishPointActivity publish = start(PublishPointActivity.class, open);
        assertEquals("大学生应该兼职", text(publish, R.id.tv_point));
        ((EditText) publish.findViewById(R.id.et_point)).setText("D4" + POINT);
        publish.findViewById(R.id.tv_push).performClick();
        waitForToast("发布成功");
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertTrue(server.state().points.values().stream().anyMatch(p -> ("D4" + POINT).equals(p.getString("point_content"))));
        // Robolectric does not deliver the finished screen's result on its own. Feeding RESULT_OK
        // back makes the list reload, and the new point must then appear at row 0.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        RecyclerView points = list.findViewById(R.id.rv_debate);
        waitFor(() -> ("D4" + POINT).equals(((TextView) row(points, 0).itemView.findViewById(R.id.tv_content)).getText().toString()));
    }

    @Test
    public void d4_aPointUnder100CharactersIsRefused() throws Exception {
        loginNewUser("辩手");
        signUpAndPublish("D4 short" + POINT);
        // Counted before opening so the last assertion proves the refused publish stored nothing.
        int before = server.state().points.size();
        DebateListActivity list = openPeriod();
        waitFor(() -> list.findViewById(R.id.iv_push).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.iv_push).performClick();
        PublishPointActivity publish = start(PublishPointActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        ((EditText) publish.findViewById(R.id.et_point)).setText(POINT.substring(0, 99));
        publish.findViewById(R.id.tv_push).performClick();
        assertEquals("辩论发帖不得少于100字", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(before, server.state().points.size());
    }

    @Test
    public void d1_d5_tapsBeforeTheFirstAnswerDoNothing() throws Exception {
        loginNewUser("辩手");
        signUpAndPublish("D5 early" + POINT);
        // the sign-up button, before the debate home has answered
        DebateSignUpActivity home = Robolectric.buildActivity(DebateSignUpActivity.class).create().get();
        home.findViewById(R.id.tv_sign).performClick();
        assertEquals("暂无辩论赛", ShadowToast.getTextOfLatestToast());
        // like and stamp, before the point's detail has answered
        DebateListActivity list = openPeriod();
        RecyclerView points = list.findViewById(R.id.rv_debate);
        waitFor(() -> points.getAdapter().getItemCount() > 0);
        row(points, 0).itemView.performClick();
        // Only created again, so like, stamp and reward are clicked while the detail has no data.
        // The controller is then run through start, postCreate, resume and visible so the detail
        // loads normally.
        org.robolectric.android.controller.ActivityController<DebateDetailActivity> opening = Robolectric.buildActivity(DebateDetailActivity.class, shadowOf(list).getNextStartedActivity()).create();
        DebateDetailActivity detail = opening.get();
        detail.findViewById(R.id.layout_zan).performClick();
        detail.findViewById(R.id.layout_cai).performClick();
        detail.findViewById(R.id.tv_dashang).performClick();
        opening.start().postCreate(null).resume().visible();
        waitFor(() -> ("D5 early" + POINT).equals(text(detail, R.id.tv_content)));
        // Both counters still at 0 show the early clicks sent nothing that counted.
        assertEquals("0", text(detail, R.id.tv_zan));
        assertEquals("0", text(detail, R.id.tv_cai));
        // nor does the reward sheet open (a reward then would count on a detail that isn't there)
        drainRequests();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    @Test
    public void d5_pointDetailTakesLikesCommentsRepliesAndShares() throws Exception {
        DebateDetailActivity detail = openOthersPoint("D5" + POINT);
        // The point id is read from the parcelable the list put into the starting intent, and is
        // used below to look up the server's record.
        String pointId = detail.getIntent().<com.university.link.app.acty.debate.bean.DebateListbean.Listbean>getParcelableExtra("item").point_id;
        // like and stamp the point, then take the like back
        detail.findViewById(R.id.layout_zan).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_zan)));
        detail.findViewById(R.id.layout_cai).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_cai)));
        // A second like click takes the like back, leaving praise_num 0 and stamp_num 1 on the
        // server.
        detail.findViewById(R.id.layout_zan).performClick();
        waitFor(() -> "0".equals(text(detail, R.id.tv_zan)));
        assertEquals(0, server.state().points.get(pointId).getIntValue("praise_num"));
        assertEquals(1, server.state().points.get(pointId).getIntValue("stamp_num"));
        // an empty comment is refused, a comment is sent and listed
        detail.findViewById(R.id.tv_pinglun).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_comment).getVisibility());
        // Sending with the box still empty must only toast.
        detail.findViewById(R.id.dialog_comment_bt).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.dialog_comment_et)).setText("说得好");
        detail.findViewById(R.id.dialog_comment_bt).performClick();
        waitFor(() -> "评论(1)条".equals(text(detail, R.id.tv_comment_num)));
        assertEquals(View.GONE, detail.findViewById(R.id.view_comment).getVisibility());
        ListView comments = detail.findViewById(R.id.lv_comment);
        // getView with a null convertView builds a fresh row from the adapter's current data;
        // later checks rebuild it because a held row is not updated.
        View row = comments.getAdapter().getView(0, null, comments);
        // like the comment
        row.findViewById(R.id.view_zan).performClick();
        waitFor(() -> ((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_zan)).getText().toString().equals("很6 (1)"));
        // reply to it
        row.findViewById(R.id.tv_reply).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("同意");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        waitFor(() -> !sheet.isShowing());
        waitFor(() -> ((ListView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.lv_reply)).getVisibility() == View.VISIBLE);
        // Replies are stored as comments with a non-empty parent; the filter takes the first one
        // on this point.
        assertEquals("同意", server.state().comments.values().stream().filter(c -> !c.getString("parent").isEmpty() && pointId.equals(c.getString("type_id"))).findFirst().get().getString("content"));
        // more comments come a page at a time
        for (int i = 0; i < 10; i++) {
            Map<String, Object> m = CommonUtils.getCommonarguments();
            m.put("type", 3);
            m.put("type_id", pointId);
            m.put("content", "评论" + i);
            call("/usercomment/comment", m);
        }
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) detail.findViewById(R.id.refresh_layout)).autoRefresh();
        waitFor(() -> "评论(11)条".equals(text(detail, R.id.tv_comment_num)));
        assertEquals(10, comments.getAdapter().getCount());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) detail.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitFor(() -> comments.getAdapter().getCount() == 11);
        // delete my own comment (the oldest, now last)
        comments.getAdapter().getView(10, null, comments).findViewById(R.id.ll_delete_comment).performClick();
        // The confirm button is found by its label; if it is absent withText returns null and this
        // line throws.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> "评论(10)条".equals(text(detail, R.id.tv_comment_num)));
        assertEquals("删除成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        // Still 10 rows after the reload, now that 10 comments remain.
        assertEquals(10, comments.getAdapter().getCount());
        assertFalse(server.state().comments.values().stream().anyMatch(c -> "说得好".equals(c.getString("content"))));
        // share to WeChat friends
        detail.findViewById(R.id.ll_share).performClick();
        GridView targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_share);
        // Item 1 of the share grid is clicked; only the count matters, 0 to 1 on both the server
        // and the screen.
        targets.performItemClick(targets.getChildAt(1), 1, 1);
        waitFor(() -> server.state().points.get(pointId).getIntValue("share_num") == 1);
        assertEquals("1", text(detail, R.id.tv_fenxiang));
    }

    @Test
    public void d6_rewardAPointWithCoins() throws Exception {
        DebateDetailActivity detail = openOthersPoint("D6" + POINT);
        String pointId = detail.getIntent().<com.university.link.app.acty.debate.bean.DebateListbean.Listbean>getParcelableExtra("item").point_id;
        // The author's id is taken from the stored point so both balances can be checked after the
        // reward.
        String author = server.state().points.get(pointId).getString("user_id");
        detail.findViewById(R.id.tv_dashang).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("已有0人赏赞", ((TextView) sheet.findViewById(R.id.tv_dashang_num)).getText().toString());
        // no amount chosen yet
        sheet.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择或输入金额", ShadowToast.getTextOfLatestToast());
        // Picking 20 and confirming moves 20 coins: the reader goes from 100 to 80, the author
        // from 100 to 120, and the detail's reward count shows 1.
        sheet.findViewById(R.id.tv_20).performClick();
        sheet.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_dashang)));
        assertFalse(sheet.isShowing());
        // The reader is the user logged in last, held in MyApplication.userInfo.
        UserInfo me = com.university.link.MyApplication.userInfo;
        assertEquals(80, server.state().users.get(me.getUser_id()).getIntValue("coin_num"));
        assertEquals(120, server.state().users.get(author).getIntValue("coin_num"));
        // the sheet now counts the rewarder
        detail.findViewById(R.id.tv_dashang).performClick();
        // The same sheet instance is shown again, now counting and listing the one rewarder.
        waitFor(() -> sheet.isShowing());
        assertEquals("已有1人赏赞", ((TextView) sheet.findViewById(R.id.tv_dashang_num)).getText().toString());
        assertEquals(1, ((RecyclerView) sheet.findViewById(R.id.recycler_user)).getAdapter().getItemCount());
    }
}
