/*
 * Stand-in for the Play Billing library (com.android.billingclient:billing), which is not served.
 * It answers unpaid; only a test's own call on BillingClient may add a product or a purchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main looper, as the library does. Products and purchases live in one static
 * store that is empty unless a test's own call fills it: no product, no purchase, and a billing
 * flow ends USER_CANCELED.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    static final List<ProductDetails> products = new ArrayList<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static boolean buyOnNextFlow = false;

    /** Test call: the store sells productId at formattedPrice. */
    public static void addProduct(String productId, String formattedPrice) {
        products.add(new ProductDetails(productId, formattedPrice));
    }

    /** Test call: productId was bought and acknowledged before. */
    public static void addOwnedPurchase(String productId) {
        purchases.add(new Purchase(productId, "token" + purchases.size(), true));
    }

    /** Test call: the next billing flow ends with a new, not yet acknowledged purchase. */
    public static void completeNextFlow() {
        buyOnNextFlow = true;
    }

    /** Test call: back to unpaid. */
    public static void reset() {
        products.clear();
        purchases.clear();
        buyOnNextFlow = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.productList) {
            for (ProductDetails details : products) {
                if (details.getProductId().equals(wanted.productId)) found.add(details);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> owned = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) owned.addAll(purchases);
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned);
            }
        });
    }

    /** The flow starts (OK); its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final boolean bought = buyOnNextFlow;
        buyOnNextFlow = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bought) {
                    Purchase purchase = new Purchase(productId, "token" + purchases.size(), false);
                    purchases.add(purchase);
                    List<Purchase> list = new ArrayList<>();
                    list.add(purchase);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), list);
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        final BillingResult result = new BillingResult(code);
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }
}
