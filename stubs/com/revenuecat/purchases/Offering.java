package com.revenuecat.purchases;

import java.util.List;

/** Stand-in for RevenueCat Purchases (a billing service, not rebuilt here): packages on sale. */
public class Offering {

    private final List<Package> availablePackages;

    /**
     * Holds only the package list; the SDK's Offering also has an identifier and a description.
     */
    Offering(List<Package> availablePackages) {
        this.availablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
