/*
 * Loads topic content lists. get24Dynamic fetches one list directly. getLastReply picks one of
 * three Api endpoints from the map's "currentPage" value. Each result is the response body read as
 * a String on an io thread and emitted on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class TopicContentModel {

    public static Observable<String> get24Dynamic(Map map) {
        return Api.getDefault(3).get24Dynamic((Map<String, String>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getLastReply(Map map) {
        // currentPage is the tab index: 0 最新回复, 1 最新发布, 2 热门
        Object currentPage = map.get("currentPage");
        // equals is called on the String literal, so only a String "1" matches; an Integer 1 or a
        // missing key falls through. Example: "2" goes to getHotDynamic, null goes to
        // getLastReply.
        if ("1".equals(currentPage)) {
            return Api.getDefault(3).getLastPublish((Map<String, Object>) map)
                    .map(ResponseBody::string)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        if ("2".equals(currentPage)) {
            return Api.getDefault(3).getHotDynamic((Map<String, Object>) map)
                    .map(ResponseBody::string)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // Any value other than the Strings "1" and "2", including a missing key, ends up here.
        return Api.getDefault(3).getLastReply((Map<String, Object>) map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
