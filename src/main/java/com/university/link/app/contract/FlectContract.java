/*
 * Declares the view, model and presenter types for submitting a report and fetching the report
 * list, joined through BasePresenter's View and Model generics.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：举报
 */
public interface FlectContract {

    interface View extends BaseView {
        void reflectSuccess(String response);

        void getReflectListSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> reflect(Map params);

        Observable<String> getReflectList(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void reflect(Map params) throws Exception;

        /**
         * Takes a typed Map<String, Object>, while the model's getReflectList takes a raw Map,
         * which a typed map can be passed to.
         */
        public abstract void getReflectList(Map<String, Object> params) throws Exception;
    }

}
