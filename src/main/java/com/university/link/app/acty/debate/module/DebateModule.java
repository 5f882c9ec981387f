package com.university.link.app.acty.debate.module;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class DebateModule {
    public static Observable<String> getSignData(Map<String, String> map) {
        return Api.getDefault(3)
                .getSignData(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getMoreSignData(Map<String, String> map) {
        return Api.getDefault(3)
                .getMoreSignData(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> signup(Map<String, String> map) {
        return Api.getDefault(3)
                .signup(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<String> getDebateListWithID(Map<String, String> map) {
        return Api.getDefault(3)
                .getDebateListWithID(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getPointInfo(Map<String, String> map) {
        return Api.getDefault(3)
                .getPointInfo(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> publishPoint(Map<String, String> map) {
        return Api.getDefault(3)
                .publishPoint(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> comment(Map<String, String> map) {
        return Api.getDefault(3)
                .comment(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> rewardPoint(Map<String, String> map) {
        return Api.getDefault(3)
                .rewardPoint(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<String> getRewardInfo(Map<String, String> map) {
        return Api.getDefault(3)
                .getRewardInfo(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<String> praise(Map<String, String> map) {
        return Api.getDefault(3)
                .praise(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> cancelPraise(Map<String, String> map) {
        return Api.getDefault(3)
                .cancelPraise(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getCommentList(Map<String, String> map) {
        return Api.getDefault(3)
                .getCommentList(map)
                .map(response -> response.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
