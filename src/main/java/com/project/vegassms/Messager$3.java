package com.project.vegassms;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;

/**
 * Once billing is set up, the owned products are queried; mGotInventoryListener stores the
 * subscription state.
 */
class Messager$3 implements IabHelper.OnIabSetupFinishedListener {
	final Messager messager;

	Messager$3(Messager messager) { this.messager = messager; }

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			messager.mHelper.queryInventoryAsync(messager.mGotInventoryListener);
		}
	}
}
