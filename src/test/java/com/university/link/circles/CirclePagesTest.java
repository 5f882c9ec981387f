/*
 * Drives the campus, topic, hotspot and rule screens through Robolectric against the shared test
 * server. Each test logs a user in, seeds posts, comments or praises through server calls, and
 * opens a screen with string extras. It then waits for the asynchronous load and checks the views
 * and the server's recorded state. The private helpers find a tab's post list by its fragment's
 * "currentPage" argument, narrow an adapter's beans to the titles a test made, and read the intent
 * that a click started. Every screen opened here goes into the inherited static list that
 * CirclesTest closes after each test.
 */
package com.university.link.circles;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.acty.circle.CircleDetailActivity;
import com.university.link.app.acty.circle.NoticeDetailActivity;
import com.university.link.app.acty.circle.RuleActivity;
import com.university.link.app.acty.circle.SchoolHotSpotsActivity;
import com.university.link.app.acty.circle.SportsExchangeActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.fragment.circle.CircleContentFragment;
import com.university.link.app.fragment.circle.CircleHourFragment;
import com.university.link.base.adapter.CircleContentAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The campus, topic, hotspot and rule pages and their post tabs. */
public class CirclePagesTest extends CirclesTest {

    /**
     * Class name expected on the intent the publish button starts; it is compared as a string with
     * the intent component's class name.
     */
    private static final String PUBLISH = "com.university.link.app.acty.pushWithTopic.PushWithTopicActivity";

    /** The post list of a page's tab. */
    private static RecyclerView tab(FragmentActivity page, int index) {
        // A tab is the fragment whose "currentPage" argument equals the index and whose view
        // already exists, so a tab that has not been created yet is skipped. The -1 default keeps
        // a fragment without that key from matching any real tab index.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("currentPage", -1) == index && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_circle_content);
            }
        }
        // Failing here turns a missing tab into a test failure instead of a null list that would
        // break later.
        throw new AssertionError("no tab " + index);
    }

    /** The titles a list shows, in order, of those given. */
    private static List<String> shown(RecyclerView list, String... titles) {
        // Keeps the adapter's order but only the given titles, so posts already on the server
        // don't disturb order checks; e.g. beans [x, c, a, y, b] with titles a, b, c yield [c, a,
        // b]. A title that appears twice in the adapter is added twice.
        List<String> l = new ArrayList<>();
        for (RecommBean b : ((CircleContentAdapter) list.getAdapter()).getRecommBeanList()) {
            if (Arrays.asList(titles).contains(b.getDynamic_title())) {
                l.add(b.getDynamic_title());
            }
        }
        return l;
    }

    /**
     * Returns the adapter position of the first bean with this title, or -1 when no bean has it.
     */
    private static int rowOf(RecyclerView list, String title) {
        List<RecommBean> l = ((CircleContentAdapter) list.getAdapter()).getRecommBeanList();
        for (int i = 0; i < l.size(); i++) {
            if (title.equals(l.get(i).getDynamic_title())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes the next started intent off the queue and formats it as "class extra", so one
     * assertEquals checks both; an absent extra prints as "null".
     */
    private static String started(Activity a, String extra) {
        Intent intent = next(a);
        return intent.getComponent().getClassName() + " " + intent.getStringExtra(extra);
    }

    /** The text of the latest toast drawn with its own view (MyDefineToast). */
    private static String shownToast() {
        // The toast's text sits in the tv_toast view inside the toast's own view, so it is read
        // from there and not from the toast itself.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static String follow(Activity page) {
        // The follow label: "关注" while not following and "已关注" after following, as the follow
        // tests wait for.
        return text(page, R.id.tv_is_attention);
    }

    @Test
    public void c6_campusPageShowsHeaderTopicsAndTabs() throws Exception {
        // The header fills in only after the server answers, so the test waits on the campus name
        // before reading the other fields.
        loginAt("2");
        CircleDetailActivity page = open(CircleDetailActivity.class, "campus_id", "2");
        waitFor(() -> text(page, R.id.tv_category_name).equals("北京师范学院"));
        assertEquals("北京师范学院的校园圈", text(page, R.id.tv_category_note));
        assertEquals("关注", follow(page));
        // texts joins the tab titles with spaces, so this also fixes the tab order: latest reply,
        // latest publish, hot.
        assertEquals("最新回复 最新发布 热门", texts(page.findViewById(R.id.sv_tab)).trim());
        RecyclerView topics = page.findViewById(R.id.rv_model_horizontal);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_category_list).getVisibility());
        // The topic strip holds four entries. The entry at row 1 is the sports topic, and clicking
        // it opens the hotspot page with category 2 and this page's campus 2.
        assertEquals(4, topics.getAdapter().getItemCount());
        assertEquals("运动", texts(row(topics, 1)).trim());
        row(topics, 1).performClick();
        Intent hot = next(page);
        assertEquals(SchoolHotSpotsActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("2 2", hot.getStringExtra("category_id") + " " + hot.getStringExtra("campus_id"));
        // The search button starts the search result screen with type "3".
        page.findViewById(R.id.iv_search).performClick();
        assertEquals("com.university.link.app.acty.main.MainSearchResultActivity 3", started(page, "type"));
    }

    @Test
    public void c7_followAndUnfollowCampusAndTopic() throws Exception {
        // The server records a follow as "attention|user|…|…". Following campus 1 leaves "|1|1",
        // and following topic 2 leaves "|2|2".
        UserInfo me = loginAt("1");
        CircleDetailActivity campus = open(CircleDetailActivity.class, "campus_id", "1");
        waitFor(() -> follow(campus).equals("关注"));
        campus.findViewById(R.id.ll_is_attention).performClick();
        waitFor(() -> follow(campus).equals("已关注"));
        assertEquals("关注成功", shownToast());
        assertTrue(server.state().marks.contains("attention|" + me.getUser_id() + "|1|1"));
        // A second click on the same control unfollows, shows its own toast and removes the mark,
        // so the button toggles.
        campus.findViewById(R.id.ll_is_attention).performClick();
        waitFor(() -> follow(campus).equals("关注"));
        assertEquals("取消关注成功", shownToast());
        assertFalse(server.state().marks.contains("attention|" + me.getUser_id() + "|1|1"));

        SportsExchangeActivity topic = open(SportsExchangeActivity.class, "category_id", "2");
        waitFor(() -> follow(topic).equals("关注"));
        topic.findViewById(R.id.ll_is_attention).performClick();
        waitFor(() -> follow(topic).equals("已关注"));
        assertTrue(server.state().marks.contains("attention|" + me.getUser_id() + "|2|2"));
    }

    @Test
    public void c8_topicPageShowsRuleTabsAndPublish() throws Exception {
        loginNewUser("圈友");
        SportsExchangeActivity page = open(SportsExchangeActivity.class, "category_id", "1");
        waitFor(() -> text(page, R.id.tv_category_name).equals("摄影"));
        assertEquals("分享你镜头里的校园", text(page, R.id.tv_category_note));
        // Topic pages show a rule row carrying the rule's title; campus pages have no such row
        // checked.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_sports_exchange_rule).getVisibility());
        assertEquals("摄影圈版规", text(page, R.id.tv_exchange_rule));
        assertEquals("最新回复 最新发布 热门", texts(page.findViewById(R.id.sv_tab)).trim());
        // The publish intent carries the loaded topic's id and name, here "1" and "摄影".
        page.findViewById(R.id.iv_publish).performClick();
        Intent publish = next(page);
        assertEquals(PUBLISH, publish.getComponent().getClassName());
        assertEquals("1 摄影", publish.getStringExtra("category_id") + " " + publish.getStringExtra("category_name"));
    }

    @Test
    public void c9_postTabsListInTheirOrders() throws Exception {
        loginAt("3");
        // nanoTime suffixes make each title unique, so shown() picks out just these three posts
        // among whatever the server already holds.
        String a = "甲" + System.nanoTime(), b = "乙" + System.nanoTime(), c = "丙" + System.nanoTime();
        String idA = post("2", a);
        String idB = post("2", b);
        post("2", c);
        // Post a gets a comment and post b gets a praise; c stays untouched. This gives each tab a
        // different expected order.
        act("/usercomment/comment", "type", "2", "type_id", idA, "content", "顶");
        act("/userpraise/praise", "action", "1", "type", "2", "type_id", idB);
        CircleDetailActivity page = open(CircleDetailActivity.class, "campus_id", "3");
        // Each tab loads on its own, so the test waits until all three show all three posts before
        // comparing orders.
        waitFor(() -> shown(tab(page, 0), a, b, c).size() == 3 && shown(tab(page, 1), a, b, c).size() == 3
                && shown(tab(page, 2), a, b, c).size() == 3);
        // Latest reply puts the commented a first, then c and b. Latest publish gives c, b, a,
        // newest first. Hot puts the praised b first, then the commented a, then c.
        assertEquals(Arrays.asList(a, c, b), shown(tab(page, 0), a, b, c));
        assertEquals(Arrays.asList(c, b, a), shown(tab(page, 1), a, b, c));
        assertEquals(Arrays.asList(b, a, c), shown(tab(page, 2), a, b, c));
        // row binds c's row even when it is off screen, and the bound row must show c's title.
        assertTrue(texts(row(tab(page, 1), rowOf(tab(page, 1), c))).contains(c));
    }

    @Test
    public void c10_hotspotPageOfCampusTopic() throws Exception {
        loginAt("1");
        // Posting into topic 1 first makes the topic count in the header at least one.
        String f = "戊" + System.nanoTime();
        post("1", f);
        SchoolHotSpotsActivity page = open(SchoolHotSpotsActivity.class, "category_id", "1", "campus_id", "1", "cover_url", "");
        waitFor(() -> text(page, R.id.tv_category_name).equals("摄影"));
        // The header reads "<topics>话题 • <people>人在讨论", and the topic count must be positive.
        assertTrue(text(page, R.id.tv_post_num).matches("[1-9]\\d*话题 • \\d+人在讨论"));
        // The hotspot page's third tab is the 24-hour ranking instead of "热门".
        assertEquals("最新回复 最新发布 24小时榜", texts(page.findViewById(R.id.sv_tab)).trim());
        waitFor(() -> shown(tab(page, 1), f).size() == 1);
        // With the user registered at campus 1, the same as the page's campus, the publish button
        // shows. The last test opens this page for a new user and expects the button gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_publish).getVisibility());
        page.findViewById(R.id.iv_publish).performClick();
        assertEquals(PUBLISH + " 摄影", started(page, "category_name"));
    }

    @Test
    public void c11_topicRuleOpens() throws Exception {
        loginNewUser("圈友");
        SportsExchangeActivity page = open(SportsExchangeActivity.class, "category_id", "3");
        waitFor(() -> text(page, R.id.tv_exchange_rule).equals("考研圈规则"));
        page.findViewById(R.id.ll_sports_exchange_rule).performClick();
        Intent intent = next(page);
        // Clicking the rule row passes the rule's attach_id "2". The captured intent is then
        // opened fully to check the rule screen it leads to.
        assertEquals("2", intent.getStringExtra("attach_id"));
        RuleActivity rule = open(intent, true);
        waitFor(() -> text(rule, R.id.tv_attach_title).equals("考研圈规则"));
        assertEquals("2024-09-01", text(rule, R.id.tv_attach_time));
        assertEquals("互相帮助，禁止倒卖资料。", text(rule, R.id.tv_attach_content));
        // The view count must be a positive number after "阅读".
        assertTrue(text(rule, R.id.tv_view_num).matches("阅读[1-9]\\d*"));
    }

    @Test
    public void c13_hourTabRanksTheDay() throws Exception {
        loginAt("1");
        // Both posts go into topic 6 and only h is praised, so the 24-hour tab (index 2) should
        // rank h above g.
        String g = "己" + System.nanoTime(), h = "庚" + System.nanoTime();
        post("6", g);
        act("/userpraise/praise", "action", "1", "type", "2", "type_id", post("6", h));
        SchoolHotSpotsActivity page = open(SchoolHotSpotsActivity.class, "category_id", "6", "campus_id", "1");
        waitFor(() -> shown(tab(page, 2), g, h).size() == 2);
        assertEquals(Arrays.asList(h, g), shown(tab(page, 2), g, h));
    }

    @Test
    public void c14_deleteOwnPostFromACircleList() throws Exception {
        // The second loginAt registers another user at the same campus. Post "other" therefore
        // belongs to someone else, and "own" belongs to the user now logged in.
        loginAt("2");
        String other = "辛" + System.nanoTime(), own = "壬" + System.nanoTime();
        post("2", other);
        loginAt("2");
        String id = post("2", own);
        CircleDetailActivity page = open(CircleDetailActivity.class, "campus_id", "2");
        waitFor(() -> shown(tab(page, 1), own, other).size() == 2);
        RecyclerView list = tab(page, 1);
        // The delete control is hidden on another user's row and shown on the user's own row.
        assertEquals(View.GONE, row(list, rowOf(list, other)).findViewById(R.id.ll_delete_comment).getVisibility());
        View mine = row(list, rowOf(list, own));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_delete_comment).getVisibility());
        mine.findViewById(R.id.ll_delete_comment).performClick();
        // The delete click raises a confirmation dialog. Its OK button is found by its label
        // anywhere under the dialog's decor view.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), "确定");
        // Deleting removes the row from the same list, shows a toast and drops the post id from
        // the server.
        waitFor(() -> shown(list, own, other).size() == 1);
        assertEquals("删除成功", shownToast());
        assertFalse(server.state().posts.containsKey(id));
    }

    /** Clicks the view under root that shows this text. */
    private static void click(View root, String label) {
        // Depth-first over the view tree. Every TextView whose text equals the label is clicked,
        // not only the first, and Android buttons match because they are TextViews.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), label);
            }
        }
    }

    @Test
    public void checks_missingExtrasAndUnloadedTopic() throws Exception {
        // Each screen is opened without extras and only created, not set up. It must toast its
        // error and finish. The notice detail screen's message uses an ASCII comma, so it is
        // listed separately.
        loginNewUser("圈友");
        Object[][] screens = {{CircleDetailActivity.class, "数据异常，请稍后再试"}, {SportsExchangeActivity.class, "数据异常，请稍后再试"},
                {SchoolHotSpotsActivity.class, "数据异常，请稍后再试"}, {RuleActivity.class, "数据异常，请稍后再试"},
                {NoticeDetailActivity.class, "数据异常,请稍后再试"}};
        for (Object[] s : screens) {
            Activity a = open(new Intent(RuntimeEnvironment.getApplication(), (Class<?>) s[0]), false);
            assertEquals(s[1], ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        }
        MainActivity main = open(MainActivity.class);
        for (Fragment f : new Fragment[]{CircleContentFragment.newInstance(), CircleHourFragment.newInstance()}) {
            // Resetting first ties the toast checked below to the fragment just added, not to an
            // earlier one.
            ShadowToast.reset();
            // commitNow runs the fragment's lifecycle at once. Each circle list fragment added
            // without arguments must toast "数据异常" right away.
            main.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, f).commitNow();
            assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        }

        // An unknown topic id toasts that the topic does not exist. Publishing from it then starts
        // nothing, so the queue of started intents is empty.
        SportsExchangeActivity unknown = open(SportsExchangeActivity.class, "category_id", "999");
        waitForToast("话题不存在");
        unknown.findViewById(R.id.iv_publish).performClick();
        assertNull(next(unknown));

        // A fresh user is not at campus 1, and for them the hotspot page of campus 1 hides the
        // publish button.
        SchoolHotSpotsActivity elsewhere = open(SchoolHotSpotsActivity.class, "category_id", "1", "campus_id", "1");
        assertEquals(View.GONE, elsewhere.findViewById(R.id.iv_publish).getVisibility());
    }
}
