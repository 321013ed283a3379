package com.norritec.act_toolbox;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.norritec.project.IAPData;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a tool list. A tool with IAPData is an in-app purchase; one without is free.
 */
public class ToolItemData {
    public int type;
    public int iconResId;
    public String title;
    public IAPData iapData;
    public Class activityClass;
    public boolean inApp;

    public ToolItemData(int type, int iconResId, String title, IAPData iapData, Class activityClass) {
        this.type = type;
        this.iconResId = iconResId;
        this.title = title;
        this.iapData = iapData;
        this.activityClass = activityClass;
        inApp = (iapData != null);
    }

    /** The details of sku in list, or null. */
    public static ProductDetails findProductDetails(String sku, List<ProductDetails> list) {
        for (int i = 0; i < list.size(); i++) {
            ProductDetails details = list.get(i);
            if (details.getProductId().equals(sku)) return details;
        }
        return null;
    }

    /** Marks each in-app tool whose SKU is among the products of a purchased purchase. */
    public static void applyPurchases(ArrayList<ToolItemData> items, List<Purchase> purchases) {
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            for (int j = 0; j < items.size(); j++) {
                ToolItemData item = items.get(j);
                if (item.inApp && purchase.getProducts().contains(item.iapData.sku)) {
                    item.iapData.purchased = true;
                }
            }
        }
    }

    /** One in-app product entry per in-app tool, for the price query. */
    public static List<QueryProductDetailsParams.Product> buildProductList(ArrayList<ToolItemData> items) {
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ToolItemData item = items.get(i);
            if (item.inApp == false) continue;
            list.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item.iapData.sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        return list;
    }

    /** Puts each product's formatted price into the IAPData of the tool with that SKU. */
    public static void applyPrices(List<ProductDetails> details, ArrayList<ToolItemData> items) {
        for (int i = 0; i < items.size(); i++) {
            ToolItemData item = items.get(i);
            if (item.inApp == false) continue;
            ProductDetails found = findProductDetails(item.iapData.sku, details);
            if (found != null) {
                item.iapData.price = found.getOneTimePurchaseOfferDetails().a();
            }
        }
    }
}
