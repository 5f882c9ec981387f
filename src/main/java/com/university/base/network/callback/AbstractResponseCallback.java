/*
 * Supplies an OnResponseListener whose four callbacks do nothing, so a subclass overrides only the
 * stages it needs.
 */
package com.university.base.network.callback;

public class AbstractResponseCallback<T> implements OnResponseListener<T> {

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, T response) {

    }

    @Override
    public void onFailed(int what, Exception exception) {

    }

    @Override
    public void onFinish(int what) {

    }
}
