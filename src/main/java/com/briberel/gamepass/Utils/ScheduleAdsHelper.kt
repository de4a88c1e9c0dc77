/*
 * Keeps one process-wide pool of native ads: loadAds asks for a batch, arriving ads join a list,
 * and loadAndShowNativeAd serves them in rotation.
 */
package com.briberel.gamepass.Utils

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class ScheduleAdsHelper {

    companion object {
        var adLoader: AdLoader? = null

        val context: Context? = null

        private var adsList: ArrayList<UnifiedNativeAd> = ArrayList()
        var iterator: AdsIterator = AdsIterator(adsList)

        fun loadAds(context: Context) {
            adLoader = AdLoader.Builder(
                context,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
            ).forUnifiedNativeAd { unifiedNativeAd ->
                iterator = AdsIterator(adsList)
                // Each arriving ad is appended to the list that the freshly rebuilt iterator
                // reads, so the rotation restarts at the first ad.
                adsList.add(unifiedNativeAd)
            }.withNativeAdOptions(
                NativeAdOptions.Builder().build()
            ).build()
            adLoader?.loadAds(AdRequest.Builder().build(), 3)
        }

        /**
         * Returns null until the first ad has loaded, which happens asynchronously after loadAds.
         */
        fun loadAndShowNativeAd(): UnifiedNativeAd? {
            return if (iterator.hasNext())
                iterator.next()
            else null
        }

    }

}
