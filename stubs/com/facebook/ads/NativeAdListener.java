package com.facebook.ads;

/** Stand-in for Facebook Audience Network (an ad service, not rebuilt here): load callbacks. */
public interface NativeAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
