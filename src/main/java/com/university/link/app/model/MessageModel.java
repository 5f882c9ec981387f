/*
 * Implements MessageContract.Model with three calls: getNewsFriend, deleteFriend and agreeFriend.
 * Each casts the map, calls the API method of the same name, reads the body on an IO thread and
 * emits the text on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.MessageContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class MessageModel implements MessageContract.Model {

    @Override
    public Observable<String> getNewsFriend(Map params) {
        return Api.getDefault(3).getNewsFriend((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> deleteFriend(Map params) {
        // The delete and agree calls return only response text, and any later list update is left
        // to the caller.
        return Api.getDefault(3).deleteFriend((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> agreeFriend(Map params) {
        return Api.getDefault(3).agreeFriend((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
