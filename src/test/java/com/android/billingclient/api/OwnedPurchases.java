/*
 * Sits in the billing package because it reaches BillingClient's package-private owned list.
 */
package com.android.billingclient.api;

/** Test-only: makes the billing stand-in hold a purchase as owned, as if the buyer had paid. */
public class OwnedPurchases {
    public static void add(String sku, String orderId, String purchaseToken) {
        BillingClient.owned.add(new Purchase(sku, orderId, purchaseToken));
    }
}
