/*
 * Base for fragments with a presenter. onCreateView inflates the layout without attaching it,
 * creates the presenter and model from type arguments, gives the presenter the host activity as
 * its context, then runs initPresenter and initView before returning the root.
 */
package com.university.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.university.common.baserx.RxManager;
import com.university.common.util.ToastUtil;

public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    protected View rootView;
    public T mPresenter;
    public E mModel;
    public RxManager mRxManager = new RxManager();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = getActivity();
        }
        initPresenter();
        // getView() is still null at this point, so initView has to find its views through
        // rootView.
        initView();
        return rootView;
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    public void showToast(String text) {
        ToastUtil.showShort(getActivity(), text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are cleared in onDestroy, not in onDestroyView, so they outlive a view
        // that is torn down and rebuilt.
        mRxManager.clear();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
