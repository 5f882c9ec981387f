/*
 * Exercises the image and video post detail screens, the report screen and the help page, using
 * FeedTestBase helpers to log in, publish posts and add comments on the test server. publish
 * returns the server's live JSONObject for the post. Tests therefore set images or type on it
 * before opening a detail, and later read counters such as praise_num and comment_num from the
 * same object. A detail counts as loaded once its title text is non-empty, and comment rows are
 * built from the ListView's adapter rather than from laid-out children.
 */
package com.university.link.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.university.link.R;
import com.university.link.app.acty.PhotoBrowserActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.acty.main.ReportActivity;
import com.university.link.app.acty.main.UserAgreementActivity;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.bean.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends FeedTestBase {

    private static PostImageDetailActivity image(JSONObject post) {
        // The image detail needs only the dynamic_id extra; waiting for a non-empty title makes
        // sure its request has answered.
        PostImageDetailActivity d = start(PostImageDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostImageDetailActivity.class)
                .putExtra("dynamic_id", post.getString("dynamic_id")));
        waitFor(() -> !text(d.getWindow().getDecorView(), R.id.tv_dynamic_title).isEmpty());
        return d;
    }

    private static PostVideoDetailActivity video(JSONObject post) {
        // The video detail instead takes a RecommBean under "data" with only the id set.
        RecommBean data = new RecommBean();
        data.setDynamic_id(post.getString("dynamic_id"));
        PostVideoDetailActivity d = start(PostVideoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostVideoDetailActivity.class).putExtra("data", data));
        waitFor(() -> !text(d.getWindow().getDecorView(), R.id.tv_title).isEmpty());
        return d;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * A fresh row is built from the adapter on every call, so it always shows the current data.
     */
    private static View row(Activity a, int i) {
        ListView list = a.findViewById(R.id.lv_comment);
        return list.getAdapter().getView(i, null, list);
    }

    private static int rows(Activity a) {
        ListView list = a.findViewById(R.id.lv_comment);
        // Returns 0 while no adapter is set, so it can be polled before the first answer arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Clicks every matching TextView in the tree, not only the first, and keeps descending after a
     * click.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            clickText(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /**
     * Comment and reply sheets share these ids, so one helper fills and sends either.
     */
    private static void send(Dialog sheet, String text) {
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
    }

    @Test
    public void b8_theImagePostDetailShowsThePostItsImagesAndComments() throws Exception {
        loginNewUser("详情甲");
        JSONObject post = publish("图文详情帖");
        // Only the image count and its position are checked; the address is never loaded for its
        // content.
        String img = "http://127.0.0.1:1/a.jpg";
        // The post is the server's own object, so its image list is set before the detail fetches
        // it.
        post.put("dynamic_imgs", new JSONArray().fluentAdd(img));
        comment(post, "第一条评论", null);
        PostImageDetailActivity d = image(post);
        assertEquals("图文详情帖", text(d, R.id.tv_dynamic_title));
        assertEquals("详情甲", text(d, R.id.tv_personal_name));
        assertEquals("阅读 1", text(d, R.id.tv_view_num));
        assertEquals("评论(1)条", text(d, R.id.tv_comment_num));
        assertEquals("第一条评论", text(row(d, 0), R.id.tv_content));
        assertEquals(1, ((ListView) d.findViewById(R.id.lv_images)).getAdapter().getCount());

        // Calls the page's JavaScript bridge directly with the image address; it must start the
        // photo browser at position 0 of a one-image pager.
        d.new MJavascriptInterface().openImage(img);
        Intent browse = shadowOf(d).getNextStartedActivity();
        assertEquals(0, browse.getIntExtra("position", -1));
        ViewPager pager = start(PhotoBrowserActivity.class, browse).findViewById(R.id.vp_photo);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void b9_theVideoPostDetailStartsFromTheListItem() throws Exception {
        loginNewUser("视频甲");
        JSONObject post = publish("视频详情帖");
        post.put("dynamic_type", "2");
        comment(post, "视频评论", null);
        PostVideoDetailActivity d = video(post);
        assertEquals("视频详情帖", text(d, R.id.tv_title));
        assertEquals("视频甲", text(d, R.id.tv_name));
        assertEquals("评论(1)条", text(d, R.id.tv_comment_num));

        // Started without a "data" extra, the video detail must toast and finish itself.
        PostVideoDetailActivity missing = start(PostVideoDetailActivity.class);
        waitForToast("数据异常");
        assertTrue(missing.isFinishing());
    }

    @Test
    public void b10_likeStampAndLikeACommentOnTheDetailSyncTheFeed() throws Exception {
        loginNewUser("详情赞甲");
        JSONObject post = publish("详情点赞帖");
        comment(post, "求赞", null);
        // The feed is opened first and stays behind the detail, so its card shows whether the
        // detail's like and stamp reach the feed.
        RecyclerView feed = feed(start(MainActivity.class), 0);
        PostImageDetailActivity d = image(post);
        d.findViewById(R.id.layout_zan).performClick();
        waitFor(() -> "1".equals(text(d, R.id.tv_zan)));
        assertEquals(1, post.getIntValue("praise_num"));
        // Once liked, tv_zan is disabled.
        assertFalse(d.findViewById(R.id.tv_zan).isEnabled());
        assertEquals("1", text(card(feed, "详情点赞帖"), R.id.tv_praise_num));
        d.findViewById(R.id.layout_cai).performClick();
        waitFor(() -> "1".equals(text(d, R.id.tv_cai)));
        assertEquals(1, post.getIntValue("stamp_num"));
        assertEquals("1", text(card(feed, "详情点赞帖"), R.id.tv_stamp_num));

        // Liking the comment must show 很6 (1) on a rebuilt row and raise the stored comment's
        // praise_num to 1.
        row(d, 0).findViewById(R.id.view_zan).performClick();
        waitFor(() -> "很6 (1)".equals(text(row(d, 0), R.id.tv_zan)));
        JSONObject c = server.state().comments.values().stream().filter(x -> "求赞".equals(x.getString("content"))).findFirst().get();
        assertEquals(1, c.getIntValue("praise_num"));
    }

    @Test
    public void b11_commentAndReplyOnTheDetail() throws Exception {
        loginNewUser("详情评甲");
        JSONObject post = publish("详情评论帖");
        PostVideoDetailActivity d = video(post);
        d.findViewById(R.id.ll_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // An empty comment is refused; further down, a reply made only of a space is refused too.
        send(sheet, "");
        waitForToast("评论内容不能为空");
        send(sheet, "详情里的评论");
        waitFor(() -> rows(d) == 1);
        assertFalse(sheet.isShowing());
        assertEquals("评论(1)条", text(d, R.id.tv_comment_num));

        row(d, 0).findViewById(R.id.tv_reply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        send(reply, " ");
        waitForToast("回复内容不能为空");
        send(reply, "楼上说得对");
        waitFor(() -> row(d, 0).findViewById(R.id.lv_reply).getVisibility() == View.VISIBLE);
        ListView replies = row(d, 0).findViewById(R.id.lv_reply);
        assertEquals(1, replies.getAdapter().getCount());
        // The reply counts toward the post as well: one comment plus one reply gives comment_num
        // 2.
        assertEquals(2, post.getIntValue("comment_num"));
    }

    @Test
    public void b12_moreCommentsLoadAtTheBottom() throws Exception {
        loginNewUser("翻页评甲");
        JSONObject post = publish("多评论帖");
        // Twelve comments, newest first: the first page shows 10, load-more brings the last two,
        // so row 11 is the oldest, 评论0.
        for (int i = 0; i < 12; i++) {
            comment(post, "评论" + i, null);
        }
        PostImageDetailActivity d = image(post);
        assertEquals(10, rows(d));
        assertEquals("评论(12)条", text(d, R.id.tv_comment_num));
        ((SmartRefreshLayout) d.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitFor(() -> rows(d) == 12);
        assertEquals("评论0", text(row(d, 11), R.id.tv_content));
    }

    @Test
    public void b13_deleteOwnComment() throws Exception {
        // The other user's comment is made first, so it is the oldest and sits at row 2, where no
        // delete button shows.
        loginNewUser("别人");
        JSONObject post = publish("删评论帖");
        comment(post, "别人的评论", null);
        loginNewUser("删评甲");
        comment(post, "我的评论", null);
        comment(post, "我的第二条评论", null);
        PostImageDetailActivity d = image(post);
        assertEquals(View.GONE, row(d, 2).findViewById(R.id.ll_delete_comment).getVisibility());
        // Each pass deletes row 0, which is always one of this user's comments, and waits for the
        // rows to drop from 3 to 2, then 1.
        for (int left = 2; left > 0; left--) {
            View mine = row(d, 0);
            assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_delete_comment).getVisibility());
            mine.findViewById(R.id.ll_delete_comment).performClick();
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            // Copied into a local because the lambda needs an effectively final value.
            int rows = left;
            waitFor(() -> rows(d) == rows);
            assertEquals("评论(" + left + ")条", text(d, R.id.tv_comment_num));
        }
        assertEquals("别人的评论", text(row(d, 0), R.id.tv_content));
        assertEquals(1, post.getIntValue("comment_num"));
    }

    @Test
    public void b14_shareCountsAndTheMenuOffersAReport() throws Exception {
        loginNewUser("分享甲");
        JSONObject post = publish("分享帖");
        PostImageDetailActivity d = image(post);
        d.findViewById(R.id.ll_share).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) menu.findViewById(R.id.gv_share)).performItemClick(null, 1, 1);
        waitFor(() -> post.getIntValue("share_num") == 1);
        assertEquals("1", text(d, R.id.tv_fenxiang));
        ((GridView) menu.findViewById(R.id.gv_other)).performItemClick(null, 0, 0);
        Intent report = shadowOf(d).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("type", 0));
        assertEquals(post.getString("dynamic_id"), report.getStringExtra("type_id"));
    }

    @Test
    public void b15_reportAPostOnlyOnceAReasonIsPicked() throws Exception {
        UserInfo me = loginNewUser("举报甲");
        JSONObject post = publish("被举报帖");
        int before = server.state().reports.size();
        ReportActivity r = start(ReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("type", 2).putExtra("type_id", post.getString("dynamic_id")));
        RecyclerView reasons = r.findViewById(R.id.rv_report_item);
        // The reasons arrive asynchronously, so the adapter is null at first.
        waitFor(() -> reasons.getAdapter() != null);
        assertEquals(3, reasons.getAdapter().getItemCount());
        // Committing with nothing picked must not send or close.
        r.findViewById(R.id.btn_commit).performClick();
        View first = layout(reasons).getChildAt(0).findViewById(R.id.rl_item);
        // The second tap unpicks the first reason, so the next commit still sends nothing; picking
        // the second reason then sends one report, stored with reflect_id "3".
        first.performClick();
        first.performClick();
        r.findViewById(R.id.btn_commit).performClick();
        layout(reasons).getChildAt(1).findViewById(R.id.rl_item).performClick();
        r.findViewById(R.id.btn_commit).performClick();
        waitFor(r::isFinishing);
        assertEquals(before + 1, server.state().reports.size());
        JSONObject report = server.state().reports.get(before);
        assertEquals(me.getUser_id(), report.getString("user_id"));
        assertEquals(post.getString("dynamic_id"), report.getString("type_id"));
        assertEquals("3", report.getString("reflect_id"));
    }

    @Test
    public void b15_noReasonsToPickClosesTheScreen() throws Exception {
        loginNewUser("举报乙");
        // With a type that offers no reasons, the screen toasts and closes.
        ReportActivity none = start(ReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("type", 9).putExtra("type_id", "1"));
        waitForToast("没有可举报选项");
        assertTrue(none.isFinishing());
    }

    @Test
    public void theHelpPageShowsItsTitleAndUrl() {
        // The title and the loaded address come straight from the extras, and the back button
        // finishes the screen.
        UserAgreementActivity a = start(UserAgreementActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class)
                .putExtra("title", "帮助说明").putExtra("url", "https://example.com/coin-rule.html"));
        assertEquals("帮助说明", text(a, R.id.tv_common_title));
        assertEquals("https://example.com/coin-rule.html", shadowOf((android.webkit.WebView) a.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
        a.findViewById(R.id.ll_common_back).performClick();
        assertTrue(a.isFinishing());
    }
}
