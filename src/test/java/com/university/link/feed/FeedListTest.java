/*
 * Covers the main feed: channel tabs and channel editing, paging a campus tab, how cards bind and
 * rebind, and liking, stamping and commenting from a card. Tests log in, edit the user's server
 * record (custom channels, campus) and publish posts through FeedTestBase before starting
 * MainActivity, so the first load already reflects them. The feed and card helpers then find the
 * list for a tab and the card carrying a title. Posts are live server objects, so counters are
 * checked both there and on the card.
 */
package com.university.link.feed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.university.link.R;
import com.university.link.app.acty.main.DefineChannelActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.main.MainSearchActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.widget.ScrollIndicatorView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FeedListTest extends FeedTestBase {

    /**
     * Returns null until the tab strip has that many items, which lets waitFor poll for the
     * channels to arrive.
     */
    private static String tab(MainActivity main, int i) {
        View v = ((ScrollIndicatorView) main.findViewById(R.id.sv_tab)).getItemView(i);
        return v == null ? null : ((android.widget.TextView) v).getText().toString();
    }

    @Test
    public void b1_channelTabsComeFromTheServer() throws Exception {
        UserInfo me = loginNewUser("频道甲");
        // The tab after 推荐 and 关注 comes from the user's custom list.
        server.state().users.get(me.getUser_id()).put("custom", new JSONArray().fluentAdd("1"));
        MainActivity main = start(MainActivity.class);
        waitFor(() -> tab(main, 2) != null);
        assertEquals("推荐", tab(main, 0));
        assertEquals("关注", tab(main, 1));
        assertEquals("北京理工学院", tab(main, 2));
        main.findViewById(R.id.ll_search).performClick();
        assertEquals(MainSearchActivity.class.getName(), started(main));
        main.findViewById(R.id.ll_define_channel).performClick();
        assertEquals(DefineChannelActivity.class.getName(), started(main));
    }

    @Test
    public void b2_aCampusTabPagesItsPosts() throws Exception {
        UserInfo me = loginNewUser("校园甲");
        JSONObject u = server.state().users.get(me.getUser_id());
        u.put("campus_id", "3");
        u.put("campus_name", "上海财经学院");
        u.put("custom", new JSONArray().fluentAdd("3"));
        // Eleven posts, 0 through 10: the first page holds 10, newest first, so 校园帖10 is on it and
        // 校园帖0 needs a second page.
        for (int i = 0; i <= 10; i++) {
            publish("校园帖" + i);
        }
        MainActivity main = start(MainActivity.class);
        RecyclerView list = feed(main, 2);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("上海财经学院", text(card(list, "校园帖10"), R.id.tv_school));
        // a failed try first: the next one still loads page 2
        whileDown("/home/getDynamicList", () -> {
            ((SmartRefreshLayout) ((View) list.getParent())).autoLoadMore();
            waitForToast("网络异常，请稍后再试");
        });
        ((SmartRefreshLayout) ((View) list.getParent())).autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        card(list, "校园帖0");
        card(feed(main, 0), "校园帖10");
    }

    @Test
    public void b2_aRecycledCardShowsOnlyItsOwnPost() throws Exception {
        // This user's posts are then blanked: empty titles, category 0, empty comment text and an
        // empty nickname. Rebinding onto them must clear every field instead of leaving old
        // values.
        UserInfo blank = loginNewUser("空名");
        JSONObject[] empty = {publish("空图文"), publish("空视频")};
        for (JSONObject p : empty) {
            comment(p, "空评", null);
            p.put("dynamic_title", "");
            p.put("category_id", "0");
        }
        for (JSONObject c : server.state().comments.values()) {
            if ("空评".equals(c.getString("content"))) {
                c.put("content", "");
            }
        }
        server.state().users.get(blank.getUser_id()).put("nickname", "");
        UserInfo me = loginNewUser("卡片甲");
        server.state().users.get(me.getUser_id()).put("avatar_url", "http://127.0.0.1:1/a.png");
        JSONObject[] full = {publish("图文帖"), publish("视频帖")};
        for (JSONObject p : full) {
            comment(p, "沙发", null);
        }
        // Four images on 图文帖: the third thumbnail must overlay the total, 4.
        full[0].put("dynamic_imgs", new JSONArray().fluentAdd("a.png").fluentAdd("b.png").fluentAdd("c.png").fluentAdd("d.png"));
        full[1].put("dynamic_type", "2");
        empty[1].put("dynamic_type", "2");
        RecyclerView list = feed(start(MainActivity.class), 0);
        // newest first: 视频帖, 图文帖, 空视频, 空图文
        RecyclerView images = card(list, "图文帖").findViewById(R.id.rv_image);
        assertEquals(View.VISIBLE, images.getChildAt(2).findViewById(R.id.ll_image_number).getVisibility());
        assertEquals("4", text(images.getChildAt(2), R.id.tv_image_number));
        RecyclerView.Adapter adapter = list.getAdapter();
        // Positions 0 and 1 are the full posts and 2 and 3 the empty ones of the same kinds. One
        // holder is bound to a full post and given a red header drawable, then rebound to the
        // matching empty post, which must null the drawable and blank each text.
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            assertEquals("沙发", text(row, R.id.tv_user_comment));
            ((ImageView) row.findViewById(R.id.iv_header)).setImageDrawable(new ColorDrawable(0xffff0000));
            adapter.bindViewHolder(holder, i + 2);
            assertNull(((ImageView) row.findViewById(R.id.iv_header)).getDrawable());
            for (int id : new int[]{R.id.tv_title, R.id.tv_name, R.id.tv_source, R.id.tv_user_name, R.id.tv_user_comment}) {
                assertEquals("", text(row, id));
            }
        }
    }

    @Test
    public void b3_likeAndStampAPostFromTheFeed() throws Exception {
        loginNewUser("点赞甲");
        JSONObject post = publish("点赞帖");
        RecyclerView list = feed(start(MainActivity.class), 0);
        card(list, "点赞帖").findViewById(R.id.ll_praise_num).performClick();
        waitFor(() -> post.getIntValue("praise_num") == 1 && "1".equals(text(card(list, "点赞帖"), R.id.tv_praise_num)));
        card(list, "点赞帖").findViewById(R.id.ll_stamp_num).performClick();
        waitFor(() -> post.getIntValue("stamp_num") == 1 && "1".equals(text(card(list, "点赞帖"), R.id.tv_stamp_num)));
        // A second like takes it back, to 0 on both the server and the card.
        card(list, "点赞帖").findViewById(R.id.ll_praise_num).performClick();
        waitFor(() -> post.getIntValue("praise_num") == 0 && "0".equals(text(card(list, "点赞帖"), R.id.tv_praise_num)));
    }

    @Test
    public void b4_commentOnAPostFromTheFeed() throws Exception {
        loginNewUser("评论甲");
        JSONObject post = publish("评论帖");
        RecyclerView list = feed(start(MainActivity.class), 0);
        card(list, "评论帖").findViewById(R.id.ll_comment_num).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Sending empty only toasts; a real comment must raise comment_num to 1 on the server and
        // the card and close the sheet.
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        waitForToast("评论内容不能为空");
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("沙发");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        waitForToast("评论成功");
        assertEquals(1, post.getIntValue("comment_num"));
        assertEquals("1", text(card(list, "评论帖"), R.id.tv_comment_num));
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void b5_addAChannelAndTheTabsReload() throws Exception {
        UserInfo me = loginNewUser("频道乙");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> tab(main, 1) != null);
        DefineChannelActivity define;
        synchronized (server) { // holds the server's answers: "完成" before the channels have come saves nothing
            define = start(DefineChannelActivity.class);
            define.findViewById(R.id.tv_complete).performClick();
        }
        // Completing before the channels arrived left the screen open.
        assertFalse(define.isFinishing());
        GridView mine = define.findViewById(R.id.grid_my_tips);
        GridView more = define.findViewById(R.id.grid_add_tips);
        waitFor(() -> more.getAdapter().getCount() == 3);
        assertEquals(2, mine.getAdapter().getCount());
        // Adding the third offered channel brings mine to three, and tapping my first channel does
        // not remove it. Only the added id "3" is saved to custom, and tab 2 then shows its name
        // in MainActivity.
        more.performItemClick(null, 2, 2);
        mine.performItemClick(null, 0, 0);
        assertEquals(3, mine.getAdapter().getCount());
        define.findViewById(R.id.tv_complete).performClick();
        waitForToast("设置成功");
        assertEquals(new JSONArray().fluentAdd("3"), server.state().users.get(me.getUser_id()).getJSONArray("custom"));
        assertTrue(define.isFinishing());
        waitFor(() -> "上海财经学院".equals(tab(main, 2)));
    }
}
