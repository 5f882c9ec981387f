/*
 * Robolectric tests of the goods screens: the goods tab in MainActivity with its banner row, goods
 * search with hot terms and stored history, paged search results, and the goods detail with like,
 * comment, reply and report. Each test logs in a new user and reads the server's goods, ads and
 * comments through server.state(). Tests that edit that state restore it in finally, so later
 * tests see the seeded data. Rows are reached by laying out the RecyclerView at a fixed size and
 * asking for the holder at an adapter position. Started screens are checked through the next
 * intent recorded by the activity's shadow.
 */
package com.university.link.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.university.link.AppTest;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.debate.bean.DebateDetailBean;
import com.university.link.app.acty.main.ReportActivity;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.main.SearchActivity;
import com.university.link.app.acty.stock.StockDetailActivity;
import com.university.link.app.acty.stock.StockSearchResultActivity;
import com.university.link.app.fragment.stock.StockFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends AppTest {

    /** A new user stored as logged in and read back as the launcher does. */
    private void login() throws Exception {
        loginNewUser("买家");
        MyApplication.getInstance().getUserInfo();
    }

    private static View row(RecyclerView list, int position) {
        // At 1080 by 5000 px enough rows are laid out for the positions used here. A position
        // outside the laid-out rows has no holder, and reading itemView then throws a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        // This removes the intent from the shadow, so each started activity can be read only once,
        // and null comes back when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    private static RecyclerView goodsTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_stock).performClick();
        RecyclerView list = main.findViewById(R.id.rv_stock_item);
        // The tab shows one banner row at position 0 followed by one row per good, so a finished
        // load has goods + 1 items; with the three seeded goods that is 4.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + server.state().goods.size());
        return list;
    }

    private static SearchActivity search() {
        return start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", 1));
    }

    /**
     * Collects the label of each child of a flow layout in display order, and answers an empty
     * list when the layout has no children.
     */
    private static List<String> chips(Activity a, int id) {
        List<String> l = new ArrayList<>();
        ViewGroup flow = a.findViewById(id);
        for (int i = 0; i < flow.getChildCount(); i++) {
            l.add(text(flow.getChildAt(i), R.id.flow_text));
        }
        return l;
    }

    @Test
    public void e1_goodsTabListsGoods() throws Exception {
        login();
        RecyclerView list = goodsTab();
        Activity main = (Activity) list.getContext();
        // Position 1 is the first good, because position 0 holds the banner.
        View first = row(list, 1);
        assertEquals("蓝牙耳机", text(first, R.id.tv_goods_name));
        assertEquals("京东", text(first, R.id.tv_source));
        first.performClick();
        Intent detail = next(main);
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("goods_id"));
        // The banner's first child is its pager, and clicking its first page opens the ad's link
        // as the intent data.
        ViewGroup pager = (ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertEquals("https://example.com/ad/1", next(main).getDataString());
        main.findViewById(R.id.search_stock).performClick();
        Intent search = next(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The type extra 1 is the same value the search() helper passes when it opens
        // SearchActivity for goods.
        assertEquals(1, search.getIntExtra("type", 0));
    }

    @Test
    public void e1_withoutAdsEveryGoodIsShownAndSetDataRefills() throws Exception {
        login();
        // The ads are copied before clearing so the finally block can restore them even if an
        // assertion fails.
        List<JSONObject> ads = new ArrayList<>(server.state().ads);
        server.state().ads.clear();
        try {
            MainActivity main = start(MainActivity.class);
            main.findViewById(R.id.tab_stock).performClick();
            RecyclerView list = main.findViewById(R.id.rv_stock_item);
            int goods = server.state().goods.size();
            // With no ads there is no banner row, so the count equals the goods count and position
            // 0 is the first good.
            waitFor(() -> list.getAdapter().getItemCount() == goods);
            assertEquals(server.state().goods.get(0).getString("goods_name"), text(row(list, 0), R.id.tv_goods_name));
            assertEquals(server.state().goods.get(goods - 1).getString("goods_name"), text(row(list, goods - 1), R.id.tv_goods_name));

            com.university.link.base.adapter.StockRecleViewAdatper adapter = (com.university.link.base.adapter.StockRecleViewAdatper) list.getAdapter();
            adapter.clear();
            // setData takes ads and goods separately, each turned into its bean class by a JSON
            // round trip. Passing the ads back brings the banner row back, so the count after
            // clear() is goods + 1.
            adapter.setData(com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.toJSONString(ads), com.university.link.app.bean.StockBean.LooperSource.class),
                    com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.toJSONString(server.state().goods), com.university.link.app.bean.GoodBean.class));
            assertEquals(1 + goods, adapter.getItemCount());
        } finally {
            server.state().ads.addAll(ads);
        }
    }

    @Test
    public void aBannerWithoutIdIsRefused() throws Exception {
        login();
        JSONObject ad = server.state().ads.get(0);
        // An empty ad_id must make the banner click show a toast and start nothing. The finally
        // block sets the id back to "1".
        ad.put("ad_id", "");
        try {
            RecyclerView list = goodsTab();
            ViewGroup pager = (ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0);
            pager.getChildAt(0).performClick();
            assertEquals("后台配置异常", ShadowToast.getTextOfLatestToast());
            assertEquals(null, next((Activity) list.getContext()));
        } finally {
            ad.put("ad_id", "1");
        }
    }

    @Test
    public void e2_searchShowsHotTermsAndOpensResults() throws Exception {
        login();
        SearchActivity a = search();
        // Hot terms load after the screen starts, so the test waits for all three chips before
        // reading them.
        waitFor(() -> chips(a, R.id.fl_hot_search).size() == 3);
        assertEquals("书包", chips(a, R.id.fl_hot_search).get(2));
        ((ViewGroup) a.findViewById(R.id.fl_hot_search)).getChildAt(1).performClick();
        assertEquals("台灯", next(a).getStringExtra("goods_name"));
        EditText box = a.findViewById(R.id.et_search);
        box.setText("耳机");
        // Once the box holds text, the button reads 搜索.
        assertEquals("搜索", text(a.getWindow().getDecorView(), R.id.tv_search));
        a.findViewById(R.id.tv_search).performClick();
        Intent result = next(a);
        assertEquals(StockSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("耳机", result.getStringExtra("goods_name"));
        // blank text: "搜索" closes the screen and stores nothing
        box.setText("   ");
        a.findViewById(R.id.tv_search).performClick();
        assertTrue(a.isFinishing());
        assertEquals(null, next(a));
        // The new screen lists two entries: 台灯 from the chip and 耳机 from the box. The blank search
        // added nothing.
        assertEquals(2, chips(search(), R.id.flow_search_history).size());
    }

    @Test
    public void j1_searchHistorySurvivesReopening() throws Exception {
        login();
        SearchActivity a = search();
        // The terms are searched in this order, and the history lists the newest first.
        for (String term : new String[]{"台灯", "耳机"}) {
            ((EditText) a.findViewById(R.id.et_search)).setText(term);
            a.findViewById(R.id.tv_search).performClick();
        }
        // Finishing the screen and opening another shows the history comes back from storage
        // rather than from the screen that recorded it.
        a.finish();
        SearchActivity b = search();
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_history_search).getVisibility());
        assertEquals(Arrays.asList("耳机", "台灯"), chips(b, R.id.flow_search_history));
        // searching a history term again moves it to the top
        ((ViewGroup) b.findViewById(R.id.flow_search_history)).getChildAt(1).performClick();
        assertEquals("台灯", next(b).getStringExtra("goods_name"));
        // A new screen is opened to see the order after the repeated search.
        assertEquals(Arrays.asList("台灯", "耳机"), chips(search(), R.id.flow_search_history));
        // the trash icon clears it for good
        b.findViewById(R.id.iv_delete_history).performClick();
        // A fresh screen shows the section hidden, so the clearing was stored and does not just
        // affect b.
        assertEquals(View.GONE, search().findViewById(R.id.rl_history_search).getVisibility());
    }

    @Test
    public void e3_searchResultsListMatchingGoods() throws Exception {
        login();
        // The result screen takes the term in goods_name, the same extra SearchActivity sends.
        StockSearchResultActivity a = start(StockSearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), StockSearchResultActivity.class).putExtra("goods_name", "台灯"));
        assertEquals("商品列表", text(a.getWindow().getDecorView(), R.id.tv_common_title));
        RecyclerView list = a.findViewById(R.id.rv_stock_item);
        // Only one seeded good matches 台灯, and the results have no banner row, so position 0 is
        // that good.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View only = row(list, 0);
        assertEquals("护眼台灯", text(only, R.id.tv_goods_name));
        only.performClick();
        assertEquals("2", next(a).getStringExtra("goods_id"));
    }

    /** Adds eleven goods named name0 to name10 (one more than a page) to the server; the test removes them. */
    private static List<JSONObject> addGoods(String name) {
        List<JSONObject> added = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Each clone of the first seeded good keeps every field the list binds, with only id
            // and name replaced. Putting into the clone leaves the original record unchanged.
            JSONObject g = (JSONObject) server.state().goods.get(0).clone();
            g.put("goods_id", name + i);
            g.put("goods_name", name + i);
            added.add(g);
        }
        // A search for the prefix is expected to match these eleven: ten on page one and one on
        // page two.
        server.state().goods.addAll(added);
        return added;
    }

    @Test
    public void e3_aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        login();
        List<JSONObject> added = addGoods("翻页台扇");
        try {
            StockSearchResultActivity a = start(StockSearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), StockSearchResultActivity.class).putExtra("goods_name", "翻页台扇"));
            RecyclerView list = a.findViewById(R.id.rv_stock_item);
            waitFor(() -> list.getAdapter().getItemCount() == 10);
            SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
            // While whileDown keeps the goods endpoint failing, the load more must show the
            // network toast without moving to the next page. The retry afterwards then asks for
            // page two again and reaches 11 rows. If the page had advanced, the retry would ask
            // for page three, find nothing, and stay at 10.
            whileDown("/goods/getGoodsList", () -> {
                refresh.autoLoadMore();
                waitForToast("网络异常，请稍后再试");
            });
            refresh.autoLoadMore();
            waitFor(() -> list.getAdapter().getItemCount() == 11);
        } finally {
            server.state().goods.removeAll(added);
        }
    }

    /** The banner's page count of the list's first row. */
    private static int bannerAds(RecyclerView list) {
        return ((android.support.v4.view.ViewPager) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void e1_e2_tabPagesAndItsSearchShowEachGoodsOnce() throws Exception {
        login();
        List<JSONObject> added = addGoods("翻页商品");
        try {
            MainActivity main = start(MainActivity.class);
            main.findViewById(R.id.tab_stock).performClick();
            StockFragment tab = null;
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                // This keeps the last StockFragment among the activity's fragments. If none is
                // found, tab stays null and getView below throws.
                tab = f instanceof StockFragment ? (StockFragment) f : tab;
            }
            RecyclerView list = tab.getView().findViewById(R.id.rv_stock_item);
            SmartRefreshLayout refresh = tab.getView().findViewById(R.id.refresh_layout);
            // all counts the seeded goods plus the eleven added ones, read before load more
            // appends the rest.
            int all = server.state().goods.size();
            waitFor(() -> list.getAdapter().getItemCount() == 1 + 10);
            refresh.autoLoadMore();
            waitFor(() -> list.getAdapter().getItemCount() == 1 + all);
            // search in the tab: two pages, the second after a failed try
            tab.onActivityResult(StockFragment.GET_HOT_SEARCH, Activity.RESULT_OK, new Intent().putExtra("goods_name", "翻页商品"));
            // The search starts over at page one, giving ten matches plus the banner row rather
            // than adding to the full list.
            waitFor(() -> list.getAdapter().getItemCount() == 1 + 10);
            // After the search the banner still has one page per ad.
            assertEquals(server.state().ads.size(), bannerAds(list));
            whileDown("/goods/getGoodsList", () -> {
                refresh.autoLoadMore();
                waitForToast("网络异常，请稍后再试");
            });
            refresh.autoLoadMore();
            // The test waits for any change and then asserts exactly 12, so a doubled or skipped
            // page fails the assertion instead of leaving the wait unfinished.
            waitFor(() -> list.getAdapter().getItemCount() != 1 + 10);
            assertEquals(1 + 11, list.getAdapter().getItemCount());
            // Position 11 holds 翻页商品10, the only item on page two, loaded by the retry.
            assertEquals("翻页商品10", text(row(list, 11), R.id.tv_goods_name));
        } finally {
            server.state().goods.removeAll(added);
        }
    }

    private static StockDetailActivity detail(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class);
        // A null id starts the detail without a goods_id extra, which
        // detailChecksItsExtraAndTheComment uses to reach the error path.
        return start(StockDetailActivity.class, goodsId == null ? intent : intent.putExtra("goods_id", goodsId));
    }

    private static View commentDialog(View opener, String text) {
        opener.performClick();
        // The opener's click shows the comment dialog. Its decor view holds the edit text and the
        // send button, and the dialog view is returned to the caller.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText(text);
        dialog.findViewById(R.id.dialog_comment_bt).performClick();
        return dialog;
    }

    @Test
    public void e4_goodsDetailTakesLikeCommentAndReport() throws Exception {
        login();
        JSONObject goods = server.state().goods.get(1);
        // The like count is read before the screen opens so it can be compared with the server
        // record after the click.
        int likes = goods.getIntValue("praise_num");
        StockDetailActivity a = detail("2");
        View screen = a.getWindow().getDecorView();
        waitFor(() -> "护眼台灯".equals(text(screen, R.id.tv_goods_name)));
        assertEquals("淘宝", text(screen, R.id.tv_source));
        a.findViewById(R.id.layout_zan).performClick();
        // The test waits until the like button is disabled, which it takes as the sign that the
        // like finished.
        waitFor(() -> !a.findViewById(R.id.tv_zan).isEnabled());
        // Both the server record and the screen show one more like, for example 5 becoming 6.
        assertEquals(likes + 1, goods.getIntValue("praise_num"));
        assertEquals(String.valueOf(likes + 1), text(screen, R.id.tv_zan));
        // a comment, then a reply to it
        commentDialog(a.findViewById(R.id.ll_comment), "灯光柔和");
        ListView comments = a.findViewById(R.id.lv_comment);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0
                && "灯光柔和".equals(((DebateDetailBean.CommentItemBean) comments.getAdapter().getItem(0)).content));
        // The new comment's id is needed to match the reply's parent field in server state.
        String commentId = ((DebateDetailBean.CommentItemBean) comments.getAdapter().getItem(0)).comment_id;
        // The reply is opened from tv_reply on a freshly bound first comment row.
        commentDialog(comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_reply), "同感");
        waitFor(() -> server.state().comments.values().stream().anyMatch(c -> "同感".equals(c.getString("content")) && commentId.equals(c.getString("parent"))));
        // report goes to the report screen with the goods
        a.findViewById(R.id.ll_more).performClick();
        // The more button opens a share popup, and the first item of its other-actions grid leads
        // to the report screen.
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) share.findViewById(R.id.gv_other)).performItemClick(null, 0, 0);
        Intent report = next(a);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Type 1 and type_id "2" name this goods to the report screen.
        assertEquals(1, report.getIntExtra("type", 0));
        assertEquals("2", report.getStringExtra("type_id"));
        // rl_direct opens the goods' own link as the intent data.
        a.findViewById(R.id.rl_direct).performClick();
        assertEquals("https://example.com/goods/2", next(a).getDataString());
    }

    @Test
    public void detailChecksItsExtraAndTheComment() throws Exception {
        login();
        StockDetailActivity bad = detail(null);
        // Without goods_id, the detail shows the 参数异常 toast and finishes.
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
        StockDetailActivity a = detail("3");
        waitFor(() -> "双肩书包".equals(text(a.getWindow().getDecorView(), R.id.tv_goods_name)));
        int comments = server.state().goods.get(2).getIntValue("comment_num");
        // A comment made only of spaces is refused: a toast appears, the dialog stays open, and
        // comment_num on the server is unchanged.
        commentDialog(a.findViewById(R.id.ll_comment), "  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(comments, server.state().goods.get(2).getIntValue("comment_num"));
    }
}
