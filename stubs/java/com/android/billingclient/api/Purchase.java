// Stand-in for the Google Play Billing Library (4.x API): there is no Google Play here to bill through, so this is a store whose buyer never pays.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String sku;
    private final String orderId;
    private final String purchaseToken;

    /**
     * Built from three fields here, while the library builds a Purchase from purchase JSON and a
     * signature.
     */
    Purchase(String sku, String orderId, String purchaseToken) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(List.of(sku));
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** This store has no acknowledgement: what it holds is owned and not acknowledged. */
    public boolean isAcknowledged() {
        return false;
    }
}
