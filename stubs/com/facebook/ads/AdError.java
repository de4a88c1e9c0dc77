package com.facebook.ads;

/** Stand-in for Facebook Audience Network (an ad service, not rebuilt here): why a load failed. */
public class AdError {

    /**
     * Carries no code or message, unlike the SDK's constant, which holds both.
     */
    public static final AdError NETWORK_ERROR = new AdError();
}
