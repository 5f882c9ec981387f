/*
 * Sends three friend-related requests: recommended friends, adding a friend and listing the user's
 * friends. Each passes the caller's map unchanged to Api.getDefault(3). Each reads the response
 * body into a String on an io thread and emits that String on the Android main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class RecommendModel {

    /**
     * subscribeOn puts both the request and the body read on Schedulers.io(); observeOn moves only
     * the emitted String to the main thread.
     */
    public static Observable<String> getFriendRecomm(Map map) {
        return Api.getDefault(3).getFriendRecomm((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> addFriend(Map map) {
        return Api.getDefault(3).addFriend((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getMyFriend(Map map) {
        return Api.getDefault(3).getMyFriend((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
