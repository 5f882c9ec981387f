/*
 * Exercises the circle tab of the main screen and the notice board. circleTab logs a new user in,
 * opens the main screen, switches to the circle tab and picks one of its four pages. list waits
 * for a RecyclerView that exists, has an adapter and holds an exact row count. tapped clicks a row
 * and reports the started screen and its category extra. Tests that change the server's seeded
 * regions or notices restore them in finally blocks, so later tests see the seed again.
 */
package com.university.link.circles;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.university.link.R;
import com.university.link.app.acty.circle.BBSNoticeActivity;
import com.university.link.app.acty.circle.CircleDetailActivity;
import com.university.link.app.acty.circle.NoticeDetailActivity;
import com.university.link.app.acty.circle.SportsExchangeActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.fragment.circle.CircleFragment;
import com.university.link.app.widget.ScrollIndicatorView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The circle tab of the main screen and the notice board. */
public class CircleTabTest extends CirclesTest {

    /** The main screen on its circle tab, showing the circle at this index. */
    private MainActivity circleTab(int index) throws Exception {
        // Every call registers a new user, so tests built on this helper never share a login.
        loginNewUser("圈友");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_circle).performClick();
        ((ScrollIndicatorView) main.findViewById(R.id.sv_circle_tab)).getItemView(index).performClick();
        return main;
    }

    /** Waits until the list has this many rows. */
    private static RecyclerView list(MainActivity main, int id, int rows) {
        // The checks are ordered so that a missing view or adapter stops before getItemCount. The
        // count must equal rows exactly, so a list that holds more rows never satisfies the wait.
        waitFor(() -> main.findViewById(id) != null && ((RecyclerView) main.findViewById(id)).getAdapter() != null
                && ((RecyclerView) main.findViewById(id)).getAdapter().getItemCount() == rows);
        return main.findViewById(id);
    }

    private static String tapped(MainActivity main, RecyclerView list, int position) {
        row(list, position).performClick();
        Intent intent = next(main);
        // An intent without a category id yields "null" after the class name, as the debate and
        // notice-board rows expect.
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("category_id");
    }

    @Test
    public void c1_circleTabShowsFourCircles() throws Exception {
        // Opening on index 3 lets the test check that the pager's current page follows the
        // indicator.
        MainActivity main = circleTab(3);
        ScrollIndicatorView tabs = main.findViewById(R.id.sv_circle_tab);
        assertEquals("校园圈 兴趣圈 学习圈 活动圈", texts(tabs).trim());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_circle_content)).getCurrentItem());
        // the tab's view built again (the fragment kept) shows the same four
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CircleFragment) {
                main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
                main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
            }
        }
        assertEquals("校园圈 兴趣圈 学习圈 活动圈", texts(main.findViewById(R.id.sv_circle_tab)).trim());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vp_circle_content)).getAdapter().getCount());
    }

    @Test
    public void c2_regionsThenCampuses() throws Exception {
        MainActivity main = circleTab(0);
        // The campus grid fills only after the regions load, so the test waits for a non-empty
        // grid before reading either list.
        waitFor(() -> main.findViewById(R.id.rv_area_school) != null && ((GridView) main.findViewById(R.id.rv_area_school)).getCount() > 0);
        RecyclerView regions = main.findViewById(R.id.rv_area);
        GridView campuses = main.findViewById(R.id.rv_area_school);
        assertEquals("北京", texts(row(regions, 0)).trim());
        // The region list must mirror every region the server holds, the first being Beijing with
        // two campuses.
        assertEquals(server.state().regions.size(), regions.getAdapter().getItemCount());
        assertEquals(2, campuses.getCount());
        assertTrue(texts(campuses.getAdapter().getView(1, null, campuses)).contains("北京师范学院"));
        // Picking region 1 reloads the grid with its single campus. Clicking that campus opens the
        // campus page with campus_id "3".
        row(regions, 1).performClick();
        assertEquals(1, campuses.getCount());
        campuses.performItemClick(campuses.getAdapter().getView(0, null, campuses), 0, 0);
        Intent intent = next(main);
        assertEquals(CircleDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("campus_id"));
    }

    @Test
    public void c2_regionsAddedOrDroppedByARefresh() throws Exception {
        MainActivity main = circleTab(0);
        waitFor(() -> main.findViewById(R.id.rv_area_school) != null && ((GridView) main.findViewById(R.id.rv_area_school)).getCount() > 0);
        RecyclerView regions = main.findViewById(R.id.rv_area);
        GridView campuses = main.findViewById(R.id.rv_area_school);
        View refresh = regions;
        // Climbs the parents of the region list to the enclosing SmartRefreshLayout, so a
        // pull-to-refresh can be started in code.
        while (!(refresh instanceof SmartRefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        // The copy of the seeded regions lets the finally block restore the server list whatever
        // fails in between.
        List<JSONObject> seeded = new ArrayList<>(server.state().regions);
        // The added region is a clone of a seeded one with a new id and name, so it has every
        // field the adapter reads.
        JSONObject added = (JSONObject) seeded.get(1).clone();
        added.put("region_id", "99");
        added.put("region_name", "上海");
        try {
            server.state().regions.add(added);
            ((SmartRefreshLayout) refresh).autoRefresh();
            // After the refresh the new region shows last. The grid keeps the two campuses of the
            // region still selected.
            waitFor(() -> regions.getAdapter().getItemCount() == seeded.size() + 1);
            assertEquals("上海", texts(row(regions, seeded.size())).trim());
            assertEquals(2, campuses.getCount());
            // Removing the first seeded region and the added one leaves a single region. After
            // refreshing, selecting it shows its one campus.
            server.state().regions.remove(0);
            server.state().regions.remove(added);
            ((SmartRefreshLayout) refresh).autoRefresh();
            waitFor(() -> regions.getAdapter().getItemCount() == 1);
            row(regions, 0).performClick();
            assertEquals(1, campuses.getCount());
        } finally {
            server.state().regions.clear();
            server.state().regions.addAll(seeded);
        }
    }

    @Test
    public void c3_interestCircles() throws Exception {
        MainActivity main = circleTab(1);
        // The interest page has two rows, and row 1 is the sports topic. Tapping row 0 opens the
        // topic page for category 1.
        RecyclerView list = list(main, R.id.rv_communication, 2);
        assertTrue(texts(row(list, 1)).contains("运动"));
        assertEquals(SportsExchangeActivity.class.getName() + " 1", tapped(main, list, 0));
    }

    @Test
    public void c4_studyCirclesOpenTopicDebateAndNotices() throws Exception {
        MainActivity main = circleTab(2);
        // The study page has three rows: topic 3, the debate sign-up, and the notice board. The
        // notice-board row shows a count of two notices and its badge.
        RecyclerView list = list(main, R.id.rv_notice, 3);
        View notices = row(list, 2);
        assertTrue(texts(notices).contains("公告栏"));
        assertTrue(texts(notices).contains("共2条内容"));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.ll_msg_number).getVisibility());
        assertEquals(SportsExchangeActivity.class.getName() + " 3", tapped(main, list, 0));
        assertEquals("com.university.link.app.acty.debate.debatelist.DebateSignUpActivity null", tapped(main, list, 1));
        assertEquals(BBSNoticeActivity.class.getName() + " null", tapped(main, list, 2));
    }

    @Test
    public void c5_activityCircles() throws Exception {
        MainActivity main = circleTab(3);
        // The activity page has one horizontal entry, which opens topic 6, and three rows in its
        // vertical list.
        RecyclerView list = list(main, R.id.rv_activity_horizontal, 1);
        assertTrue(texts(row(list, 0)).contains("社团活动"));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_activity_vertical)).getAdapter().getItemCount());
        assertEquals(SportsExchangeActivity.class.getName() + " 6", tapped(main, list, 0));
    }

    @Test
    public void c12_noticeBoardListsNotices() throws Exception {
        loginNewUser("读者");
        BBSNoticeActivity board = open(BBSNoticeActivity.class);
        RecyclerView list = board.findViewById(R.id.rv_bbs_notice);
        // The list must show every notice the server holds.
        waitFor(() -> list.getAdapter().getItemCount() == server.state().notices.size());
        // The first row is the pinned notice, with the top marker and read icon visible. Row 1 is
        // not pinned, and clicking it opens the notice detail with notice_id "2".
        View pinned = row(list, 0);
        assertTrue(texts(pinned).contains("新学期社区公约"));
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.ll_is_top).getVisibility());
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.iv_is_read).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ll_is_top).getVisibility());
        row(list, 1).performClick();
        Intent intent = next(board);
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("notice_id"));
    }

    @Test
    public void c12_aRecycledNoticeRowShowsOnlyItsOwnNotice() throws Exception {
        loginNewUser("读者");
        com.alibaba.fastjson.JSONObject blank = new com.alibaba.fastjson.JSONObject();
        for (String k : new String[]{"notice_title", "content", "publish_time", "is_top"}) {
            blank.put(k, "");
        }
        // The blank notice has empty strings for every shown field. It lets a rebinding test catch
        // text left over from an earlier bind.
        blank.put("notice_id", "99");
        server.state().notices.add(blank);
        try {
            BBSNoticeActivity board = open(BBSNoticeActivity.class);
            RecyclerView list = board.findViewById(R.id.rv_bbs_notice);
            waitFor(() -> list.getAdapter().getItemCount() == server.state().notices.size());
            // One holder is bound to the pinned first notice and then rebound to the blank last
            // one. Every text must clear and the top marker must hide, so nothing of the first
            // notice survives recycling.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(h, 0);
            assertTrue(texts(h.itemView).contains("新学期社区公约"));
            list.getAdapter().bindViewHolder(h, list.getAdapter().getItemCount() - 1);
            for (int id : new int[]{R.id.tv_notice_title, R.id.tv_notice_content, R.id.tv_notice_publish_time}) {
                assertEquals("", ((android.widget.TextView) h.itemView.findViewById(id)).getText().toString());
            }
            assertEquals(View.GONE, h.itemView.findViewById(R.id.ll_is_top).getVisibility());
        } finally {
            // Removing the blank notice keeps the server's notice list at its seed for later
            // tests.
            server.state().notices.remove(blank);
        }
    }

    @Test
    public void c15_noticeOpens() throws Exception {
        UserInfo me = loginNewUser("读者");
        NoticeDetailActivity notice = open(NoticeDetailActivity.class, "notice_id", "2");
        // Loading the notice must also leave a "read|user|2" mark on the server for the current
        // user.
        waitFor(() -> text(notice, R.id.tv_notice_title).equals("国庆假期安排"));
        assertEquals("假期期间客服照常在线。", text(notice, R.id.tv_notice_content));
        assertEquals("社区管理员", text(notice, R.id.tv_source_name));
        assertEquals("2024-09-25 09:00", text(notice, R.id.tv_publish_time));
        assertTrue(text(notice, R.id.tv_view_num).startsWith("阅读"));
        assertTrue(server.state().marks.contains("read|" + me.getUser_id() + "|2"));
    }
}
