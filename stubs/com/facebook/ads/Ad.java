package com.facebook.ads;

/** Stand-in for Facebook Audience Network (an ad service, not rebuilt here): any ad. */
public interface Ad {
}
