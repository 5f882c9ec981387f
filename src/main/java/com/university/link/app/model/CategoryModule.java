/*
 * Static request wrappers for topic dynamics, topic attachment info and following or unfollowing a
 * topic. Each is sent through Api.getDefault(3), read as a String body, run on the io scheduler
 * and observed on the Android main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class CategoryModule {
    public static Observable<String> getTopicDynamic(Map<String, String> map) {
        return Api.getDefault(3).getTopicDynamic(map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> attentionTopic(Map map) {
        // The map's current is_attention decides the call. The String "1" unfollows, while "0", a
        // missing key or a non-String value such as Integer 1 follows, since String.equals matches
        // only another String.
        if ("1".equals(map.get("is_attention"))) {
            return Api.getDefault(3).cancelAttention((Map<String, String>) map)
                    .map(ResponseBody::string)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return Api.getDefault(3).attention((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getTopicAttachInfo(Map map) {
        return Api.getDefault(3).getTopicAttachInfo((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
