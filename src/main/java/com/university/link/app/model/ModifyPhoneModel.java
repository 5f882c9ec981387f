/*
 * Runs a mobile-number change in three calls: an SMS code request, a confirm step and a set step.
 * Each returns a raw-text Observable delivered on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.ModifyPhoneContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class ModifyPhoneModel implements ModifyPhoneContract.Model {

    @Override
    public Observable<String> sendSmsModifyPhone(Map params) {
        // ForgetPswModel uses this same sendSms endpoint, so params decide which code is sent.
        return Api.getDefault(3).sendSms((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Method and endpoint names are crossed: updateMobileConfirm calls updateMobile, while
     * setPhone calls updateMobileConfirm, so match the steps by the code rather than the names.
     */
    @Override
    public Observable<String> updateMobileConfirm(Map params) {
        // 第一步确认之前的手机号
        return Api.getDefault(3).updateMobile((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> setPhone(Map params) {
        // 第二步输入新的手机号
        return Api.getDefault(3).updateMobileConfirm((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
