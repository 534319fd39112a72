/*
 * Builds an alert with the app icon, the title and message given to newInstance, and one OK
 * button. The two strings travel in the fragment's arguments bundle, so onCreateDialog reads them
 * again, also when the framework recreates the fragment.
 */
package com.project.vegassms.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.project.vegassms.R;

/**
 * Tells why a dial code was refused. SetCode keeps the old code when it shows this.
 */
public class CodeErrorDialog extends DialogFragment {

    private static final String TITLE = "TITLE";
    private static final String MESSAGE = "MESSAGE";

    public static CodeErrorDialog newInstance(String title, String message) {
        CodeErrorDialog dialog = new CodeErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(MESSAGE, message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(getArguments().getString(TITLE));
        builder.setMessage(getArguments().getString(MESSAGE));
        // A null listener means OK just dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
