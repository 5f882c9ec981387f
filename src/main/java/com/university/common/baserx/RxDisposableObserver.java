/*
 * Adapts RxJava's DisposableObserver so subclasses get each item through _onNext and each error as
 * a message string ready to show, while completion does nothing.
 */
package com.university.common.baserx;

import android.content.Context;

import com.university.common.R;
import com.university.common.util.NetWorkUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public abstract class RxDisposableObserver<T> extends DisposableObserver<T> {

    private Context mContext;

    public RxDisposableObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(@NonNull T t) {
        _onNext(t);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        // Connectivity is checked when the error arrives. With no network the no-net string is
        // chosen, otherwise every error of any type maps to the generic network error string.
        if (!NetWorkUtils.isNetConnected(mContext)) {
            _onError(mContext.getString(R.string.no_net));
        } else {
            _onError(mContext.getString(R.string.net_error));
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);

}
