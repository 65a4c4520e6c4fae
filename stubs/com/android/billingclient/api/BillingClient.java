// Stand-in for Google Play Billing (a billing service this machine lacks), in the shape of Billing
// Library 1.x. It answers every purchase unpaid (USER_CANCELED, no purchase); only a test's own call
// to answerPaid(true) makes it answer paid, with a Purchase for the SKU asked.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener; the Billing Library's build throws
         * IllegalArgumentException without one.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static boolean paid = false;
    private static int orders = 0;

    /** For a test only: whether the next purchases are paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * No purchase screen is shown: the result is posted to the main looper at once, while the
     * library lets the user buy in Play's UI.
     */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final boolean isPaid = paid;
        main.post(new Runnable() {
            public void run() {
                if (isPaid) {
                    Purchase p = new Purchase(params.getSku(), "GPA.0000-" + (++orders),
                            UUID.randomUUID().toString());
                    listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(p));
                } else {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }
}
