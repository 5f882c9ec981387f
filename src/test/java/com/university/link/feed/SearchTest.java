/*
 * Robolectric tests of the keyword search screens. MainSearchActivity shows campus, user and post
 * results together, while MainSearchResultActivity pages through one kind of result, chosen by its
 * type extra. Each test logs in a fresh user and seeds posts through publish or users by editing
 * server state. It then drives the screen through the keyword field and the tv_search button. Rows
 * are checked by binding adapter views directly, and clicks are checked through the next intent
 * recorded by the activity's shadow. Keys carry a nanoTime suffix so that records other tests left
 * on the shared server do not match.
 */
package com.university.link.feed;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.university.link.R;
import com.university.link.app.acty.circle.CircleDetailActivity;
import com.university.link.app.acty.main.MainSearchActivity;
import com.university.link.app.acty.main.MainSearchResultActivity;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.model.CampusBean;
import com.university.link.base.adapter.MainSearchResultAdapter;
import com.university.link.app.bean.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends FeedTestBase {

    /**
     * Clicking tv_search is what starts a search. When the field is blank, the same click finishes
     * the screen instead, as b6_nothingFoundShowsTheEmptyViewAndABlankFieldCloses shows.
     */
    private static void search(MainSearchActivity s, String keywords) {
        ((EditText) s.findViewById(R.id.et_keywords)).setText(keywords);
        s.findViewById(R.id.tv_search).performClick();
    }

    private static String row(ListView list, int i, int id) {
        // Each call binds a fresh row (null convertView), so no recycled view affects the text
        // that is read.
        return text(list.getAdapter().getView(i, null, list), id);
    }

    private static Intent click(MainSearchActivity s, ListView list, int i) {
        // A null view still reaches the list's item-click listener. Reading the intent removes it
        // from the shadow, so each call consumes one started activity and answers null if none was
        // started.
        list.performItemClick(null, i, i);
        return shadowOf(s).getNextStartedActivity();
    }

    /** Shows row `from` of the list, then reuses that row for the result at `to`, and answers it. */
    private static View reuse(ListView list, int from, int to, int imageId) {
        // The red drawable marks the row as used. Rebinding it to a result with no avatar must
        // leave the image empty, so a stale avatar on a recycled row fails the assertNull.
        View row = list.getAdapter().getView(from, null, list);
        ((ImageView) row.findViewById(imageId)).setImageDrawable(new ColorDrawable(0xffff0000));
        View again = list.getAdapter().getView(to, row, list);
        assertNull(((ImageView) again.findViewById(imageId)).getDrawable());
        return again;
    }

    /**
     * Rows are located by their text, so the test does not depend on the order results come in. A
     * fresh view is bound for each position until one matches.
     */
    private static int indexOf(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(row(list, i, id))) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void b6_searchFindsACampusAUserAndAPost() throws Exception {
        // Taking the value modulo 100000 keeps the suffix at five digits at most; for example,
        // 123456789012 gives 89012.
        String key = "寻" + System.nanoTime() % 100000;
        UserInfo me = loginNewUser(key + "者");
        JSONObject text = publish(key + "图文");
        JSONObject video = publish(key + "视频");
        // Because publish returned the stored record, setting dynamic_type to "2" makes the search
        // report this post as a video, so clicking it opens PostVideoDetailActivity.
        video.put("dynamic_type", "2");
        MainSearchActivity s = start(MainSearchActivity.class);
        TextView button = s.findViewById(R.id.tv_search);
        // Before any keyword is entered, the button reads 取消.
        assertEquals("取消", button.getText().toString());
        search(s, "财经");
        ListView campuses = s.findViewById(R.id.lv_search_result_circle);
        waitFor(() -> campuses.getAdapter() != null);
        assertEquals("上海财经学院", row(campuses, 0, R.id.tv_school_name));
        // A campus row passes its id to the started screen as a String extra, here "3".
        assertEquals("3", click(s, campuses, 0).getStringExtra("campus_id"));

        search(s, key);
        ListView users = s.findViewById(R.id.lv_search_result_user);
        ListView posts = s.findViewById(R.id.lv_search_result_post);
        waitFor(() -> users.getAdapter() != null && posts.getAdapter() != null);
        // The keyword matches no campus, so the campus section is hidden.
        assertEquals(View.GONE, s.findViewById(R.id.ll_circle).getVisibility());
        assertEquals(key + "者", row(users, 0, R.id.tv_user_name));
        Intent profile = click(s, users, 0);
        assertEquals(MyInformationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.getUser_id(), profile.getStringExtra("current_user_id"));
        // Exactly the two posts with this key are listed, and the video post, published second, is
        // row 0.
        assertEquals(2, posts.getAdapter().getCount());
        assertEquals(key + "视频", row(posts, 0, R.id.tv_dynamic_title));
        Intent player = click(s, posts, 0);
        assertEquals(PostVideoDetailActivity.class.getName(), player.getComponent().getClassName());
        // A video row passes the whole RecommBean as the data extra, whereas a text row passes
        // only dynamic_id.
        assertEquals(video.getString("dynamic_id"), ((RecommBean) player.getSerializableExtra("data")).getDynamic_id());
        Intent detail = click(s, posts, 1);
        assertEquals(PostImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(text.getString("dynamic_id"), detail.getStringExtra("dynamic_id"));

        // The more-posts link opens the paged result screen with the same keywords and type "3",
        // the value b7 uses for posts.
        s.findViewById(R.id.ll_view_more_dynamic).performClick();
        Intent more = shadowOf(s).getNextStartedActivity();
        assertEquals(key, more.getStringExtra("keywords"));
        assertEquals("3", more.getStringExtra("type"));
    }

    @Test
    public void b6_nothingFoundShowsTheEmptyViewAndABlankFieldCloses() throws Exception {
        loginNewUser("空搜甲");
        MainSearchActivity s = start(MainSearchActivity.class);
        search(s, "没有这样的内容");
        waitFor(() -> s.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(s.findViewById(R.id.empty), R.id.tv_empty));
        assertEquals(View.GONE, s.findViewById(R.id.ll_result).getVisibility());
        // A keyword made only of spaces counts as blank, so the button closes the screen rather
        // than searching.
        search(s, "  ");
        assertTrue(s.isFinishing());
    }

    @Test
    public void b7_resultsOfOneKindArePaged() throws Exception {
        String key = "页" + System.nanoTime() % 100000;
        loginNewUser("分页甲");
        // The loop runs i from 0 to 10, making eleven posts: one more than the ten-row first page.
        for (int i = 0; i <= 10; i++) {
            publish(key + "帖" + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSearchResultActivity.class)
                .putExtra("keywords", key).putExtra("type", "3");
        MainSearchResultActivity r = start(MainSearchResultActivity.class, intent);
        ListView list = r.findViewById(R.id.lv_main_search_result);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Row 0 is 帖10, the last one published, so results come newest first.
        assertEquals(key + "帖10", text(list.getAdapter().getView(0, null, list), R.id.tv_dynamic_title));
        ((SmartRefreshLayout) r.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 11);
        // Position 10, the eleventh row, exists only after load more, and its click must still
        // open the detail.
        list.getAdapter().getView(10, null, list).findViewById(R.id.ll_dynamic).performClick();
        assertEquals(PostImageDetailActivity.class.getName(), started(r));
        // new keywords after paging start again at the first page
        ((EditText) r.findViewById(R.id.et_keywords)).setText(key + "帖1");
        r.findViewById(R.id.tv_search).performClick();
        // The keyword 帖1 matches 帖1 and 帖10. A count of 2 shows the list was replaced starting
        // from page one, not appended to the 11 rows already shown.
        waitFor(() -> list.getAdapter().getCount() == 2);

        MainSearchResultActivity blank = start(MainSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainSearchResultActivity.class).putExtra("keywords", "").putExtra("type", "3"));
        // Opened with empty keywords, this screen also shows 取消 until text is typed; searching
        // from it still fills the list.
        assertEquals("取消", text(blank.getWindow().getDecorView(), R.id.tv_search));
        ((EditText) blank.findViewById(R.id.et_keywords)).setText(key + "帖1");
        blank.findViewById(R.id.tv_search).performClick();
        ListView found = blank.findViewById(R.id.lv_main_search_result);
        waitFor(() -> found.getAdapter().getCount() == 2);
    }

    @Test
    public void b6_b7_aRecycledRowShowsOnlyItsOwnResult() throws Exception {
        String key = "旧" + System.nanoTime() % 100000;
        // Two users share the key. One has avatar, campus and birthday filled in and the other has
        // all three empty, so reusing the full user's row for the empty one exposes any value left
        // behind.
        UserInfo full = loginNewUser(key + "全");
        JSONObject u = server.state().users.get(full.getUser_id());
        u.put("avatar_url", "http://127.0.0.1:1/a.png");
        u.put("campus_name", "上海财经学院");
        u.put("birthday", "2000-01-01");
        UserInfo blank = loginNewUser(key + "空");
        JSONObject b = server.state().users.get(blank.getUser_id());
        b.put("avatar_url", "");
        b.put("campus_name", "");
        b.put("birthday", "");
        MainSearchActivity s = start(MainSearchActivity.class);
        search(s, key);
        ListView users = s.findViewById(R.id.lv_search_result_user);
        waitFor(() -> users.getAdapter() != null);
        View user = reuse(users, indexOf(users, R.id.tv_user_name, key + "全"), indexOf(users, R.id.tv_user_name, key + "空"), R.id.iv_friend_head);
        // Empty campus and age text prove that the values from the reused row were overwritten.
        assertEquals("", text(user, R.id.tv_campus_name));
        assertEquals("", text(user, R.id.tv_user_age));

        // Type "2" makes the result screen list users.
        MainSearchResultActivity r = start(MainSearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainSearchResultActivity.class)
                .putExtra("keywords", key).putExtra("type", "2"));
        ListView list = r.findViewById(R.id.lv_main_search_result);
        waitFor(() -> list.getAdapter().getCount() == 2);
        user = reuse(list, indexOf(list, R.id.tv_user_name, key + "全"), indexOf(list, R.id.tv_user_name, key + "空"), R.id.iv_friend_head);
        assertEquals("", text(user, R.id.tv_campus_name));
        assertEquals("", text(user, R.id.tv_user_age));
        // the same adapter switched to campuses lays its list out again without reusing user rows
        layout(list);
        ((MainSearchResultAdapter) list.getAdapter()).setData(JSON.parseObject("[{\"campus_id\":\"3\",\"campus_name\":\"上海财经学院\"}]",
                new TypeReference<java.util.List<CampusBean>>() {
                }), null, null, "1");
        // The first layout created user rows as children. After setData switches to campuses, this
        // layout must bind campus rows, and a reused user row would lack tv_school_name, so text()
        // would fail.
        layout(list);
        assertEquals("上海财经学院", text(list.getChildAt(0), R.id.tv_school_name));
    }
}
