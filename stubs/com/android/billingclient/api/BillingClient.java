/*
 * Stand-in for the store's billing service (Google Play Billing), which can't be reached here.
 * It answers unpaid: a purchase completes only after a test's own call to setPaid(true), and what
 * was bought stays owned for the rest of the process, as the store keeps it for the account.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private static final Set<String> owned = new HashSet<>();
    private static boolean paid;

    private final PurchasesUpdatedListener listener;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: whether the user pays in the next purchase flows. */
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    public void launchBillingFlow(Activity activity, String sku) {
        // Answers inside this call; the real flow answers after its purchase screen.
        if (paid) {
            owned.add(sku);
            listener.onPurchasesUpdated(OK, sku);
        } else {
            listener.onPurchasesUpdated(USER_CANCELED, sku);
        }
    }

    public boolean isPurchased(String sku) {
        return owned.contains(sku);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, String sku);
    }
}
