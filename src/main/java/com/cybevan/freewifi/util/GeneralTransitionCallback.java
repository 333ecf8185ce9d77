package com.cybevan.freewifi.util;

/**
 * What the general transition page calls on its host when it is done; BaseTransitionActivity
 * offers it publicly.
 */
public interface GeneralTransitionCallback {
    void onTransitionFinished(String description);
}
