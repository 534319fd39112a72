// Stand-in for the in-app billing helper (com.android.vending.billing.util), which no registry serves.
// There is no store here: setup succeeds, nothing is owned and every purchase flow answers "not
// purchased". Only putPurchase, which nothing in the app calls (a test's own call), makes a product
// owned; it is kept in the app's private preferences, so it lasts as long as the app's data.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class IabHelper {

    private static final String PREFS = "iab_stand_in_purchases";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context mContext;
    private boolean mSetupDone = false;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
    }

    /** Makes a product owned; only a test calls this. */
    public static void putPurchase(Context context, String sku) {
        prefs(context).edit().putBoolean(sku, true).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        if (!mSetupDone) {
            listener.onQueryInventoryFinished(
                    new IabResult(IabResult.FAILED, "Billing is not set up."), null);
            return;
        }
        Inventory inventory = new Inventory();
        for (String sku : prefs(mContext).getAll().keySet()) {
            inventory.addPurchase(new Purchase(sku));
        }
        listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory loaded."),
                                          inventory);
    }

    /** There is no store to buy from: the flow answers at once with a failed "not purchased". */
    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener,
                                               String extraData) {
        listener.onIabPurchaseFinished(
                new IabResult(IabResult.FAILED, "Not purchased: " + sku), null);
    }

    /** No purchase activity is ever started, so no result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
