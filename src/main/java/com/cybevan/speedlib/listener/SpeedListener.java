package com.cybevan.speedlib.listener;

/**
 * Progress and result of the download and upload measurement, in bytes per second.
 */
public interface SpeedListener {

    void speeding(long time, long speed);

    void finishSpeed(long down, long up);
}
