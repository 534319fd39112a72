/*
 * Composes one text and sends it as SMS to each Destination, a contact paired with one phone,
 * passed in through the fragment's arguments. Building the dialog joins every name and number into
 * the input hint and sizes the text from the contact list font preference. On OK the text is read
 * once, and the executor sends one message per destination in list order. If building the hint
 * throws, the dialog dismisses itself and shows a toast.
 */
package com.project.vegassms.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.project.vegassms.Contact;
import com.project.vegassms.Phone;
import com.project.vegassms.R;
import com.project.vegassms.helpers.SendSMS;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiSendSMSDialog extends DialogFragment {

    /**
     * The same constant is used to store and read the list, so the key only has to match itself.
     */
    private static final String DESTINATIONS = "DESTIONATIONS";
    Activity mActivity;
    List mDestinations;

    /**
     * The list must hold Destination objects, since onCreateDialog casts its elements. It is
     * stored as Serializable, so the Contact and Phone fields are serialized with it when the
     * arguments are saved.
     */
    public static MultiSendSMSDialog newInstance(ArrayList destinations) {
        MultiSendSMSDialog dialog = new MultiSendSMSDialog();
        Bundle args = new Bundle();
        args.putSerializable(DESTINATIONS, destinations);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for SendSMS, which runs on the executor after the dialog has closed.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments set by newInstance; without them getArguments returns null and this
        // throws.
        mDestinations = (List) getArguments().getSerializable(DESTINATIONS);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        try {
            final EditText text = new EditText(getActivity());

            String destinations = "";

            // Two destinations give "Ann 555, Bob 777, ", trimmed below to "Ann 555, Bob 777".
            for (Destination destination : (List<Destination>) mDestinations) {
                destinations += destination.contact.getDisplay_name() + " " + destination.phone.getNumber() + ", ";
            }

            // Cuts at the last comma, which is always the trailing ", " just appended. An empty
            // list leaves "" and lastIndexOf returns -1, so substring throws and the catch below
            // runs.
            destinations = destinations.substring(0, destinations.lastIndexOf(","));

            text.setHint(String.format(getString(R.string.multi_send_sms_dialog_message), destinations));
            // Preference 0, 1 or 2 gives 14, 18 or 22 sp; any other value keeps the EditText's
            // default size.
            switch (Preferences.sInstance.getContactListFontSize()) {
                case 0:
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    break;
                case 1:
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    break;
                case 2:
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    break;
            }

            text.setGravity(Gravity.TOP | Gravity.LEFT);

            builder.setView(text);

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Read on the main thread at click time, so every destination gets the same
                    // text.
                    final String message = text.getText().toString();
                    ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (Destination destination : (List<Destination>) mDestinations) {
                                SendSMS.run(mActivity, SendSMS.createMessage(mActivity, destination.phone, destination.contact, message, 0));
                            }
                        }
                    });

                }
            });

            builder.setNegativeButton(android.R.string.cancel, null);

        } catch (Exception e) {
            dismiss();
            Toast.makeText(getActivity(),
                    R.string.cannot_contact_any_of_the_destinations, Toast.LENGTH_SHORT).show();
        }
        return builder.create();
    }

    public static class Destination implements Serializable {
        private static final long serialVersionUID = -1786173771245182595L;
        public Contact contact;
        public Phone phone;
    }
}
