// Stand-in for the app's backend, written for local runs and tests: not the real server.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.fail;

/** Personal centre: home and profiles with their tabs, friends, reply notices, coins and the gift mall. */
final class PersonalApi {
    private PersonalApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/ucenter/getHomeInfo", r -> {
            JSONObject u = r.user();
            String uid = u.getString("user_id");
            JSONObject o = Views.user(st, u, uid);
            boolean unread = false;
            for (JSONObject e : st.events) {
                unread |= uid.equals(e.getString("to")) && e.getLongValue("time") > u.getLongValue("reply_read_at");
            }
            for (JSONObject f : st.friends) {
                unread |= uid.equals(f.getString("slave_user_id")) && "1".equals(f.getString("status"))
                        && f.getLongValue("time") > u.getLongValue("friend_read_at");
            }
            o.put("is_unread", unread ? "1" : "2");
            List<String> friends = st.friendIds(uid);
            List<JSONObject> posts = Views.posts(st, uid, p -> friends.contains(p.getString("user_id")));
            if (!posts.isEmpty()) {
                JSONObject f = friendRow(st.users.get(posts.get(0).getString("user_id")));
                f.put("dynamic_id", posts.get(0).getString("dynamic_id"));
                o.put("dynamic_user", f);
            }
            return o;
        });
        s.on("/ucenter/getUserInfo", r -> Views.user(st, profile(st, r), r.vid()));
        s.on("/ucenter/getUserPostDynamic", r -> tab(st, r, (uid, vid) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : Views.posts(st, vid, p -> uid.equals(p.getString("user_id")))) {
                l.add(Views.postRow(st, p, vid));
            }
            return l;
        }));
        s.on("/ucenter/getUserReplyDynamic", r -> tab(st, r, (uid, vid) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : st.comments.values()) {
                JSONObject p = "2".equals(c.getString("type")) ? st.posts.get(c.getString("type_id")) : null;
                if (uid.equals(c.getString("user_id")) && p != null && Views.visible(st, p, vid)) {
                    JSONObject row = Views.postRow(st, p, vid);
                    row.put("comment_id", c.getString("comment_id"));
                    row.put("comment_content", c.getString("content"));
                    row.put("publish_time", Views.time(c.getLongValue("time")));
                    row.put("praise_num", c.getString("praise_num"));
                    l.add(0, row);
                }
            }
            return l;
        }));
        s.on("/ucenter/getUserBrowseDynamic", r -> tab(st, r, (uid, vid) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject b : st.browses) {
                JSONObject p = st.posts.get(b.getString("dynamic_id"));
                if (uid.equals(b.getString("user_id")) && p != null && Views.visible(st, p, vid)) {
                    l.add(Views.postRow(st, p, vid));
                }
            }
            return l;
        }));
        s.on("/ucenter/getUserPraiseDynamic", r -> tab(st, r, (uid, vid) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : Views.posts(st, vid, p -> st.marks.contains("praise|" + uid + "|2|" + p.getString("dynamic_id") + "|1"))) {
                l.add(Views.postRow(st, p, vid));
            }
            return l;
        }));
        s.on("/ucenter/getUserDynamicList", r -> {
            String vid = r.vid();
            JSONObject u = st.users.get(r.s("user_id"));
            if (u == null) {
                throw fail("用户不存在");
            }
            List<String> friends = st.friendIds(u.getString("user_id"));
            JSONObject o = new JSONObject();
            o.put("user_name", u.getString("nickname"));
            o.put("user_avatar", u.getString("avatar_url"));
            o.put("dynamic_list", Views.list(Views.feed(st, r.page(Views.posts(st, vid, p -> friends.contains(p.getString("user_id")))), vid)));
            return o;
        });
        s.on("/ucenter/getMyFriend", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (String id : st.friendIds(profile(st, r).getString("user_id"))) {
                l.add(friendRow(st.users.get(id)));
            }
            return Views.list(r.page(l));
        });
        s.on("/ucenter/getFriendRecomm", r -> {
            JSONObject me = r.user();
            String vid = me.getString("user_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject u : st.users.values()) {
                String status = Views.status(st, vid, u.getString("user_id"));
                if (!vid.equals(u.getString("user_id")) && !"2".equals(status)) {
                    JSONObject o = Views.brief(u);
                    o.put("status", status);
                    o.put("status_name", Views.statusName(status));
                    boolean sameCampus = me.getString("campus_id").equals(u.getString("campus_id"));
                    l.add(sameCampus ? 0 : l.size(), o);
                }
            }
            return Views.list(r.page(l));
        });
        s.on("/dynamic/addFriend", r -> {
            String vid = r.user().getString("user_id");
            String other = r.s("slave_user_id");
            if (!st.users.containsKey(other)) {
                throw fail("用户不存在");
            }
            if (vid.equals(other)) {
                throw fail("不能添加自己为好友");
            }
            JSONObject f = st.friendship(vid, other);
            if (f != null && "1".equals(f.getString("status"))) {
                throw fail("已发送过好友申请");
            }
            if (f != null && "2".equals(f.getString("status"))) {
                throw fail("你们已经是好友了");
            }
            if (f == null) {
                f = new JSONObject();
                f.put("user_friend_id", st.newId());
                st.friends.add(0, f);
            }
            f.put("user_id", vid);
            f.put("slave_user_id", other);
            f.put("status", "1");
            f.put("time", System.currentTimeMillis());
            r.msg = "好友申请已发送";
            return null;
        });
        s.on("/ucenter/getNewsFriend", r -> {
            JSONObject me = r.user();
            me.put("friend_read_at", System.currentTimeMillis());
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : st.friends) {
                if (me.getString("user_id").equals(f.getString("slave_user_id"))) {
                    JSONObject o = Views.brief(st.users.get(f.getString("user_id")));
                    o.put("user_friend_id", f.getString("user_friend_id"));
                    o.put("status", f.getString("status"));
                    l.add(o);
                }
            }
            return Views.list(r.page(l));
        });
        s.on("/ucenter/agreeFriend", r -> {
            JSONObject f = Store.find(st.friends, "user_friend_id", r.s("user_friend_id"));
            if (f == null || !r.user().getString("user_id").equals(f.getString("slave_user_id")) || !"1".equals(f.getString("status"))) {
                throw fail("好友申请不存在");
            }
            f.put("status", "1".equals(r.s("is_agree")) ? "2" : "3");
            r.msg = "2".equals(f.getString("status")) ? "已添加好友" : "已拒绝";
            return null;
        });
        s.on("/ucenter/deleteFriend", r -> {
            String vid = r.user().getString("user_id");
            JSONObject f = Store.find(st.friends, "user_friend_id", r.s("user_friend_id"));
            if (f == null || !vid.equals(f.getString("user_id")) && !vid.equals(f.getString("slave_user_id"))) {
                throw fail("好友关系不存在");
            }
            st.friends.remove(f);
            r.msg = "删除成功";
            return null;
        });
        s.on("/ucenter/getDynamicReply", r -> {
            JSONObject me = r.user();
            me.put("reply_read_at", System.currentTimeMillis());
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject e : st.events) {
                JSONObject p = st.posts.get(e.getString("dynamic_id"));
                if (me.getString("user_id").equals(e.getString("to")) && p != null) {
                    JSONObject from = st.users.get(e.getString("from"));
                    JSONObject o = new JSONObject();
                    o.put("user_name", from.getString("nickname"));
                    o.put("user_avatar", from.getString("avatar_url"));
                    o.put("action_time", Views.time(e.getLongValue("time")));
                    for (String k : new String[]{"action", "action_desc", "content"}) {
                        o.put(k, e.getString(k));
                    }
                    o.put("type", "2");
                    o.put("type_id", p.getString("dynamic_id"));
                    o.put("dynamic_type", p.getString("dynamic_type"));
                    o.put("dynamic_video", p.getString("dynamic_video"));
                    o.put("video_cover", "");
                    l.add(o);
                }
            }
            return Views.list(r.page(l));
        });
        s.on("/product/getProductList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : st.products) {
                JSONObject o = new JSONObject();
                for (String k : new String[]{"product_id", "product_name", "cover_url", "coin_num", "remain_num"}) {
                    o.put(k, p.getString(k));
                }
                l.add(o);
            }
            return Views.list(r.page(l));
        });
        s.on("/product/createProductOrder", r -> {
            JSONObject u = r.user();
            JSONObject p = Store.find(st.products, "product_id", r.s("product_id"));
            if (p == null) {
                throw fail("礼品不存在");
            }
            if (p.getIntValue("remain_num") <= 0) {
                throw fail("礼品已兑换完");
            }
            if (u.getIntValue("coin_num") < p.getIntValue("coin_num")) {
                throw fail("金币不足");
            }
            JSONObject order = new JSONObject();
            for (String k : new String[]{"receiver_name", "receiver_mobile", "province_id", "city_id", "district_id", "address"}) {
                if (r.s(k).isEmpty()) {
                    throw fail("请填写完整的收货信息");
                }
                order.put(k, r.s(k));
            }
            order.put("order_id", st.newId());
            order.put("user_id", u.getString("user_id"));
            order.put("product_id", p.getString("product_id"));
            order.put("time", System.currentTimeMillis());
            st.orders.add(order);
            Store.inc(p, "remain_num", -1);
            st.addCoins(u, -p.getIntValue("coin_num"), "4", "兑换礼品", "兑换：" + p.getString("product_name"));
            r.msg = "兑换成功";
            return null;
        });
        s.on("/usercoin/getUserCoinList", r -> {
            String uid = r.user().getString("user_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : st.coins) {
                if (uid.equals(c.getString("user_id")) && (r.s("type").isEmpty() || r.s("type").equals(c.getString("type")))) {
                    l.add(c);
                }
            }
            return Views.list(r.page(l));
        });
    }

    /** Whose profile: current_user_id, else the logged-in user. */
    private static JSONObject profile(Store st, StubServer.Req r) {
        String id = r.s("current_user_id").isEmpty() ? r.vid() : r.s("current_user_id");
        JSONObject u = st.users.get(id);
        if (u == null) {
            throw fail("用户不存在");
        }
        return u;
    }

    private static JSONObject friendRow(JSONObject u) {
        JSONObject o = new JSONObject();
        o.put("friend_id", u.getString("user_id"));
        o.put("friend_name", u.getString("nickname"));
        o.put("friend_avatar", u.getString("avatar_url"));
        o.put("friend_age", Views.age(u.getString("birthday")));
        o.put("gender", u.getString("gender"));
        o.put("campus_name", u.getString("campus_name"));
        return o;
    }

    interface Rows {
        List<JSONObject> rows(String uid, String vid);
    }

    /** A profile tab: {count, list}; a user who hides posts shows others nothing. */
    private static Object tab(Store st, StubServer.Req r, Rows rows) {
        String vid = r.vid();
        JSONObject u = profile(st, r);
        String uid = u.getString("user_id");
        List<JSONObject> all = "1".equals(u.getString("is_hidden")) && !uid.equals(vid) ? new ArrayList<>() : rows.rows(uid, vid);
        JSONObject o = Views.list(r.page(all));
        o.put("count", String.valueOf(all.size()));
        return o;
    }
}
