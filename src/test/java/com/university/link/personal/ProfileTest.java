/*
 * Tests MyInformationActivity, the profile screen, for another user and for the signed-in user.
 * Its four tabs are replies, posts, browsing history and likes. Before each test the setup creates
 * two users with one post each, then has 小明 comment on, open and like 小红's post, so every tab
 * count is 1. Tab data arrives asynchronously, so each list is read only after its count label
 * shows the expected number. The tests then check rows, the intents that taps start, and deletions
 * against server.state().
 */
package com.university.link.personal;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.university.link.R;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.ReportActivity;
import com.university.link.app.acty.personal.MyFriendsActivity;
import com.university.link.app.acty.personal.PersonalDataActivity;
import com.university.link.app.bean.DynamicBean;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.fragment.personal.BrowseDynamicFragment;
import com.university.link.app.fragment.personal.MyInforFragment;
import com.university.link.app.fragment.personal.PostDynamicFragment;
import com.university.link.app.fragment.personal.PraiseDynamicFragment;
import com.university.link.base.adapter.RespondReplyRecleViewAdatper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G2–G6: a profile and its four tabs, with what I did to another user's post and my own. */
public class ProfileTest extends PersonalTest {
    private UserInfo other;
    private UserInfo me;
    private String herPost;
    private String myPost;

    @Before
    public void twoUsersAndTheirPosts() throws Exception {
        other = loginNewUser("小红");
        // 小明 logs in last, and the tests treat him as the signed-in user: his own profile shows
        // the edit button bar.
        me = loginNewUser("小明");
        herPost = publish(other, "小红的帖子");
        myPost = publish(me, "小明的帖子");
        // The as helper calls the endpoint as the given user with key/value pairs. Type 2 with a
        // post id as type_id targets that post, and this one comment is the reply tab's count of
        // 1.
        as(me, "/usercomment/comment", "type", "2", "type_id", herPost, "content", "写得好");
        // This single detail fetch by 小明 is what the history tab in g5 expects to list: only her
        // post.
        as(me, "/dynamic/getDynamicInfo", "dynamic_id", herPost);
        // Action 1 likes the post. This gives her profile a liked count of 1, his profile a praise
        // count of 1, and the likes tab its one row.
        as(me, "/userpraise/praise", "action", "1", "type", "2", "type_id", herPost);
    }

    private MyInformationActivity profile(UserInfo u) {
        // The profile's user is chosen only by the current_user_id extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyInformationActivity.class).putExtra("current_user_id", u.getUser_id());
        MyInformationActivity a = start(MyInformationActivity.class, i);
        // Returns only after the header shows the user's nickname, i.e. once the profile response
        // has been applied.
        waitFor(() -> u.getNickname().equals(text(a.getWindow().getDecorView(), R.id.tv_user_name)));
        return a;
    }

    /** The tab's list once its count (the tab label's number) has arrived. */
    private RecyclerView tab(MyInformationActivity a, Class<? extends Fragment> cls, int index, String count) {
        // Tabs are children of ll_tab by index. These tests use 0 replies, 1 posts, 2 history and
        // 3 likes.
        View tab = ((android.view.ViewGroup) a.findViewById(R.id.ll_tab)).getChildAt(index);
        waitFor(() -> count.equals(text(tab, R.id.tv_tab_number)));
        return rows(tabOf(a, cls).findViewById(R.id.rv_my_infor_item));
    }

    @Test
    public void g2_profilePageOfAnotherUserAndMyOwn() throws Exception {
        MyInformationActivity hers = profile(other);
        // On someone else's profile the add-friend bar shows and the own-profile button bar does
        // not.
        assertTrue(hers.findViewById(R.id.ll_other).isShown());
        assertFalse(hers.findViewById(R.id.ll_button).isShown());
        assertEquals("+ 加好友", text(hers.findViewById(R.id.ll_other), R.id.btn_add_friends));
        // Her liked count is 1, from the like in setup.
        assertEquals("1", text(hers.findViewById(R.id.ll_counts), R.id.tv_liked_num));
        hers.findViewById(R.id.btn_jubao).performClick();
        // The report menu is a popup window, not a dialog, so it is found through the
        // application's latest popup.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "举报");
        Intent report = shadowOf(hers).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report targets the user herself: type 3, with her user id as type_id.
        assertEquals(3, report.getIntExtra("type", 0));
        assertEquals(other.getUser_id(), report.getStringExtra("type_id"));
        // the collapsed header's title is the shown user's name
        ((AppBarLayout) hers.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        waitFor(() -> other.getNickname().equals(text(hers.getWindow().getDecorView(), R.id.tv_title)));

        // without a profile (here: it failed to load) the friends row does nothing
        MyInformationActivity failed = start(MyInformationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInformationActivity.class).putExtra("current_user_id", "0"));
        // Lets the failing request finish before the click, so the click sees the no-profile
        // state.
        drainRequests();
        waitFor(() -> true);
        failed.findViewById(R.id.ll_my_friends).performClick();
        // Null means no activity was started.
        assertNull(shadowOf(failed).getNextStartedActivity());

        MyInformationActivity mine = profile(me);
        assertTrue(mine.findViewById(R.id.ll_button).isShown());
        assertEquals("1", text(mine.findViewById(R.id.ll_counts), R.id.tv_praise_num));
        mine.findViewById(R.id.ll_button).performClick();
        // On his own profile the button bar opens the personal-data editor.
        assertEquals(PersonalDataActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.ll_my_friends).performClick();
        Intent friends = shadowOf(mine).getNextStartedActivity();
        assertEquals(MyFriendsActivity.class.getName(), friends.getComponent().getClassName());
        // The friends screen is opened for the shown profile's user id.
        assertEquals(me.getUser_id(), friends.getStringExtra("user_id"));

        // Built with no intent, so there is no current_user_id. The screen must show 数据异常 and
        // finish.
        MyInformationActivity none = Robolectric.buildActivity(MyInformationActivity.class).create().get();
        waitForToast("数据异常");
        assertTrue(none.isFinishing());
    }

    @Test
    public void g3_myRepliesTabAndDeletingAReply() throws Exception {
        MyInformationActivity a = profile(me);
        RecyclerView list = tab(a, MyInforFragment.class, 0, "1");
        View row = list.getChildAt(0);
        assertEquals("写得好", text(row, R.id.tv_reply_content));
        assertEquals("小红的帖子", text(row, R.id.tv_title));
        row.findViewById(R.id.ll_content).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PostImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(herPost, detail.getStringExtra("dynamic_id"));
        // Deleting asks for confirmation. After 确定, the tab count must fall to 0 and the server
        // must hold no comment on her post.
        row.findViewById(R.id.ll_delete).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitForToastText("删除成功");
        waitFor(() -> "0".equals(text(((android.view.ViewGroup) a.findViewById(R.id.ll_tab)).getChildAt(0), R.id.tv_tab_number)));
        assertTrue(server.state().comments.isEmpty() || server.state().comments.values().stream().noneMatch(c -> herPost.equals(c.getString("type_id"))));
    }

    @Test
    public void g3_g5_aRecycledReplyRowAndARefilledHistory() throws Exception {
        // A second post of hers gets a reply and then has its title blanked on the server, so the
        // reply tab has two rows and one has an empty title.
        String untitled = publish(other, "无题");
        as(me, "/usercomment/comment", "type", "2", "type_id", untitled, "content", "再评");
        server.state().posts.get(untitled).put("dynamic_title", "");
        MyInformationActivity a = profile(me);
        RecyclerView list = tab(a, MyInforFragment.class, 0, "2");
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to both positions in turn, as a recycled row would be. This shows
        // that binding the untitled reply clears the earlier title instead of leaving it.
        RecyclerView.ViewHolder h = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(h, 0);
        // Row order is not assumed: this finds whether position 0 or 1 holds the titled post, and
        // 1 - titled is the other.
        int titled = "小红的帖子".equals(text(h.itemView, R.id.tv_title)) ? 0 : 1;
        adapter.bindViewHolder(h, titled);
        assertEquals("小红的帖子", text(h.itemView, R.id.tv_title));
        adapter.bindViewHolder(h, 1 - titled);
        assertEquals("", text(h.itemView, R.id.tv_title));

        RespondReplyRecleViewAdatper history = (RespondReplyRecleViewAdatper) tab(a, BrowseDynamicFragment.class, 2, "1").getAdapter();
        // Keeps the current page so it can be added back after setData(null). The count of 1
        // requires addData onto a null list to end with exactly that one item.
        List<DynamicBean> page = new ArrayList<>(history.getData());
        history.setData(null);
        history.addData(page);
        assertEquals(1, history.getItemCount());
    }

    @Test
    public void g4_myPostsTabAndDeletingAPost() throws Exception {
        MyInformationActivity a = profile(me);
        RecyclerView list = tab(a, PostDynamicFragment.class, 1, "1");
        View row = list.getChildAt(0);
        assertEquals("小明的帖子", text(row, R.id.tv_dynamic_title));
        row.findViewById(R.id.ll_delete).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitForToastText("删除成功");
        // The post's id must be gone from the server's map, and the posts tab count must then fall
        // to 0.
        assertFalse(server.state().posts.containsKey(myPost));
        waitFor(() -> "0".equals(text(((android.view.ViewGroup) a.findViewById(R.id.ll_tab)).getChildAt(1), R.id.tv_tab_number)));
    }

    @Test
    public void g5_browsingHistoryTab() throws Exception {
        MyInformationActivity a = profile(me);
        View row = tab(a, BrowseDynamicFragment.class, 2, "1").getChildAt(0);
        assertEquals("小红的帖子", text(row, R.id.tv_dynamic_title));
        // History rows hide the delete control, and tapping a row opens her post by id.
        assertFalse(row.findViewById(R.id.ll_delete).isShown());
        row.findViewById(R.id.ll_content).performClick();
        assertEquals(herPost, shadowOf(a).getNextStartedActivity().getStringExtra("dynamic_id"));
    }

    @Test
    public void g6_likedPostsTab() throws Exception {
        MyInformationActivity a = profile(me);
        View row = tab(a, PraiseDynamicFragment.class, 3, "1").getChildAt(0);
        assertEquals("小红的帖子", text(row, R.id.tv_dynamic_title));
        // The row's like count is 1, from the like in setup.
        assertEquals("1", text(row, R.id.tv_praise_num));
    }
}
