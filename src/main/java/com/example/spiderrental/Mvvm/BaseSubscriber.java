package com.example.spiderrental.Mvvm;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Java base of CommonSubscriber. The two callbacks are declared here so that Kotlin overrides may
 * take the value as nullable or not.
 */
public abstract class BaseSubscriber<T> extends ResourceSubscriber<T> {
    protected abstract void _onNext(T t);

    protected abstract void _onError(int code, String message);
}
