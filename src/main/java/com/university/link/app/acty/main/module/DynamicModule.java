/*
 * Wraps two requests from Api.getDefault(3) as observables. Each one maps the response body to its
 * string, runs the call on an IO scheduler and delivers the string on the Android main thread.
 * Subscribers therefore get plain text and may update views directly in their callbacks.
 */
package com.university.link.app.acty.main.module;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class DynamicModule {

    public static Observable<String> getDynamicInfo(Map<String, String> map) {
        return Api.getDefault(3).getDynamicInfo(map)
                .map(body -> body.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * The raw map is passed on to the API through an unchecked cast to Map<String, String>.
     */
    public static Observable<String> updateShareNum(Map map) {
        return Api.getDefault(3).updateShareNum((Map<String, String>) map)
                .map(body -> body.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
