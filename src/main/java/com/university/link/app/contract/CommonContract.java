/*
 * Declares the view, model and presenter types for comments and likes: listing, posting and
 * deleting comments, and giving or withdrawing a like. Each of the five actions has a model method
 * that returns an Observable of String and a view callback that takes a String, joined through
 * BasePresenter's generics.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：评论与点赞
 */
public interface CommonContract {

    interface View extends BaseView {
        void getCommentListSuccess(String response);

        void praiseSuccess(String response);

        void cancelPraiseSuccess(String response);

        void deleteCommentSuccess(String response);

        void commentSuccess(String response);
    }

    /**
     * Every parameter map is raw, so key names and value types go unchecked at compile time.
     */
    interface Model extends BaseModel {
        Observable<String> getCommentList(Map params);

        Observable<String> praise(Map params);

        Observable<String> cancelPraise(Map params);

        Observable<String> deleteComment(Map params);

        Observable<String> comment(Map params);
    }

    abstract class Presenter extends BasePresenter<CommonContract.View, CommonContract.Model> {
        public abstract void getCommentList(Map params);

        public abstract void praise(Map params);

        public abstract void cancelPraise(Map params);

        public abstract void deleteComment(Map params);

        public abstract void comment(Map params);
    }
}
