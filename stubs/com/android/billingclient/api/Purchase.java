package com.android.billingclient.api;

/** Stand-in for Google Play Billing (a billing service, not rebuilt here): a completed purchase. */
public class Purchase {
}
