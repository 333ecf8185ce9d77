package com.sdk.clean.model;

/**
 * Free and total bytes of the external storage.
 */
public class SDCardInfo {
    public long free;
    public long total;
}
