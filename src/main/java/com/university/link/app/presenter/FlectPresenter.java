/*
 * Loads a list for the reflect feature and submits an entry to it, relaying the server's replies
 * to the view. Both methods serialize the map to JSON, DES-encrypt it with DesEcbUtil under a
 * fixed key literal, and post it as the single field "APIDATA". They then decrypt and parse the
 * string reply and route it by its "code" field. Neither method calls showLoading, so the view
 * hears only from the success or error callbacks.
 */
package com.university.link.app.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.link.app.contract.FlectContract;
import com.university.link.base.utils.DesEcbUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class FlectPresenter extends FlectContract.Presenter{

    /**
     * Fetches the list. Code "10000" passes the raw data text to getReflectListSuccess; any other
     * code shows msg only if it is non-empty.
     */
    @Override
    public void getReflectList(Map map) {
        String param = JSON.toJSONString(map);
        String enString = null;
        Map<String, String> postMap = new HashMap<>();
        try {
            enString = DesEcbUtil.encode("p@ssw0rd",param);
            postMap.put("APIDATA",enString);
            mRxManage.add(mModel.getReflectList(postMap)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // Decryption uses the same key as the request. A failure here, or a
                            // body that is not JSON, is sent by RxJava to the error consumer and
                            // shown as the network message.
                            String deString = DesEcbUtil.decodeValue("p@ssw0rd",s);
                            JSONObject object = JSON.parseObject(deString);
                            if ("10000".equals(object.getString("code"))){
                                mView.getReflectListSuccess(object.getString("data"));
                            }else {
                                if (!TextUtils.isEmpty(object.getString("msg"))){
                                    mView.showErrorTip(object.getString("msg"));
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showErrorTip("网络异常，请稍后再试");
                        }
                    }));
        } catch (Exception e) {
            // Reached when encryption or building the request throws; the view is not told.
            e.printStackTrace();
        }
    }

    /**
     * Submits an entry through mModel.reflect using the same pipeline; success goes to
     * reflectSuccess.
     */
    @Override
    public void reflect(Map map) {
        String param = JSON.toJSONString(map);
        String enString = null;
        Map<String, String> postMap = new HashMap<>();
        try {
            enString = DesEcbUtil.encode("p@ssw0rd",param);
            postMap.put("APIDATA",enString);
            mRxManage.add(mModel.reflect(postMap)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String deString = DesEcbUtil.decodeValue("p@ssw0rd",s);
                            JSONObject object = JSON.parseObject(deString);
                            // Example: {"code":"10000","data":"1"} calls reflectSuccess("1"),
                            // while {"code":"500","msg":"fail"} shows the tip "fail".
                            if ("10000".equals(object.getString("code"))){
                                mView.reflectSuccess(object.getString("data"));
                            }else {
                                if (!TextUtils.isEmpty(object.getString("msg"))){
                                    mView.showErrorTip(object.getString("msg"));
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showErrorTip("网络异常，请稍后再试");
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
