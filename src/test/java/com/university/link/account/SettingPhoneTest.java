/*
 * Tests for the settings screen and the change-phone flow, for a user that loginNewUser has logged
 * in. The settings screen counts as loaded once its new-version marker appears. Toggles and
 * dialogs are then checked against the test server's live user record, which the tests read
 * through account() and sometimes change beforehand. Changing the phone takes two steps: confirm
 * the current number with an SMS code of type "4", then set and confirm a new number. After the
 * change the app goes back to login with the stored user info cleared.
 */
package com.university.link.account;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.LoginActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.modify.ModifyPhoneActivity;
import com.university.link.app.acty.modify.ModifyPhoneSmsActivity;
import com.university.link.app.acty.modify.ModifyPswActivity;
import com.university.link.app.acty.personal.SettingActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.widget.MyDialog;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingPhoneTest extends AccountTest {

    /**
     * This is the server's live record for the user, so a change made here before a screen loads
     * changes what the server sends.
     */
    private static JSONObject account(UserInfo user) {
        return server.state().users.get(user.getUser_id());
    }

    /** The settings screen once its info has come (the seeded version is newer than the app's). */
    private static SettingActivity settings() {
        SettingActivity a = start(SettingActivity.class);
        // The seeded version is newer, so the marker becoming visible shows the settings info has
        // arrived.
        waitFor(() -> a.findViewById(R.id.iv_has_new_version).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void h1_settingsLoad() throws Exception {
        UserInfo user = loginNewUser("小明");
        // The user is marked hidden before the screen loads, so the switch must come up checked.
        account(user).put("is_hidden", "1");
        SettingActivity a = settings();
        assertEquals("设置", text(a, R.id.tv_common_title));
        assertTrue(((Switch) a.findViewById(R.id.switch_hidden_dynamic)).isChecked());
        // The cache size is shown as a number followed by KB or MB.
        assertTrue(text(a, R.id.tv_cache).matches("[\\d.]+(KB|MB)"));
        click(a, R.id.rl_setting_change_mobile);
        assertEquals(ModifyPhoneSmsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.rl_modify_psw);
        assertEquals(ModifyPswActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void h2_hideMyDynamics() throws Exception {
        UserInfo user = loginNewUser("小明");
        SettingActivity a = settings();
        Switch hidden = a.findViewById(R.id.switch_hidden_dynamic);
        assertFalse(hidden.isChecked());
        hidden.performClick();
        // The server stores "1" for hidden and "2" for shown, and each click sends the new state.
        waitFor(() -> "1".equals(account(user).getString("is_hidden")));
        waitForDefineToast("设置成功！");
        hidden.performClick();
        waitFor(() -> "2".equals(account(user).getString("is_hidden")));
    }

    @Test
    public void h3_checkForUpdate() throws Exception {
        loginNewUser("小明");
        SettingActivity a = settings();
        click(a, R.id.rl_check_version);
        // The update dialog shows the seeded notes; confirming it opens the download URL with
        // ACTION_VIEW.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertNotNull(find(dialogView(), "修复已知问题"));
        clickInDialog("确定");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.state().seed.getJSONObject("version").getString("download_url"), view.getDataString());
    }

    @Test
    public void h4_clearCache() throws Exception {
        loginNewUser("小明");
        File cache = new File(MyApplication.getInstance().getCacheDir(), "images/a.bin");
        cache.getParentFile().mkdirs();
        // A 1 MiB file (1024 × 1024 zero bytes) is written before the screen loads, so the cache
        // reads as 1.00MB.
        Files.write(cache.toPath(), new byte[1024 * 1024]);
        SettingActivity a = settings();
        assertEquals("1.00MB", text(a, R.id.tv_cache));
        click(a, R.id.rl_clear_cache);
        clickInDialog("确定");
        // After the confirmed clear the label shows 0MB and the file is gone.
        assertEquals("0MB", text(a, R.id.tv_cache));
        assertFalse(cache.exists());
    }

    @Test
    public void h5_logOut() throws Exception {
        UserInfo user = loginNewUser("小明");
        MainActivity main = start(MainActivity.class);
        SettingActivity a = settings();
        click(a, R.id.tv_login_out);
        // Nothing is idled after this click, so the checks below see what logout does at once:
        // stored user info and password are cleared and login is started.
        find(dialogView(), "退出").performClick();
        assertEquals("", ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).getString(ConfigSPF.USER_INFO, ""));
        assertNull(ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_PSW).getString(ConfigSPF.USER_PSW, null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, next); // before the server's answer is handled
        // Settings and main finish only once the server's answer is handled, while the login
        // screen that has already started stays open.
        waitFor(a::isFinishing);
        assertTrue(main.isFinishing());
        assertFalse(login.isFinishing());
        // Logging out also removes the token on the server.
        assertFalse(server.state().tokens.containsKey(user.getToken()));
    }

    @Test
    public void h6_verifyCurrentPhone() throws Exception {
        UserInfo user = loginNewUser("小明");
        MyApplication.getInstance().getUserInfo();
        ModifyPhoneSmsActivity a = start(ModifyPhoneSmsActivity.class);
        // The current mobile is prefilled.
        assertEquals(user.getMobile(), text(a, R.id.et_register_phone_number));
        click(a, R.id.btn_forget_sms_code);
        waitForToast("验证码发送成功");
        String code = server.smsCode(user.getMobile(), "4");
        type(a, R.id.et_code, code);
        click(a, R.id.btn_forget_psw_next);
        waitFor(() -> ModifyPhoneActivity.class.getName().equals(started(a)));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(user.getMobile(), next.getStringExtra("mobile"));
        assertEquals(code, next.getStringExtra("vcode"));
        // Confirming the current number marks it as confirmed on the server.
        assertTrue(account(user).getBooleanValue("mobile_confirmed"));
    }

    @Test
    public void h6_mistakes() throws Exception {
        UserInfo user = loginNewUser("小明");
        ModifyPhoneSmsActivity a = start(ModifyPhoneSmsActivity.class);
        // The prefilled number is cleared first so the empty-phone check can fire.
        type(a, R.id.et_register_phone_number, "");
        click(a, R.id.btn_forget_sms_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_register_phone_number, user.getMobile());
        String code = sendSms(user.getMobile(), "4");
        type(a, R.id.et_code, code.equals("1234") ? "4321" : "1234");
        click(a, R.id.btn_forget_psw_next);
        waitForToast("验证码错误");
        assertNull(started(a));
        // A wrong code leaves the number unconfirmed and starts nothing.
        assertFalse(account(user).getBooleanValue("mobile_confirmed"));
    }

    @Test
    public void h7_setNewPhone() throws Exception {
        UserInfo user = loginNewUser("小明");
        Map<String, Object> step1 = CommonUtils.getCommonarguments();
        step1.put("mobile", user.getMobile());
        step1.put("vcode", sendSms(user.getMobile(), "4"));
        // Step one, confirming the current number, is done straight through the API; "10000" is
        // the success code. The change screen then gets the mobile and code it needs.
        assertEquals("10000", call("/ucenter/updateMobile", step1).getString("code"));
        ModifyPhoneActivity a = start(ModifyPhoneActivity.class, intent(ModifyPhoneActivity.class)
                .putExtra("mobile", user.getMobile()).putExtra("vcode", (String) step1.get("vcode")));
        String mobile = newMobile();
        type(a, R.id.et_register_phone_number, mobile);
        click(a, R.id.btn_forget_sms_code);
        waitForToast("验证码发送成功");
        type(a, R.id.et_code, server.smsCode(mobile, "4"));
        click(a, R.id.btn_forget_psw_next);
        // After the change the app starts login from outside an activity and clears the stored
        // user info, so the user must log in again.
        waitFor(() -> LoginActivity.class.getName().equals(startedByApp()));
        waitForDefineToast("设置成功");
        assertEquals(mobile, account(user).getString("mobile"));
        assertEquals("", ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).getString(ConfigSPF.USER_INFO, ""));
    }

    @Test
    public void h7_mistakes() throws Exception {
        loginNewUser("小明");
        // Without mobile and code extras the screen shows 数据异常 and finishes.
        assertTrue(start(ModifyPhoneActivity.class).isFinishing());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        // Any mobile and vcode extras keep the screen open, so the empty-phone check can be
        // reached.
        ModifyPhoneActivity a = start(ModifyPhoneActivity.class, intent(ModifyPhoneActivity.class).putExtra("mobile", "1").putExtra("vcode", "1"));
        click(a, R.id.btn_forget_sms_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    }
}
