package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for the Fast Android Networking library, which no registry here serves: the one entry
 * point the app calls, building a real form POST (see ANRequest).
 */
public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /**
     * Builds a form POST straight away, with no setup call needed first.
     */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
