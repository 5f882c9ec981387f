/*
 * Drives the personal tab of MainActivity for a user with one friend. The friend has a new post
 * and has commented on the user's post, so both unread markers start visible. The test checks the
 * header and coins, then clicks every entry through open() and checks which screen each starts and
 * with which user id. Opening friends' dynamics stores the friend's latest post id, so after the
 * tab resumes, only the friend-post marker disappears while the reply marker stays.
 */
package com.university.link.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.personal.CoinExchangeActivity;
import com.university.link.app.acty.personal.FriendsDynamicActivity;
import com.university.link.app.acty.personal.FriendsRecommendActivity;
import com.university.link.app.acty.personal.MessageActivity;
import com.university.link.app.acty.personal.MyFriendsActivity;
import com.university.link.app.acty.personal.SettingActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.fragment.personal.PersonalFragment;
import com.university.link.base.api.ConfigSPF;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1: the personal tab of the main screen. */
public class PersonalCentreTest extends PersonalTest {

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only the screen
     * started by its own click; it is null when nothing was started.
     */
    private static Intent open(Activity a, int entry) {
        a.findViewById(entry).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void g1_personalTabShowsTheUserAndOpensItsEntries() throws Exception {
        UserInfo friend = loginNewUser(unique("小红"));
        // Not made unique because the name is asserted literally; created last, so the tab shows
        // this user.
        UserInfo me = loginNewUser("小明");
        befriend(me, friend);
        String post = publish(friend, "好友的新帖");
        String mine = publish(me, "我的帖子");
        // The friend's comment on the user's own post gives the unread reply marker.
        as(friend, "/usercomment/comment", "type", "2", "type_id", mine, "content", "沙发");

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_personal).performClick();
        View tab = main.getWindow().getDecorView();
        // The tab loads the user asynchronously, so the name is waited for before the other fields
        // are read.
        waitFor(() -> "小明".equals(text(tab, R.id.tv_personal_name)));
        assertEquals("100", text(tab, R.id.tv_coin));
        assertEquals(me.getUser_id(), MyApplication.userInfo.getUser_id());
        assertTrue(main.findViewById(R.id.fl_dynamic_user).isShown());
        assertTrue(main.findViewById(R.id.iv_is_unread).isShown());

        Intent profile = open(main, R.id.ll_personal_info);
        assertEquals(MyInformationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.getUser_id(), profile.getStringExtra("current_user_id"));
        Intent dynamics = open(main, R.id.rl_friend_dynamic);
        assertEquals(FriendsDynamicActivity.class.getName(), dynamics.getComponent().getClassName());
        assertEquals(me.getUser_id(), dynamics.getStringExtra("user_id"));
        // Opening dynamics records the newest friend post's id under dynamic_id in the shared
        // preferences, which the tab compares against later.
        assertEquals(post, ConfigSPF.getInstance().getConfigSPF("dynamic_id").getString("dynamic_id", null));
        assertEquals(FriendsRecommendActivity.class.getName(), open(main, R.id.rl_friends).getComponent().getClassName());
        assertEquals(MessageActivity.class.getName(), open(main, R.id.rl_message).getComponent().getClassName());
        Intent friends = open(main, R.id.rl_my_friends);
        assertEquals(MyFriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(me.getUser_id(), friends.getStringExtra("user_id"));
        assertEquals(CoinExchangeActivity.class.getName(), open(main, R.id.rl_coin_exchange).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), open(main, R.id.rl_personal_set_up).getComponent().getClassName());

        // back on the tab: that friend post was seen, the replies not yet
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                f.onResume();
            }
        }
        waitFor(() -> !main.findViewById(R.id.fl_dynamic_user).isShown());
        assertTrue(main.findViewById(R.id.iv_is_unread).isShown());
    }
}
