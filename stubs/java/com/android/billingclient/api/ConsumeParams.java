// Stand-in for the Google Play Billing Library (4.x API): there is no Google Play here to bill through, so this is a store whose buyer never pays.
package com.android.billingclient.api;

public class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            // Nothing is checked here, while the library's build refuses a missing token.
            return new ConsumeParams(purchaseToken);
        }
    }
}
