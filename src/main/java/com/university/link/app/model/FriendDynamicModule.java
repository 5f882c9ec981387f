/*
 * Wraps a single user-dynamic list request sent through Api.getDefault(3), returning the body as a
 * String with the call made on the io scheduler and results observed on the Android main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class FriendDynamicModule{
    public static Observable<String> getUserDynamicList(Map map) {
        return Api.getDefault(3).getUserDynamicList((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
