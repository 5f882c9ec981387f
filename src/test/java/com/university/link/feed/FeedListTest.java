package com.university.link.feed;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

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
import static org.junit.Assert.assertTrue;

public class FeedListTest extends FeedTestBase {

    private static String tab(MainActivity main, int i) {
        View v = ((ScrollIndicatorView) main.findViewById(R.id.sv_tab)).getItemView(i);
        return v == null ? null : ((android.widget.TextView) v).getText().toString();
    }

    @Test
    public void b1_channelTabsComeFromTheServer() throws Exception {
        UserInfo me = loginNewUser("频道甲");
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
    public void b3_likeAndStampAPostFromTheFeed() throws Exception {
        loginNewUser("点赞甲");
        JSONObject post = publish("点赞帖");
        RecyclerView list = feed(start(MainActivity.class), 0);
        card(list, "点赞帖").findViewById(R.id.ll_praise_num).performClick();
        waitFor(() -> post.getIntValue("praise_num") == 1 && "1".equals(text(card(list, "点赞帖"), R.id.tv_praise_num)));
        card(list, "点赞帖").findViewById(R.id.ll_stamp_num).performClick();
        waitFor(() -> post.getIntValue("stamp_num") == 1 && "1".equals(text(card(list, "点赞帖"), R.id.tv_stamp_num)));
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
        DefineChannelActivity define = start(DefineChannelActivity.class);
        GridView mine = define.findViewById(R.id.grid_my_tips);
        GridView more = define.findViewById(R.id.grid_add_tips);
        waitFor(() -> more.getAdapter().getCount() == 3);
        assertEquals(2, mine.getAdapter().getCount());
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
