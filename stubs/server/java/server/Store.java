// Stand-in for the app's backend, written for local runs and tests: not the real server.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The whole state, in memory: seed data (seed.json) plus what requests have added. Records are JSON objects. */
public class Store {
    public final JSONObject seed;
    public final List<JSONObject> regions;
    public final List<JSONObject> campuses = new ArrayList<>();
    public final List<JSONObject> categories;
    public final List<JSONObject> goods;
    public final List<JSONObject> ads;
    public final List<JSONObject> products;
    public final List<JSONObject> notices;
    public final List<JSONObject> debates;
    public final List<JSONObject> reflects;

    /** user_id → user (with password, coins, channels ...). */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** token → user_id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** mobile|type → last SMS code. */
    public final Map<String, String> sms = new HashMap<>();
    /** dynamic_id → post, comment_id → comment, point_id → debate point (in creation order). */
    public final Map<String, JSONObject> posts = new LinkedHashMap<>();
    public final Map<String, JSONObject> comments = new LinkedHashMap<>();
    public final Map<String, JSONObject> points = new LinkedHashMap<>();
    public final List<JSONObject> friends = new ArrayList<>();
    public final List<JSONObject> coins = new ArrayList<>();
    public final List<JSONObject> orders = new ArrayList<>();
    public final List<JSONObject> signups = new ArrayList<>();
    public final List<JSONObject> events = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();
    public final List<JSONObject> browses = new ArrayList<>();
    /** Flags: "praise|user|type|id|action", "attention|user|type|id", "read|user|notice_id". */
    public final Set<String> marks = new HashSet<>();
    private int seq = 1000;

    Store(File seedFile) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        regions = list("regions");
        for (JSONObject r : regions) {
            for (int i = 0; i < r.getJSONArray("campus_list").size(); i++) {
                JSONObject c = r.getJSONArray("campus_list").getJSONObject(i);
                c.put("region_id", r.getString("region_id"));
                c.put("region_name", r.getString("region_name"));
                campuses.add(c);
            }
        }
        categories = list("categories");
        goods = list("goods");
        ads = list("ads");
        products = list("products");
        notices = list("notices");
        debates = list("debates");
        reflects = list("reflects");
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        for (int i = 0; a != null && i < a.size(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    public synchronized String newId() {
        return String.valueOf(++seq);
    }

    static JSONObject find(Collection<JSONObject> c, String key, String value) {
        for (JSONObject o : c) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    JSONObject campus(String id) {
        return find(campuses, "campus_id", id);
    }

    JSONObject category(String id) {
        return find(categories, "category_id", id);
    }

    /** A user found by mobile, or null. */
    public JSONObject userByMobile(String mobile) {
        return find(users.values(), "mobile", mobile);
    }

    static void inc(JSONObject o, String key, int by) {
        o.put(key, o.getIntValue(key) + by);
    }

    /** Adds (or, negative, takes) coins and writes the coin record: type "2" gained, "1" spent. */
    void addCoins(JSONObject u, int num, String coinType, String name, String desc) {
        inc(u, "coin_num", num);
        JSONObject c = new JSONObject();
        c.put("user_coin_id", newId());
        c.put("user_id", u.getString("user_id"));
        c.put("type", num >= 0 ? "2" : "1");
        c.put("type_name", num >= 0 ? "获得" : "消耗");
        c.put("coin_type", coinType);
        c.put("coin_type_name", name);
        c.put("coin_type_desc", desc);
        c.put("coin_num", (num >= 0 ? "+" : "") + num);
        c.put("time", System.currentTimeMillis());
        coins.add(0, c);
    }

    /** The friend record between two users, or null. */
    JSONObject friendship(String a, String b) {
        for (JSONObject f : friends) {
            if (a.equals(f.getString("user_id")) && b.equals(f.getString("slave_user_id"))
                    || b.equals(f.getString("user_id")) && a.equals(f.getString("slave_user_id"))) {
                return f;
            }
        }
        return null;
    }

    /** Ids of the user's agreed friends. */
    List<String> friendIds(String uid) {
        List<String> l = new ArrayList<>();
        for (JSONObject f : friends) {
            if ("2".equals(f.getString("status"))) {
                if (uid.equals(f.getString("user_id"))) {
                    l.add(f.getString("slave_user_id"));
                } else if (uid.equals(f.getString("slave_user_id"))) {
                    l.add(f.getString("user_id"));
                }
            }
        }
        return l;
    }
}
