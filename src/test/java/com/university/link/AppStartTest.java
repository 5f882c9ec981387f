/*
 * Checks the app's entry path under Robolectric. The launcher activity must be LoginActivity. With
 * no stored user it stays open. With a stored user it finishes, opens MainActivity and loads the
 * user's token and id.
 */
package com.university.link;

import android.content.Intent;

import com.university.link.app.Constants;
import com.university.link.app.acty.LoginActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.api.HeaderConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTest {

    private LoginActivity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity the package manager lists for the launcher intent.
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(LoginActivity.class.getName(), name);
        // setup runs the create, start and resume steps, so the screen's startup logic has run
        // before the checks.
        return Robolectric.buildActivity(LoginActivity.class, main).setup().get();
    }

    @Test
    public void withNoStoredUserTheLoginScreenShows() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        LoginActivity activity = launch();
        assertTrue(!activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.btn_login));
        // The application must have recorded a positive screen width by the time the login screen
        // is up.
        assertTrue(MyApplication.SCREEN_WIDTH > 0);
    }

    @Test
    public void aStoredUserOpensTheMainScreen() throws Exception {
        // commit writes synchronously, so the screen finds the user when it starts. The stored
        // JSON needs only user_id and token.
        ConfigSPF.getInstance().getConfigSPF("userInfo").edit().putString("userInfo", "{\"user_id\":\"1\",\"token\":\"t\"}").commit();
        LoginActivity activity = launch();
        assertTrue(activity.isFinishing());
        // getNextStartedActivity also removes the intent from the shadow's queue.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("t", HeaderConfig.token);
        assertEquals("1", Constants.USER_ID);
    }
}
