package com.cybevan.freewifi.http;

/**
 * Runtime exception that carries the raw response data.
 */

public class ApiException extends RuntimeException {

    /**
     * Starts empty, but the constructor always overwrites it, so passing null makes
     * getResponseData return null.
     */
    private String mResponseData = "";

    public ApiException(String responseData) {
        this.mResponseData = responseData;
    }

    public String getResponseData() {
        return mResponseData;
    }
}
