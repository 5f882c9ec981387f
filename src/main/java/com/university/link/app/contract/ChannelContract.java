/*
 * Declares the view, model and presenter types for the two channel-editing requests, userCustom
 * and getEditCustomInfo, linked through BasePresenter's View and Model type parameters. Each model
 * call takes a raw Map and yields an Observable of String, the type each view callback accepts.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：编辑频道
 */

public interface ChannelContract {

    interface View extends BaseView {
        void userCustomSuccess(String response);
        void getEditCustomInfoSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> userCustom(Map params);
        Observable<String> getEditCustomInfo(Map params);
    }

    /**
     * No method here declares a checked exception.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void userCustom(Map params);
        public abstract void getEditCustomInfo(Map params);
    }

}
