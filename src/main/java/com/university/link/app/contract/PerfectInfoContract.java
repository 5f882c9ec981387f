/*
 * Declares the view, model and presenter types for completing profile information with one raw-Map
 * request; the presenter method declares no checked exception.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 完善信息
 */
public interface PerfectInfoContract {

    interface View extends BaseView {
        void perfectInfoSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> perfectInfo(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void perfectInfo(Map params);
    }
}
