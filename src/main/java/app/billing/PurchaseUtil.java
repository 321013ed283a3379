/*
 * Goes through billing purchases, reads the first string of each non-empty list a purchase
 * returns, and then checks the caller's second list.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.norritec.workshopforstm32.Myapp;

import java.util.ArrayList;
import java.util.List;

public abstract class PurchaseUtil {
    public static void setBuy(Myapp myapp, ArrayList<?> mPurchaseList, List<Purchase> mListPurchase) {
        // A null purchase list only logs under the makerapp tag and returns, so mPurchaseList is
        // never read.
        if (mListPurchase == null) {
            Log.d("makerapp", "set_buy: m_purchaseList=null");
            return;
        }
        for (int i2 = 0; i2 < mListPurchase.size(); i2++) {
            List<String> skuList = mListPurchase.get(i2).b();
            // Purchases whose list is empty are skipped, which keeps get(0) from failing.
            if (skuList.size() != 0) {
                String sku = skuList.get(0);
                if (mPurchaseList.size() > 0) {
                    android.support.v4.media.a_2.a(mPurchaseList.get(0));
                    throw null;
                }
            }
        }
        if (mPurchaseList.size() > 0) {
            android.support.v4.media.a_2.a(mPurchaseList.get(0));
            new StringBuilder().append("sku=");
            throw null;
        }
    }
}
