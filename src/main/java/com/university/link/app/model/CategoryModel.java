/*
 * Supplies category lists for CategoryContract. The plain category list is delegated to
 * PushModule, while the dynamic category list is requested here, its body read into a string on an
 * IO thread and delivered on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.CategoryContract;
import com.university.link.app.acty.pushWithTopic.module.PushModule;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class CategoryModel implements CategoryContract.Model {

    @Override
    public Observable<String> getCategoryList(Map params) {
        // Callers get whatever threading and mapping PushModule applies, since nothing is added
        // here.
        return PushModule.getCategoryList(params);
    }

    @Override
    public Observable<String> getDynamicCategoryList(Map params) {
        return Api.getDefault(3).getDynamicCategoryList((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
