/*
 * Stand-in for the Play Billing library (com.android.billingclient:billing), which is not served.
 * It answers unpaid; only a test's own call on BillingClient may add a product or a purchase.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
