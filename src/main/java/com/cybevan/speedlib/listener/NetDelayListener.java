package com.cybevan.speedlib.listener;

/**
 * The measured delay to the host, as text (for example "3ms").
 */
public interface NetDelayListener {

    void result(String delay);
}
