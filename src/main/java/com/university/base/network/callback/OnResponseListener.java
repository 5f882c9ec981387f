/*
 * Callback contract for a request's stages: start, typed success or failure, and finish, each
 * tagged with what.
 */
package com.university.base.network.callback;

public interface OnResponseListener<T> {


    void onStart(int what);

    void onSucceed(int what, T response);

    void onFailed(int what, Exception exception);

    void onFinish(int what);
}
