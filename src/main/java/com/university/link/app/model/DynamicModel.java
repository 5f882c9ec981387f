/*
 * Static wrappers for a user's own dynamics: the lists of those they replied to, posted and
 * browsed, plus deleting a dynamic or a comment. Every method passes its map to the matching API
 * call, reads the whole response body into a string and delivers it on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class DynamicModel {

    public static Observable<String> getUserReplyDynamic(Map map) {
        // The map step runs on the IO thread because observeOn comes after it. Moving observeOn
        // above the map would read the network stream on the main thread.
        return Api.getDefault(3).getUserReplyDynamic((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getUserPostDynamic(Map map) {
        return Api.getDefault(3).getUserPostDynamic((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getUserBrowseDynamic(Map map) {
        return Api.getDefault(3).getUserBrowseDynamic((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ResponseBody.string() may throw IOException, and RxJava's map turns it into onError instead
     * of a crash.
     */
    public static Observable<String> deleteDynamic(Map map) {
        return Api.getDefault(3).deleteDynamic((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> deleteComment(Map map) {
        return Api.getDefault(3).deleteComment((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
