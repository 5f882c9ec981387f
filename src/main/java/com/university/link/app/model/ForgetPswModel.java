/*
 * Requests an SMS code through sendSms and sets a password through forgetPwd. Both return the raw
 * response text, read on an IO thread and delivered on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.ForgetPswContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class ForgetPswModel implements ForgetPswContract.Model {

    @Override
    public Observable<String> sendSmsForgetPsw(Map params) {
        // ModifyPhoneModel uses this same sendSms endpoint, so only the contents of params set the
        // two uses apart.
        return Api.getDefault(3).sendSms((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> setPsw(Map params) {
        return Api.getDefault(3).forgetPwd((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
