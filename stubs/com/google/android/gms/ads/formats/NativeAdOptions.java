package com.google.android.gms.ads.formats;

/** Stand-in for the AdMob SDK (an ad service, not rebuilt here): native ad options. */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
