/*
 * Two static search calls, getHomeSearch and getHomeSearchList. Each sends the map to the API
 * method of the same name and emits the body text on the main thread after reading it on an IO
 * thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class MainSearchModel {

    public static Observable<String> getHomeSearch(Map map) {
        return Api.getDefault(3).getHomeSearch((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getHomeSearchList(Map map) {
        return Api.getDefault(3).getHomeSearchList((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
