package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): no ad server can be
 * reached, so every load fails with a network error, delivered later on the main thread to the
 * listener set by then (the app sets it after calling loadAd).
 */
public abstract class NativeAdBase implements Ad {

    /**
     * Only ALL is defined here; the SDK's enum also has NONE.
     */
    public enum MediaCacheFlag { ALL }

    private NativeAdListener adListener;

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(this, AdError.NETWORK_ERROR);
            }
        });
    }

    /** The loaded ad's headline: never one here, as no ad loads. */
    public String getAdHeadline() {
        return null;
    }
}
