package com.university.link.personal;

import android.content.Intent;
import android.view.View;

import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.LoginActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.bean.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCentreTest extends PersonalTest {

    @Test
    public void g1_personalTabShowsTheUser() throws Exception {
        UserInfo me = loginNewUser("小明");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_personal).performClick();
        waitFor(() -> "小明".equals(text(main.getWindow().getDecorView(), R.id.tv_personal_name)));
        assertEquals("100", text(main.getWindow().getDecorView(), R.id.tv_coin));
        assertEquals(me.getUser_id(), MyApplication.userInfo.getUser_id());
        main.findViewById(R.id.ll_personal_info).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(me.getUser_id(), next.getStringExtra("current_user_id"));
    }
}
