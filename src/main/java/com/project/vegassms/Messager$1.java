/*
 * Handles the result of an in-app billing inventory query by recording in Preferences whether the
 * subscription SKU has been purchased.
 */
package com.project.vegassms;

import com.android.vending.billing.util.IabHelper.QueryInventoryFinishedListener;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.project.vegassms.managers.Preferences;

class Messager$1 implements QueryInventoryFinishedListener {
	final Messager messager;

	Messager$1(Messager messager) { this.messager = messager; }

	@Override
	public void onQueryInventoryFinished(IabResult result,
			Inventory inventory) {

		// A null inventory, a null result or a failed query returns early and leaves the stored
		// flag unchanged; any exception is only printed.
		try {
			if (inventory == null) { return; }
			if (result == null) { return; }
			if (result.isFailure()) { return; }
			// The flag becomes true exactly when the inventory holds a purchase for this SKU.
			Preferences.sInstance.setSubscription(inventory.getPurchase("unlimited.vegas.points") != null);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
