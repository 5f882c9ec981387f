/*
 * Fetches the hot search filters for the stock search screen. The request map becomes JSON, is
 * DES-encoded into "APIDATA" and goes through mModel.getHotFilter, and the subscription is kept by
 * mRxManage. The reply is decoded with the same key and parsed. When "code" is "10000" the "data"
 * string reaches getHotFilterSuccess; otherwise a non-empty "msg" is shown.
 */
package com.university.link.app.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.link.app.contract.StockSearchHotContract;
import com.university.link.base.utils.DesEcbUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class StockSearchHotPresenter extends StockSearchHotContract.Presenter{
    @Override
    public void getHotFilter(Map requestMap) {
        String msg = JSON.toJSONString(requestMap);
        Map<String, String> params = new HashMap<>();
        mView.showLoading("正在获取数据...");
        try {
            String encode = DesEcbUtil.encode("p@ssw0rd", msg);
            params.put("APIDATA", encode);
            // The disposable from subscribe is added to mRxManage immediately, before any reply
            // can arrive.
            mRxManage.add(mModel.getHotFilter(params).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    String decodeStr = DesEcbUtil.decodeValue("p@ssw0rd", s);
                    JSONObject jsonObject = JSON.parseObject(decodeStr);
                    // The "data" field is handed over as a raw string. If it is absent,
                    // getHotFilterSuccess receives null.
                    if ("10000".equals(jsonObject.getString("code"))){
                        mView.getHotFilterSuccess(jsonObject.getString("data"));
                    }else {
                        if (!TextUtils.isEmpty(jsonObject.getString("msg"))){
                            mView.showErrorTip(jsonObject.getString("msg"));
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Thrown errors, whether from the network or from decoding in the consumer
                    // above, all show this one fixed text.
                    mView.showErrorTip("网络异常，请稍后再试");
                }
            }));
        }catch (Exception e){
            // If encoding throws, no request is sent and the view gets no callback.
            e.printStackTrace();
        }
    }
}
