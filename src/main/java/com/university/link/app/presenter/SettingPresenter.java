/*
 * Serves the settings screen with four server calls: version check, hiding dynamics, logging out
 * and loading setting info. Every call follows the same path. The map is serialized to JSON,
 * DES-encoded into "APIDATA", sent through mModel, and the subscription is added to mRxManage. The
 * reply is decoded with the same key and parsed. A "code" of "10000" reaches the matching success
 * method on mView; otherwise a non-empty "msg" goes to showErrorTip. A thrown error shows a fixed
 * network message.
 */
package com.university.link.app.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.link.app.contract.SettingContract;
import com.university.link.base.utils.DesEcbUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class SettingPresenter extends SettingContract.Presenter{
    /**
     * The whole "data" field is passed to checkVersionSuccess as a string. Comparing versions is
     * left to the view.
     */
    @Override
    public void checkVersion(Map requestMap) {
        String msg = JSON.toJSONString(requestMap);
        Map<String,String> params = new HashMap<>();
        mView.showLoading("版本检测中...");
        try{
            String encode = DesEcbUtil.encode("p@ssw0rd", msg);
            params.put("APIDATA", encode);
            mRxManage.add(mModel.checkVersion(params)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String decodeStr = DesEcbUtil.decodeValue("p@ssw0rd", s);
                            JSONObject jsonObject = JSON.parseObject(decodeStr);
                            // The literal comes first, so a null "code" takes the else branch
                            // without throwing.
                            if("10000".equals(jsonObject.getString("code"))){
                                mView.checkVersionSuccess(jsonObject.getString("data"));
                            }else {
                                if (!TextUtils.isEmpty(jsonObject.getString("msg"))){
                                    mView.showErrorTip(jsonObject.getString("msg"));
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showErrorTip("网络异常，请稍后再试");
                        }
                    }));
        }catch (Exception e){
            // A failure to encode or subscribe is only printed, and the loading indicator shown
            // above stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * This follows the same encode, send, decode and dispatch sequence as checkVersion, but calls
     * mModel.hiddenDynamic and reports through hiddenDynamicSuccess.
     */
    @Override
    public void hiddenDynamic(Map requestMap) {
        String msg = JSON.toJSONString(requestMap);
        Map<String,String> params = new HashMap<>();
        // This reuses the loading text of the version check.
        mView.showLoading("版本检测中...");
        try{
            String encode = DesEcbUtil.encode("p@ssw0rd", msg);
            params.put("APIDATA", encode);
            mRxManage.add(mModel.hiddenDynamic(params)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String decodeStr = DesEcbUtil.decodeValue("p@ssw0rd", s);
                            JSONObject jsonObject = JSON.parseObject(decodeStr);
                            if("10000".equals(jsonObject.getString("code"))){
                                mView.hiddenDynamicSuccess(jsonObject.getString("data"));
                            }else {
                                if (!TextUtils.isEmpty(jsonObject.getString("msg"))){
                                    mView.showErrorTip(jsonObject.getString("msg"));
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showErrorTip("网络异常，请稍后再试");
                        }
                    }));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The logout request takes the same encrypted path. On success the view receives the server's
     * message rather than any payload.
     */
    @Override
    public void loginOut(Map requestMap) {
        String msg = JSON.toJSONString(requestMap);
        Map<String,String> params = new HashMap<>();
        mView.showLoading("请稍后...");
        try{
            String encode = DesEcbUtil.encode("p@ssw0rd", msg);
            params.put("APIDATA", encode);
            mRxManage.add(mModel.loginOut(params)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String decodeStr = DesEcbUtil.decodeValue("p@ssw0rd", s);
                            JSONObject jsonObject = JSON.parseObject(decodeStr);
                            if("10000".equals(jsonObject.getString("code"))){
                                // Here "msg", not "data", is passed on success, so loginOutSuccess
                                // gets a human-readable message that may be null.
                                mView.loginOutSuccess(jsonObject.getString("msg"));
                            }else {
                                if (!TextUtils.isEmpty(jsonObject.getString("msg"))){
                                    mView.showErrorTip(jsonObject.getString("msg"));
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showErrorTip("网络异常，请稍后再试");
                        }
                    }));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads setting info. The "data" string of a successful reply goes to getSettingInfoSuccess
     * unparsed.
     */
    @Override
    public void getSettingInfo(Map requestMap) {
        String msg = JSON.toJSONString(requestMap);
        Map<String,String> params = new HashMap<>();
        mView.showLoading("请稍后...");
        try{
            String encode = DesEcbUtil.encode("p@ssw0rd", msg);
            params.put("APIDATA", encode);
            mRxManage.add(mModel.getSettingInfo(params)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String decodeStr = DesEcbUtil.decodeValue("p@ssw0rd", s);
                            JSONObject jsonObject = JSON.parseObject(decodeStr);
                            if("10000".equals(jsonObject.getString("code"))){
                                mView.getSettingInfoSuccess(jsonObject.getString("data"));
                            }else {
                                if (!TextUtils.isEmpty(jsonObject.getString("msg"))){
                                    mView.showErrorTip(jsonObject.getString("msg"));
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Every method in this class uses the same fixed message for any thrown
                        // error, whatever its cause.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showErrorTip("网络异常，请稍后再试");
                        }
                    }));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
