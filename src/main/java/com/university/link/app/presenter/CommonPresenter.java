/*
 * Sends comment and praise actions and loads comment lists, relaying each server answer to the
 * view. Every method runs the same steps: serialize the caller's map with fastjson, encrypt it
 * with DesEcbUtil under a fixed key literal, post it as the sole field "APIDATA", then decrypt and
 * parse the string reply. A "code" of "10000" hands the raw "data" text to that action's own
 * success callback; any other code shows "msg" only when it is non-empty. The methods differ only
 * in the model call, the loading text and the success callback, and all register their
 * subscriptions with mRxManage.
 */
package com.university.link.app.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.university.link.app.contract.CommonContract;
import com.university.link.base.utils.DesEcbUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class CommonPresenter extends CommonContract.Presenter {
    /**
     * Submits a comment. The loading tip appears before encryption, so it is shown even when
     * encoding fails and the request never goes out.
     */
    @Override
    public void comment(Map map) {
        String param = JSON.toJSONString(map);
        String enString = null;
        Map<String, String> postMap = new HashMap<>();
        mView.showLoading("正在提交评论...");
        try {
            // Encoding can throw. When it does, postMap stays empty, no model call is made, and
            // the catch only prints the trace.
            enString = DesEcbUtil.encode("p@ssw0rd",param);
            postMap.put("APIDATA",enString);
            mRxManage.add(mModel.comment(postMap)
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // RxJava routes any exception from decryption or parsing to the error consumer
                    // below, so a garbled reply is reported with the generic network message
                    // instead of its own cause.
                    String deString = DesEcbUtil.decodeValue("p@ssw0rd",s);
                    JSONObject object = JSON.parseObject(deString);
                    // Constant-first equals keeps a missing code from throwing; such a reply
                    // simply falls to the else branch. For example, {"code":"10000","data":"ok"}
                    // calls commentSuccess("ok"), while {"code":"40001"} with no msg updates
                    // nothing.
                    if ("10000".equals(object.getString("code"))){
                        mView.commentSuccess(object.getString("data"));
                    }else {
                        if (!TextUtils.isEmpty(object.getString("msg"))){
                            mView.showErrorTip(object.getString("msg"));
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Every asynchronous failure gets this one fixed message; the throwable is
                    // neither shown nor logged.
                    mView.showErrorTip("网络异常，请稍后再试");
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a comment through mModel.deleteComment. It reuses the submit-comment loading text,
     * and success goes to deleteCommentSuccess with the unparsed data string.
     */
    @Override
    public void deleteComment(Map map) {
        String param = JSON.toJSONString(map);
        String enString = null;
        Map<String, String> postMap = new HashMap<>();
        mView.showLoading("正在提交评论...");
        try {
            enString = DesEcbUtil.encode("p@ssw0rd",param);
            postMap.put("APIDATA",enString);
            mRxManage.add(mModel.deleteComment(postMap)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String deString = DesEcbUtil.decodeValue("p@ssw0rd",s);
                            JSONObject object = JSON.parseObject(deString);
                            if ("10000".equals(object.getString("code"))){
                                mView.deleteCommentSuccess(object.getString("data"));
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

    /**
     * Loads a comment list. Any paging or filter values come only from the caller's map, which is
     * encrypted whole, and the list reaches getCommentListSuccess as raw JSON text.
     */
    @Override
    public void getCommentList(Map map) {
        String param = JSON.toJSONString(map);
        String enString = null;
        Map<String, String> postMap = new HashMap<>();
        mView.showLoading("正在获取评论列表...");
        try {
            enString = DesEcbUtil.encode("p@ssw0rd",param);
            postMap.put("APIDATA",enString);
            mRxManage.add(mModel.getCommentList(postMap)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String deString = DesEcbUtil.decodeValue("p@ssw0rd",s);
                            JSONObject object = JSON.parseObject(deString);
                            if ("10000".equals(object.getString("code"))){
                                mView.getCommentListSuccess(object.getString("data"));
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

    /**
     * Registers a praise through mModel.praise. The generic wait text is shown first, and only a
     * "10000" reply reaches praiseSuccess.
     */
    @Override
    public void praise(Map map) {
        String param = JSON.toJSONString(map);
        String enString = null;
        Map<String, String> postMap = new HashMap<>();
        mView.showLoading("请稍后...");
        try {
            enString = DesEcbUtil.encode("p@ssw0rd",param);
            postMap.put("APIDATA",enString);
            mRxManage.add(mModel.praise(postMap)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String deString = DesEcbUtil.decodeValue("p@ssw0rd",s);
                            JSONObject object = JSON.parseObject(deString);
                            if ("10000".equals(object.getString("code"))){
                                mView.praiseSuccess(object.getString("data"));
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

    /**
     * Counterpart of praise through mModel.cancelPraise. It uses the same encryption and response
     * routing, and also stays silent when the failure reply has an empty msg.
     */
    @Override
    public void cancelPraise(Map map) {
        String param = JSON.toJSONString(map);
        String enString = null;
        Map<String, String> postMap = new HashMap<>();
        mView.showLoading("请稍后...");
        try {
            enString = DesEcbUtil.encode("p@ssw0rd",param);
            postMap.put("APIDATA",enString);
            mRxManage.add(mModel.cancelPraise(postMap)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String deString = DesEcbUtil.decodeValue("p@ssw0rd",s);
                            JSONObject object = JSON.parseObject(deString);
                            if ("10000".equals(object.getString("code"))){
                                mView.cancelPraiseSuccess(object.getString("data"));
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
            // Only synchronous failures, such as encryption throwing, reach here. They are printed
            // without notifying the view.
            e.printStackTrace();
        }

    }
}
