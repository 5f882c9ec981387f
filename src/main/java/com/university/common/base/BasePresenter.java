/*
 * Holds a screen's view, model and context plus its own RxManager. Screens call setVM from
 * initPresenter and call onDestroy from their own onDestroy, which clears the RxManager.
 */
package com.university.common.base;

import android.content.Context;

import com.university.common.baserx.RxManager;

public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    public Context mContext;
    public V mView;
    public M mModel;
    public RxManager mRxManage = new RxManager();

    public void setVM(V v, M m) {
        this.mView = v;
        this.mModel = m;
    }

    public void onDestroy() {
        mRxManage.clear();
    }
}
