/*
 * Callbacks the host activity implements so the scanning and progress pages can report completion.
 */
package com.cybevan.freewifi.clean;

import com.cybevan.freewifi.util.GeneralTransitionCallback;

public interface CleanCallback extends GeneralTransitionCallback {
    void onCleanScanningFinished();
    void onCleanProgressFinished();
}
