/*
 * Hands out ads from a shared list in an endless round robin.
 */
package com.briberel.gamepass.Utils

import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdsIterator(val adsList : ArrayList<UnifiedNativeAd>) {

    var currentIndex = 0


    fun hasNext() : Boolean {
        return adsList.size > 0
    }

    operator fun next() : UnifiedNativeAd {
        // Returns the index held before advancing: with three ads, calls yield indexes 0, 1, 2, 0.
        val index = currentIndex.also {
            // Wrap around to the first ad after the last one
            if (currentIndex == adsList.size - 1) {
                currentIndex = 0
            } else {
                currentIndex++
            }
        }
        return adsList[index]
    }
}
