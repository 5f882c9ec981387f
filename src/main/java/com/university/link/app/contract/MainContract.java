package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：主页
 */
public interface MainContract {

    interface View extends BaseView {
        void getDynamicListSuccess(String response, boolean isRefresh);

        /**
         * The custom list has no paging flag.
         */
        void getCustomListSuccess(String response);

        void getRecommListSuccess(String response, boolean isRefresh);

        void getAttentionListSuccess(String response, boolean isRefresh);
    }

    /**
     * isRefresh goes to the model and again to the view callback, so both sides know whether a
     * request starts again from the first page or asks for a further one.
     */
    interface Model extends BaseModel {
        Observable<String> getDynamicList(Map params, boolean isRefresh);

        Observable<String> getCustomList(Map params);

        Observable<String> getRecommList(Map params, boolean isRefresh);

        Observable<String> getAttentionList(Map params, boolean isRefresh);
    }

    /**
     * None of these declare checked exceptions.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getDynamicList(Map params, boolean isRefresh);

        public abstract void getCustomList(Map params);

        public abstract void getRecommList(Map params, boolean isRefresh);

        public abstract void getAttentionList(Map params, boolean isRefresh);
    }
}
