// Stand-in for the Google Play Billing Library (4.x API): there is no Google Play here to bill through, so this is a store whose buyer never pays.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
