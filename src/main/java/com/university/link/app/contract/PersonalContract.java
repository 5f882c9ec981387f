/*
 * Declares the view, model and presenter types that combine reading the user's own info with
 * completing profile info. Profile completion has two model variants, one that also takes an
 * avatar File and one without it; both return an Observable of String.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

/**
 * 描述：我的信息，完善信息,查询用户信息 合并接口
 */
public interface PersonalContract {

    interface View extends BaseView {
        void getMyInfoSuccess(String response);

        void perfectInfoSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> getMyInfo(Map params);

        Observable<String> perfectInfo(Map params, File avatarFile);

        Observable<String> perfectInfoNoHeader(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getMyInfo(Map params);

        public abstract void perfectInfo(Map params, File avatarFile);

        public abstract void perfectInfoNoHeader(Map params);

    }
}
