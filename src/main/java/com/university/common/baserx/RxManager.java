/*
 * Gathers Disposables into one CompositeDisposable so they can be disposed together. clear()
 * disposes them but leaves the container open for later adds.
 */
package com.university.common.baserx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxManager {

    private CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    public void add(Disposable m) {
        mCompositeSubscription.add(m);
    }

    public void clear() {
        mCompositeSubscription.clear();
    }
}
