/*
 * Gives the circle tests their shared helpers on top of AppTest. open builds an intent from extra
 * pairs and drives it through Robolectric, recording each controller so the @After method closes
 * it. A screen that gets a late server answer then finds itself destroyed. loginAt registers a
 * user through the SMS, register and login calls, then stores that user and its token for the app.
 * post and act send further requests as that user, and row, texts, text and next read what screens
 * show or start.
 */
package com.university.link.circles;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.university.link.AppTest;
import com.university.link.app.bean.UserInfo;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.api.HeaderConfig;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.GsonUtil;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the circle tests share: a user of a campus, posts made through the server, rows of lists. */
abstract class CirclesTest extends AppTest {

    /**
     * Shared by every open call across the test class. It is emptied after each test by
     * closeScreens.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens a screen with these string extras; it is closed after the test, so that late answers find it gone. */
    static <T extends android.app.Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as key/value pairs, a key at each even index and its value next. An odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(intent, true);
    }

    /** Opens the screen of an intent, all the way (setup) or only created. */
    static <T extends android.app.Activity> T open(Intent intent, boolean setup) {
        // The activity class is taken from the intent's component name, so any explicit intent can
        // be opened, including one captured from another screen.
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) classOf(intent), intent);
        // setup() runs create, start, postCreate, resume and visible. create() runs only onCreate,
        // which suits screens expected to finish there.
        screens.add(setup ? c.setup() : c.create());
        return c.get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @After
    public void closeScreens() {
        // Closing destroys every screen a test opened, in the order they were opened.
        for (ActivityController<?> c : screens) {
            c.close();
        }
        screens.clear();
    }

    /** Registers a user of this campus through the server and stores it as the logged-in user. */
    static UserInfo loginAt(String campusId) throws Exception {
        // A new mobile number for every call keeps registrations from colliding. The SMS code the
        // server recorded for that number is then sent back with the registration.
        String mobile = newMobile();
        Map<String, Object> m = CommonUtils.getCommonarguments();
        m.put("mobile", mobile);
        m.put("type", "1");
        call("/common/sendSms", m);
        m.put("vcode", server.smsCode(mobile, "1"));
        m.put("password", "secret1");
        m.put("nickname", "圈友");
        m.put("campus_id", campusId);
        call("/login/register", m);
        // The same map, now holding the password, serves for login. The user is parsed from the
        // response's "data" field.
        UserInfo user = JSON.parseObject(call("/login/login", m).getString("data"), UserInfo.class);
        // The user goes into shared preferences as JSON with a synchronous commit, and its token
        // into the header config. Screens opened afterwards act as this user.
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit().putString(ConfigSPF.USER_INFO, GsonUtil.getInstance().toJson(user)).commit();
        HeaderConfig.token = user.getToken();
        return user;
    }

    /** Publishes a text post into a topic as the logged-in user and answers its id. */
    static String post(String categoryId, String title) throws Exception {
        Map<String, Object> m = CommonUtils.getCommonarguments();
        // Type "3" marks a text post. Its content is derived from the title.
        m.put("type", "3");
        m.put("category_id", categoryId);
        m.put("title", title);
        m.put("content", title + "的内容");
        call("/dynamic/publish", m);
        Thread.sleep(5);
        // The id is found by scanning the server's posts for the title, so titles must be unique.
        // With duplicates, whichever entry the iteration meets first is returned.
        for (Map.Entry<String, com.alibaba.fastjson.JSONObject> e : server.state().posts.entrySet()) {
            if (title.equals(e.getValue().getString("dynamic_title"))) {
                return e.getKey();
            }
        }
        throw new AssertionError("not published: " + title);
    }

    /** Sends one more request as the logged-in user. */
    static void act(String path, Object... kv) throws Exception {
        Map<String, Object> m = CommonUtils.getCommonarguments();
        // Arguments come as key/value pairs on top of the common arguments. Any code other than
        // "10000" fails the test.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        assertEquals("10000", call(path, m).getString("code"));
    }

    /** The row a list shows at this position (bound afresh when it is off screen). */
    static View row(RecyclerView list, int position) {
        // A holder for a laid-out row is reused. Otherwise a new holder of that position's view
        // type is created and bound, though it is never attached to the list.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) {
            RecyclerView.Adapter a = list.getAdapter();
            h = a.createViewHolder(list, a.getItemViewType(position));
            a.bindViewHolder(h, position);
        }
        return h.itemView;
    }

    /** The texts under a view, joined by spaces. */
    static String texts(View v) {
        // A TextView yields its text. A group yields each child's texts followed by a space, e.g.
        // children "A" and "B" give "A B ", and nested groups add extra spaces, so callers trim.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
            }
        }
        return b.toString();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last (taken off the queue). */
    static Intent next(android.app.Activity a) {
        // Each call takes one intent off the queue, so repeated calls return later starts and null
        // once none remain.
        return shadowOf(a).getNextStartedActivity();
    }
}
