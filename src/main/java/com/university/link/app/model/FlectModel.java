/*
 * Implements FlectContract.Model: reflect and getReflectList each call the API method of the same
 * name, with the body read into a string on an IO thread and emitted on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.FlectContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class FlectModel implements FlectContract.Model {

    @Override
    public Observable<String> reflect(Map params) {
        // Unlike most models here, these calls cast to Map<String, Object>, so the values need not
        // be strings at compile time.
        return Api.getDefault(3).reflect((Map<String, Object>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getReflectList(Map params) {
        return Api.getDefault(3).getReflectList((Map<String, Object>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
