/*
 * Wraps the debate endpoints of the service returned by Api.getDefault(3) as Observables of raw
 * response text. Every method follows the same chain: issue the call with the given form map, turn
 * the response into a String, run the work on the io scheduler and deliver results on the Android
 * main thread. Callers such as PublishPointActivity can therefore touch views in their callbacks,
 * but must decode and parse the text themselves.
 */
package com.university.link.app.acty.debate.module;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class DebateModule {
    /**
     * The raw Map is cast unchecked to Map<String, String>, so callers must supply string keys and
     * values; the same holds for every method here except publishPoint.
     */
    public static Observable<String> getSignData(Map map) {
        // subscribeOn puts the request on the io scheduler whenever the returned Observable is
        // subscribed, and observeOn then hands each String to the main thread.
        return Api.getDefault(3)
                .getSignData((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getMoreSignData(Map map) {
        return Api.getDefault(3)
                .getMoreSignData((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> signup(Map map) {
        return Api.getDefault(3)
                .signup((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<String> getDebateListWithID(Map map) {
        return Api.getDefault(3)
                .getDebateListWithID((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getPointInfo(Map map) {
        return Api.getDefault(3)
                .getPointInfo((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a typed map; PublishPointActivity passes a single APIDATA entry holding the encoded
     * request and decodes the returned text itself.
     */
    public static Observable<String> publishPoint(Map<String, String> map) {
        return Api.getDefault(3)
                .publishPoint(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> comment(Map map) {
        return Api.getDefault(3)
                .comment((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> rewardPoint(Map map) {
        return Api.getDefault(3)
                .rewardPoint((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<String> getRewardInfo(Map map) {
        return Api.getDefault(3)
                .getRewardInfo((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<String> praise(Map map) {
        return Api.getDefault(3)
                .praise((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pairs with praise; both return the server text unparsed, so the caller decides what counts
     * as success.
     */
    public static Observable<String> cancelPraise(Map map) {
        return Api.getDefault(3)
                .cancelPraise((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As with the rest, an error from the call or from reading the response arrives in the
     * subscriber's error callback on the main thread.
     */
    public static Observable<String> getCommentList(Map map) {
        return Api.getDefault(3)
                .getCommentList((Map<String, String>) map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
