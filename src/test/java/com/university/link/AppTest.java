/*
 * Base for the app's Robolectric tests. Before each test it empties the app's static caches and
 * token, and points the API hosts at a local StubServer started once per JVM. After each test it
 * waits until no HTTP call is still running. The helpers run the main looper while polling, drive
 * the server directly with encrypted requests, and log in a freshly registered user. Tests rely on
 * this order: reset state, then start screens, then wait for answers.
 */
package com.university.link;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.university.base.db.ormlite.DatabaseHelper;
import com.university.common.util.ToastUtil;
import com.university.link.app.Constants;
import com.university.link.app.bean.UserInfo;
import com.university.link.base.api.Api;
import com.university.link.base.api.ApiConstants;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.api.HeaderConfig;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.ByteString;
import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the server stand-in started in-process (the app reaches it through
 * ApiConstants' hosts), the app's static caches emptied between tests, and waiting for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server lives across all test classes in the JVM.
     */
    protected static StubServer server;
    /**
     * Makes each newMobile call differ even within the same microsecond.
     */
    private static final AtomicInteger mobiles = new AtomicInteger();

    @Before
    public void startApp() throws Exception {
        // Nulling these singletons makes each test rebuild them against its own Robolectric
        // application, not a previous test's.
        for (Field f : new Field[]{ConfigSPF.class.getDeclaredField("configSPF"), ToastUtil.class.getDeclaredField("toast"), DatabaseHelper.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        HeaderConfig.token = "";
        Constants.USER_ID = null;
        if (server == null) {
            // The port is read back from the server, so it need not be fixed.
            server = StubServer.start(0, new File("target/server-data"));
        }
        // All three API hosts point at the local server.
        ApiConstants.APP_HOST = ApiConstants.TEST_HOST = ApiConstants.APP_COURSE_HOST = "http://127.0.0.1:" + server.port();
    }

    /** Lets the requests a test started answer within that test, not in the next one. */
    @After
    public void drainRequests() throws Exception {
        Field f = Api.class.getDeclaredField("sRetrofitManager");
        f.setAccessible(true);
        SparseArray<Api> apis = (SparseArray<Api>) f.get(null);
        waitFor(() -> {
            int running = 0;
            for (int i = 0; i < apis.size(); i++) {
                // Only calls already running are counted, summed over every cached Api client.
                running += apis.valueAt(i).okHttpClient.dispatcher().runningCallsCount();
            }
            return running == 0;
        });
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives the condition 10 seconds, checking about every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the tasks posted to the main thread, so callbacks from network threads
            // take effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // On timeout the test fails with the message "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Runs the steps while the server answers this path with 404, as when its requests fail. */
    @SuppressWarnings("unchecked")
    protected static void whileDown(String path, Runnable steps) throws Exception {
        Field f = StubServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        Map<String, Object> routes = (Map<String, Object>) f.get(server);
        // The handler is put back in finally, so a failing step does not leave the route missing
        // for later tests.
        Object handler = routes.remove(path);
        try {
            steps.run();
        } finally {
            routes.put(path, handler);
        }
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The class name of the screen the activity started last, or null. */
    protected static String started(Activity activity) {
        // peek leaves the intent queued for later checks.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected static String newMobile() {
        // Builds an 11-digit number starting with 139 from eight varying digits. Microseconds
        // 1234567890123 with counter 1 give 1234567890124 % 100000000 = 67890124, so
        // "13967890124". Small values are zero-padded.
        return String.format("139%08d", (System.nanoTime() / 1000 + mobiles.incrementAndGet()) % 100000000);
    }

    /** Sends one request the way the app does (APIDATA under the key "p@ssw0rd") and answers the decoded {code, msg, data}. */
    protected static JSONObject call(String path, Map<String, Object> fields) throws Exception {
        // The fields go as JSON, DES-encoded with the app's fixed key.
        String apidata = DesEcbUtil.encode("p@ssw0rd", JSON.toJSONString(fields));
        // Gson's toJson wraps the Base64 text in quotes, matching the form the server reads.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("APIDATA", new Gson().toJson(apidata)).build();
        Request request = new Request.Builder().url(ApiConstants.APP_HOST + path).post(body).build();
        // A separate blocking client, so the call finishes before this returns and needs no
        // looper.
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        return JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", answer));
    }

    /** Registers a new user on the server and stores it as the logged-in user, as the login screen does. */
    protected static UserInfo loginNewUser(String nickname) throws Exception {
        String mobile = newMobile();
        // Starts from the app's common request fields and adds each step's own.
        Map<String, Object> sms = CommonUtils.getCommonarguments();
        sms.put("mobile", mobile);
        sms.put("type", "1");
        call("/common/sendSms", sms);
        Map<String, Object> reg = CommonUtils.getCommonarguments();
        reg.put("mobile", mobile);
        // The server exposes the code it issued for this number and type, so no real SMS is
        // needed.
        reg.put("vcode", server.smsCode(mobile, "1"));
        reg.put("password", "secret1");
        reg.put("nickname", nickname);
        reg.put("gender", "1");
        call("/login/register", reg);
        Map<String, Object> login = CommonUtils.getCommonarguments();
        login.put("mobile", mobile);
        login.put("password", "secret1");
        UserInfo user = JSON.parseObject(call("/login/login", login).getString("data"), UserInfo.class);
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit().putString(ConfigSPF.USER_INFO, GsonUtil.getInstance().toJson(user)).commit();
        // The password is stored as a SHA-256 hex digest.
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_PSW).edit().putString(ConfigSPF.USER_PSW, ByteString.encodeUtf8("secret1").sha256().hex()).commit();
        // Later app requests then carry this user's token.
        HeaderConfig.token = user.getToken();
        return user;
    }
}
