/*
 * Declares the view, model and presenter types for the forgotten-password flow's two requests:
 * sending an SMS verification code and setting a password.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：忘记密码
 */
public interface ForgetPswContract {

    interface View extends BaseView {
        void sendSmsForgetPswSuccess(String response);
        //发送验证码

        void setPswSuccess(String response); //  设置密码
    }

    interface Model extends BaseModel {
        Observable<String> sendSmsForgetPsw(Map params); // 发送验证码

        Observable<String> setPsw(Map params); // 设置密码
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Both presenter methods declare throws Exception, so callers must catch or rethrow it.
         */
        public abstract void sendSmsForgetPsw(Map params) throws Exception;// 发送验证码

        public abstract void setPsw(Map params) throws Exception; // 设置密码
    }
}
