/*
 * Lets the user pick one of two sex options in a list, and only moves on to the
 * profile-information screen once one is picked. The status map, keyed 0 and 1, is shared with the
 * list adapter. Item clicks toggle it, keep at most one entry true, recolour the next-step text
 * and redraw the list. The next-step click reads the same map and passes both flags as the "man"
 * and "woman" extras.
 */
package com.university.link.app.acty.register;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.university.common.base.BaseActivity;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.base.adapter.SexRecleViewAdapter;
import com.university.link.base.utils.ActivityManager;

import java.util.HashMap;
import java.util.Map;

public class RegisterSetSexActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView sexRecyclerView;
    private TextView perfectInformationTextView;
    /**
     * Selection flags by list position. initView seeds both keys with false before the adapter is
     * built, so lookups at 0 and 1 always find a value.
     */
    private Map<Integer, Boolean> status = new HashMap<>();

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_set_sex;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_perfect_information:
                // No entry is true until an item has been chosen, so a toast is shown instead of
                // leaving the screen.
                if (status.containsValue(true)) {
                    Intent intent = new Intent(this, RegisterPerfectInformationActivity.class);
                    intent.putExtra("man", status.get(0));
                    intent.putExtra("woman", status.get(1));
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(mContext, "请选择性别");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        ActivityManager.getInstance().addMyActivity(this);
        status.put(0, false);
        status.put(1, false);
        perfectInformationTextView = (TextView) findViewById(R.id.tv_perfect_information);
        perfectInformationTextView.setOnClickListener(this);
        sexRecyclerView = (RecyclerView) findViewById(R.id.rv_sex);
        sexRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        final SexRecleViewAdapter sexRecleViewAdatper = new SexRecleViewAdapter(this, status);
        sexRecyclerView.setAdapter(sexRecleViewAdatper);
        // This manager replaces the grid one set above, so the items are laid out in one vertical
        // column.
        sexRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sexRecleViewAdatper.setOnItemClickListener(new SexRecleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Tapping the chosen item clears it. Tapping the other one clears its sibling
                // first: with 0 true, tapping 1 leaves {0=false, 1=true}.
                if (status.get(position)) {
                    status.put(position, false);
                } else {
                    if (position == 0) {
                        status.put(1, false);
                    } else {
                        status.put(0, false);
                    }
                    status.put(position, true);
                }
                // The text is full colour when a choice exists, and the same orange at alpha 0x80
                // when none does.
                if (status.containsValue(true)) {
                    perfectInformationTextView.setTextColor(Color.parseColor("#FF9501"));
                } else {
                    perfectInformationTextView.setTextColor(Color.parseColor("#80FF9501"));
                }
                sexRecleViewAdatper.notifyDataSetChanged();
                perfectInformationTextView.setEnabled(true);
            }
        });
    }
}
