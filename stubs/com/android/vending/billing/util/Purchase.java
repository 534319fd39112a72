// Stand-in for the in-app billing helper (com.android.vending.billing.util), which no registry serves.
package com.android.vending.billing.util;

/** A purchase of one product id (sku). */
public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
