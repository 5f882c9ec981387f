package com.university.link.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.university.link.R;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.bean.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FeedListTest extends FeedTestBase {

    @Test
    public void b1b2_theHomeTabListsThePosts() throws Exception {
        loginNewUser("首页甲");
        publish("首页第一帖");
        MainActivity main = start(MainActivity.class);
        RecyclerView list = feed(main, 0);
        View card = card(list, "首页第一帖");
        assertEquals("首页甲", text(card, R.id.tv_name));
    }
}
