/*
 * Builds and caches one configured Retrofit client per host type and hands out its ApiService
 * proxy. getDefault looks in a SparseArray and constructs an Api on first use. The constructor
 * wires an OkHttp client with a per-host disk cache and an interceptor chain, then a Gson-backed
 * Retrofit bound to ApiConstants.getHost. Each request passes the cache rewriter, the tokenId and
 * Content-Type header adder, body logging and finally the session check, and responses travel back
 * in reverse order. The session check buffers and decrypts each plain-text body and, on code "-2",
 * logs the user out and shows a toast on the main thread.
 */
package com.university.link.base.api;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.university.common.base.AppManager;
import com.university.common.util.NetWorkUtils;
import com.university.common.util.ToastUtil;
import com.university.link.MyApplication;
import com.university.link.base.utils.ActivityUtils;
import com.university.link.base.utils.DesEcbUtil;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 封装了retrofit并完成了初始化
 */
public class Api {

    /**
     * Keyed by hostType. getDefault creates entries lazily and this file never removes them, so
     * each host keeps one client, cache and proxy for the life of the process.
     */
    private static SparseArray<Api> sRetrofitManager = new SparseArray<>(3);//用以保存不同的域名
    public OkHttpClient okHttpClient;
    public Retrofit retrofit;
    public ApiService apiService;
    /**
     * Both timeouts are in milliseconds and are passed to OkHttp with TimeUnit.MILLISECONDS, so
     * 30000 means 30 seconds.
     */
    public static final int READ_TIME_OUT = 30000;
    public static final int CONNECT_TIME_OUT = 30000;

    /**
     * Only getDefault calls this, once per hostType. hostType selects the base URL, the cache
     * directory name and the Content-Type header. A value that getHost does not map yields an
     * empty base URL, which Retrofit's baseUrl rejects with an exception.
     */
    private Api(final int hostType) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every request and response.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        /*
         * 缓存路径
         */
        File file = new File(MyApplication.getAppContext().getCacheDir(), "cache" + hostType);

        /*
         * 缓存大小为100M
         */
        int cacheSize = 100 * 1024 * 1024;

        /*
        * 创建缓存对象
        */
        Cache cache = new Cache(file, cacheSize);

        /**
         * 添加全局的 Header 也可以每个接口都不相同
         */
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // HeaderConfig.token is read on every request rather than at construction, so a
                // token set after login is sent without rebuilding the client. addHeader appends,
                // so a tokenId already on the request is kept alongside this one.
                final Request.Builder requestBuilder = chain.request()
                        .newBuilder()
                        .addHeader("tokenId", HeaderConfig.token);
                // hostType 4 marks requests as multipart/form-data, and every other host gets the
                // JSON type.
                if(hostType == 4){
                    requestBuilder.addHeader("Content-Type", "multipart/form-data");
                }else{
                    requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
                }
                return chain.proceed(requestBuilder.build());
            }
        };

        // Application interceptors run in the order added: cache rewrite, headers, logging, then
        // the session check. Logging therefore shows the added headers, and the session check is
        // the first to see the response. The cache rewriter is also a network interceptor, so it
        // runs again around the real network call, and its rewritten Cache-Control is what the
        // cache stores.
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(mRewriteCacheControlInterceptor)//rewriteCacheControlInterceptor
                .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                .addInterceptor(headerInterceptor)//添加全局的 Header 也可以每个接口都不相同
                .addInterceptor(interceptor)
                .addInterceptor(getLoginTimeoutInterceptor())
                .cache(cache)
                .build();

        // Dates use the yyyy-MM-dd'T'HH:mm:ssZ pattern, and null fields are written as JSON null
        // instead of being dropped.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();

        // RxJava2CallAdapterFactory is what lets ApiService methods return Observable and
        // Flowable.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiConstants.getHost(hostType))
                .build();

        // The proxy is created once here and reused by every getDefault call for the same
        // hostType.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * get retrofit
     *
     * @return
     */
    public static ApiService getDefault(int hostType) {
        // On a miss a new Api is created and stored. For example, calling getDefault(3) twice
        // builds one client and returns the same ApiService both times.
        Api manager = sRetrofitManager.get(hostType);
        if (manager == null) {
            manager = new Api(hostType);
            sRetrofitManager.put(hostType, manager);
        }
        return manager.apiService;
    }

    /**
     * 获取缓存控制
     *
     * @return
     */
    @NonNull
    public static String getCacheControl() {
        // Returns a Cache-Control value. When connected it gives "max-age=0", which forces
        // revalidation. When offline it gives "only-if-cached, max-stale=172800", which lets a
        // cached answer up to two days old be served.
        return NetWorkUtils.isNetConnected(MyApplication.getAppContext()) ? CACHE_CONTROL_AGE : CACHE_CONTROL_CACHE;
    }

    private static final String CACHE_CONTROL_AGE = "max-age=0";
    /**
     * 60 * 60 * 24 * 2 = 172800 seconds, which is two days of allowed staleness.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;

    /**
     * 云端响应头拦截器，用来配置缓存策略
     */
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // This is the request's own Cache-Control, for example one set through an @Headers
            // annotation, kept as a string. It is empty when the request sets none.
            String cacheControl = request.cacheControl().toString();
            // When offline, a request with no Cache-Control is marked FORCE_NETWORK, and one with
            // any value is marked FORCE_CACHE, which serves only a cached copy.
            if (!NetWorkUtils.isNetConnected(MyApplication.getAppContext())) {
                request = request.newBuilder()
                        .cacheControl(TextUtils.isEmpty(cacheControl) ? CacheControl.FORCE_NETWORK : CacheControl.FORCE_CACHE)
                        .build();
            }
            okhttp3.Response originalResponse = chain.proceed(request);
            // Connectivity is checked again after proceeding, so the branch follows the state at
            // that moment, which can differ from the check made before the request.
            if (NetWorkUtils.isNetConnected(MyApplication.getAppContext())) {
                //有网的时候读接口上的@Headers里的配置，你可以在这里进行统一的设置
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_SEC)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    /**
     * Builds the innermost application interceptor, which inspects each response body for the
     * server's session-expired code without consuming it.
     */
    private Interceptor getLoginTimeoutInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                okhttp3.Response response = chain.proceed(chain.request());
                ResponseBody httpBody = response.body();
                // contentLength is -1 when the length is unknown, and that still passes the
                // non-zero check below.
                long contentLength = httpBody.contentLength();
                // Bodies with a Content-Encoding other than identity are returned untouched,
                // because their bytes cannot be read as text.
                if (!bodyEncoded(response.headers())) {
                    BufferedSource source = httpBody.source();
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    // Reading this buffer directly would consume it. The clone below leaves these
                    // bytes in place for Retrofit's converter.
                    Buffer buffer = source.buffer();
                    Charset charset = UTF8;
                    MediaType contentType = httpBody.contentType();
                    if (contentType != null) {
                        try {
                            // The body's declared charset takes precedence over UTF-8. An
                            // unsupported charset makes the check give up and pass the response
                            // on.
                            charset = contentType.charset(UTF8);
                        } catch (UnsupportedCharsetException e) {
                            return response;
                        }
                    }
                    // Bodies that look binary skip the check.
                    if (!isPlaintext(buffer)) {
                        return response;
                    }

                    // Empty bodies and 404 responses are not parsed.
                    if (contentLength != 0 && response.code() != 404) {
                        try {
                            // buffer.clone() copies the bytes, so reading them here leaves the
                            // original buffer, and the body seen by later readers, intact.
                            String cloneStr = buffer.clone().readString(charset);
                            // The text is decrypted with DesEcbUtil.decodeValue and parsed with
                            // fastjson. Any failure, such as a body that is not encrypted JSON or
                            // a null parse result, lands in the catch, and the response passes
                            // through.
                            JSONObject bodyJson = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd", cloneStr));

                            // getString converts the value to text, so both a JSON string "-2" and
                            // a JSON number -2 match.
                            if ("-2".equals(bodyJson.getString("code"))){
                                //退出登录
                                ActivityUtils.logout();
                                // The toast is posted to the main looper because this interceptor
                                // may run off the main thread. It uses whatever activity
                                // AppManager reports as current.
                                new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showLong(AppManager.getAppManager().currentActivity(), "登录超时"));
                                // The response itself is still returned unchanged, so the caller
                                // also receives the -2 body.
                                return response;
                            }
                        } catch (Exception e) {
                            // Errors here are only printed, so the session check never fails the
                            // request.
                            e.printStackTrace();
                        }
                    }
                }
                return response;

            }
        };
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns true for any Content-Encoding other than identity, such as gzip. A missing header
     * counts as not encoded.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Heuristic text test. It looks at no more than the first 64 bytes and the first 16 code
     * points in them. Any ISO control character that is not whitespace marks the data as binary,
     * while newlines and tabs pass. An empty buffer returns true.
     */
    static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            // A 10-byte body copies 10 bytes and a 5000-byte body copies 64. copyTo leaves the
            // source buffer unread.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // For example, '{' passes, but a NUL byte is a control character and not
                // whitespace, so the method returns false.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multibyte character cut off at the 64-byte boundary also ends up here and is
            // reported as not plain text.
            return false; // Truncated UTF-8 sequence.
        }
    }
}
