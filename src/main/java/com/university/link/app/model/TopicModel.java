/*
 * Serves topic screens with three requests. Topic dynamics are handed to CategoryModule. Campus
 * dynamics and system info go through Api.getDefault(3), reading the body as a String on an io
 * thread and emitting it on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class TopicModel {

    public static Observable<String> getTopicDynamic(Map map) {
        // The map is passed on as given; any threading is left to CategoryModule.getTopicDynamic.
        return CategoryModule.getTopicDynamic(map);
    }

    public static Observable<String> getCampusDynamic(Map map) {
        return Api.getDefault(3).getCampusDynamic((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getSystemInfo(Map map) {
        return Api.getDefault(3).getSystemInfo((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
