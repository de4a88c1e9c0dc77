package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): no ad server can be reached, so a
 * load fails through the AdListener like AdLoader's, and no ad is ever loaded to show.
 */
public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new AdLoader.Builder(context, adUnitId).withAdListener(adListener).build().loadAd(request);
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing is shown and no callback fires, where the SDK would display a loaded ad.
     */
    public void show() {
    }
}
