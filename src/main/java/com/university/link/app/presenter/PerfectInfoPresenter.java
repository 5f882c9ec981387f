/*
 * Submits profile details without the APIDATA encoding the other presenters apply: params goes to
 * mModel.perfectInfo as given, and the reply string is parsed directly as JSON. A code of 10000
 * sends the result field, not data, to perfectInfoSuccess, and any other code shows msg if it is
 * non-empty.
 */
package com.university.link.app.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.link.app.contract.PerfectInfoContract;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class PerfectInfoPresenter extends PerfectInfoContract.Presenter {

    @Override
    public void perfectInfo(Map params) {
        mView.showLoading("正在提交...");

        // With no try block here, an exception thrown while building the request reaches the
        // caller directly.
        mRxManage.add(mModel.perfectInfo(params).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

                JSONObject json = JSON.parseObject(s);

                if("10000".equals(json.getString("code"))){
                    mView.perfectInfoSuccess(json.getString("result"));
                }else if(!TextUtils.isEmpty(json.getString("msg"))){
                    mView.showErrorTip(json.getString("msg"));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showErrorTip("网络异常，请稍后再试");
            }
        }));
    }
}
