package com.revenuecat.purchases;

/** Stand-in for RevenueCat Purchases (a billing service, not rebuilt here): why a call failed. */
public class PurchasesError {

    private final String message;

    /**
     * Takes only a message, while the SDK's error also has an error code.
     */
    public PurchasesError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
