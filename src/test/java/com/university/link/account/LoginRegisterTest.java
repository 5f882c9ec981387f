/*
 * Drives the login and registration screens one by one against the test server. The registration
 * chain is gender, then profile, then school search, then phone and SMS code, then password. Each
 * screen hands its answers to the next through extras or a serializable "qryMap". Each test starts
 * only the screen it covers and builds that screen's incoming intent itself, so the chain is
 * checked link by link. The tests look at intents, toasts, stored preferences and server state.
 * Error cases check that local checks answer at once, while checks the server makes are awaited
 * with waitForToast.
 */
package com.university.link.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.university.link.R;
import com.university.link.app.Constants;
import com.university.link.app.acty.LoginActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.modify.ForgetPswActivity;
import com.university.link.app.acty.register.RegisterActivity;
import com.university.link.app.acty.register.RegisterPerfectInformationActivity;
import com.university.link.app.acty.register.RegisterSetPasswordActivity;
import com.university.link.app.acty.register.RegisterSetSexActivity;
import com.university.link.app.acty.register.SearchSchoolActivity;
import com.university.link.app.bean.RegisterSchoolBean;
import com.university.link.app.bean.UserInfo;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.api.HeaderConfig;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginRegisterTest extends AccountTest {

    /**
     * Each value is kept in a preferences file named after its own key; a missing value reads as
     * "".
     */
    private static String pref(String name) {
        return ConfigSPF.getInstance().getConfigSPF(name).getString(name, "");
    }

    @Test
    public void a2_logIn() throws Exception {
        String mobile = registered("secret1");
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_phone, mobile);
        type(a, R.id.et_password, "secret1");
        click(a, R.id.btn_login);
        // Login is done only once MainActivity has been started; the stored values are checked
        // after that.
        waitFor(() -> MainActivity.class.getName().equals(started(a)));
        UserInfo user = GsonUtil.getInstance().fromJson(pref(ConfigSPF.USER_INFO), UserInfo.class);
        assertEquals(mobile, user.getMobile());
        assertEquals(mobile, pref(ConfigSPF.USER_NAME));
        // The stored password is the SHA-256 hex of what was typed, never the typed text.
        assertEquals(ByteString.encodeUtf8("secret1").sha256().hex(), pref(ConfigSPF.USER_PSW));
        assertEquals(user.getToken(), HeaderConfig.token);
        // The token the app sends in its headers must map on the server to the user id held in
        // Constants.USER_ID.
        assertEquals(server.state().tokens.get(user.getToken()), Constants.USER_ID);
    }

    @Test
    public void a2_loginMistakes() throws Exception {
        String mobile = registered("secret1");
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_password, "secret1");
        click(a, R.id.btn_login);
        // The empty phone is caught locally, so the toast is there right after the click, with no
        // wait.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, mobile);
        type(a, R.id.et_password, "wrong");
        click(a, R.id.btn_login);
        // A wrong password is rejected by the server, so the toast is awaited; afterwards nothing
        // has been started and no user info has been saved.
        waitForToast("密码错误");
        assertNull(started(a));
        assertEquals("", pref(ConfigSPF.USER_INFO));
    }

    @Test
    public void a3_pickGender() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_register);
        assertEquals(RegisterSetSexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Robolectric only records the started intent, so the gender screen is built here
        // separately.
        RegisterSetSexActivity a = start(RegisterSetSexActivity.class);
        click(a, R.id.tv_perfect_information);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
        RecyclerView rv = a.findViewById(R.id.rv_sex);
        assertEquals(2, rv.getChildCount());
        // Position 1 is the second of the two options; the extras below show that it stands for
        // woman.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(a, R.id.tv_perfect_information);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterPerfectInformationActivity.class.getName(), next.getComponent().getClassName());
        // Both flags are checked, with defaults that would fail if the extras were missing.
        assertFalse(next.getBooleanExtra("man", true));
        assertTrue(next.getBooleanExtra("woman", false));
    }

    @Test
    public void a4_perfectInformation() throws Exception {
        RegisterPerfectInformationActivity a = start(RegisterPerfectInformationActivity.class,
                intent(RegisterPerfectInformationActivity.class).putExtra("man", false).putExtra("woman", true));
        click(a, R.id.btn_register_finish);
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        // With the storage permission granted up front, tapping the header opens the photo popup
        // directly instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.rl_header);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_album).performClick();
        assertFalse(pop.isShowing());
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File avatar = avatar();
        // The picker's result is delivered as if the user had chosen the temp file, so the screen
        // now has an avatar path.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(avatar)));

        type(a, R.id.et_nickname, "小红");
        click(a, R.id.rl_select_birthday);
        // Confirming the date dialog unchanged sets the birthday, shown as yyyy-MM-dd.
        clickInDialog("确定");
        assertTrue(text(a, R.id.tv_birthday).matches("\\d{4}-\\d{2}-\\d{2}"));
        click(a, R.id.rl_select_school);
        Intent school = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchSchoolActivity.class.getName(), school.getComponent().getClassName());
        // Result code 10000 is the code the school search screen returns, as a5_searchSchool
        // checks.
        shadowOf(a).receiveResult(school, 10000, new Intent().putExtra("school_name", "北京师范学院").putExtra("campus_id", "2"));
        assertEquals("北京师范学院", text(a, R.id.tv_school));

        click(a, R.id.btn_register_finish);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Woman is passed as sex 1 in the extra but as gender "2" in the map, so both encodings
        // are checked.
        assertEquals(1, next.getIntExtra("sex", -1));
        Map<?, ?> map = (Map<?, ?>) next.getSerializableExtra("qryMap");
        assertEquals("2", map.get("gender"));
        assertEquals("小红", map.get("nickname"));
        assertEquals(text(a, R.id.tv_birthday), map.get("birthday"));
        assertEquals("北京师范学院", map.get("school"));
        assertEquals("2", map.get("campus_id"));
        // The map carries the picked file's path; the upload happens later, on the password
        // screen.
        assertEquals(avatar.getPath(), map.get("path"));
    }

    private static File avatar() throws Exception {
        File f = File.createTempFile("avatar", ".png");
        // The file begins with the first bytes of the PNG signature followed by a few more bytes,
        // which is enough for a file to pick and upload.
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return f;
    }

    @Test
    public void a5_searchSchool() {
        SearchSchoolActivity a = start(SearchSchoolActivity.class);
        ListView list = a.findViewById(R.id.lv_school_list);
        // The unfiltered list comes from the server, so the test waits until at least three
        // schools have loaded.
        waitFor(() -> list.getAdapter().getCount() >= 3);
        click(a, R.id.tv_search);
        // Search with an empty name is refused locally with a toast.
        assertEquals("请输入学校名称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_school_name, "师范");
        // The action label switches from cancel to search as soon as text is typed.
        assertEquals("搜索", text(a, R.id.tv_search));
        click(a, R.id.tv_search);
        waitFor(() -> list.getAdapter().getCount() == 1);
        RegisterSchoolBean school = (RegisterSchoolBean) list.getAdapter().getItem(0);
        assertEquals("北京师范学院", school.getCampus_name());
        // performItemClick needs the row view, so the adapter builds one; the click finishes the
        // screen with the school as its result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(a.isFinishing());
        assertEquals(10000, shadowOf(a).getResultCode());
        assertEquals("北京师范学院", shadowOf(a).getResultIntent().getStringExtra("school_name"));
        assertEquals(school.getCampus_id(), shadowOf(a).getResultIntent().getStringExtra("campus_id"));
    }

    @Test
    public void a5_emptyNameCancels() {
        SearchSchoolActivity a = start(SearchSchoolActivity.class);
        type(a, R.id.et_school_name, "x");
        // A name of only whitespace counts as empty: the label goes back to cancel, and clicking
        // it finishes the screen with no search.
        type(a, R.id.et_school_name, " ");
        assertEquals("取消", text(a, R.id.tv_search));
        click(a, R.id.tv_search);
        assertTrue(a.isFinishing());
    }

    /**
     * Builds the qryMap the profile screen would pass on. It is a HashMap so it can go into an
     * extra as Serializable, and it starts from the common request arguments.
     */
    private static HashMap<String, Object> profile() {
        HashMap<String, Object> map = new HashMap<>(CommonUtils.getCommonarguments());
        map.put("gender", "2");
        map.put("nickname", "小红");
        map.put("birthday", "2001-02-03");
        map.put("school", "北京师范学院");
        map.put("campus_id", "2");
        return map;
    }

    @Test
    public void a6_phoneAndSmsCode() {
        String mobile = newMobile();
        // The screen reads its profile only from the qryMap extra.
        RegisterActivity a = start(RegisterActivity.class, intent(RegisterActivity.class).putExtra("qryMap", profile()));
        type(a, R.id.et_register_phone_number, mobile);
        click(a, R.id.btn_get_sms_code);
        // The label changing to a countdown ending in 秒 shows that the request went out, so the
        // code can now be read from the server.
        waitFor(() -> text(a, R.id.btn_get_sms_code).endsWith("秒"));
        String code = server.smsCode(mobile, "1");
        assertNotNull(code);
        // Next stays disabled until a code has been typed; typing it enables the button at once.
        assertFalse(a.findViewById(R.id.btn_register_next_step).isEnabled());
        type(a, R.id.et_register_sms_code, code);
        assertTrue(a.findViewById(R.id.btn_register_next_step).isEnabled());
        click(a, R.id.btn_register_next_step);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        Map<?, ?> map = (Map<?, ?>) next.getSerializableExtra("qryMap");
        assertEquals(mobile, map.get("mobile"));
        // The map passed on keeps the profile fields and adds the mobile and code.
        assertEquals(code, map.get("vcode"));
        assertEquals("小红", map.get("nickname"));
    }

    @Test
    public void a6_mistakes() throws Exception {
        RegisterActivity none = start(RegisterActivity.class);
        // Without a qryMap the screen shows 数据异常 and finishes at once.
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        RegisterActivity a = start(RegisterActivity.class, intent(RegisterActivity.class).putExtra("qryMap", profile()));
        click(a, R.id.btn_get_sms_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_register_phone_number, registered("secret1"));
        click(a, R.id.btn_get_sms_code);
        // A number that is already registered is refused by the server, and the button label goes
        // back to its initial text.
        waitForToast("该手机号已注册");
        assertEquals(a.getString(R.string.account_get_code), text(a, R.id.btn_get_sms_code));
    }

    /**
     * Builds the full qryMap the password screen needs: profile, avatar path, mobile and code.
     */
    private RegisterSetPasswordActivity setPassword(String mobile, String code) throws Exception {
        HashMap<String, Object> map = profile();
        map.put("path", avatar().getPath());
        map.put("mobile", mobile);
        map.put("vcode", code);
        return start(RegisterSetPasswordActivity.class, intent(RegisterSetPasswordActivity.class).putExtra("qryMap", (Serializable) map));
    }

    @Test
    public void a7_setPasswordAndRegister() throws Exception {
        String mobile = newMobile();
        RegisterSetPasswordActivity a = setPassword(mobile, sendSms(mobile, "1"));
        assertEquals(mobile, text(a, R.id.et_register_phone_number));
        type(a, R.id.et_register_psw, "secret9");
        click(a, R.id.btn_register_set_psw_confirm);
        // Registration succeeds on the server; the screen then opens login with the mobile and
        // finishes.
        waitForToast("注册成功");
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(mobile, login.getStringExtra("mobile"));
        assertTrue(a.isFinishing());
        JSONObject user = server.state().userByMobile(mobile);
        assertEquals("secret9", user.getString("password"));
        assertEquals("小红", user.getString("nickname"));
        assertEquals("2", user.getString("gender"));
        assertEquals("北京师范学院", user.getString("campus_name"));
        // A non-empty avatar_url shows that the temp avatar file was uploaded as part of
        // registration.
        assertFalse(user.getString("avatar_url").isEmpty());
        // The login screen fills its phone field from the mobile extra.
        assertEquals(mobile, text(start(LoginActivity.class, login), R.id.et_phone));
    }

    @Test
    public void a7_mistakes() throws Exception {
        assertTrue(start(RegisterSetPasswordActivity.class).isFinishing());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        String mobile = newMobile();
        String code = sendSms(mobile, "1");
        // Picks a code sure to differ from the real one: 4321 if the real code is 1234, otherwise
        // 1234.
        RegisterSetPasswordActivity a = setPassword(mobile, code.equals("1234") ? "4321" : "1234");
        click(a, R.id.btn_register_set_psw_confirm);
        // An empty password is caught locally; the wrong code is caught only by the server.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_register_psw, "secret9");
        click(a, R.id.btn_register_set_psw_confirm);
        waitForToast("验证码错误");
        // The failed attempt creates no user and leaves the screen open.
        assertNull(server.state().userByMobile(mobile));
        assertFalse(a.isFinishing());
    }

    @Test
    public void a8_forgotPasswordOpensWithThePhone() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_phone, "13900000001");
        click(a, R.id.tv_forget_psw);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ForgetPswActivity.class.getName(), next.getComponent().getClassName());
        // The phone typed on login is passed to the forgot-password screen.
        assertEquals("13900000001", next.getStringExtra("mobile"));
    }
}
