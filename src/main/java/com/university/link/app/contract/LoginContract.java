/*
 * Declares the view, model and presenter types for login: the presenter and model take a raw Map,
 * the model yields an Observable of String, and the view receives a String.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：登录
 */
public interface LoginContract {

    interface View extends BaseView {
        void loginSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> login(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void login(Map params) throws Exception;
    }
}
