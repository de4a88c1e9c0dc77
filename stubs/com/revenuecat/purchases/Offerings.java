package com.revenuecat.purchases;

/** Stand-in for RevenueCat Purchases (a billing service, not rebuilt here): the offerings. */
public class Offerings {

    private final Offering current;

    Offerings(Offering current) {
        this.current = current;
    }

    public Offering getCurrent() {
        return current;
    }
}
