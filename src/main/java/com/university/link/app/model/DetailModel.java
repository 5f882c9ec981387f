/*
 * Loads a post's detail by handing the map straight to DynamicModule.getDynamicInfo and adds no
 * scheduling or mapping of its own.
 */
package com.university.link.app.model;

import com.university.link.app.acty.main.module.DynamicModule;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class DetailModel {

    public static Observable<String> getDynamicInfo(Map map) {
        return DynamicModule.getDynamicInfo(map);
    }
}
