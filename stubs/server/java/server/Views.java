// Stand-in for the app's backend, written for local runs and tests: not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/** The shapes the app's screens read (feed items, post rows, comments, users), built from the store. */
final class Views {
    private Views() {
    }

    static String time(long t) {
        return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    static JSONObject list(List<?> l) {
        JSONObject o = new JSONObject();
        o.put("list", l);
        return o;
    }

    /** "1" when the user has done the praise (action "1") or stamp ("2") on this target, else "2". */
    static String flag(Store st, String vid, String type, String id, String action) {
        return st.marks.contains("praise|" + vid + "|" + type + "|" + id + "|" + action) ? "1" : "2";
    }

    /** Posts of users who hide their posts are seen only by themselves. */
    static boolean visible(Store st, JSONObject p, String vid) {
        JSONObject u = st.users.get(p.getString("user_id"));
        return u == null || !"1".equals(u.getString("is_hidden")) || u.getString("user_id").equals(vid);
    }

    /** Visible posts that pass the filter, newest first. */
    static List<JSONObject> posts(Store st, String vid, Predicate<JSONObject> keep) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : st.posts.values()) {
            if (visible(st, p, vid) && keep.test(p)) {
                l.add(0, p);
            }
        }
        return l;
    }

    static List<JSONObject> feed(Store st, List<JSONObject> posts, String vid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : posts) {
            l.add(feedItem(st, p, vid));
        }
        return l;
    }

    static JSONObject feedItem(Store st, JSONObject p, String vid) {
        String id = p.getString("dynamic_id");
        JSONObject u = st.users.get(p.getString("user_id"));
        JSONObject cat = st.category(p.getString("category_id"));
        JSONObject f = new JSONObject();
        f.put("dynamic_id", id);
        f.put("dynamic_type", p.getString("dynamic_type"));
        f.put("dynamic_title", p.getString("dynamic_title"));
        f.put("dynamic_imgs", p.getJSONArray("dynamic_imgs"));
        f.put("dynamic_video", p.getString("dynamic_video"));
        f.put("video_cover", "");
        f.put("play_num", p.getString("view_num"));
        f.put("video_duration", "");
        f.put("user_id", p.getString("user_id"));
        f.put("user_name", u.getString("nickname"));
        f.put("user_avatar", u.getString("avatar_url"));
        f.put("campus_name", p.getString("campus_name"));
        f.put("publish_time", time(p.getLongValue("time")));
        f.put("reply_time", time(p.getLongValue("reply_at")));
        f.put("category_name", cat == null ? "" : cat.getString("category_name"));
        f.put("view_num", p.getIntValue("view_num"));
        f.put("comment_num", p.getString("comment_num"));
        f.put("praise_num", p.getString("praise_num"));
        f.put("stamp_num", p.getString("stamp_num"));
        f.put("is_praise", flag(st, vid, "2", id, "1"));
        f.put("is_stamp", flag(st, vid, "2", id, "2"));
        f.put("is_top", "2");
        JSONArray first = new JSONArray();
        for (JSONObject c : st.comments.values()) {
            if ("2".equals(c.getString("type")) && id.equals(c.getString("type_id")) && c.getString("parent").isEmpty()) {
                JSONObject ci = new JSONObject();
                ci.put("user_name", st.users.get(c.getString("user_id")).getString("nickname"));
                ci.put("content", c.getString("content"));
                ci.put("praise_num", c.getString("praise_num"));
                first.clear();
                first.add(ci);
            }
        }
        f.put("comment_info", first);
        return f;
    }

    /** A profile/search row: the feed item without its comment list. */
    static JSONObject postRow(Store st, JSONObject p, String vid) {
        JSONObject f = feedItem(st, p, vid);
        f.remove("comment_info");
        return f;
    }

    static String age(String birthday) {
        if (birthday == null || birthday.length() < 4 || !birthday.substring(0, 4).matches("\\d{4}")) {
            return "";
        }
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
    }

    /** The short user shape of lists: id, name, avatar, age, gender, campus. */
    static JSONObject brief(JSONObject u) {
        JSONObject o = new JSONObject();
        o.put("user_id", u.getString("user_id"));
        o.put("user_name", u.getString("nickname"));
        o.put("user_avatar", u.getString("avatar_url"));
        o.put("user_age", age(u.getString("birthday")));
        o.put("gender", u.getString("gender"));
        o.put("campus_name", u.getString("campus_name"));
        return o;
    }

    /** Friend relation seen from vid: "0" none (can add), "1" requested, "2" friends. */
    static String status(Store st, String vid, String uid) {
        JSONObject f = vid.isEmpty() ? null : st.friendship(vid, uid);
        String s = f == null ? "0" : f.getString("status");
        return "3".equals(s) ? "0" : s;
    }

    static String statusName(String status) {
        return "1".equals(status) ? "已申请" : "2".equals(status) ? "已是好友" : "加好友";
    }

    /** The full UserInfo, as seen by vid. */
    static JSONObject user(Store st, JSONObject u, String vid) {
        String uid = u.getString("user_id");
        JSONObject o = brief(u);
        o.put("mobile", u.getString("mobile"));
        o.put("nickname", u.getString("nickname"));
        o.put("avatar_url", u.getString("avatar_url"));
        o.put("gender_name", "1".equals(u.getString("gender")) ? "男" : "2".equals(u.getString("gender")) ? "女" : "");
        o.put("birthday", u.getString("birthday"));
        o.put("campus_id", u.getString("campus_id"));
        o.put("coin_num", u.getString("coin_num"));
        o.put("is_mine", uid.equals(vid) ? "1" : "2");
        String status = status(st, vid, uid);
        o.put("status", status);
        o.put("status_name", statusName(status));
        o.put("friend_num", String.valueOf(st.friendIds(uid).size()));
        int liked = 0;
        for (JSONObject p : st.posts.values()) {
            if (uid.equals(p.getString("user_id"))) {
                liked += p.getIntValue("praise_num");
            }
        }
        int given = 0;
        for (String m : st.marks) {
            if (m.startsWith("praise|" + uid + "|") && m.endsWith("|1")) {
                given++;
            }
        }
        o.put("liked_num", String.valueOf(liked));
        o.put("praise_num", String.valueOf(given));
        return o;
    }

    static JSONObject comment(Store st, JSONObject c, String vid) {
        String id = c.getString("comment_id");
        JSONObject u = st.users.get(c.getString("user_id"));
        JSONObject o = new JSONObject();
        o.put("comment_id", id);
        o.put("content", c.getString("content"));
        o.put("user_id", u.getString("user_id"));
        o.put("user_name", u.getString("nickname"));
        o.put("user_avatar", u.getString("avatar_url"));
        o.put("comment_time", time(c.getLongValue("time")));
        o.put("praise_num", c.getIntValue("praise_num"));
        o.put("is_praise", Integer.parseInt(flag(st, vid, "4", id, "1")));
        o.put("is_stamp", Integer.parseInt(flag(st, vid, "4", id, "2")));
        o.put("reply_level", c.getString("parent").isEmpty() ? "1" : "2");
        JSONArray replies = new JSONArray();
        for (JSONObject r : st.comments.values()) {
            if (id.equals(r.getString("parent"))) {
                replies.add(comment(st, r, vid));
            }
        }
        o.put("comment_num", replies.size());
        o.put("list", replies);
        return o;
    }

    /** A page of top-level comments (newest first) on a target: {page, perpage, count, list}. */
    static JSONObject commentPage(Store st, String type, String typeId, int page, int perpage, String vid) {
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject c : st.comments.values()) {
            if (type.equals(c.getString("type")) && typeId.equals(c.getString("type_id")) && c.getString("parent").isEmpty()) {
                top.add(0, c);
            }
        }
        JSONArray l = new JSONArray();
        for (int i = (page - 1) * perpage; i >= 0 && i < top.size() && i < page * perpage; i++) {
            l.add(comment(st, top.get(i), vid));
        }
        JSONObject o = new JSONObject();
        o.put("page", page);
        o.put("perpage", perpage);
        o.put("count", top.size());
        o.put("list", l);
        return o;
    }
}
