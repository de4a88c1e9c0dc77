package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network (an ad service, not rebuilt here): a native ad. */
public class NativeAd extends NativeAdBase {

    /**
     * The context and placement id are ignored, since no ad server is asked.
     */
    public NativeAd(Context context, String placementId) {
    }
}
