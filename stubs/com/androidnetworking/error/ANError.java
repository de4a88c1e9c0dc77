package com.androidnetworking.error;

/** Stand-in for the networking library's error (not served here): why a request failed. */
public class ANError extends Exception {

    /**
     * Keeps only the cause, while the library's ANError also holds an error code, body and detail.
     */
    public ANError(Throwable cause) {
        super(cause);
    }
}
