package com.sdk.clean.utils;

public class RxUtils {

    /**
     * Receives each item of a background job on the main thread, then its end.
     */
    public interface IRxAction<T> {
        void doNext(T t);

        void onComplete();
    }
}
