/*
 * Declares the view, model and presenter types for fetching hot search filters: a raw-Map request,
 * an Observable of String from the model, and a String view callback.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：热门搜索
 */
public interface StockSearchHotContract {

    interface View extends BaseView {
        void getHotFilterSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> getHotFilter(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getHotFilter(Map params) throws Exception;
    }

}
