// Stand-in for Google Play Billing: what a purchase flow buys.
package com.android.billingclient.api;

public class BillingFlowParams {
    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            // Ignores the type, which the library's builder keeps.
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    private String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }
}
