/*
 * Stand-in for the Play Billing library (com.android.billingclient:billing), which is not served.
 * It answers unpaid; only a test's own call on BillingClient may add a product or a purchase.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final List<String> products = new ArrayList<>();
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    Purchase(String productId, String purchaseToken, boolean acknowledged) {
        products.add(productId);
        this.purchaseToken = purchaseToken;
        purchaseState = PurchaseState.PURCHASED;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return products;
    }

    /** The products, under the library's shrunk name. */
    public List<String> b() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
