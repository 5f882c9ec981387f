// Stand-in for the app's backend, written for local runs and tests: not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

import static server.StubServer.fail;

/** Account: SMS codes, register, login, passwords, phone change, profile edit, settings and version. */
final class AccountApi {
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/common/sendSms", r -> {
            String mobile = r.s("mobile");
            String type = r.s("type");
            if (!mobile.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            if ("1".equals(type) && st.userByMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            if ("3".equals(type) && st.userByMobile(mobile) == null) {
                throw fail("该手机号未注册");
            }
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            st.sms.put(mobile + "|" + type, code);
            // The code is only stored and printed to the server's console, not sent by text
            // message, so a local run reads it from this log to pass checkCode.
            System.out.println("[sms] mobile " + mobile + " type " + type + " code " + code);
            r.msg = "验证码已发送";
            return null;
        });
        s.on("/login/register", r -> {
            String mobile = r.s("mobile");
            if (st.userByMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            checkCode(st, mobile, "1", r.s("vcode"));
            if (r.s("password").isEmpty()) {
                throw fail("请输入密码");
            }
            JSONObject u = new JSONObject();
            u.put("user_id", st.newId());
            u.put("mobile", mobile);
            u.put("password", r.s("password"));
            u.put("nickname", r.s("nickname").isEmpty() ? "用户" + mobile.substring(mobile.length() - 4) : r.s("nickname"));
            u.put("gender", r.s("gender"));
            u.put("birthday", r.s("birthday"));
            JSONObject campus = st.campus(r.s("campus_id"));
            u.put("campus_id", campus == null ? "" : campus.getString("campus_id"));
            u.put("campus_name", campus == null ? r.s("school") : campus.getString("campus_name"));
            u.put("avatar_url", r.files.isEmpty() ? "" : r.save(r.files.values().iterator().next()));
            u.put("coin_num", 0);
            u.put("is_hidden", "2");
            u.put("custom", campus == null ? new JSONArray() : new JSONArray().fluentAdd(campus.getString("campus_id")));
            u.put("read_at", 0L);
            st.users.put(u.getString("user_id"), u);
            st.addCoins(u, 100, "1", "注册奖励", "新用户注册赠送金币");
            r.msg = "注册成功";
            return Views.user(st, u, "");
        });
        s.on("/login/login", r -> {
            JSONObject u = st.userByMobile(r.s("mobile"));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            if (!u.getString("password").equals(r.s("password"))) {
                throw fail("密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            st.tokens.put(token, u.getString("user_id"));
            JSONObject o = Views.user(st, u, u.getString("user_id"));
            o.put("token", token);
            r.msg = "登录成功";
            return o;
        });
        s.on("/login/loginOut", r -> {
            st.tokens.remove(r.d.containsKey("token") ? r.s("token") : r.headerToken);
            r.msg = "退出成功";
            return null;
        });
        s.on("/login/forgetPwd", r -> {
            JSONObject u = st.userByMobile(r.s("mobile"));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            checkCode(st, r.s("mobile"), "3", r.s("vcode"));
            if (r.s("password").isEmpty()) {
                throw fail("请输入密码");
            }
            u.put("password", r.s("password"));
            r.msg = "密码已重置";
            return null;
        });
        s.on("/ucenter/updatePwd", r -> {
            JSONObject u = r.user();
            if (!u.getString("password").equals(r.s("old_password"))) {
                throw fail("原密码错误");
            }
            if (r.s("password").isEmpty() || r.d.containsKey("confirm_password") && !r.s("password").equals(r.s("confirm_password"))) {
                throw fail("两次输入的密码不一致");
            }
            u.put("password", r.s("password"));
            r.msg = "修改成功";
            return null;
        });
        StubServer.Handler changeMobile = r -> changeMobile(st, r);
        s.on("/ucenter/updateMobile", changeMobile);
        s.on("/ucenter/updateMobileConfirm", changeMobile);
        s.on("/ucenter/editInfo", r -> {
            JSONObject u = r.user();
            for (String k : new String[]{"nickname", "birthday", "gender"}) {
                if (!r.s(k).isEmpty()) {
                    u.put(k, r.s(k));
                }
            }
            if (!r.files.isEmpty()) {
                u.put("avatar_url", r.save(r.files.values().iterator().next()));
            }
            r.msg = "保存成功";
            return null;
        });
        s.on("/ucenter/getMyInfo", r -> Views.user(st, r.user(), r.vid()));
        s.on("/ucenter/getSettingInfo", r -> {
            JSONObject u = r.user();
            JSONObject o = new JSONObject();
            o.put("is_hidden", u.getString("is_hidden"));
            o.put("is_version", newer(st, r.s("cur_version")) ? "1" : "2");
            o.put("version_info", new JSONArray().fluentAdd(st.seed.getJSONObject("version")));
            return o;
        });
        s.on("/ucenter/hiddenDynamic", r -> {
            JSONObject u = r.user();
            u.put("is_hidden", "1".equals(r.s("is_hidden")) ? "1" : "2");
            return null;
        });
        s.on("/common/checkVersion", r -> {
            if (!newer(st, r.s("cur_version"))) {
                r.msg = "已是最新版本";
                return new JSONArray();
            }
            JSONObject o = (JSONObject) st.seed.getJSONObject("version").clone();
            o.put("is_version", 1);
            o.put("is_update", "1");
            return o;
        });
        s.on("/common/getSystemInfo", r -> st.seed.getJSONObject("system"));
    }

    private static void checkCode(Store st, String mobile, String type, String vcode) {
        String code = st.sms.get(mobile + "|" + type);
        if (code == null || !code.equals(vcode)) {
            throw fail("验证码错误");
        }
        st.sms.remove(mobile + "|" + type);
    }

    /** Step 1 (the current phone + code) confirms; step 2 (a new phone + code) changes the phone. Either path takes either step. */
    private static Object changeMobile(Store st, StubServer.Req r) {
        JSONObject u = r.user();
        String mobile = r.s("mobile");
        if (mobile.equals(u.getString("mobile"))) {
            checkCode(st, mobile, "4", r.s("vcode"));
            u.put("mobile_confirmed", true);
            return null;
        }
        if (!u.getBooleanValue("mobile_confirmed")) {
            throw fail("请先验证原手机号");
        }
        if (st.userByMobile(mobile) != null) {
            throw fail("该手机号已注册");
        }
        checkCode(st, mobile, "4", r.s("vcode"));
        u.put("mobile", mobile);
        u.remove("mobile_confirmed");
        r.msg = "手机号修改成功";
        return null;
    }

    /** Whether the seeded current version is newer than the app's. */
    private static boolean newer(Store st, String cur) {
        String[] a = st.seed.getJSONObject("version").getString("version").split("\\.");
        String[] b = cur.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i]) : 0;
            int y = i < b.length ? num(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
