/*
 * Helpers shared by the account screen tests, layered on AppTest. They type into fields, click,
 * read texts, find views by text inside dialogs, and read which screen the app started. Every
 * click idles the main looper, so posted UI work has run before the caller asserts anything. The
 * server helpers go through the same request path as the app: they ask for an SMS code, read it
 * back from the test server, and use it to register a fresh mobile number.
 */
package com.university.link.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.university.link.AppTest;
import com.university.link.R;
import com.university.link.base.utils.CommonUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the account screens' tests share: typing, clicking, and a user registered on the server. */
abstract class AccountTest extends AppTest {

    /**
     * The intent targets the application context, so tests can add extras and start the screen
     * without a parent activity.
     */
    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * setText runs the field's text watchers at once, so buttons or labels that depend on the text
     * are already updated when this returns.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper runs anything the click posted, such as a toast or a started
     * activity, before the next assertion.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the app's own styled toast (MyDefineToast) with this text. */
    static void waitForDefineToast(String text) {
        // The getView() null check keeps the lookup of tv_toast from failing on toasts that carry
        // no custom view.
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && text.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString()));
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the button with this text in the dialog shown last (dialogs built in code). */
    static void clickInDialog(String text) {
        find(dialogView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first and returns the first TextView (buttons included) whose whole text
     * equals the given text, or null if none matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The class of the screen started last by the app (screens started from outside an activity). */
    static String startedByApp() {
        // peek leaves the intent queued, so repeated calls inside waitFor see the same intent;
        // null means nothing has been started yet.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * The request goes through AppTest.call; the code is then read back from the test server's
     * record for this mobile and type.
     */
    static String sendSms(String mobile, String type) throws Exception {
        Map<String, Object> sms = CommonUtils.getCommonarguments();
        sms.put("mobile", mobile);
        sms.put("type", type);
        call("/common/sendSms", sms);
        return server.smsCode(mobile, type);
    }

    /** Registers a user with this password on the server (not logged in) and answers the mobile. */
    static String registered(String password) throws Exception {
        // Type "1" is the code type used for registration, the same one the register flow asks
        // for.
        String mobile = newMobile();
        Map<String, Object> reg = CommonUtils.getCommonarguments();
        reg.put("mobile", mobile);
        reg.put("vcode", sendSms(mobile, "1"));
        reg.put("password", password);
        call("/login/register", reg);
        return mobile;
    }
}
