/*
 * Base for RxJava observers of a single reply, leaving only the reply and the failure for
 * subclasses; onSubscribe and onComplete do nothing.
 */
package com.melmebex.taobaoer.callback;

import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;

/** An Observer of one reply: subclasses take the reply (onNext) or the failure (onError). */
public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * The Disposable is dropped, so this observer cannot cancel its call.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(@Nullable T t);

    @Override
    public abstract void onError(Throwable e);

    @Override
    public void onComplete() {
    }
}
