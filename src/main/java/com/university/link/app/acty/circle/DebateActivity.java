/*
 * Shows a single-column list of debate items under a title bar with a back button, and opens
 * NoticeDetailActivity when any item is tapped. getLayoutId supplies activity_debate, and initView
 * binds the title, the back action and the list with its adapter and click listener. The loading,
 * error and login callbacks of LoginContract.View and initPresenter have empty bodies, so no
 * presenter work or network request happens here.
 */
package com.university.link.app.acty.circle;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.contract.LoginContract;
import com.university.link.app.model.LoginModel;
import com.university.link.app.presenter.LoginPresenter;
import com.university.link.base.adapter.DebateRecycleViewAdapter;

public class DebateActivity extends BaseActivity<LoginPresenter, LoginModel>implements View.OnClickListener ,
        LoginContract.View {
    private RecyclerView debateRecyclerView;


    @Override
    public void initPresenter() {
    }
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void loginSuccess(String data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                break;
            case R.id.btn_register:
                break;
        }
    }
    @Override
    public void initView() {
        TextView taitle = (TextView)findViewById(R.id.tv_common_title);
        taitle.setText("");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        debateRecyclerView = (RecyclerView) findViewById(R.id.rv_debate);
        // A GridLayoutManager with a span count of 1 puts one item in each row, so the grid
        // behaves as a vertical list.
        debateRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        DebateRecycleViewAdapter debateRecycleViewAdapter = new DebateRecycleViewAdapter(this);
        debateRecyclerView.setAdapter(debateRecycleViewAdapter);
        debateRecycleViewAdapter.setOnItemClickListener(new DebateRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int postion) { // item 点击事件
                // The intent carries no extras and ignores the position. NoticeDetailActivity
                // reads a "notice_id" extra, and when that extra is absent it shows a toast and
                // calls finish.
                startActivity(new Intent(DebateActivity.this, NoticeDetailActivity.class));

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debate;
    }

}
