/*
 * Declares the view, model and presenter types for fetching a post's replies: one raw-Map request,
 * an Observable of String from the model, and a String view callback.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：帖子详情
 */
public interface PostReplyContract {

    interface View extends BaseView {
        void getDynamicReplySuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> getDynamicReply(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getDynamicReply(Map params) throws Exception;
    }

}
