/*
 * Implements MainContract.Model with four list fetches: dynamics, the custom list, recommendations
 * and the attention list. Each casts the raw map, calls the API method of the same name, reads the
 * body into a string on an IO thread and emits it on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.MainContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class MainModel implements MainContract.Model {

    @Override
    public Observable<String> getDynamicList(Map params, boolean isRefresh) {
        // This is a cold Observable, so the request goes out only on subscribe, and disposing the
        // subscription stops delivery.
        return Api.getDefault(3).getDynamicList((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getCustomList(Map params) {
        // getCustomList takes no refresh flag, unlike the other three.
        return Api.getDefault(3).getCustomList((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getRecommList(Map params, boolean isRefresh) {
        return Api.getDefault(3).getRecommList((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getAttentionList(Map params, boolean isRefresh) {
        return Api.getDefault(3).getAttentionList((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
