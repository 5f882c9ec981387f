/*
 * Tab host: each tab view's position in TABS is also its slot in fragments, and select shows one
 * fragment in fl_content while hiding the rest. Fragments are created on their first visit and
 * then only hidden, so their state lasts across tab switches. The send tab opens a screen instead
 * of becoming a tab.
 */
package com.university.link.app.acty.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.acty.pushWithTopic.PushWithTopicActivity;
import com.university.link.app.fragment.circle.CircleFragment;
import com.university.link.app.fragment.main.MainFragment;
import com.university.link.app.fragment.personal.PersonalFragment;
import com.university.link.app.fragment.stock.StockFragment;

/**
 * 主页: the bottom tabs 首页, 圈子, 发布, 微商, 我的.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] TABS = {R.id.tab_home, R.id.tab_circle, R.id.tab_send, R.id.tab_stock, R.id.tab_personal};
    private final Fragment[] fragments = new Fragment[TABS.length];
    /**
     * Starts at -1 so the first select(0) isn't skipped as already current.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        select(0);
    }

    @Override
    public void onClick(View v) {
        // The send tab never becomes the current tab; it only starts PushWithTopicActivity.
        if (v.getId() == R.id.tab_send) {
            startActivity(new Intent(this, PushWithTopicActivity.class));
            return;
        }
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                select(i);
            }
        }
    }

    private void select(int index) {
        if (index == current) {
            return;
        }
        // commitNow adds the fragment at once, so the show and hide calls below find it already in
        // the manager.
        if (fragments[index] == null) {
            fragments[index] = newTab(TABS[index]);
            // A tab with no fragment leaves the previous selection, the tab colors and current
            // unchanged.
            if (fragments[index] == null) {
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragments[index]).commitNow();
        }
        // Example: a first tap on tab_stock, index 3, creates StockFragment, colors only that tab
        // as selected, shows it, hides MainFragment, then sets current to 3.
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(i == index ? R.color.main_tab_select : R.color.main_tab_un_select));
            if (fragments[i] != null) {
                if (i == index) {
                    getSupportFragmentManager().beginTransaction().show(fragments[i]).commitNow();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(fragments[i]).commitNow();
                }
            }
        }
        current = index;
    }

    /**
     * The fragment of a tab; each tab joins as its screens come in.
     */
    private Fragment newTab(int tabId) {
        // tab_send has no case and would return null here; onClick never passes it in.
        switch (tabId) {
            case R.id.tab_home:
                return new MainFragment();
            case R.id.tab_circle:
                return new CircleFragment();
            case R.id.tab_stock:
                return new StockFragment();
            case R.id.tab_personal:
                return new PersonalFragment();
            default:
                return null;
        }
    }
}
