package com.google.android.exoplayer2.ext.ima;

/**
 * Stand-in for ExoPlayer's IMA extension (an ad service, not served here): the type the media
 * source builder keeps a field of; nothing in the app creates one.
 */
public class ImaAdsLoader {
}
