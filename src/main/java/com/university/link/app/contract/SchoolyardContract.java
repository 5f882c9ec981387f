/*
 * Declares the view, model and presenter types for fetching the campus circle list: one raw-Map
 * request, an Observable of String from the model, and a String view callback.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：校园圈名称
 */
public interface SchoolyardContract {

    interface View extends BaseView {
        void getCampusListSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> getCampusList(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getCampusList(Map params) throws Exception;
    }

}
