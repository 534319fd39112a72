// Stand-in for the in-app billing helper (com.android.vending.billing.util), which no registry serves.
package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

/** The purchases owned, by product id. */
public class Inventory {
    private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

    /** Null when the product is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchases.put(purchase.getSku(), purchase);
    }
}
