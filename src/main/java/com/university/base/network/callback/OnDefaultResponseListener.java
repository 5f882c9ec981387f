/*
 * Reports a raw OkHttp Response, or the exception, for the request numbered what.
 */
package com.university.base.network.callback;

import okhttp3.Response;

public interface OnDefaultResponseListener {
    void onSucceed(int what, Response response);

    void onFailed(int what, Exception exception);
}
