/*
 * Lets the user choose a color and reports the choice to the host activity. The color is a hex
 * string, tagged with a Type that says which setting it belongs to. OK reports the wheel's current
 * color. The white and black buttons, and the optional default button, report fixed strings;
 * default reports an empty string. The starting color comes from the arguments and is shown as the
 * wheel's old center color.
 */
package com.project.vegassms.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.project.vegassms.R;

public class HoloColorPickerDialog extends DialogFragment implements DialogInterface.OnClickListener, View.OnClickListener {
	private static final String COLOR = "COLOR";
	private static final String IS_DEFAULT_VISIBLE = "IS_DEFAULT_VISIBLE";
	public static final String TYPE = "TYPE";
	
	private ColorSelectionListener mListener;
	private ColorPicker mPicker;
	private Type mType;
	
	/**
	 * Receives hex digits without '#'. An empty string means the default was chosen.
	 */
	public interface ColorSelectionListener {
		public abstract void onColorSelection(String color, Type type);
	}
	
	public enum Type {
		OUTGOING_BACKGROUND, OUTGOING, INCOMING_BACKGOUND, INCOMING, LED_COLOR, PRIVATE_CONTACT_LIST, NONE;
		
		private Type() {
		}
	}
	
	public HoloColorPickerDialog() {
	}
	
	public static HoloColorPickerDialog newInstance(String color, boolean isDefaultVisible, 
			Type type) {
		HoloColorPickerDialog fragment = new HoloColorPickerDialog();
		Bundle args = new Bundle();
		args.putString(COLOR, color);
		args.putBoolean(IS_DEFAULT_VISIBLE, isDefaultVisible);
		args.putSerializable(TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the arguments have no TYPE, the type falls back to NONE.
		mType = getArguments().containsKey(TYPE) ? 
				(Type)getArguments().getSerializable(TYPE) : 
				Type.NONE;
		// The host activity must implement ColorSelectionListener, or this cast throws.
		mListener = (ColorSelectionListener)getActivity();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dismiss();
		// Integer.toHexString keeps the alpha byte, so opaque red, 0xFFFF0000, is reported as
		// "ffff0000".
		mListener.onColorSelection(Integer.toHexString(mPicker.getColor()), mType);
	}
	
	@Override
	public void onClick(View v) {
		// Only the three buttons below are registered with this listener. An id outside them would
		// report the empty default string.
		String color = "";
		switch (v.getId()) {
		case R.id.color_picker_dialog_white:
			dismiss();
			color = "ffffff";
			break;

		case R.id.color_picker_dialog_default:
			dismiss();
			color = "";
			break;

		case R.id.color_picker_dialog_black:
			dismiss();
			color = "000000";
			break;
		}
		mListener.onColorSelection(color, mType);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.holo_color_picker_dialog, null);
		// The default button is made visible and wired only when the caller asks for it. Otherwise
		// the layout's own visibility applies.
		if (getArguments().getBoolean(IS_DEFAULT_VISIBLE)) {
			view.findViewById(R.id.color_picker_dialog_default).setVisibility(View.VISIBLE);
			view.findViewById(R.id.color_picker_dialog_default).setOnClickListener(this);
		}
		mPicker = (ColorPicker)view.findViewById(R.id.color_picker);
		view.findViewById(R.id.color_picker_dialog_white).setOnClickListener(this);
		view.findViewById(R.id.color_picker_dialog_black).setOnClickListener(this);
		String color = getArguments().getString(COLOR);
		// An empty color leaves the picker's old center unset. Otherwise '#' is added for
		// Color.parseColor, so "ffffff" becomes "#ffffff".
		if (!color.equals("")) {
			mPicker.setOldCenterColor(Color.parseColor('#' + color));
		}
		builder.setView(view);
		builder.setPositiveButton(android.R.string.ok, this);
		return builder.create();
	}
}
