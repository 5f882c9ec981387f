/*
 * Declares the view, model and presenter types for registration and its SMS code request; register
 * also takes an avatar File.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

/**
 * 描述：注册
 */
public interface RegisterContract {

    interface View extends BaseView {
        void registerSuccess(String response);

        void sendSmsSuccess(String response);
    }

    interface Model extends BaseModel {
        /**
         * Returns a raw Observable, unlike registerSendSms, so its item type is unchecked.
         */
        Observable register(Map params, File avatarFile);
        Observable<String> registerSendSms(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Declares no checked exception, while registerSendSms does.
         */
        public abstract void register(Map params, File avatarFile);
        public abstract void registerSendSms(Map params) throws Exception;
    }

}
