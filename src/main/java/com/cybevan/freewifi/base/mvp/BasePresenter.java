/*
 * Subclasses build requests on apiServer and pass each one to addDisposable with a BaseObserver.
 * The composite then owns the subscription until detachView disposes everything at once.
 */
package com.cybevan.freewifi.base.mvp;

import com.cybevan.freewifi.http.ApiRetrofit;
import com.cybevan.freewifi.http.api.ApiServer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the view and the backend client; requests run on the io thread and answer on the main thread.
 */
public class BasePresenter<V extends BaseView> {

    protected V baseView;
    /**
     * The client comes from the ApiRetrofit singleton when the presenter is constructed.
     */
    protected ApiServer apiServer = ApiRetrofit.getInstance().getApiService();
    private CompositeDisposable compositeDisposable;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        // After this, baseView is null, and a disposed CompositeDisposable disposes at once any
        // request added later.
        baseView = null;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        // The composite is created only on the first request.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // The unchecked cast matches the raw observer type. subscribeWith returns the observer,
        // which is itself a Disposable, so it can be tracked.
        compositeDisposable.add(((Observable<BaseModel>) observable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
