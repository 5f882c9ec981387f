/*
 * Fetches four lists for the main screen through one request cycle: each method serializes the
 * caller's map to JSON, encodes it with DesEcbUtil into the single APIDATA field, asks mModel for
 * an Observable of the reply, and decodes that reply with the same literal key. A decoded code of
 * 10000 sends the data field, as raw JSON text, to the matching view success callback, and
 * otherwise a non-empty msg goes to showErrorTip. Every subscription's Disposable is handed to
 * mRxManage. The three paged lists also carry an isRefresh flag from request to callback.
 */
package com.university.link.app.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.link.app.contract.MainContract;
import com.university.link.base.utils.DesEcbUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter extends MainContract.Presenter {

    @Override
    public void getCustomList(Map map) {
        String strJson = JSON.toJSONString(map);
        // mapMy is the body actually sent, and it only ever holds the encoded JSON under APIDATA,
        // never the caller's keys directly.
        Map mapMy = new HashMap();

        // Loading is requested before the try block, so it runs even when encoding fails; in that
        // case the catch below only prints the stack trace and no further view callback follows.
        mView.showLoading("正在获取数据...");

        try {
            // The key literal must equal the one used in accept below, because the reply is
            // decoded with that same value.
            mapMy.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", strJson));
            mRxManage.add(mModel.getCustomList(mapMy).subscribe(new Consumer<String>() {
                @Override
                public void accept(String lzyResponse) throws Exception {

                    String key = "p@ssw0rd";
                    // An exception thrown here or in parseObject is caught by RxJava's lambda
                    // observer and passed to the Throwable consumer, so an undecodable reply shows
                    // the network-error text instead of crashing.
                    String value = DesEcbUtil.decodeValue(key, lzyResponse);
                    JSONObject json = JSON.parseObject(value);

                    // Comparing from the literal side avoids a NullPointerException when code is
                    // absent, because getString returns null and the check falls through to msg.
                    // Example: {"code":"10000","data":[1,2]} delivers the text [1,2], while
                    // {"code":"10001"} with no msg reaches no callback at all.
                    if ("10000".equals(json.getString("code"))) {
                        mView.getCustomListSuccess(json.getString("data"));
                    } else if (!TextUtils.isEmpty(json.getString("msg"))) {
                        mView.showErrorTip(json.getString("msg"));
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any stream error, including failures raised inside the success consumer,
                    // ends here with fixed text, and the throwable itself is discarded.
                    mView.showErrorTip("网络异常，请稍后再试");
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRecommList(Map map, boolean isRefresh) {
        String strJson = JSON.toJSONString(map);
        Map mapMy = new HashMap();

        mView.showLoading("正在获取数据...");

        try {
            mapMy.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", strJson));
            mRxManage.add(mModel.getRecommList(mapMy,isRefresh).subscribe(new Consumer<String>() {
                @Override
                public void accept(String lzyResponse) throws Exception {

                    String key = "p@ssw0rd";
                    String value = DesEcbUtil.decodeValue(key, lzyResponse);
                    JSONObject json = JSON.parseObject(value);

                    if ("10000".equals(json.getString("code"))) {
                        mView.getRecommListSuccess(json.getString("data"),isRefresh);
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

    @Override
    public void getAttentionList(Map map, boolean isRefresh) {
        String strJson = JSON.toJSONString(map);
        Map mapMy = new HashMap();

        mView.showLoading("正在获取数据...");

        try {
            mapMy.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", strJson));
            mRxManage.add(mModel.getAttentionList(mapMy,isRefresh).subscribe(new Consumer<String>() {
                @Override
                public void accept(String lzyResponse) throws Exception {

                    String key = "p@ssw0rd";
                    String value = DesEcbUtil.decodeValue(key, lzyResponse);
                    JSONObject json = JSON.parseObject(value);

                    if ("10000".equals(json.getString("code"))) {
                        mView.getAttentionListSuccess(json.getString("data"),isRefresh);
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

    @Override
    public void getDynamicList(Map map, boolean isRefresh) {
        String strJson = JSON.toJSONString(map);
        Map mapMy = new HashMap();

        mView.showLoading("正在获取数据...");

        try {
            mapMy.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", strJson));
            mRxManage.add(mModel.getDynamicList(mapMy,isRefresh).subscribe(new Consumer<String>() {
                @Override
                public void accept(String lzyResponse) throws Exception {

                    String key = "p@ssw0rd";
                    String value = DesEcbUtil.decodeValue(key, lzyResponse);
                    JSONObject json = JSON.parseObject(value);

                    if ("10000".equals(json.getString("code"))) {
                        mView.getDynamicListSuccess(json.getString("data"),isRefresh);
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
