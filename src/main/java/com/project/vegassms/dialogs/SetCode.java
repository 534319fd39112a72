/*
 * Prompts for a numeric dial code, showing the saved one as a hint, and stores it in Preferences
 * only when it passes the checks in the OK handler. Each failed check shows a CodeErrorDialog
 * instead and keeps the old code.
 */
package com.project.vegassms.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.project.vegassms.R;
import com.project.vegassms.managers.Preferences;

public class SetCode extends DialogFragment
{
  Activity mActivity;
  
  public static SetCode newInstance()
  {
    return new SetCode();
  }
  
  /**
   * Returns true when the text parses as an int. Empty text, non-digits such as '*' or '#' from
   * the phone keypad, and values past the int range, such as ten nines, all give false.
   */
  boolean checkIfInt(String value)
  {
    boolean bool;
    try
    {
      Integer.parseInt(value);
      bool = true;
    }
    catch (NumberFormatException e)
    {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Same test as checkIfInt but against the long range.
   */
  boolean checkIfNumber(String value)
  {
    boolean bool;
    try
    {
      Long.parseLong(value);
      bool = true;
    }
    catch (NumberFormatException e)
    {
      bool = false;
    }
    return bool;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    this.mActivity = getActivity();
    AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
    builder.setTitle(R.string.Set_Your_Dial_Code);
    final EditText input = new EditText(this.mActivity);
    input.setHint(getString(R.string.Current_Code) + " " + 
      Preferences.sInstance.getCode());
    input.setInputType(InputType.TYPE_CLASS_PHONE);
    input.setLines(2);
    input.setGravity(Gravity.TOP | Gravity.LEFT);
    builder.setView(input);
    builder.setIcon(R.drawable.ic_launcher);
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        String code = input.getText().toString();
        // The parse check runs first because it rejects empty input, which keeps charAt(0) in the
        // next branch from being read on an empty string.
        if (!SetCode.this.checkIfInt(code)) {
          CodeErrorDialog.newInstance(SetCode.this.getString(R.string.The_Code_Must_Only_Be_Numbers), 
            SetCode.this.getString(R.string.Code_Error)).show(SetCode.this.mActivity
            .getFragmentManager(), CodeErrorDialog.class.getName());
        } else if (code.charAt(0) == '0') {
          CodeErrorDialog.newInstance(SetCode.this
            .getString(R.string.Your_Code_Cannot_Begin_With_A_Zero), 
            SetCode.this.getString(R.string.Code_Error)).show(SetCode.this.mActivity
            .getFragmentManager(), CodeErrorDialog.class.getName());
        } else if (code.length() < 3) {
          CodeErrorDialog.newInstance(SetCode.this
            .getString(R.string.Your_Code_Has_To_Be_Three_Digits), 
            SetCode.this.getString(R.string.Code_Error)).show(SetCode.this.mActivity
            .getFragmentManager(), CodeErrorDialog.class.getName());
        } else {
          Toast.makeText(SetCode.this.mActivity, 
            SetCode.this.getString(R.string.New_Code_Saved) + ": " + code, Toast.LENGTH_SHORT)
            .show();
          Preferences.sInstance.setCode(code);
        }
      }
    });
    // A null listener means Cancel just closes the dialog.
    builder.setNegativeButton(android.R.string.cancel, null);
    return builder.create();
  }
}
