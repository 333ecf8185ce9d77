/*
 * Sends each answer to one of two abstract callbacks, so subclasses never handle Throwables. The
 * view passed in is kept for subclasses and is not used here.
 */
package com.cybevan.freewifi.base.mvp;

import io.reactivex.observers.DisposableObserver;

/**
 * Splits an answer into onSuccess (code 0) and onError (any other code, or a failed request).
 */
public abstract class BaseObserver<T extends BaseModel> extends DisposableObserver<T> {

    protected BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public void onNext(T model) {
        if (model != null && model.getCode() == 0) {
            onSuccess(model);
        } else {
            // A null answer is reported as "empty answer"; otherwise the backend's msg is passed
            // through, which may itself be null.
            onError(model == null ? "empty answer" : model.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // A throwable with no message is reported by its toString.
        onError(e.getMessage() == null ? e.toString() : e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T model);

    public abstract void onError(String msg);
}
