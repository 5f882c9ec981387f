/*
 * Wraps two network calls on the same API client, the category list fetch and the publish upload,
 * and turns each response body into its raw string. Both observables run the request on the IO
 * scheduler and deliver results on the Android main thread, so subscribers can update views
 * directly. Parsing the string into models is left to callers.
 */
package com.university.link.app.acty.pushWithTopic.module;

import com.university.link.base.api.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class PushModule {

    public static Observable<String> getCategoryList(Map<String, String> paramaMap) {
        return Api.getDefault(3)
                .getCategoryList(paramaMap)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        return responseBody.string();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * Builds multipart file parts from type: 1 sends every file as an indexed image, 2 sends only
     * the first file as video, and any other value sends the form fields with no file parts.
     */
    public static Observable<String> publish(int type, Map maps, List<File> files) {
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        if (type == 1) {//图片
            for (int i = 0; i < files.size(); i++) {
                final RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), files.get(i));
                // For three files the parts are named imgs[0], imgs[1] and imgs[2], and each
                // carries the file's own name.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("imgs[" + i + "]", files.get(i).getName(), requestFile);
                parts.add(filePart);
            }
        } else if (type == 2) {//视频
            // files must hold at least one entry here, or get(0) throws.
            final RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), files.get(0));
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("video", files.get(0).getName(), requestFile);
            parts.add(filePart);
        }
        return Api.getDefault(3)
                .publish((Map<String, String>) maps, parts)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        return responseBody.string();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
