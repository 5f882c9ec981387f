/*
 * Declares the view, model and presenter types for fetching category lists, tied together by
 * BasePresenter's View and Model type parameters. Each request carries a raw Map, and each model
 * result is an Observable of String.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：类别
 */
public interface CategoryContract {

    interface View extends BaseView {
        void getCategoryListSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> getCategoryList(Map params);
        Observable<String> getDynamicCategoryList(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Both presenter methods declare throws Exception, so callers must catch or declare it.
         */
        public abstract void getCategoryList(Map params) throws Exception;
        public abstract void getDynamicCategoryList(Map params) throws Exception;
    }
}
