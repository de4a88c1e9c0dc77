package com.revenuecat.purchases;

/** Stand-in for RevenueCat Purchases (a billing service, not rebuilt here): the buyer's state. */
public class PurchaserInfo {
}
