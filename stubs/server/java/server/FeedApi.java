// Stand-in for the app's backend, written for local runs and tests: not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.StubServer.fail;

/** Posts: home feeds and channels, search, detail, publish, delete, praise/stamp, comments, share, reports. */
final class FeedApi {
    private FeedApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/home/getCustomList", r -> {
            JSONObject u = r.viewer();
            return channels(st, u == null ? new JSONArray() : u.getJSONArray("custom"));
        });
        s.on("/home/getEditCustomInfo", r -> {
            JSONArray custom = r.user().getJSONArray("custom");
            JSONArray others = new JSONArray();
            for (JSONObject c : st.campuses) {
                if (!custom.contains(c.getString("campus_id"))) {
                    others.add(channel(c.getString("campus_id"), c.getString("campus_name")));
                }
            }
            JSONObject o = new JSONObject();
            o.put("custom_list", channels(st, custom));
            o.put("campus_list", others);
            return o;
        });
        s.on("/home/userCustom", r -> {
            JSONArray custom = new JSONArray();
            for (String id : r.s("campus_id").split(",")) {
                if (st.campus(id.trim()) != null && !custom.contains(id.trim())) {
                    custom.add(id.trim());
                }
            }
            r.user().put("custom", custom);
            return null;
        });
        s.on("/home/getRecommList", r -> {
            String vid = r.vid();
            return Views.list(Views.feed(st, r.page(Views.posts(st, vid, p -> true)), vid));
        });
        s.on("/home/getAttentionList", r -> {
            String vid = r.vid();
            List<String> friends = st.friendIds(vid);
            return Views.list(Views.feed(st, r.page(Views.posts(st, vid, p -> !vid.isEmpty()
                    && (friends.contains(p.getString("user_id"))
                    || st.marks.contains("attention|" + vid + "|1|" + p.getString("campus_id"))
                    || st.marks.contains("attention|" + vid + "|2|" + p.getString("category_id"))))), vid));
        });
        s.on("/home/getDynamicList", r -> {
            String vid = r.vid();
            return Views.list(Views.feed(st, r.page(Views.posts(st, vid, p -> r.s("campus_id").equals(p.getString("campus_id")))), vid));
        });
        s.on("/home/getHomeSearch", r -> {
            String vid = r.vid();
            JSONObject o = new JSONObject();
            o.put("campus_list", r.page(searchCampuses(st, r.s("keywords"), vid)));
            o.put("user_list", r.page(searchUsers(st, r.s("keywords"))));
            o.put("dynamic_list", r.page(searchPosts(st, r.s("keywords"), vid)));
            return o;
        });
        s.on("/home/getHomeSearchList", r -> {
            String vid = r.vid();
            String type = r.s("type");
            String k = r.s("keywords");
            return Views.list(r.page("1".equals(type) ? searchCampuses(st, k, vid) : "2".equals(type) ? searchUsers(st, k) : searchPosts(st, k, vid)));
        });
        s.on("/dynamic/getDynamicInfo", r -> {
            String vid = r.vid();
            JSONObject p = st.posts.get(r.s("dynamic_id"));
            if (p == null || !Views.visible(st, p, vid)) {
                throw fail("帖子不存在或已删除");
            }
            Store.inc(p, "view_num", 1);
            if (!vid.isEmpty()) {
                st.browses.removeIf(b -> vid.equals(b.getString("user_id")) && p.getString("dynamic_id").equals(b.getString("dynamic_id")));
                JSONObject b = new JSONObject();
                b.put("user_id", vid);
                b.put("dynamic_id", p.getString("dynamic_id"));
                b.put("time", System.currentTimeMillis());
                st.browses.add(0, b);
            }
            JSONObject o = Views.feedItem(st, p, vid);
            o.remove("comment_info");
            for (String k : new String[]{"praise_num", "stamp_num", "share_num"}) {
                o.put(k, p.getIntValue(k));
            }
            o.put("is_praise", o.getIntValue("is_praise"));
            o.put("is_stamp", o.getIntValue("is_stamp"));
            o.put("dynamic_content", html(p));
            o.put("share_url", r.base + "/share/dynamic/" + p.getString("dynamic_id"));
            o.put("comment_list", Views.commentPage(st, "2", p.getString("dynamic_id"), 1, 10, vid));
            return o;
        });
        s.on("/usercomment/getCommentList", r -> {
            target(st, r.s("type"), r.s("type_id"));
            return Views.commentPage(st, r.s("type"), r.s("type_id"), Math.max(1, r.i("page", 1)), r.i("perpage", 10), r.vid());
        });
        s.on("/usercomment/comment", r -> {
            JSONObject u = r.user();
            String type = r.s("type");
            JSONObject t = target(st, type, r.s("type_id"));
            if (r.s("content").isEmpty()) {
                throw fail("请输入评论内容");
            }
            JSONObject to = r.s("comment_id").isEmpty() ? null : st.comments.get(r.s("comment_id"));
            if (!r.s("comment_id").isEmpty() && (to == null || !to.getString("type_id").equals(r.s("type_id")))) {
                throw fail("评论不存在或已删除");
            }
            JSONObject c = new JSONObject();
            c.put("comment_id", st.newId());
            c.put("type", type);
            c.put("type_id", r.s("type_id"));
            c.put("user_id", u.getString("user_id"));
            c.put("content", r.s("content"));
            c.put("parent", to == null ? "" : to.getString("parent").isEmpty() ? to.getString("comment_id") : to.getString("parent"));
            c.put("time", System.currentTimeMillis());
            c.put("praise_num", 0);
            c.put("stamp_num", 0);
            st.comments.put(c.getString("comment_id"), c);
            Store.inc(t, "comment_num", 1);
            if ("2".equals(type)) {
                t.put("reply_at", c.getLongValue("time"));
                event(st, t.getString("user_id"), u, "3", "评论了你的帖子", r.s("content"), t);
                if (to != null && !to.getString("user_id").equals(t.getString("user_id"))) {
                    event(st, to.getString("user_id"), u, "3", "回复了你的评论", r.s("content"), t);
                }
            }
            r.msg = "评论成功";
            return null;
        });
        s.on("/usercomment/deleteComment", r -> {
            JSONObject u = r.user();
            JSONObject c = st.comments.get(r.s("comment_id"));
            if (c == null) {
                throw fail("评论不存在或已删除");
            }
            if (!u.getString("user_id").equals(c.getString("user_id"))) {
                throw fail("只能删除自己的评论");
            }
            int removed = 0;
            for (Iterator<JSONObject> it = st.comments.values().iterator(); it.hasNext(); ) {
                JSONObject x = it.next();
                if (x == c || c.getString("comment_id").equals(x.getString("parent"))) {
                    it.remove();
                    removed++;
                }
            }
            JSONObject t = find(st, c.getString("type"), c.getString("type_id"));
            if (t != null) {
                Store.inc(t, "comment_num", -removed);
            }
            r.msg = "删除成功";
            return null;
        });
        s.on("/userpraise/praise", r -> praise(st, r, true));
        s.on("/userpraise/cancelPraise", r -> praise(st, r, false));
        s.on("/common/updateShareNum", r -> {
            Store.inc(target(st, r.s("type"), r.s("type_id")), "share_num", 1);
            return null;
        });
        s.on("/dynamic/publish", r -> {
            JSONObject u = r.user();
            String type = r.s("type");
            JSONObject cat = st.category(r.s("category_id"));
            if (cat == null) {
                throw fail("请选择话题");
            }
            if (r.s("title").isEmpty() || r.s("content").isEmpty()) {
                throw fail("请输入标题和内容");
            }
            Map<Integer, StubServer.Upload> imgs = new TreeMap<>();
            for (Map.Entry<String, StubServer.Upload> e : r.files.entrySet()) {
                if (e.getKey().matches("imgs\\[\\d+]")) {
                    imgs.put(Integer.valueOf(e.getKey().replaceAll("\\D", "")), e.getValue());
                }
            }
            if ("2".equals(type) && !r.files.containsKey("video")) {
                throw fail("请选择视频");
            }
            JSONObject p = new JSONObject();
            p.put("dynamic_id", st.newId());
            p.put("user_id", u.getString("user_id"));
            p.put("dynamic_type", "2".equals(type) ? "2" : imgs.isEmpty() ? "3" : "1");
            p.put("category_id", cat.getString("category_id"));
            p.put("campus_id", u.getString("campus_id"));
            p.put("campus_name", u.getString("campus_name"));
            p.put("dynamic_title", r.s("title"));
            p.put("dynamic_content", r.s("content"));
            JSONArray urls = new JSONArray();
            for (StubServer.Upload f : imgs.values()) {
                urls.add(r.save(f));
            }
            p.put("dynamic_imgs", urls);
            p.put("dynamic_video", "2".equals(type) ? r.save(r.files.get("video")) : "");
            p.put("time", System.currentTimeMillis());
            p.put("reply_at", 0L);
            for (String k : new String[]{"view_num", "praise_num", "stamp_num", "share_num", "comment_num"}) {
                p.put(k, 0);
            }
            st.posts.put(p.getString("dynamic_id"), p);
            r.msg = "发布成功";
            return null;
        });
        s.on("/category/getCategoryList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : st.seed.getJSONArray("category_types")) {
                JSONObject t = (JSONObject) ((JSONObject) o).clone();
                JSONArray cats = new JSONArray();
                for (JSONObject c : st.categories) {
                    if (t.getString("type_id").equals(c.getString("type")) && c.getString("category_tag").isEmpty()) {
                        JSONObject x = new JSONObject();
                        x.put("category_id", c.getString("category_id"));
                        x.put("category_name", c.getString("category_name"));
                        x.put("cover_url", c.getString("cover_url"));
                        cats.add(x);
                    }
                }
                t.put("category_list", cats);
                out.add(t);
            }
            return out;
        });
        s.on("/dynamic/deleteDynamic", r -> {
            JSONObject u = r.user();
            JSONObject p = st.posts.get(r.s("dynamic_id"));
            if (p == null) {
                throw fail("帖子不存在或已删除");
            }
            if (!u.getString("user_id").equals(p.getString("user_id"))) {
                throw fail("只能删除自己的帖子");
            }
            st.posts.remove(p.getString("dynamic_id"));
            st.comments.values().removeIf(c -> "2".equals(c.getString("type")) && p.getString("dynamic_id").equals(c.getString("type_id")));
            st.browses.removeIf(b -> p.getString("dynamic_id").equals(b.getString("dynamic_id")));
            r.msg = "删除成功";
            return null;
        });
        s.on("/reflect/getReflectList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject f : st.reflects) {
                if (r.s("type").equals(f.getString("type"))) {
                    JSONObject x = new JSONObject();
                    x.put("reflect_id", f.getString("reflect_id"));
                    x.put("reflect_title", f.getString("reflect_title"));
                    out.add(x);
                }
            }
            return out;
        });
        s.on("/reflect/reflect", r -> {
            JSONObject u = r.user();
            JSONObject f = Store.find(st.reflects, "reflect_id", r.s("reflect_id"));
            if (f == null || !f.getString("type").equals(r.s("type"))) {
                throw fail("请选择举报原因");
            }
            JSONObject x = new JSONObject();
            x.put("user_id", u.getString("user_id"));
            x.put("type", r.s("type"));
            x.put("type_id", r.s("type_id"));
            x.put("reflect_id", r.s("reflect_id"));
            x.put("time", System.currentTimeMillis());
            st.reports.add(x);
            r.msg = "举报成功";
            return null;
        });
    }

    private static JSONObject channel(String id, String name) {
        JSONObject c = new JSONObject();
        c.put("campus_id", id);
        c.put("campus_name", name);
        return c;
    }

    /** The two fixed channels (recommended, following), then the user's campuses. */
    private static JSONArray channels(Store st, JSONArray custom) {
        JSONArray l = new JSONArray();
        l.add(channel("0", "推荐"));
        l.add(channel("-1", "关注"));
        for (Object id : custom) {
            JSONObject c = st.campus(id.toString());
            if (c != null) {
                l.add(channel(c.getString("campus_id"), c.getString("campus_name")));
            }
        }
        return l;
    }

    private static List<JSONObject> searchCampuses(Store st, String k, String vid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : st.campuses) {
            if (c.getString("campus_name").contains(k)) {
                l.add(CircleApi.campusRow(st, c, vid));
            }
        }
        return l;
    }

    private static List<JSONObject> searchUsers(Store st, String k) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : st.users.values()) {
            if (u.getString("nickname").contains(k)) {
                l.add(Views.brief(u));
            }
        }
        return l;
    }

    private static List<JSONObject> searchPosts(Store st, String k, String vid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : Views.posts(st, vid, p -> p.getString("dynamic_title").contains(k) || p.getString("dynamic_content").contains(k))) {
            l.add(Views.postRow(st, p, vid));
        }
        return l;
    }

    /** What praise/comment/share act on: 1 goods, 2 post, 3 debate point, 4 comment (null if none). */
    static JSONObject find(Store st, String type, String id) {
        switch (type) {
            case "1":
                return Store.find(st.goods, "goods_id", id);
            case "2":
                return st.posts.get(id);
            case "3":
                return st.points.get(id);
            case "4":
                return st.comments.get(id);
            default:
                return null;
        }
    }

    static JSONObject target(Store st, String type, String id) {
        JSONObject t = find(st, type, id);
        if (t == null) {
            throw fail("内容不存在或已删除");
        }
        return t;
    }

    private static Object praise(Store st, StubServer.Req r, boolean on) {
        JSONObject u = r.user();
        String action = r.s("action");
        if (!"1".equals(action) && !"2".equals(action)) {
            throw fail("参数错误");
        }
        JSONObject t = target(st, r.s("type"), r.s("type_id"));
        String mark = "praise|" + u.getString("user_id") + "|" + r.s("type") + "|" + r.s("type_id") + "|" + action;
        if (on ? !st.marks.add(mark) : !st.marks.remove(mark)) {
            throw fail(on ? "请勿重复操作" : "尚未操作");
        }
        Store.inc(t, "1".equals(action) ? "praise_num" : "stamp_num", on ? 1 : -1);
        if (on && "2".equals(r.s("type"))) {
            event(st, t.getString("user_id"), u, action, "1".equals(action) ? "赞了你的帖子" : "踩了你的帖子", t.getString("dynamic_title"), t);
        }
        return null;
    }

    /** A notice for the post's reply list of user "to" (none for one's own actions). */
    private static void event(Store st, String to, JSONObject from, String action, String desc, String content, JSONObject post) {
        if (to.equals(from.getString("user_id"))) {
            return;
        }
        JSONObject e = new JSONObject();
        e.put("to", to);
        e.put("from", from.getString("user_id"));
        e.put("action", action);
        e.put("action_desc", desc);
        e.put("content", content);
        e.put("dynamic_id", post.getString("dynamic_id"));
        e.put("time", System.currentTimeMillis());
        st.events.add(0, e);
    }

    /** The post body as HTML: the text, then the images. */
    private static String html(JSONObject p) {
        StringBuilder b = new StringBuilder("<p>");
        b.append(p.getString("dynamic_content").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>"));
        b.append("</p>");
        for (Object url : p.getJSONArray("dynamic_imgs")) {
            b.append("<p><img src=\"").append(url).append("\"/></p>");
        }
        return b.toString();
    }
}
