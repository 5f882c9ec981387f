/*
 * Base for the app's screens. onCreate registers the screen in AppManager, sets its layout, builds
 * the progress dialog and creates its presenter and model from the class's type arguments, then
 * calls initPresenter and initView in that order; onDestroy undoes this.
 */
package com.university.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.university.common.baserx.RxManager;
import com.university.common.util.ToastUtil;
import com.university.link.R;
import com.university.link.app.widget.MyDefineProgressDialog;

public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    public T mPresenter;
    public E mModel;
    public Context mContext;
    public RxManager mRxManager;
    public ImmersionBar mImmersionBar;
    public MyDefineProgressDialog dialog;
    public Handler mHandler;
    public boolean isFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mRxManager = new RxManager();
        mHandler = new Handler();
        AppManager.getAppManager().addActivity(this);
        // The layout is set before initView, so subclasses can find their views there.
        setContentView(getLayoutId());
        mImmersionBar = ImmersionBar.with(this);
        dialog = new MyDefineProgressDialog(this, R.style.CustomDialog);
        // Null for a screen declared without type arguments, so such a screen's initPresenter must
        // not use mPresenter.
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }
        initPresenter();
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    public void showLoading(String msg) {
        dialog.setMsg(msg);
        dialog.show();
    }

    public void stopLoading() {
        dialog.dismiss();
    }

    public void showToast(String text) {
        ToastUtil.showShort(this, text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinished = true;
        // Clears the subscriptions held by this screen and its presenter, and drops the screen
        // from AppManager so currentActivity no longer returns it.
        mRxManager.clear();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        dialog.dismiss();
        AppManager.getAppManager().removeActivity(this);
    }
}
