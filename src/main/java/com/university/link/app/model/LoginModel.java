/*
 * Sends the login request with the given parameters and emits the response body as a string, read
 * on an IO thread and delivered on the main thread, and the subscriber parses the text.
 */
package com.university.link.app.model;

import com.university.link.app.contract.LoginContract;
import com.university.link.base.api.Api;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<String> login(Map params) {
        return Api.getDefault(3).login((Map<String, String>) params).map(ResponseBody::string).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
