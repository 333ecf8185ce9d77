/*
 * Two-callback contract reporting whether a load succeeded or failed.
 */
package com.cybevan.freewifi.main.home;

public interface HomeAdListener {
    void onLoadSuccess();

    void onLoadError();
}
