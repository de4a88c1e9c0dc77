package com.revenuecat.purchases;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;

import java.util.Collections;

/**
 * Stand-in for RevenueCat Purchases (a billing service, not rebuilt here). The store is unpaid: it
 * offers one package, and buying it is declined unless a test's own call to markPaidByTest has
 * said that the store was paid. Nothing else sets that.
 */
public final class Purchases {

    private static final Purchases SHARED_INSTANCE = new Purchases();

    private boolean paid;

    private Purchases() {
    }

    public static Purchases getSharedInstance() {
        return SHARED_INSTANCE;
    }

    /** For tests only. */
    public static void markPaidByTest(boolean paid) {
        SHARED_INSTANCE.paid = paid;
    }

    public void getOfferings(ReceiveOfferingsListener listener) {
        // Calls the listener before getOfferings returns, where the SDK calls back later.
        listener.onReceived(new Offerings(new Offering(Collections.singletonList(new Package()))));
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        // The activity and package are ignored, and no purchase screen opens.
        if (paid) {
            listener.onCompleted(new Purchase(), new PurchaserInfo());
        } else {
            listener.onError(new PurchasesError("The purchase was not completed: the store is unpaid"), false);
        }
    }
}
