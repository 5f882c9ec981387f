/*
 * Checks push handling. Login binds an alias and logout deletes it, which is seen through the
 * MyApplication log tag. PushSystemActivity routes a tapped notification from a JSON "body" extra,
 * and OpenActivityActionActivity routes from plain extras on launch and on a new intent. Also
 * covers the expired-session return to login and a toast shown from a worker thread. routes
 * flattens the started intents into one string so a whole navigation can be compared at once.
 */
package com.university.link.push;

import android.content.Intent;
import android.widget.EditText;

import com.university.link.AppTest;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.LoginActivity;
import com.university.link.app.acty.circle.NoticeDetailActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.main.PostImageDetailActivity;
import com.university.link.app.acty.main.PostVideoDetailActivity;
import com.university.link.app.bean.RecommBean;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.unmeng.OpenActivityActionActivity;
import com.university.link.app.unmeng.PushSystemActivity;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.utils.CommonUtils;

import com.university.common.util.ToastUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    private static Intent body(String json) {
        return new Intent(RuntimeEnvironment.getApplication(), PushSystemActivity.class).putExtra("body", json);
    }

    /** The screens an activity started, in order (the shadow hands the newest first), as "Class" or "Class extra=value". */
    private static String routes(ShadowActivity activity) {
        // The shadow hands back the newest intent first. Prepending each entry restores start
        // order, e.g. popping NoticeDetailActivity and then MainActivity gives
        // "MainActivity;NoticeDetailActivity notice_id=13;".
        String routes = "";
        for (Intent i; (i = activity.getNextStartedActivity()) != null; ) {
            // Drops the package, keeping only the simple class name.
            StringBuilder sb = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (i.hasExtra("data")) {
                // Video detail receives a serialized RecommBean, and only its dynamic id is shown.
                sb.append(" data=").append(((RecommBean) i.getSerializableExtra("data")).getDynamic_id());
            }
            for (String key : new String[]{"dynamic_id", "notice_id", "current_user_id"}) {
                if (i.hasExtra(key)) {
                    sb.append(' ').append(key).append('=').append(i.getStringExtra(key));
                }
            }
            routes = sb + ";" + routes;
        }
        return routes;
    }

    private static boolean logged(String prefix) {
        // Matches by message prefix on the MyApplication tag.
        return ShadowLog.getLogsForTag("MyApplication").stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    @Test
    public void i1_loginBindsTheAliasAndLogoutDeletesIt() throws Exception {
        UserInfo user = loginNewUser("推送");
        // Clearing the stored user info signs the app out, so the login below runs from a
        // signed-out state.
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit().clear().commit();
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(user.getMobile());
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Login must bind the alias and log a true result; logout must then log the deletion.
        waitFor(() -> logged("别名绑定：-------->  true"));
        com.university.link.base.utils.ActivityUtils.logout();
        waitFor(() -> logged("别名删除：-------->  true"));
    }

    @Test
    public void i2_aTappedNotificationOpensItsScreen() throws Exception {
        // With no one signed in, any notification leads only to LoginActivity, and the activity
        // finishes.
        PushSystemActivity noUser = Robolectric.buildActivity(PushSystemActivity.class, body("{\"extra\":{\"type\":3,\"type_id\":\"7\"}}")).setup().get();
        assertEquals("LoginActivity;", routes(shadowOf(noUser)));
        assertTrue(noUser.isFinishing());

        loginNewUser("推送");
        // Type 1 routes by dynamic_type ("2" video with a RecommBean, "1" image by dynamic_id),
        // type 2 opens a notice, type 3 opens a profile, and no extra opens only MainActivity.
        // Every case finishes the activity.
        String[][] cases = {
                {"{\"extra\":{\"type\":1,\"type_id\":\"11\",\"dynamic_type\":\"2\"}}", "MainActivity;PostVideoDetailActivity data=11;"},
                {"{\"extra\":{\"type\":1,\"type_id\":\"12\",\"dynamic_type\":\"1\"}}", "MainActivity;PostImageDetailActivity dynamic_id=12;"},
                {"{\"extra\":{\"type\":2,\"type_id\":\"13\"}}", "MainActivity;NoticeDetailActivity notice_id=13;"},
                {"{\"extra\":{\"type\":3,\"type_id\":\"14\"}}", "MainActivity;MyInformationActivity current_user_id=14;"},
                {"{\"display_type\":\"notification\"}", "MainActivity;"},
        };
        for (String[] c : cases) {
            PushSystemActivity activity = Robolectric.buildActivity(PushSystemActivity.class, body(c[0])).setup().get();
            assertEquals(c[1], routes(shadowOf(activity)));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void i3_extrasOfAnOpenedNotificationRouteAlsoOnANewIntent() throws Exception {
        loginNewUser("推送");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenActivityActionActivity.class)
                .putExtra("type", "1").putExtra("type_id", "21").putExtra("dynamic_type", "2");
        // setup runs the activity up to resumed, so routing happens from the launch intent.
        ActivityController<OpenActivityActionActivity> controller = Robolectric.buildActivity(OpenActivityActionActivity.class, intent).setup();
        assertEquals("MainActivity;PostVideoDetailActivity data=21;", routes(shadowOf(controller.get())));
        // Routing runs again on a new intent. The earlier intents were already drained, so only
        // the new ones are compared.
        controller.newIntent(new Intent().putExtra("type", "2").putExtra("type_id", "22"));
        assertEquals("MainActivity;NoticeDetailActivity notice_id=22;", routes(shadowOf(controller.get())));

        // An unknown type "x" falls back to MainActivity alone.
        OpenActivityActionActivity bad = Robolectric.buildActivity(OpenActivityActionActivity.class, new Intent().putExtra("type", "x")).setup().get();
        assertEquals("MainActivity;", routes(shadowOf(bad)));
        assertTrue(bad.isFinishing());
    }

    @Test
    public void i4_anExpiredSessionReturnsToLogin() throws Exception {
        loginNewUser("推送");
        MainActivity main = start(MainActivity.class);
        // Logs out on the server only, so the app still holds its session and the next request it
        // makes gets the expired-session answer.
        call("/login/loginOut", CommonUtils.getCommonarguments());
        main.findViewById(R.id.tab_personal).performClick();
        waitFor(() -> MyApplication.getInstance().getUserInfo() == null);
        // Login is started from the application with a new, cleared task and the 登录超时 toast, and
        // the app's user info is cleared.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        waitForToast("登录超时");
    }

    @Test
    public void i4_aToastFromAWorkerThreadIsShownAndTheThreadEnds() throws Exception {
        // Shows a toast from a non-main thread. The thread must end within the 5-second join, and
        // the toast must still appear.
        Thread worker = new Thread(() -> ToastUtil.showShort(RuntimeEnvironment.getApplication(), "登录超时"));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        waitForToast("登录超时");
    }
}
