package com.cybevan.freewifi.base.mvp;

/**
 * The view side of a presenter: errors of a request come back here.
 */
public interface BaseView {

    void showError(String msg);

    void onDialogError(String msg);
}
