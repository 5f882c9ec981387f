/*
 * Implements ChannelContract.Model with two API calls, userCustom and getEditCustomInfo. Each
 * turns the response body into a string off the main thread and delivers it on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.ChannelContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class ChannelModel implements ChannelContract.Model {

    @Override
    public Observable<String> userCustom(Map params) {
        // Because of erasure, the cast of the raw Map to Map<String, String> is unchecked, so a
        // map holding other value types is not rejected here.
        return Api.getDefault(3).userCustom((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getEditCustomInfo(Map params) {
        return Api.getDefault(3).getEditCustomInfo((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
