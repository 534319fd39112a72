/*
 * Shows a color wheel dialog and reports the chosen color to the hosting activity as a hex string
 * without '#'. A factory stores the starting color and an optional direction in the fragment
 * arguments. onCreate reads the direction and casts the activity to ColorSelectionListener, and
 * onCreateDialog inflates the picker and wires the white and black shortcut views and the OK
 * button to this fragment. Both onClick overloads hand the color to the listener method that
 * matches the direction.
 */
package com.dalrevia.mms.com.android.mms.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrevia.mms.com.android.mms.R;
import com.larswerkman.holocolorpicker.ColorPicker;

public class HoloColorPickerDialog extends DialogFragment
        implements DialogInterface.OnClickListener,
                    View.OnClickListener{

    /**
     * Argument key under which the Direction is stored as a Serializable; when it is absent,
     * onCreate falls back to NONE.
     */
    public static final String DIRECTION = "DIRECTION";
    /**
     * Argument key for the starting color, stored without '#' because onCreateDialog prepends it.
     */
    private static final String COLOR = "COLOR";

    /**
     * Set in onCreate; selects which listener callback receives the result.
     */
    private Direction mDirection;
    /**
     * The hosting activity, cast in onCreate, so an activity that does not implement the interface
     * fails there with a ClassCastException.
     */
    private ColorSelectionListener mListener;
    /**
     * Assigned in onCreateDialog; the OK handler reads its current color.
     */
    private ColorPicker mPicker;

    public enum Direction {
        OUTGOING, INCOMING, NONE;
    }

    public interface ColorSelectionListener {
        public void onOutgoingColorSelection(String color);

        public void onIncomingColorSelection(String color);

        public void onColorSelection(String color);

    }

    /**
     * With no direction stored, selections go to onColorSelection. The color must be hex without
     * '#', or empty to leave the picker's old center color untouched.
     */
    public static HoloColorPickerDialog newInstance(String color) {
        HoloColorPickerDialog dialog = new HoloColorPickerDialog();

        Bundle bundle = new Bundle();
        bundle.putString(COLOR, color);

        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Same as the single-argument factory, but also stores the direction.
     */
    public static HoloColorPickerDialog newInstance(String color,
            Direction direction) {

        HoloColorPickerDialog dialog = new HoloColorPickerDialog();

        Bundle bundle = new Bundle();
        bundle.putString(COLOR, color);
        bundle.putSerializable(DIRECTION, direction);

        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * OK button handler. Integer.toHexString formats the picker color, so 0xff112233 becomes
     * "ff112233", and the result goes to the callback for mDirection.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();

        switch (mDirection) {
            case INCOMING:
                mListener.onIncomingColorSelection(Integer
                        .toHexString(mPicker.getColor()));
                break;
            case NONE:
                mListener.onColorSelection(Integer.toHexString(mPicker
                        .getColor()));
                break;
            case OUTGOING:
                mListener.onOutgoingColorSelection(Integer.toHexString(mPicker
                        .getColor()));
                break;
        }
    }



    /**
     * For the white and black shortcut views this dismisses the dialog and reports a fixed
     * six-digit color. For any other view id the color stays empty, the dialog stays open, and the
     * listener is still called.
     */
    @Override
    public void onClick(View view) {
        String color = "";

        final int id = view.getId();

        if (id == R.id.color_picker_dialog_white) {
            dismiss();
            color = "ffffff";
        } else if (id == R.id.color_picker_dialog_black) {
            dismiss();
            color = "000000";
        }

        switch (mDirection) {
            case INCOMING:
                mListener.onIncomingColorSelection(color);
                break;
            case NONE:
                mListener.onColorSelection(color);
                break;
            case OUTGOING:
                mListener.onOutgoingColorSelection(color);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An absent key maps to NONE, which is what the single-argument factory produces.
        mDirection = getArguments().containsKey(DIRECTION) ? (Direction) getArguments()
                .getSerializable(DIRECTION) : Direction.NONE;
        mListener = (ColorSelectionListener) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater
                .inflate(R.layout.holo_color_picker_dialog, null);
        mPicker = (ColorPicker) view.findViewById(R.id.color_picker);

        view.findViewById(R.id.color_picker_dialog_white).setOnClickListener(this);
        view.findViewById(R.id.color_picker_dialog_black).setOnClickListener(this);

        // An empty string skips the old center color. Otherwise "#" is prepended so
        // Color.parseColor reads "ff0000" as "#ff0000".
        String colorString = getArguments().getString(COLOR);
        if (!colorString.equals("")) {
            mPicker.setOldCenterColor(Color.parseColor("#"
                    + colorString));
        }
        builder.setView(view);

        // The only button; it is routed through onClick(DialogInterface, int).
        builder.setPositiveButton(android.R.string.ok, this);

        return builder.create();
    }
}
