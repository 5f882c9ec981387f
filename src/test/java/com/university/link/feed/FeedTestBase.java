/*
 * Helpers shared by the feed tests: they create posts and comments by calling server endpoints
 * with the common arguments, and they find rows on screen. publish ignores the endpoint's reply
 * and instead looks the new post up by title in the server's stored state. feed walks each
 * fragment of the activity and its child fragments to find the MainContentFragment whose
 * currentPage argument matches, and waits until that list has rows. card then lays that list out
 * at a fixed size so its children exist before it matches a title. publish and comment act as
 * whatever user is stored, so a test logs in before calling them.
 */
package com.university.link.feed;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.university.link.AppTest;
import com.university.link.R;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.fragment.stock.MainContentFragment;
import com.university.link.base.utils.CommonUtils;

import java.util.Map;

/** What the feed tests share: posts made through the server, the home tab and its feed pages. */
abstract class FeedTestBase extends AppTest {

    /** Publishes a text post of the stored user (in topic 1) and answers it as the server keeps it. */
    static JSONObject publish(String title) throws Exception {
        Map<String, Object> m = CommonUtils.getCommonarguments();
        m.put("type", "3");
        m.put("category_id", "1");
        m.put("title", title);
        m.put("content", title + " 的内容");
        call("/dynamic/publish", m);
        // Titles must be unique for this lookup to find the right post, which is why callers add a
        // nanoTime suffix. The object returned is the one held in the server state, so a caller
        // that edits it changes the stored post.
        for (JSONObject p : server.state().posts.values()) {
            if (title.equals(p.getString("dynamic_title"))) {
                return p;
            }
        }
        throw new AssertionError("not published: " + title);
    }

    /** Comments on a post as the stored user (a reply when commentId is given). */
    static void comment(JSONObject post, String content, String commentId) throws Exception {
        Map<String, Object> m = CommonUtils.getCommonarguments();
        m.put("type", 2);
        m.put("type_id", post.getString("dynamic_id"));
        m.put("content", content);
        if (commentId != null) {
            m.put("comment_id", commentId);
        }
        call("/usercomment/comment", m);
    }

    /** Measures and lays out a view as on a 1080 px wide screen. */
    static <T extends View> T layout(T v) {
        // With EXACTLY 1080 by 20000 px, a RecyclerView lays out many rows at once, so card can
        // also find a post that sits further down the list.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
        return v;
    }

    /** The feed page of one home channel (0 推荐, 1 关注, then campuses; pages held by the home tab), once it shows rows. */
    static RecyclerView feed(MainActivity main, int page) {
        // A one-slot array lets the lambda passed to waitFor store the list it finds, because a
        // local variable captured by a lambda must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    // getView() is null until the fragment has created its view, so pages not yet
                    // built are skipped and looked for again on the next check. If several
                    // fragments carry the same page number, the last one found wins.
                    if (f instanceof MainContentFragment && f.getView() != null && f.getArguments().getInt("currentPage") == page) {
                        list[0] = f.getView().findViewById(R.id.rv_main_content_item);
                    }
                }
            }
            // The condition holds only once the adapter has at least one item, so the list is
            // returned only after the feed has rows.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    /** The card of the post with this title (laid out first). */
    static View card(RecyclerView list, String title) {
        // A RecyclerView creates its child views only during layout, and only children are
        // searched, so a card below the laid-out height is not found and the AssertionError is
        // thrown.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            if (title.equals(text(c, R.id.tv_title))) {
                return c;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * The id must name a TextView under v: a missing id gives a NullPointerException, and another
     * view type gives a ClassCastException.
     */
    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
