/*
 * Backs the settings contract with four requests. Settings info, logout and hiding dynamics go
 * through Api.getDefault(3) and return raw String bodies, read on an io thread and delivered on
 * the main thread. Version checking is handed unchanged to BBSNoticeModule.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.SettingContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class SettingModel implements SettingContract.Model {

    @Override
    public Observable<String> getSettingInfo(Map params) {
        return Api.getDefault(3).getSettingInfo((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> loginOut(Map params) {
        return Api.getDefault(3).loginOut((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> hiddenDynamic(Map params) {
        return Api.getDefault(3).hiddenDynamic((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> checkVersion(Map params) {
        // No schedulers are added here, so the threads this call runs and emits on are whatever
        // BBSNoticeModule.checkVersion sets up.
        return BBSNoticeModule.checkVersion(params);
    }
}
