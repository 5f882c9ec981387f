/*
 * Reads and updates the personal profile: getMyInfo fetches it, while perfectInfo and
 * perfectInfoNoHeader submit changes, the first with a File alongside the encoded map. All three
 * use the encode-request, decode-reply cycle keyed on APIDATA and route code 10000 to a success
 * callback with the data text. Both submit paths finish in the same perfectInfoSuccess callback,
 * so the view cannot tell from the callback which one completed.
 */
package com.university.link.app.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.link.app.contract.PersonalContract;
import com.university.link.base.utils.DesEcbUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PersonalPresenter extends PersonalContract.Presenter {

    @Override
    public void getMyInfo(Map map) {
        String strJson = JSON.toJSONString(map);
        Map mapMy = new HashMap();

        mView.showLoading("正在获取数据...");

        try {
            mapMy.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", strJson));
            mRxManage.add(mModel.getMyInfo(mapMy).subscribe(new Consumer<String>() {
                @Override
                public void accept(String lzyResponse) throws Exception {

                    String key = "p@ssw0rd";
                    String value = DesEcbUtil.decodeValue(key, lzyResponse);
                    JSONObject json = JSON.parseObject(value);

                    // A reply decoding to {"code":"10000","data":{}} passes the text {} to
                    // getMyInfoSuccess; a reply with any other code and an empty msg produces no
                    // callback.
                    if ("10000".equals(json.getString("code"))) {
                        mView.getMyInfoSuccess(json.getString("data"));
                    } else if (!TextUtils.isEmpty(json.getString("msg"))) {
                        mView.showErrorTip(json.getString("msg"));
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Reached for network failures and for any exception thrown while decoding or
                    // parsing in the consumer above.
                    mView.showErrorTip("网络异常，请稍后再试");
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void perfectInfo(Map map, File file) {

        String strJson = JSON.toJSONString(map);
        Map mapMy = new HashMap();

        mView.showLoading("正在提交信息...");

        try {
            mapMy.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", strJson));
            // Only the map is encoded; the File is handed to the model unchanged, next to the
            // encoded map.
            mRxManage.add(mModel.perfectInfo(mapMy,file).subscribe(new Consumer<String>() {
                @Override
                public void accept(String lzyResponse) throws Exception {

                    String key = "p@ssw0rd";
                    String value = DesEcbUtil.decodeValue(key, lzyResponse);
                    JSONObject json = JSON.parseObject(value);

                    if ("10000".equals(json.getString("code"))) {
                        mView.perfectInfoSuccess(json.getString("data"));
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
    public void perfectInfoNoHeader(Map map) {

        String strJson = JSON.toJSONString(map);
        Map mapMy = new HashMap();

        mView.showLoading("正在提交信息...");

        try {
            mapMy.put("APIDATA", DesEcbUtil.encode("p@ssw0rd", strJson));
            // Unlike perfectInfo, no File is passed, so the model receives only the encoded map.
            mRxManage.add(mModel.perfectInfoNoHeader(mapMy).subscribe(new Consumer<String>() {
                @Override
                public void accept(String lzyResponse) throws Exception {

                    String key = "p@ssw0rd";
                    String value = DesEcbUtil.decodeValue(key, lzyResponse);
                    JSONObject json = JSON.parseObject(value);

                    if ("10000".equals(json.getString("code"))) {
                        mView.perfectInfoSuccess(json.getString("data"));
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
            // Only serialization, encoding or a synchronous throw from the model call lands here,
            // and it is printed rather than reported to the view.
            e.printStackTrace();
        }

    }
}
