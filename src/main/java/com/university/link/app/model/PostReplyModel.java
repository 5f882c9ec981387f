/*
 * Loads the replies of a dynamic through getDynamicReply, reading the body into a string on an IO
 * thread and emitting it on the main thread. A failed read arrives there as onError.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.PostReplyContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class PostReplyModel implements PostReplyContract.Model {

    @Override
    public Observable<String> getDynamicReply(Map params) {
        return Api.getDefault(3).getDynamicReply((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
