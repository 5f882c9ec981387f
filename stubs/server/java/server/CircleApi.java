// Stand-in for the app's backend, written for local runs and tests: not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

import static server.StubServer.fail;

/** Circles: campuses, topic categories, their pages and post lists, following, rule articles, notices. */
final class CircleApi {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private CircleApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/dynamic/getCampusList", r -> {
            String vid = r.vid();
            JSONArray out = new JSONArray();
            for (JSONObject region : st.regions) {
                JSONObject o = new JSONObject();
                o.put("region_id", region.getString("region_id"));
                o.put("region_name", region.getString("region_name"));
                JSONArray l = new JSONArray();
                for (Object c : region.getJSONArray("campus_list")) {
                    l.add(campusRow(st, (JSONObject) c, vid));
                }
                o.put("campus_list", l);
                out.add(o);
            }
            return out;
        });
        s.on("/campus/getAllCampus", r -> {
            JSONArray l = new JSONArray();
            for (JSONObject c : st.campuses) {
                if (c.getString("campus_name").contains(r.s("campus_name"))) {
                    JSONObject o = new JSONObject();
                    o.put("campus_id", c.getString("campus_id"));
                    o.put("campus_name", c.getString("campus_name"));
                    l.add(o);
                }
            }
            return Views.list(l);
        });
        s.on("/dynamic/getCategoryList", r -> {
            String vid = r.vid();
            JSONArray out = new JSONArray();
            for (JSONObject c : st.categories) {
                if (!r.s("type").equals(c.getString("type"))) {
                    continue;
                }
                String id = c.getString("category_id");
                JSONObject o = new JSONObject();
                o.put("category_id", id);
                o.put("category_name", c.getString("category_name"));
                o.put("cover_url", c.getString("cover_url"));
                o.put("category_tag", c.getString("category_tag"));
                o.put("post_num", String.valueOf("debate".equals(c.getString("category_tag"))
                        ? st.points.size() : Views.posts(st, vid, p -> id.equals(p.getString("category_id"))).size()));
                int unread = 0;
                for (JSONObject n : st.notices) {
                    unread += st.marks.contains("read|" + vid + "|" + n.getString("notice_id")) ? 0 : 1;
                }
                o.put("notice_num", String.valueOf(st.notices.size()));
                o.put("unread_num", String.valueOf(unread));
                out.add(o);
            }
            return out;
        });
        s.on("/dynamic/getCampusDynamic", r -> {
            JSONObject c = st.campus(r.s("campus_id"));
            if (c == null) {
                throw fail("校园不存在");
            }
            JSONObject o = new JSONObject();
            for (String k : new String[]{"campus_id", "campus_name", "campus_note", "cover_url", "background_url"}) {
                o.put(k, c.getString(k));
            }
            o.put("category_name", c.getString("region_name"));
            o.put("is_attention", attention(st, r.vid(), "1", c.getString("campus_id")));
            JSONArray l = new JSONArray();
            for (JSONObject cat : st.categories) {
                if (cat.getString("category_tag").isEmpty()) {
                    JSONObject x = new JSONObject();
                    x.put("category_id", cat.getString("category_id"));
                    x.put("category_name", cat.getString("category_name"));
                    x.put("cover_url", cat.getString("cover_url"));
                    l.add(x);
                }
            }
            o.put("category_list", l);
            return o;
        });
        s.on("/dynamic/getTopicDynamic", r -> {
            String vid = r.vid();
            JSONObject c = st.category(r.s("category_id"));
            if (c == null) {
                throw fail("话题不存在");
            }
            JSONObject o = new JSONObject();
            for (String k : new String[]{"category_id", "category_name", "category_note", "cover_url", "background_url"}) {
                o.put(k, c.getString(k));
            }
            o.put("is_attention", attention(st, vid, "2", c.getString("category_id")));
            List<JSONObject> posts = Views.posts(st, vid, p -> c.getString("category_id").equals(p.getString("category_id")));
            int comments = 0;
            for (JSONObject p : posts) {
                comments += p.getIntValue("comment_num");
            }
            o.put("post_num", String.valueOf(posts.size()));
            o.put("comment_num", String.valueOf(comments));
            JSONObject a = c.getJSONObject("attach");
            if (a != null) {
                JSONObject x = new JSONObject();
                x.put("attach_id", a.getString("attach_id"));
                x.put("attach_title", a.getString("attach_title"));
                o.put("attach_info", x);
            }
            return o;
        });
        s.on("/dynamic/getTopicAttachInfo", r -> {
            for (JSONObject c : st.categories) {
                JSONObject a = c.getJSONObject("attach");
                if (a != null && a.getString("attach_id").equals(r.s("attach_id"))) {
                    Store.inc(a, "view_num", 1);
                    JSONObject o = new JSONObject();
                    for (String k : new String[]{"attach_title", "attach_time", "view_num", "attach_content"}) {
                        o.put(k, a.getString(k));
                    }
                    return o;
                }
            }
            throw fail("内容不存在");
        });
        s.on("/dynamic/attention", r -> follow(st, r, true));
        s.on("/dynamic/cancelAttention", r -> follow(st, r, false));
        s.on("/dynamic/getLastReply", r -> circle(st, r, p -> Math.max(p.getLongValue("reply_at"), p.getLongValue("time")), 0));
        s.on("/dynamic/getLastPublish", r -> circle(st, r, p -> p.getLongValue("time"), 0));
        s.on("/dynamic/getHotDynamic", r -> circle(st, r, CircleApi::heat, 0));
        s.on("/dynamic/get24Dynamic", r -> circle(st, r, CircleApi::heat, System.currentTimeMillis() - DAY));
        s.on("/notice/getNoticeList", r -> {
            String vid = r.vid();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : st.notices) {
                JSONObject o = new JSONObject();
                for (String k : new String[]{"notice_id", "notice_title", "content", "publish_time", "is_top"}) {
                    o.put(k, n.getString(k));
                }
                o.put("is_read", st.marks.contains("read|" + vid + "|" + n.getString("notice_id")) ? "1" : "2");
                l.add(o);
            }
            l.sort(Comparator.comparing((JSONObject o) -> !"1".equals(o.getString("is_top"))));
            return Views.list(r.page(l));
        });
        s.on("/notice/getNoticeInfo", r -> {
            JSONObject n = Store.find(st.notices, "notice_id", r.s("notice_id"));
            if (n == null) {
                throw fail("公告不存在");
            }
            Store.inc(n, "view_num", 1);
            String vid = r.vid();
            if (!vid.isEmpty()) {
                st.marks.add("read|" + vid + "|" + n.getString("notice_id"));
            }
            JSONObject o = new JSONObject();
            for (String k : new String[]{"notice_title", "publish_time", "view_num", "content", "source_name"}) {
                o.put(k, n.getString(k));
            }
            return o;
        });
    }

    /** A campus in lists: id, name, cover, post and comment counts. */
    static JSONObject campusRow(Store st, JSONObject c, String vid) {
        List<JSONObject> posts = Views.posts(st, vid, p -> c.getString("campus_id").equals(p.getString("campus_id")));
        int comments = 0;
        for (JSONObject p : posts) {
            comments += p.getIntValue("comment_num");
        }
        JSONObject o = new JSONObject();
        o.put("campus_id", c.getString("campus_id"));
        o.put("campus_name", c.getString("campus_name"));
        o.put("cover_url", c.getString("cover_url"));
        o.put("post_num", String.valueOf(posts.size()));
        o.put("comment_num", String.valueOf(comments));
        return o;
    }

    private static String attention(Store st, String vid, String type, String id) {
        return st.marks.contains("attention|" + vid + "|" + type + "|" + id) ? "1" : "2";
    }

    private static long heat(JSONObject p) {
        return p.getLongValue("praise_num") * 3 + p.getLongValue("comment_num") * 2 + p.getLongValue("view_num");
    }

    /** Follows (type 1 campus, 2 topic category) or stops following. */
    private static Object follow(Store st, StubServer.Req r, boolean on) {
        JSONObject u = r.user();
        String type = r.s("type");
        if ("1".equals(type) ? st.campus(r.s("type_id")) == null : !"2".equals(type) || st.category(r.s("type_id")) == null) {
            throw fail("参数错误");
        }
        String mark = "attention|" + u.getString("user_id") + "|" + type + "|" + r.s("type_id");
        if (on ? !st.marks.add(mark) : !st.marks.remove(mark)) {
            throw fail(on ? "已关注" : "尚未关注");
        }
        r.msg = on ? "关注成功" : "已取消关注";
        return null;
    }

    /** Posts of a topic (type 1, optional campus_id) or a campus (type 2), newer than since, best first. */
    private static Object circle(Store st, StubServer.Req r, ToLongFunction<JSONObject> order, long since) {
        String vid = r.vid();
        String type = r.s("type");
        String id = r.s("type_id");
        String campus = r.s("campus_id");
        List<JSONObject> l = Views.posts(st, vid, p -> p.getLongValue("time") >= since && ("2".equals(type)
                ? id.equals(p.getString("campus_id"))
                : id.equals(p.getString("category_id")) && (campus.isEmpty() || campus.equals(p.getString("campus_id")))));
        l.sort(Comparator.comparingLong(order).reversed());
        return Views.list(Views.feed(st, r.page(l), vid));
    }
}
