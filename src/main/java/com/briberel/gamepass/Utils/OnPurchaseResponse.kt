/*
 * Callback pair reporting a purchase's success, or its failure with an error message.
 */
package com.briberel.gamepass.Utils

interface OnPurchaseResponse {
    fun onPurchaseSuccessful()
    fun onPurchaseError(error: String)
}
