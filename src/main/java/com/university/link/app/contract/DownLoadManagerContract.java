/*
 * Declares the view, model and presenter types for downloading a file by URL or path.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 描述：下载管理中心
 */
public interface DownLoadManagerContract {

    interface View extends BaseView {
        void downLoadResultMsg();
    }

    interface Model extends BaseModel {
        /**
         * Yields OkHttp's ResponseBody rather than a String, so the caller reads the bytes itself.
         */
        Observable<ResponseBody> downLoad(String path);
    }

    abstract class Presenter extends BasePresenter<DownLoadManagerContract.View, DownLoadManagerContract.Model> {
        public abstract void downLoadFile(String url);
    }

}
