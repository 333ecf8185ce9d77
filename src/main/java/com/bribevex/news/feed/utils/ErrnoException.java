/*
 * Checked exception that carries a numeric error code and a message, with two predefined codes
 * (401 for empty data, 402 for an unknown failure).
 */
package com.bribevex.news.feed.utils;

public class ErrnoException extends Exception {
    public static final int ERROR_DATA_EMPTY = 401;
    public static final int ERROR_UNKNOWN = 402;

    public final int code;
    public final String message;

    public ErrnoException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getLocalizedMessage() {
        // Throwable.toString() calls this method, so the code shows up in logs even though no
        // message was passed to the superclass.
        return " error code = " + code + " , message = " + message;
    }
}
