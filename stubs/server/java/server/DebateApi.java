// Stand-in for the app's backend, written for local runs and tests: not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.StubServer.fail;

/** Debates: periods and sign-up, points (arguments) and their rewards in coins. */
final class DebateApi {
    private DebateApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/debate/getDebateHomeInfo", r -> {
            String vid = r.vid();
            JSONObject info = new JSONObject();
            info.put("debate_id", "");
            JSONObject d = st.debates.isEmpty() ? null : st.debates.get(0);
            for (JSONObject x : st.debates) {
                if ("2".equals(x.getString("status"))) {
                    d = x;
                    break;
                }
            }
            if (d != null) {
                String id = d.getString("debate_id");
                info.put("debate_id", id);
                info.put("title", d.getString("debate_title"));
                info.put("note", d.getString("note"));
                info.put("status", d.getString("status"));
                info.put("status_name", d.getString("status_name"));
                info.put("is_signup", signup(st, id, vid) == null ? "2" : "1");
                int points = 0;
                int comments = 0;
                for (JSONObject p : st.points.values()) {
                    if (id.equals(p.getString("debate_id"))) {
                        points++;
                        comments += p.getIntValue("comment_num");
                    }
                }
                info.put("topic_num", String.valueOf(points));
                info.put("comment_num", String.valueOf(comments));
                JSONArray roles = new JSONArray();
                roles.add(role("1", d.getString("debate_positive")));
                roles.add(role("2", d.getString("debate_negative")));
                info.put("debate_role", roles);
            }
            JSONObject o = new JSONObject();
            o.put("debate_info", info);
            o.put("debate_list", debates(st, r));
            return o;
        });
        s.on("/debate/getDebateList", r -> debates(st, r));
        s.on("/debate/signup", r -> {
            JSONObject u = r.user();
            JSONObject d = debate(st, r.s("debate_id"));
            if (!"2".equals(d.getString("status"))) {
                throw fail("报名已结束");
            }
            if (signup(st, d.getString("debate_id"), u.getString("user_id")) != null) {
                throw fail("您已报名");
            }
            String role = r.s("debate_role");
            JSONObject x = new JSONObject();
            x.put("debate_id", d.getString("debate_id"));
            x.put("user_id", u.getString("user_id"));
            x.put("debate_role", "1".equals(role) || "2".equals(role) ? role : "");
            x.put("debate_point", "1".equals(role) ? d.getString("debate_positive") : "2".equals(role) ? d.getString("debate_negative") : "");
            st.signups.add(x);
            r.msg = "报名成功";
            return null;
        });
        s.on("/debatepoint/getPointList", r -> {
            String vid = r.vid();
            String id = debate(st, r.s("debate_id")).getString("debate_id");
            JSONObject sign = signup(st, id, vid);
            JSONObject info = new JSONObject();
            info.put("is_signup", sign == null ? 2 : 1);
            info.put("debate_role", sign == null ? 0 : sign.getIntValue("debate_role"));
            info.put("debate_point", sign == null ? "" : sign.getString("debate_point"));
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject p : st.points.values()) {
                if (id.equals(p.getString("debate_id"))) {
                    JSONObject x = new JSONObject();
                    x.put("point_id", p.getString("point_id"));
                    x.put("point_title", p.getString("point_title"));
                    x.put("point_content", p.getString("point_content"));
                    x.put("format_create_time", Views.time(p.getLongValue("time")));
                    x.put("comment_num", p.getIntValue("comment_num"));
                    x.put("praise_num", p.getIntValue("praise_num"));
                    all.add(0, x);
                }
            }
            JSONObject list = new JSONObject();
            list.put("count", all.size());
            list.put("page", Math.max(1, r.i("page", 1)));
            list.put("perpag", r.i("perpage", 10));
            list.put("list", r.page(all));
            JSONObject o = (JSONObject) list.clone();
            o.remove("list");
            o.put("point_info", info);
            o.put("point_list", list);
            return o;
        });
        s.on("/debatepoint/publishPoint", r -> {
            JSONObject u = r.user();
            String id = debate(st, r.s("debate_id")).getString("debate_id");
            JSONObject sign = signup(st, id, u.getString("user_id"));
            if (sign == null) {
                throw fail("请先报名");
            }
            if (r.s("content").isEmpty()) {
                throw fail("请输入观点内容");
            }
            JSONObject p = new JSONObject();
            p.put("point_id", st.newId());
            p.put("debate_id", id);
            p.put("user_id", u.getString("user_id"));
            p.put("debate_role", r.s("debate_role").isEmpty() ? sign.getString("debate_role") : r.s("debate_role"));
            p.put("point_title", r.s("debate_point").isEmpty() ? sign.getString("debate_point") : r.s("debate_point"));
            p.put("point_content", r.s("content"));
            p.put("time", System.currentTimeMillis());
            for (String k : new String[]{"view_num", "reward_num", "praise_num", "stamp_num", "share_num", "comment_num"}) {
                p.put(k, 0);
            }
            p.put("rewards", new JSONArray());
            st.points.put(p.getString("point_id"), p);
            r.msg = "发布成功";
            return null;
        });
        s.on("/debatepoint/getPointInfo", r -> {
            String vid = r.vid();
            JSONObject p = point(st, r.s("point_id"));
            Store.inc(p, "view_num", 1);
            JSONObject u = st.users.get(p.getString("user_id"));
            String id = p.getString("point_id");
            JSONObject o = new JSONObject();
            for (String k : new String[]{"point_id", "point_title", "point_content", "user_id"}) {
                o.put(k, p.getString(k));
            }
            for (String k : new String[]{"view_num", "reward_num", "praise_num", "stamp_num", "share_num", "comment_num"}) {
                o.put(k, p.getIntValue(k));
            }
            o.put("format_create_time", Views.time(p.getLongValue("time")));
            o.put("user_name", u.getString("nickname"));
            o.put("user_avatar", u.getString("avatar_url"));
            o.put("campus_name", u.getString("campus_name"));
            o.put("is_praise", Integer.parseInt(Views.flag(st, vid, "3", id, "1")));
            o.put("is_stamp", Integer.parseInt(Views.flag(st, vid, "3", id, "2")));
            o.put("share_url", r.base + "/share/point/" + id);
            o.put("comment_list", Views.commentPage(st, "3", id, 1, 10, vid));
            return o;
        });
        s.on("/debatepoint/getRewardInfo", r -> {
            JSONObject p = point(st, r.s("point_id"));
            Set<String> ids = new LinkedHashSet<>();
            JSONArray amounts = new JSONArray();
            for (Object o : p.getJSONArray("rewards")) {
                ids.add(((JSONObject) o).getString("user_id"));
                amounts.add(((JSONObject) o).getString("coin_num"));
            }
            JSONArray users = new JSONArray();
            for (String id : ids) {
                JSONObject u = st.users.get(id);
                JSONObject x = new JSONObject();
                x.put("user_id", id);
                x.put("user_name", u.getString("nickname"));
                x.put("user_avatar", u.getString("avatar_url"));
                users.add(x);
            }
            JSONObject me = r.viewer();
            JSONObject o = new JSONObject();
            o.put("total_num", String.valueOf(ids.size()));
            o.put("user_list", users);
            o.put("user_coin", me == null ? "0" : me.getString("coin_num"));
            o.put("reward_list", amounts);
            return o;
        });
        s.on("/debatepoint/rewardPoint", r -> {
            JSONObject u = r.user();
            JSONObject p = point(st, r.s("point_id"));
            int coins = r.i("coin_num", 0);
            if (coins < 1 || coins > 500) {
                throw fail("打赏金币数为1-500");
            }
            if (u.getString("user_id").equals(p.getString("user_id"))) {
                throw fail("不能打赏自己");
            }
            if (u.getIntValue("coin_num") < coins) {
                throw fail("金币不足");
            }
            JSONObject author = st.users.get(p.getString("user_id"));
            st.addCoins(u, -coins, "3", "打赏", "打赏观点：" + p.getString("point_title"));
            st.addCoins(author, coins, "3", "获得打赏", "观点获得打赏：" + p.getString("point_title"));
            Store.inc(p, "reward_num", 1);
            JSONObject x = new JSONObject();
            x.put("user_id", u.getString("user_id"));
            x.put("coin_num", String.valueOf(coins));
            p.getJSONArray("rewards").add(x);
            r.msg = "打赏成功";
            return null;
        });
    }

    private static JSONObject role(String role, String point) {
        JSONObject o = new JSONObject();
        o.put("debate_role", role);
        o.put("debate_point", point);
        return o;
    }

    private static JSONObject debate(Store st, String id) {
        JSONObject d = Store.find(st.debates, "debate_id", id);
        if (d == null) {
            throw fail("辩论不存在");
        }
        return d;
    }

    private static JSONObject point(Store st, String id) {
        JSONObject p = st.points.get(id);
        if (p == null) {
            throw fail("观点不存在或已删除");
        }
        return p;
    }

    private static JSONObject signup(Store st, String debateId, String uid) {
        for (JSONObject x : st.signups) {
            if (debateId.equals(x.getString("debate_id")) && uid.equals(x.getString("user_id"))) {
                return x;
            }
        }
        return null;
    }

    /** A page of the debate periods: {count, page, perpage, list}. */
    private static JSONObject debates(Store st, StubServer.Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject d : st.debates) {
            String id = d.getString("debate_id");
            JSONObject x = new JSONObject();
            for (String k : new String[]{"debate_id", "debate_periods", "debate_title", "debate_positive", "debate_negative", "status", "status_name"}) {
                x.put(k, d.getString(k));
            }
            int signups = 0;
            for (JSONObject sgn : st.signups) {
                signups += id.equals(sgn.getString("debate_id")) ? 1 : 0;
            }
            Set<String> party = new LinkedHashSet<>();
            for (JSONObject p : st.points.values()) {
                if (id.equals(p.getString("debate_id"))) {
                    party.add(p.getString("user_id"));
                }
            }
            x.put("signup_num", String.valueOf(signups));
            x.put("party_num", String.valueOf(party.size()));
            all.add(x);
        }
        JSONObject o = new JSONObject();
        o.put("count", all.size());
        o.put("page", Math.max(1, r.i("page", 1)));
        o.put("perpage", r.i("perpage", 10));
        o.put("list", r.page(all));
        return o;
    }
}
