/*
 * Handles account registration and sending the registration SMS code. Each call turns the caller's
 * map into JSON, DES-encodes it into an "APIDATA" parameter and passes it to mModel. register also
 * sends a file and records its name under "avatar". Replies are decoded with the same key and
 * parsed. A "code" of "10000" calls registerSuccess or sendSmsSuccess with the "data" string, and
 * any other code shows the server's "msg". Network errors show one fixed message.
 */
package com.university.link.app.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.link.app.contract.RegisterContract;
import com.university.link.base.utils.DesEcbUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends RegisterContract.Presenter{

    @Override
    public void register(final Map requestMap, File file) {
        // The loading indicator is shown before anything else, so it is already visible if
        // serialization or encoding throws.
        mView.showLoading("正在注册...");
        String msg = JSON.toJSONString(requestMap);
        Map<String, String> params = new HashMap<>();
        try {
            String encode = DesEcbUtil.encode("p@ssw0rd", msg);
            params.put("APIDATA", encode);
            // file must be non-null. A null file throws here, and the exception ends in the catch
            // block below with no view callback.
            params.put("avatar", file.getName());

            // The File object itself goes to the model alongside the params; the "avatar" entry
            // carries only its name.
            mRxManage.add(mModel.register(params, file).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    String decodeStr = DesEcbUtil.decodeValue("p@ssw0rd", s);
                    JSONObject jsonObject = JSON.parseObject(decodeStr);
                    if ("10000".equals(jsonObject.getString("code"))) {
                        // The "data" string is passed through unparsed, and getString yields null
                        // if the server omits the field.
                        mView.registerSuccess(jsonObject.getString("data"));
                    } else {
                        if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike register, this method shows the loading indicator only after encoding succeeds, so an
     * encoding failure leaves no indicator on screen.
     */
    @Override
    public void registerSendSms(Map map) {
        String msg = JSON.toJSONString(map);
        Map<String, String> params = new HashMap<>();
        try {
            String encode = DesEcbUtil.encode("p@ssw0rd", msg);
            params.put("APIDATA", encode);
            mView.showLoading("正在发送验证码...");
            mRxManage.add(mModel.registerSendSms(params).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    String decodeStr = DesEcbUtil.decodeValue("p@ssw0rd", s);
                    JSONObject jsonObject = JSON.parseObject(decodeStr);
                    if ("10000".equals(jsonObject.getString("code"))) {
                        // The verification-code reply's "data" field goes to the view as a raw
                        // string. Interpreting it is left to sendSmsSuccess.
                        mView.sendSmsSuccess(jsonObject.getString("data"));
                    } else {
                        if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
