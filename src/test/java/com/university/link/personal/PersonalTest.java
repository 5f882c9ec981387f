/*
 * Static helpers shared by the personal-centre tests on top of AppTest. use() switches the stored
 * login and the request token together, as() sends requests for any user, and befriend() and
 * publish() build server state from those calls. The view helpers lay out a RecyclerView so it has
 * children, find a pager fragment's view, find or click a view by its shown text, and read a text
 * field. toast() reads MyDefineToast's custom view as well as plain toasts, and waitForToastText()
 * waits on it.
 */
package com.university.link.personal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.university.link.AppTest;
import com.university.link.R;
import com.university.link.app.bean.UserInfo;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.api.HeaderConfig;
import com.university.link.base.utils.GsonUtil;

import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** What the personal centre's tests share: acting as another user, finding views by text, MyDefineToast's text. */
public abstract class PersonalTest extends AppTest {

    /** Makes this (registered) user the logged-in one, as the login screen does. */
    protected static void use(UserInfo u) {
        // commit() writes synchronously, so the next screen reads this user; without the token
        // line, requests would still carry the previous user's token.
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit().putString(ConfigSPF.USER_INFO, GsonUtil.getInstance().toJson(u)).commit();
        HeaderConfig.token = u.getToken();
    }

    /** Two users who are friends: a asked, b agreed. */
    protected static void befriend(UserInfo a, UserInfo b) throws Exception {
        as(a, "/dynamic/addFriend", "slave_user_id", b.getUser_id());
        // Agrees to the request at index 0 of the server's friend records, as b with is_agree 1.
        as(b, "/ucenter/agreeFriend", "user_friend_id", server.state().friends.get(0).getString("user_friend_id"), "is_agree", "1");
    }

    /** A nickname no other test uses (the server lives through the whole run). */
    protected static String unique(String name) {
        // Appends the microseconds of nanoTime modulo 100000: for nanoTime 987654321000, 987654321
        // % 100000 gives 54321, so 小红 becomes 小红54321.
        return name + (System.nanoTime() / 1000 % 100000);
    }

    /** Sends a request as this user (not the stored one) and checks it succeeded. */
    protected static JSONObject as(UserInfo u, String path, Object... kv) throws Exception {
        // user_id and token go in first, so a pair in kv with the same key replaces them; for
        // example, as(u, path, "type", "2") sends user_id, token and type=2.
        Map<String, Object> m = new HashMap<>();
        m.put("user_id", u.getUser_id());
        m.put("token", u.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        JSONObject o = call(path, m);
        // Any code other than 10000 fails the test, with the server's msg as the failure message.
        assertEquals(o.getString("msg"), "10000", o.getString("code"));
        return o;
    }

    /** Publishes a text post as this user and answers its id. */
    protected static String publish(UserInfo u, String title) throws Exception {
        as(u, "/dynamic/publish", "category_id", "1", "title", title, "content", title + "的内容");
        // Takes the dynamic_id of the last entry the server's posts map yields, and null if there
        // are no posts.
        String id = null;
        for (JSONObject p : server.state().posts.values()) {
            id = p.getString("dynamic_id");
        }
        return id;
    }

    /** Lays the list out (rows appear only after a layout pass) and answers it. */
    protected static RecyclerView rows(View list) {
        RecyclerView rv = (RecyclerView) list;
        // Measures the list at an exact 1080x1920 and lays it out, which makes it create and
        // attach child views for the rows that fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The view of the activity's fragment of this class (a tab of its pager). */
    protected static View tabOf(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                // Answers the first fragment of the class; its view is null if the fragment has
                // not created one yet.
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** The first shown view whose text is this, under root (depth first), or null. */
    protected static View find(View root, String text) {
        // Only shown views match, so a hidden view with the same text is skipped; children are
        // searched in order, each subtree fully before the next.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Labels often sit inside a clickable layout, so the click goes to the nearest ancestor
        // with a listener, or to the topmost view when none has one.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, also of MyDefineToast's own view. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with MyDefineToast's tv_toast view answers that view's text; any other toast
        // answers its plain text, and null when no toast was shown.
        if (t != null && t.getView() != null && t.getView().findViewById(R.id.tv_toast) != null) {
            return text(t.getView(), R.id.tv_toast);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToastText(String text) {
        waitFor(() -> text.equals(toast()));
    }
}
