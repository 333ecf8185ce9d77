/*
 * Callbacks the network-monitor screens use to report loading and progress completion.
 */
package com.cybevan.freewifi.networkmonitor;

import com.cybevan.freewifi.util.GeneralTransitionCallback;

public interface NetworkMonitorCallback extends GeneralTransitionCallback {
    void onLoadingFinished();

    void onProgressFinished();
}
