/*
 * Declares the view, model and presenter types for changing the phone number through three
 * requests: sending an SMS code, confirming the mobile update and setting the phone. Each has a
 * raw-Map model call that returns an Observable of String and a view callback that takes a String.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：修改手机号
 */
public interface ModifyPhoneContract {

    interface View extends BaseView {
        void sendSmsModifyPhoneSuccess(String response);

        void updateMobileConfirmSuccess(String response);

        void setPhoneSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> sendSmsModifyPhone(Map params);

        Observable<String> updateMobileConfirm(Map params);

        Observable<String> setPhone(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * All three presenter methods may throw checked exceptions.
         */
        public abstract void sendSmsModifyPhone(Map params) throws Exception;

        public abstract void updateMobileConfirm(Map params) throws Exception;

        public abstract void setPhone(Map params) throws Exception;
    }

}
