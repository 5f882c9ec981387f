/*
 * Robolectric tests of the friend features: sending, seeing, agreeing to and deleting friend
 * requests, the friend lists, replies on one's own posts, recommendations, friends' dynamics,
 * recycled rows that must drop an earlier avatar, and paging after a failed load-more. Users get
 * unique nicknames because the server keeps state for the whole run. Screens act as whichever user
 * loginNewUser or use() set up last. as() sends requests for any other user directly. Results are
 * checked both on screen and in server.state().
 */
package com.university.link.personal;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.university.link.R;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.personal.FriendsDynamicActivity;
import com.university.link.app.acty.personal.FriendsRecommendActivity;
import com.university.link.app.acty.personal.MessageActivity;
import com.university.link.app.acty.personal.MyFriendsActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.fragment.personal.MyFriendsFragment;
import com.university.link.app.fragment.personal.PostReplyFragment;
import com.university.link.base.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G7, G8, G12–G15: friend requests, friend lists, friends' posts, recommendations and messages. */
public class FriendsTest extends PersonalTest {

    /**
     * Builds an explicit intent for the activity with one string extra, which is how these screens
     * receive the user to show.
     */
    private static Intent intent(Class<?> cls, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
    }

    private static MessageActivity messages() {
        return start(MessageActivity.class);
    }

    private static ListView newFriends(MessageActivity a) {
        // The new-friends tab holds a ListView, so its rows are read through the list or its
        // adapter, not through rows().
        return tabOf(a, MyFriendsFragment.class).findViewById(R.id.rv_main_content_item);
    }

    /**
     * Opens the friend list of the given user, waits for a laid-out row and checks that the first
     * row shows the expected name; only that first row is checked.
     */
    private static MyFriendsActivity friendList(UserInfo whose, String name) {
        MyFriendsActivity a = start(MyFriendsActivity.class, intent(MyFriendsActivity.class, "user_id", whose.getUser_id()));
        waitFor(() -> rows(a.findViewById(R.id.rv_my_friends)).getChildCount() > 0);
        assertEquals(name, text(rows(a.findViewById(R.id.rv_my_friends)).getChildAt(0), R.id.tv_user_name));
        return a;
    }

    @Test
    public void g7_g14_g8_aFriendRequestIsSentSeenAgreedAndListed() throws Exception {
        UserInfo her = loginNewUser(unique("小红"));
        // Created last, so the screens below act as me, and the request goes from me to her.
        UserInfo me = loginNewUser(unique("小明"));
        MyInformationActivity profile = start(MyInformationActivity.class, intent(MyInformationActivity.class, "current_user_id", her.getUser_id()));
        // The add button is shown only once the profile has loaded.
        waitFor(() -> profile.findViewById(R.id.btn_add_friends).isShown());
        profile.findViewById(R.id.btn_add_friends).performClick();
        waitForToastText("请求发送成功");
        assertEquals("已发送申请", text(profile.getWindow().getDecorView(), R.id.btn_add_friends));
        JSONObject request = server.state().friends.get(0);
        assertEquals("1", request.getString("status"));

        // Switches the stored login and the request token so the inbox is hers.
        use(her);
        MessageActivity inbox = messages();
        ListView list = newFriends(inbox);
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals(me.getNickname(), text(row, R.id.tv_user_name));
        assertEquals("请求加为好友", text(row, R.id.tv_campus_name));
        // click() finds the 同意 label and climbs to its nearest clickable ancestor.
        click(row, "同意");
        waitForToastText("已同意");
        // Agreeing relabels the row's button in place instead of removing the row.
        waitFor(() -> "已同意".equals(text(list.getChildAt(0), R.id.tv_add_friend)));
        assertEquals("2", request.getString("status"));

        MyFriendsActivity hers = friendList(her, me.getNickname());
        // Tapping a friend opens that friend's profile, keyed by current_user_id.
        rows(hers.findViewById(R.id.rv_my_friends)).getChildAt(0).performClick();
        Intent next = shadowOf(hers).getNextStartedActivity();
        assertEquals(MyInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(me.getUser_id(), next.getStringExtra("current_user_id"));
        // The friendship appears on both sides: her list shows me and mine shows her.
        friendList(me, her.getNickname());
    }

    @Test
    public void g14_deletingAFriendRequest() throws Exception {
        UserInfo him = loginNewUser(unique("小刚"));
        UserInfo me = loginNewUser(unique("小明"));
        // Sent for him while me stays logged in, so the inbox that opens next is mine.
        as(him, "/dynamic/addFriend", "slave_user_id", me.getUser_id());
        ListView list = newFriends(messages());
        waitFor(() -> list.getChildCount() > 0);
        click(list.getChildAt(0), "删除");
        waitForToastText("删除好友成功");
        // Deleting must remove the server record, not only the row.
        assertTrue(server.state().friends.stream().noneMatch(f -> me.getUser_id().equals(f.getString("slave_user_id"))));
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void g15_repliesAndLikesOnMyPosts() throws Exception {
        UserInfo her = loginNewUser(unique("小红"));
        UserInfo me = loginNewUser(unique("小明"));
        String post = publish(me, "我的帖子");
        // Type 2 with type_id set to the post id comments on that post, which produces the reply
        // in the inbox.
        as(her, "/usercomment/comment", "type", "2", "type_id", post, "content", "沙发");
        MessageActivity a = messages();
        RecyclerView list = tabOf(a, PostReplyFragment.class).findViewById(R.id.rv_main_content_item);
        waitFor(() -> rows(list).getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals(her.getNickname(), text(row, R.id.tv_user_name));
        assertEquals("评论了你的帖子", text(row, R.id.tv_action_desc));
        assertEquals("沙发", text(row, R.id.tv_content));
        row.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PostImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening a reply leads to the post's detail screen, identified by dynamic_id.
        assertEquals(post, detail.getStringExtra("dynamic_id"));
    }

    /** Binds one row to the user named first (its avatar as loaded), then to the one named second, and answers the avatar view. */
    private static ImageView rebind(RecyclerView list, String first, String second) {
        // Uses one view holder for every bind, as a recycling list would.
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, 0);
        int from = -1, to = -1;
        // Binding each position reveals which index holds each nickname; if a name is absent, its
        // index stays -1, and for duplicate names the last match wins.
        for (int i = 0; i < a.getItemCount(); i++) {
            a.bindViewHolder(h, i);
            String name = text(h.itemView, R.id.tv_user_name);
            from = name.equals(first) ? i : from;
            to = name.equals(second) ? i : to;
        }
        a.bindViewHolder(h, from);
        ImageView head = h.itemView.findViewById(R.id.iv_friend_head);
        // The solid drawable marks the avatar as filled, so the next bind must clear it for the
        // result to be null.
        head.setImageDrawable(new ColorDrawable(0xffff0000));
        a.bindViewHolder(h, to);
        return head;
    }

    @Test
    public void g8_g13_g14_aRecycledRowDropsTheEarlierAvatar() throws Exception {
        UserInfo shown = loginNewUser(unique("有头像"));
        // This user gets a non-empty avatar URL and the other an empty one, so the second bind has
        // no image to load and must clear the view itself.
        server.state().users.get(shown.getUser_id()).put("avatar_url", "http://127.0.0.1:1/a.png");
        UserInfo plain = loginNewUser(unique("无头像"));
        server.state().users.get(plain.getUser_id()).put("avatar_url", "");
        UserInfo me = loginNewUser(unique("小明"));
        FriendsRecommendActivity recommend = start(FriendsRecommendActivity.class);
        RecyclerView offered = recommend.findViewById(R.id.rv_friends_recommend);
        // At least two recommendations are needed so both users have rows.
        waitFor(() -> offered.getAdapter().getItemCount() > 1);
        assertNull(rebind(offered, shown.getNickname(), plain.getNickname()).getDrawable());

        befriend(shown, me);
        befriend(plain, me);
        ListView asked = newFriends(messages());
        waitFor(() -> asked.getAdapter() != null && asked.getAdapter().getCount() == 2);
        // The adapter's order of the two requests is not fixed, so the first user's index is found
        // by name and the other is 1 - from.
        int from = text(asked.getAdapter().getView(0, null, asked), R.id.tv_user_name).equals(shown.getNickname()) ? 0 : 1;
        View row = asked.getAdapter().getView(from, null, asked);
        ((ImageView) row.findViewById(R.id.iv_friend_head)).setImageDrawable(new ColorDrawable(0xffff0000));
        // Passing the earlier row as convertView makes the adapter reuse it for the other user.
        assertNull(((ImageView) asked.getAdapter().getView(1 - from, row, asked).findViewById(R.id.iv_friend_head)).getDrawable());

        MyFriendsActivity mine = start(MyFriendsActivity.class, intent(MyFriendsActivity.class, "user_id", me.getUser_id()));
        waitFor(() -> ((RecyclerView) mine.findViewById(R.id.rv_my_friends)).getAdapter().getItemCount() == 2);
        assertNull(rebind(mine.findViewById(R.id.rv_my_friends), shown.getNickname(), plain.getNickname()).getDrawable());
    }

    @Test
    public void g14_g15_aFailedLoadMoreSkipsNoPage() throws Exception {
        UserInfo her = loginNewUser(unique("小红"));
        UserInfo me = loginNewUser(unique("小明"));
        String post = publish(me, "我的帖子");
        // Eleven requesters and eleven replies are one more than the first page of 10, so exactly
        // one more item is expected on page two.
        for (int i = 0; i < 11; i++) {
            as(loginNewUser(unique("小刚")), "/dynamic/addFriend", "slave_user_id", me.getUser_id());
            as(her, "/usercomment/comment", "type", "2", "type_id", post, "content", "沙发" + i);
        }
        // Each loginNewUser in the loop changed the login, so me is restored before the inbox
        // opens.
        use(me);
        MessageActivity a = messages();
        ListView requests = newFriends(a);
        RecyclerView replies = tabOf(a, PostReplyFragment.class).findViewById(R.id.rv_main_content_item);
        waitFor(() -> requests.getAdapter().getCount() == 10 && replies.getAdapter().getItemCount() == 10);
        Object[][] tabs = {{MyFriendsFragment.class, "/ucenter/getNewsFriend"}, {PostReplyFragment.class, "/ucenter/getDynamicReply"}};
        for (Object[] tab : tabs) {
            SmartRefreshLayout refresh = tabOf(a, (Class<? extends android.support.v4.app.Fragment>) tab[0]).findViewById(R.id.refresh_layout);
            // Clears earlier toasts so an old network-error toast cannot satisfy the wait.
            ShadowToast.reset();
            // While that endpoint is down, load-more must show the error toast and leave the page
            // number where it was; the next load-more then fetches page two, giving 11 items,
            // whereas an advanced page number would skip those items and the count would stay at
            // 10.
            whileDown((String) tab[1], () -> {
                refresh.autoLoadMore();
                waitForToastText("网络异常，请稍后再试");
            });
            refresh.autoLoadMore();
        }
        waitFor(() -> requests.getAdapter().getCount() == 11 && replies.getAdapter().getItemCount() == 11);
    }

    @Test
    public void g13_recommendationsOfferToAddAFriend() throws Exception {
        UserInfo her = loginNewUser(unique("小红"));
        loginNewUser(unique("小明"));
        FriendsRecommendActivity a = start(FriendsRecommendActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_friends_recommend);
        waitFor(() -> rows(list).getChildCount() > 0);
        // the first page is loaded once, not appended to itself
        Map<String, Object> page = CommonUtils.getCommonarguments();
        page.put("page", 1);
        page.put("perpage", 10);
        int one = call("/ucenter/getFriendRecomm", page).getJSONObject("data").getJSONArray("list").size();
        // Any queued duplicate load of page 1 is let through before the count is compared, so
        // appending the page twice would show up as a larger count.
        drainRequests();
        waitFor(() -> true);
        assertEquals(one, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(her.getNickname(), text(row, R.id.tv_user_name));
        click(row, "加好友");
        waitForToastText("请求发送成功");
        // After the request, the row reads 已申请 and its button is disabled against a second
        // request.
        waitFor(() -> "已申请".equals(text(rows(list).getChildAt(0), R.id.tv_add_friend)));
        assertTrue(!rows(list).getChildAt(0).findViewById(R.id.ll_add_friend).isEnabled());
    }

    @Test
    public void g12_friendsDynamics() throws Exception {
        UserInfo her = loginNewUser(unique("小红"));
        UserInfo me = loginNewUser(unique("小明"));
        // me asked and her agreed, so her post shows among me's friends' dynamics.
        befriend(me, her);
        publish(her, "好友的帖子");
        FriendsDynamicActivity a = start(FriendsDynamicActivity.class, intent(FriendsDynamicActivity.class, "user_id", me.getUser_id()));
        waitFor(() -> me.getNickname().equals(text(a.getWindow().getDecorView(), R.id.tv_nickname)));
        // The list sits inside the screen's pager view.
        RecyclerView list = a.findViewById(R.id.vp_content).findViewById(R.id.rv_friends_dynamic_item);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // opened for another user, the header is that user's
        FriendsDynamicActivity hers = start(FriendsDynamicActivity.class, intent(FriendsDynamicActivity.class, "user_id", her.getUser_id()));
        waitFor(() -> her.getNickname().equals(text(hers.getWindow().getDecorView(), R.id.tv_nickname)));

        // Started with no user_id extra; only create() runs, which must already toast the error
        // and finish the screen.
        FriendsDynamicActivity none = Robolectric.buildActivity(FriendsDynamicActivity.class).create().get();
        // read before the looper runs: an answer to the screen's own requests may toast after it
        assertEquals("数据异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}
