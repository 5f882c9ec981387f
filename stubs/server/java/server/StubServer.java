// Stand-in for the app's backend, written for local runs and tests: not the real server.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP side of the stand-in: every API call is a POST whose APIDATA part is DES text; the answer is
 * {code, msg, data} as DES text under the same key. Uploaded files are served under /files/.
 */
public class StubServer {

    /** One endpoint: returns the answer's data (null = empty object). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refused request: the app shows msg. */
    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiError fail(String msg) {
        return new ApiError("10001", msg);
    }

    /** An uploaded file part. */
    static class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** One decoded request. */
    static class Req {
        final StubServer server;
        final Store st;
        final JSONObject d;
        final Map<String, String> parts;
        final Map<String, Upload> files;
        final String base;
        final String headerToken;
        String msg = "";

        Req(StubServer server, JSONObject d, Map<String, String> parts, Map<String, Upload> files, String base, String headerToken) {
            this.server = server;
            this.st = server.store;
            this.d = d;
            this.parts = parts;
            this.files = files;
            this.base = base;
            this.headerToken = headerToken;
        }

        String s(String k) {
            Object v = d.get(k);
            return v == null ? "" : v.toString().trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user, or null when no token is sent; an unknown token is refused with "-2". */
        JSONObject viewer() {
            String t = d.containsKey("token") ? s("token") : headerToken;
            if (t == null || t.isEmpty() || "null".equals(t)) {
                return null;
            }
            String uid = st.tokens.get(t);
            if (uid == null || !st.users.containsKey(uid)) {
                throw new ApiError("-2", "登录超时");
            }
            return st.users.get(uid);
        }

        JSONObject user() {
            JSONObject u = viewer();
            if (u == null) {
                throw new ApiError("-2", "登录超时");
            }
            return u;
        }

        String vid() {
            JSONObject u = viewer();
            return u == null ? "" : u.getString("user_id");
        }

        /** This page of a list (page from 1, perpage default 10). */
        <T> List<T> page(List<T> all) {
            int p = Math.max(1, i("page", 1));
            int n = i("perpage", 10);
            if (n <= 0) {
                n = 10;
            }
            int from = Math.min(all.size(), (p - 1) * n);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
        }

        /** Saves an upload under the data dir and returns its URL. */
        String save(Upload f) throws IOException {
            String name = f.fileName == null ? "" : f.fileName;
            int dot = name.lastIndexOf('.');
            String stored = st.newId() + (dot >= 0 ? name.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "");
            Files.write(new File(server.filesDir, stored).toPath(), f.bytes);
            return base + "/files/" + stored;
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    final Store store;
    final File filesDir;

    private StubServer(int port, File dataDir, File seedFile) throws IOException {
        store = new Store(seedFile);
        filesDir = new File(dataDir, "files");
        if (!filesDir.isDirectory() && !filesDir.mkdirs()) {
            throw new IOException("cannot create " + filesDir);
        }
        AccountApi.register(this);
        FeedApi.register(this);
        CircleApi.register(this);
        DebateApi.register(this);
        GoodsApi.register(this);
        PersonalApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port), seeded from stubs/server/seed.json (or system property "seed"). */
    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir, new File(System.getProperty("seed", "stubs/server/seed.json")));
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("port", 8080), new File(System.getProperty("data.dir", "target/server-data")));
        System.out.println("stub server listening on http://127.0.0.1:" + s.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The in-memory state, for tests. */
    public Store state() {
        return store;
    }

    /** The last SMS code sent to this mobile for this type ("1" register, "3" password, "4" phone), or null. */
    public String smsCode(String mobile, String type) {
        return store.sms.get(mobile + "|" + type);
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    private synchronized void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                File f = new File(filesDir, new File(path.substring(7)).getName());
                if (!f.isFile()) {
                    reply(ex, 404, "text/plain", new byte[0]);
                } else {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    reply(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Handler h = routes.get(path);
            if (h == null || !"POST".equals(ex.getRequestMethod())) {
                reply(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> parts = new HashMap<>();
            Map<String, Upload> files = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        String value = URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8");
                        parts.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), literal(value));
                    }
                }
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/") && b.find()) {
                multipart(readAll(ex.getRequestBody()), b.group(1), parts, files);
            }
            JSONObject d = null;
            String cipher = parts.get("APIDATA");
            try {
                d = cipher == null ? null : JSON.parseObject(Des.decode(Des.KEY, cipher));
            } catch (Exception ignored) {
                // not under the app's key
            }
            JSONObject env = new JSONObject();
            Object data;
            try {
                if (d == null) {
                    throw fail("参数错误");
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                Req r = new Req(this, d, parts, files, "http://" + (host == null ? "127.0.0.1:" + port() : host), ex.getRequestHeaders().getFirst("tokenId"));
                data = h.handle(r);
                env.put("code", "10000");
                env.put("msg", r.msg);
            } catch (ApiError e) {
                data = null;
                env.put("code", e.code);
                env.put("msg", e.getMessage());
            }
            env.put("success", "10000".equals(env.getString("code")));
            env.put("data", data == null ? new JSONObject() : data);
            reply(ex, 200, "text/plain; charset=utf-8", Des.encode(Des.KEY, JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** A part value arrives as a JSON string literal ("...", with \u003d escapes); plain text is kept. */
    private static String literal(String v) {
        String t = v.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            Object o = JSON.parse(t);
            return o == null ? "" : o.toString();
        }
        return v;
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> parts, Map<String, Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null && fileName != null) {
                files.put(name, new Upload(fileName, content));
            } else if (name != null) {
                parts.put(name, literal(new String(content, StandardCharsets.UTF_8)));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile(";\\s*" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
