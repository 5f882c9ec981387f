/*
 * Implements PersonalContract.Model for the user's own data: it loads that data, and it saves
 * profile fields either as a multipart upload with an avatar file or without one. All calls emit
 * the response text on the main thread.
 */
package com.university.link.app.model;

import com.university.link.base.api.Api;
import com.university.link.app.contract.PersonalContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class PersonalModel implements PersonalContract.Model {

    @Override
    public Observable<String> getMyInfo(Map params) {
        return Api.getDefault(3).getMyInfo((Map<String, String>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> perfectInfo(Map params, File avatarFile) {
        // The file is wrapped, not read, at this point. Its bytes are streamed when the request
        // body is written, so the file must still exist at upload time.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), avatarFile);
        // The part header carries the form name "avatar" and the file's own name. avatarFile must
        // not be null, because getName() is called on it.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("avatar", avatarFile.getName(), requestFile);
        return Api.getDefault(3).perfectInfo((Map<String, Object>) params, filePart)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> perfectInfoNoHeader(Map params) {
        // Sends the same kind of map with no file part.
        return Api.getDefault(3).perfectInfoNoHeader((Map<String, Object>) params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
