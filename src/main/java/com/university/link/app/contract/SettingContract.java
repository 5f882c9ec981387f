/*
 * Declares the view, model and presenter types for the settings screen's four requests: reading
 * settings, logging out, hiddenDynamic and checking the version. Each has a raw-Map model call
 * that returns an Observable of String, a view callback that takes a String, and a presenter
 * method that may throw Exception.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：设置界面（隐私设置和版本更新信息） 合并接口
 */
public interface SettingContract {

    interface View extends BaseView {
        void getSettingInfoSuccess(String response);

        void loginOutSuccess(String response);

        void hiddenDynamicSuccess(String response);

        void checkVersionSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> getSettingInfo(Map params);

        Observable<String> loginOut(Map params);

        Observable<String> hiddenDynamic(Map params);

        Observable<String> checkVersion(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getSettingInfo(Map params) throws Exception;

        public abstract void loginOut(Map params) throws Exception;

        public abstract void hiddenDynamic(Map params) throws Exception;

        public abstract void checkVersion(Map params) throws Exception;
    }
}
