/*
 * Handles the end of an in-app purchase flow and updates the stored subscription flag. On failure
 * it clears the flag and shows a dialog whose error text is made into clickable links. On success
 * it sets the flag only when the purchased SKU is the subscription SKU; a purchase of any other
 * SKU leaves the flag unchanged.
 */
package com.project.vegassms;

import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper.OnIabPurchaseFinishedListener;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.project.vegassms.managers.Preferences;

class Messager$2 implements OnIabPurchaseFinishedListener {
	final Messager messager;

	Messager$2(Messager messager) { this.messager = messager; }

	@Override
	public void onIabPurchaseFinished(IabResult result,
			Purchase purchase) {
		// A failed result clears the flag even if a subscription was recorded earlier; the
		// purchase is only read on the success path.
		if (result.isFailure()) {
			Preferences.sInstance.setSubscription(false);
			AlertDialog.Builder builder = new AlertDialog.Builder(messager);
	        builder.setIcon(R.drawable.ic_launcher);
	        builder.setTitle(R.string.app_name);
	        
	        final SpannableString message = new SpannableString(messager.getString(R.string.iab_error));
	        // The mask turns matching text in the error message into link spans.
	        Linkify.addLinks(message, 0xF);
	        
	        final TextView tv = new TextView(messager);
	        tv.setText(message);
	        tv.setPadding(8, 8, 8, 8);
	        // LinkMovementMethod is what makes those link spans respond to taps inside the
	        // dialog's TextView.
	        tv.setMovementMethod(LinkMovementMethod.getInstance());
	        
	        builder.setView(tv);
	        
	        builder.setPositiveButton(android.R.string.ok, null);
	        builder.show();
		} else if (purchase.getSku().equals("unlimited.vegas.points"))
			Preferences.sInstance.setSubscription(true);
	}
}
