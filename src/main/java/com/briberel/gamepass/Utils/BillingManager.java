/*
 * Runs an in-app purchase through the RevenueCat shared Purchases instance. It fetches the
 * offerings, buys the first package of the current offering, and on success stores that ads should
 * no longer be shown before telling the listener. A failed offerings fetch, a missing current
 * offering and a failed purchase are each reported to the listener's error callback as a message.
 */
package com.briberel.gamepass.Utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;

import java.util.List;

public class BillingManager {

    private final Activity mActivity;
    private AppPreferences mPreferences;
    private OnPurchaseResponse listener;

    public BillingManager(Activity activity, OnPurchaseResponse listener) {
        mActivity = activity;
        mPreferences = new AppPreferences(mActivity);
        this.listener = listener;
    }

    /**
     * Returns at once; the outcome arrives later through the listener given to the constructor,
     * after two nested asynchronous calls.
     */
    public void startPurchase() {
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override public void onReceived(@NonNull Offerings offerings) {
                // Offerings can arrive without a current offering, which is reported as a plain
                // error message rather than attempting a purchase.
                if (offerings.getCurrent() != null) {
                    List<com.revenuecat.purchases.Package> list = offerings.getCurrent().getAvailablePackages();

                    // Picks the first available package, with no choice offered to the user, and
                    // launches the purchase flow from the stored activity.
                    Purchases.getSharedInstance().purchasePackage(mActivity, list.get(0), new MakePurchaseListener() {
                        @Override
                        public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                            // The ad preference is saved before the success callback, so code run
                            // by the listener already sees ads turned off.
                            mPreferences.shouldShowAds(false);
                            listener.onPurchaseSuccessful();
                        }

                        @Override
                        public void onError(@NonNull PurchasesError error, boolean b) {
                            listener.onPurchaseError(error.getMessage());
                        }
                    });
                } else {
                    listener.onPurchaseError("No offerings found");
                }
            }

            @Override public void onError(@NonNull PurchasesError error) {
                listener.onPurchaseError(error.getMessage());
            }
        });
    }
}
