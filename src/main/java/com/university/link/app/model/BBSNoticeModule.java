/*
 * Static wrappers for three notice and version-check requests, each sent through
 * Api.getDefault(3). Each turns the response body into a String, subscribes on the io scheduler
 * and delivers results on the Android main thread, so observers can update views directly. A
 * failure while reading the body reaches the subscriber as an error.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class BBSNoticeModule {

    public static Observable<String> getNoticeList(Map map) {
        return Api.getDefault(3).getNoticeList((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getNoticeInfo(Map map) {
        return Api.getDefault(3).getNoticeInfo((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> checkVersion(Map<String, String> map){
        return Api.getDefault(3).checkVersion(map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
