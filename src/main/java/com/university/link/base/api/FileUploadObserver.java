/*
 * Routes an RxJava stream's single response to onUpLoadSuccess and its error to onUpLoadFail.
 * Completion reports nothing. This class never calls onProgress itself.
 */
package com.university.link.base.api;

import io.reactivex.observers.DefaultObserver;

/**
 * An upload observer: the response goes to onUpLoadSuccess and any error to onUpLoadFail.
 */
public abstract class FileUploadObserver<T> extends DefaultObserver<T> {

    @Override
    public void onNext(T t) {
        onUpLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onUpLoadFail(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onUpLoadSuccess(T t);

    public abstract void onUpLoadFail(Throwable e);

    /**
     * @param progress the uploaded share, 0 to 100
     */
    public abstract void onProgress(int progress);
}
