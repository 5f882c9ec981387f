/*
 * Declares the view, model and presenter types for new-friend messages: fetching new friend
 * entries, deleting a friend and agreeing to a friend request. Each model call takes a raw Map and
 * returns an Observable of String, the type the matching view callback receives.
 */
package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

public interface MessageContract {

    interface View extends BaseView {
        void getNewsFriendSuccess(String response);

        void deleteFriendSuccess(String response);

        void agreeFriendSuccess(String response);
    }

    interface Model extends BaseModel {
        Observable<String> getNewsFriend(Map params);

        Observable<String> deleteFriend(Map params);

        Observable<String> agreeFriend(Map params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getNewsFriend(Map params) throws Exception;//新的朋友

        public abstract void deleteFriend(Map params) throws Exception;

        public abstract void agreeFriend(Map params) throws Exception;
    }

}
