/*
 * Declares the view, model and presenter types for querying user information: one raw-Map request,
 * an Observable of String from the model, and a String view callback.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述： 查询用户信息
 */
public interface MyInforContract {

    interface View extends BaseView {
        void getUserInfoSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> getUserInfo(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getUserInfo(Map params) throws Exception;
    }
}
