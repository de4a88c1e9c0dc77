package com.revenuecat.purchases;

/** Stand-in for RevenueCat Purchases (a billing service, not rebuilt here): something to buy. */
public class Package {
}
