package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): the callbacks the app overrides.
 */
public abstract class AdListener {

    /**
     * The SDK's AdListener also has callbacks such as onAdOpened and onAdClosed.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
