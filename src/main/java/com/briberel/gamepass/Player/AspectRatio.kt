/*
 * Enumerates seven aspect-ratio choices, as fixed ratios or fit modes.
 */
package com.briberel.gamepass.Player

enum class AspectRatio {
    AR_16_9, AR_18_9, AR_4_3, AR_FIT, AR_FILL, AR_ORIGINAL, AR_STRETCHED
}
