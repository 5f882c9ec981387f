/*
 * Fetches the goods home data and the goods list for the stock contract. Each call passes the
 * caller's map to its own Api.getDefault(3) method, reads the reply body into a String on an io
 * thread and emits it on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.StockContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class StockModel implements StockContract.Model {

    @Override
    public Observable<String> getGoodsHomeInfo(Map params, boolean isRefresh) {
        // The map is cast without checks to Map<String, String>; erasure means entries of other
        // types are not caught by this cast.
        return Api.getDefault(3).getGoodsHomeInfo((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getGoodsList(Map params, boolean isRefresh) {
        return Api.getDefault(3).getGoodsList((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
