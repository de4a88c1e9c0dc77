package com.google.android.gms.ads.formats;

/** Stand-in for the AdMob SDK (an ad service, not rebuilt here): a loaded native ad. */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
