/*
 * Declares the view, model and presenter types for listing all campuses: one raw-Map request, an
 * Observable of String from the model, and a String view callback.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：学校
 */
public interface SchoolContract {

    interface View extends BaseView {
        void getAllCampusSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> getAllCampus(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getAllCampus(Map params) throws Exception;
    }

}
