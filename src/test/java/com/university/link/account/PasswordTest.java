/*
 * Tests for resetting a forgotten password, changing a known one and editing the nickname, against
 * the test server. The reset flow is a phone and SMS code screen followed by a new-password
 * screen. The change flow is an old-password check followed by a new-password screen. Each test
 * starts the later screen itself with the extras the earlier one would send. Local checks are
 * asserted right after the click, while server refusals are awaited, and success is confirmed in
 * the server's stored password. Reset codes use SMS type "3".
 */
package com.university.link.account;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.university.link.R;
import com.university.link.app.acty.LoginActivity;
import com.university.link.app.acty.modify.ForgetPswActivity;
import com.university.link.app.acty.modify.ForgetPswSetPswActivity;
import com.university.link.app.acty.modify.ModifyNickNameActivity;
import com.university.link.app.acty.modify.ModifyPswActivity;
import com.university.link.app.acty.modify.ModifyPswSetActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.base.api.ConfigSPF;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AccountTest {

    /**
     * Reads the password the server holds for this mobile; there must be a user for it.
     */
    private static String password(String mobile) {
        return server.state().userByMobile(mobile).getString("password");
    }

    @Test
    public void a8_phoneAndSmsCode() throws Exception {
        String mobile = registered("secret1");
        // The mobile extra prefills the phone field.
        ForgetPswActivity a = start(ForgetPswActivity.class, intent(ForgetPswActivity.class).putExtra("mobile", mobile));
        assertEquals(mobile, text(a, R.id.et_register_phone_number));
        click(a, R.id.btn_forget_sms_code);
        waitForToast("验证码发送成功");
        String code = server.smsCode(mobile, "3");
        type(a, R.id.et_sms_code, code);
        click(a, R.id.btn_forget_psw_next);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ForgetPswSetPswActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("mobile"));
        // The code is checked only on the next screen, so both values are passed on through
        // extras.
        assertEquals(code, next.getStringExtra("vcode"));
    }

    @Test
    public void a8_mistakes() {
        ForgetPswActivity a = start(ForgetPswActivity.class);
        click(a, R.id.btn_forget_sms_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_register_phone_number, newMobile());
        click(a, R.id.btn_forget_sms_code);
        // A number that has never registered is refused by the server.
        waitForToast("该手机号未注册");
        click(a, R.id.btn_forget_psw_next);
        // An empty code is caught locally, so no screen is started.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
    }

    private static ForgetPswSetPswActivity newPassword(String mobile, String code) {
        return start(ForgetPswSetPswActivity.class, intent(ForgetPswSetPswActivity.class).putExtra("mobile", mobile).putExtra("vcode", code));
    }

    @Test
    public void a9_newPassword() throws Exception {
        String mobile = registered("secret1");
        ForgetPswSetPswActivity a = newPassword(mobile, sendSms(mobile, "3"));
        type(a, R.id.et_new_psw, "secret2");
        type(a, R.id.et_new_psw_again, "secret2");
        click(a, R.id.btn_forget_psw_next);
        // The login screen is started from outside an activity, so it shows up on the application
        // rather than on this screen.
        waitFor(() -> LoginActivity.class.getName().equals(startedByApp()));
        waitForDefineToast("密码重置成功！");
        assertEquals("secret2", password(mobile));
    }

    @Test
    public void a9_mistakes() throws Exception {
        // Without mobile and code extras the screen shows 数据异常 and finishes.
        assertTrue(start(ForgetPswSetPswActivity.class).isFinishing());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        String mobile = registered("secret1");
        String code = sendSms(mobile, "3");
        ForgetPswSetPswActivity a = newPassword(mobile, code.equals("1234") ? "4321" : "1234");
        type(a, R.id.et_new_psw, "secret2");
        click(a, R.id.btn_forget_psw_next);
        // The local checks run in order (confirmation empty, then mismatch) before the server sees
        // the wrong code.
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_new_psw_again, "secret3");
        click(a, R.id.btn_forget_psw_next);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_new_psw_again, "secret2");
        click(a, R.id.btn_forget_psw_next);
        waitForToast("验证码错误");
        // The refused reset leaves the server's password unchanged.
        assertEquals("secret1", password(mobile));
    }

    @Test
    public void h8_checkOldPassword() throws Exception {
        loginNewUser("小明");
        ModifyPswActivity a = start(ModifyPswActivity.class);
        type(a, R.id.et_old_psw, "wrong");
        click(a, R.id.btn_forget_psw_next);
        // The toast is read right after the click with no wait, so a wrong old password is caught
        // locally and nothing is started.
        assertEquals("密码校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
        type(a, R.id.et_old_psw, "secret1");
        click(a, R.id.btn_forget_psw_next);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyPswSetActivity.class.getName(), next.getComponent().getClassName());
        // The verified old password goes to the next screen as an extra.
        assertEquals("secret1", next.getStringExtra("password"));
    }

    /**
     * The old password comes only from the extra, so a test can pass one the server will reject.
     */
    private static ModifyPswSetActivity setPassword(String old) {
        return start(ModifyPswSetActivity.class, intent(ModifyPswSetActivity.class).putExtra("password", old));
    }

    @Test
    public void h9_changePassword() throws Exception {
        UserInfo user = loginNewUser("小明");
        ModifyPswSetActivity a = setPassword("secret1");
        type(a, R.id.et_new_psw, "secret2");
        type(a, R.id.et_new_psw_again, "secret2");
        click(a, R.id.btn_forget_psw_next);
        waitFor(a::isFinishing);
        waitForDefineToast("密码重置成功！");
        assertEquals("secret2", password(user.getMobile()));
        String stored = ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_PSW).getString(ConfigSPF.USER_PSW, "");
        // The stored hash is updated to the new password, and the check screen below then accepts
        // the new password.
        assertNotEquals("secret2", stored);
        assertEquals(ByteString.encodeUtf8("secret2").sha256().hex(), stored);
        ModifyPswActivity check = start(ModifyPswActivity.class);
        type(check, R.id.et_old_psw, "secret2");
        click(check, R.id.btn_forget_psw_next);
        assertEquals(ModifyPswSetActivity.class.getName(), started(check));
    }

    @Test
    public void h9_mistakes() throws Exception {
        UserInfo user = loginNewUser("小明");
        ModifyPswSetActivity a = setPassword("wrong");
        type(a, R.id.et_new_psw, "secret2");
        click(a, R.id.btn_forget_psw_next);
        // This screen's empty-confirmation message differs from the reset screen's 请再次输入新密码.
        assertEquals("请确认新密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_new_psw_again, "secret3");
        click(a, R.id.btn_forget_psw_next);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_new_psw_again, "secret2");
        click(a, R.id.btn_forget_psw_next);
        // The wrong old password passes the local checks and is refused by the server, so the
        // password stays secret1 and the screen stays open.
        waitForToast("原密码错误");
        assertEquals("secret1", password(user.getMobile()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void g11_enterNickname() {
        ModifyNickNameActivity a = start(ModifyNickNameActivity.class);
        assertEquals("完成", text(a, R.id.tv_complete));
        type(a, R.id.et_modify_nickname, "  新昵称 ");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_delete_nick).getVisibility());
        click(a, R.id.tv_complete);
        assertTrue(a.isFinishing());
        // The nickname is returned trimmed, with result code 10087.
        assertEquals(10087, shadowOf(a).getResultCode());
        assertEquals("新昵称", shadowOf(a).getResultIntent().getStringExtra("nickname"));
    }

    @Test
    public void g11_clearedNameReturnsNone() {
        ModifyNickNameActivity a = start(ModifyNickNameActivity.class);
        type(a, R.id.et_modify_nickname, "新昵称");
        click(a, R.id.iv_delete_nick);
        assertEquals("", text(a, R.id.et_modify_nickname));
        assertFalse(a.findViewById(R.id.tv_complete).isEnabled());
        // Back after clearing still sets result 10087, but with no nickname extra.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(10087, shadowOf(a).getResultCode());
        assertFalse(shadowOf(a).getResultIntent().hasExtra("nickname"));
    }
}
