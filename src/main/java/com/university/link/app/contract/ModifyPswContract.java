/*
 * Declares the view, model and presenter types for changing a password: one raw-Map request whose
 * model result is an Observable of String and whose view callback takes a String.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：修改密码
 */
public interface ModifyPswContract {

    interface View extends BaseView {
        void updatePwdSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> updatePwd(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void updatePwd(Map params) throws Exception;
    }

}
