// Stand-in for the app's backend, written for local runs and tests: not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.fail;

/** Goods (the shop tab): home with banner, search list, detail, hot search terms. */
final class GoodsApi {
    private GoodsApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/goods/getGoodsHomeInfo", r -> {
            JSONObject o = new JSONObject();
            o.put("ad_list", st.ads);
            o.put("goods_list", Views.list(r.page(rows(st, ""))));
            return o;
        });
        s.on("/goods/getGoodsList", r -> {
            List<JSONObject> page = r.page(rows(st, r.s("goods_name")));
            JSONObject o = Views.list(page);
            o.put("goods_list", Views.list(page));
            return o;
        });
        s.on("/goods/getGoodsInfo", r -> {
            String vid = r.vid();
            JSONObject g = Store.find(st.goods, "goods_id", r.s("goods_id"));
            if (g == null) {
                throw fail("商品不存在");
            }
            Store.inc(g, "view_num", 1);
            String id = g.getString("goods_id");
            JSONObject info = new JSONObject();
            for (String k : new String[]{"goods_id", "goods_name", "goods_url", "content", "cover_url", "source_name", "format_price", "format_create_time"}) {
                info.put(k, g.getString(k));
            }
            for (String k : new String[]{"view_num", "comment_num", "praise_num", "stamp_num", "share_num"}) {
                info.put(k, g.getIntValue(k));
            }
            info.put("is_praise", Integer.parseInt(Views.flag(st, vid, "1", id, "1")));
            info.put("is_stamp", Integer.parseInt(Views.flag(st, vid, "1", id, "2")));
            info.put("share_url", r.base + "/share/goods/" + id);
            JSONArray recomm = new JSONArray();
            for (JSONObject x : st.goods) {
                if (!id.equals(x.getString("goods_id"))) {
                    JSONObject o = new JSONObject();
                    for (String k : new String[]{"goods_id", "goods_name", "goods_url", "cover_url", "format_price"}) {
                        o.put(k, x.getString(k));
                    }
                    recomm.add(o);
                }
            }
            JSONObject o = new JSONObject();
            o.put("goods_info", info);
            o.put("comment_list", Views.commentPage(st, "1", id, 1, 10, vid));
            o.put("recomm_list", recomm);
            return o;
        });
        s.on("/hotfilter/getHotFilter", r -> {
            JSONArray out = new JSONArray();
            for (Object name : st.seed.getJSONArray("hot_filter")) {
                JSONObject o = new JSONObject();
                o.put("hot_name", name);
                out.add(o);
            }
            return out;
        });
    }

    /** Goods rows whose name contains the text. */
    private static List<JSONObject> rows(Store st, String name) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : st.goods) {
            if (g.getString("goods_name").contains(name)) {
                JSONObject o = new JSONObject();
                for (String k : new String[]{"goods_id", "goods_name", "cover_url", "source_name", "comment_num", "praise_num"}) {
                    o.put(k, g.getString(k));
                }
                l.add(o);
            }
        }
        return l;
    }
}
