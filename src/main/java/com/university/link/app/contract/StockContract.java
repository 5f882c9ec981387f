package com.university.link.app.contract;

import com.university.common.base.BaseModel;
import com.university.common.base.BasePresenter;
import com.university.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述：微商
 */
public interface StockContract {

    interface View extends BaseView {
        void getGoodsHomeInfoSuccess(String response, boolean isRefresh);
        void getGoodsListSuccess(String response, boolean isRefresh);
    }

    /**
     * Both calls carry isRefresh to the model and back to the view callback, so the view can tell
     * a further page from a first load.
     */
    interface Model extends BaseModel {
        Observable<String> getGoodsHomeInfo(Map params, boolean isRefresh);
        Observable<String> getGoodsList(Map params, boolean isRefresh);
    }

    /**
     * Neither call declares a checked exception.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getGoodsHomeInfo(Map params, boolean isRefresh);
        public abstract void getGoodsList(Map params, boolean isRefresh);
    }

}
