/*
 * Drives password recovery: one method asks the server to send an SMS verification code, and the
 * other submits the new password. Both serialize the caller's map to JSON, encrypt it with
 * DesEcbUtil under a fixed key literal, post it as "APIDATA", and decrypt and parse the string
 * reply. The code enforces no call order between the two. Each is an independent request built
 * only from the map it receives.
 */
package com.university.link.app.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.link.app.contract.ForgetPswContract;
import com.university.link.base.utils.DesEcbUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ForgetPswPresenter extends ForgetPswContract.Presenter{
    /**
     * Requests the SMS. On success, sendSmsForgetPswSuccess receives the raw data string.
     */
    @Override
    public void sendSmsForgetPsw(Map map) {
        String param = JSON.toJSONString(map);
        String enString = null;
        Map<String, String> postMap = new HashMap<>();
        mView.showLoading("正在发送验证码...");
        try {
            enString = DesEcbUtil.encode("p@ssw0rd",param);
            postMap.put("APIDATA",enString);
            mRxManage.add(mModel.sendSmsForgetPsw(postMap)
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // Through RxJava, exceptions from decrypting or parsing reach the error
                    // consumer, so they show the generic network message.
                    String deString = DesEcbUtil.decodeValue("p@ssw0rd",s);
                    JSONObject object = JSON.parseObject(deString);
                    if ("10000".equals(object.getString("code"))){
                        mView.sendSmsForgetPswSuccess(object.getString("data"));
                    }else {
                        // A rejection with an empty or missing msg shows nothing, so the view gets
                        // no feedback for it.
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

    /**
     * Submits the new password through mModel.setPsw with the same pipeline. Only code "10000"
     * reaches setPswSuccess.
     */
    @Override
    public void setPsw(Map map) {
        String param = JSON.toJSONString(map);
        String enString = null;
        Map<String, String> postMap = new HashMap<>();
        mView.showLoading("正在提交，请稍后...");
        try {
            enString = DesEcbUtil.encode("p@ssw0rd",param);
            postMap.put("APIDATA",enString);
            mRxManage.add(mModel.setPsw(postMap)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String deString = DesEcbUtil.decodeValue("p@ssw0rd",s);
                            JSONObject object = JSON.parseObject(deString);
                            if ("10000".equals(object.getString("code"))){
                                mView.setPswSuccess(object.getString("data"));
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
            // Only synchronous failures, such as encryption throwing, land here. They are printed
            // and not shown to the user.
            e.printStackTrace();
        }
    }
}
