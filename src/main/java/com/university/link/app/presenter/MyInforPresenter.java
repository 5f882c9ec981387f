/*
 * Loads the user's information in one request: the map is JSON-serialized, encoded into APIDATA
 * and passed to mModel.getUserInfo. The reply is decoded with the same key and parsed, and code
 * 10000 passes the data text to getUserInfoSuccess, while other codes show a non-empty msg.
 */
package com.university.link.app.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.link.app.contract.MyInforContract;
import com.university.link.base.utils.DesEcbUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class MyInforPresenter extends MyInforContract.Presenter {

    @Override
    public void getUserInfo(Map map) {
        String strJson = JSON.toJSONString(map);
        Map mapMy = new HashMap();

        mView.showLoading("正在获取数据...");

        try {
            mapMy.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", strJson));
            mRxManage.add(mModel.getUserInfo(mapMy).subscribe(new Consumer<String>() {
                @Override
                public void accept(String lzyResponse) throws Exception {

                    String key = "p@ssw0rd";
                    String value = DesEcbUtil.decodeValue(key, lzyResponse);
                    JSONObject json = JSON.parseObject(value);

                    // Example: a decoded reply {"code":"10000","data":{"n":1}} delivers the text
                    // {"n":1}, unparsed, to the view.
                    if ("10000".equals(json.getString("code"))) {
                        mView.getUserInfoSuccess(json.getString("data"));
                    } else if (!TextUtils.isEmpty(json.getString("msg"))) {
                        mView.showErrorTip(json.getString("msg"));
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
