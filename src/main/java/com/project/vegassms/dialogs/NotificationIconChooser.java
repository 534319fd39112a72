package com.project.vegassms.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.project.vegassms.Contact;
import com.project.vegassms.adapters.ImageAdapter;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.Preferences;

/**
 * Grid dialog for picking a notification icon. The type argument decides where the pick is saved:
 * as the default for regular contacts, or on the one contact passed in.
 */
public class NotificationIconChooser extends DialogFragment {

    private static final String TYPE = "TYPE";
    public static final int REGULAR_TYPE = 0;
    public static final int VEGAS_SPECIFIC_TYPE = 2;
    private static final String CONTACT = "CONTACT";
    /**
     * The grid position is what gets saved, not the value in this array. Reordering, inserting or
     * removing entries changes which icon every stored index points to.
     */
    public static final Integer[] NOTIFICATION_ICONS = {2130837528, 2130837552, 2130837563, 2130837574, 2130837585,
            2130837596, 2130837607, 2130837618, 2130837628, 2130837529, 2130837540, 2130837544, 2130837545, 2130837546,
            2130837547, 2130837548, 2130837549, 2130837550, 2130837551, 2130837553, 2130837554, 2130837555, 2130837556,
            2130837557, 2130837558, 2130837559, 2130837560, 2130837561, 2130837562, 2130837564, 2130837565, 2130837566,
            2130837567, 2130837568, 2130837569, 2130837570, 2130837571, 2130837572, 2130837573, 2130837575, 2130837576,
            2130837577, 2130837578, 2130837579, 2130837580, 2130837581, 2130837582, 2130837583, 2130837584, 2130837586,
            2130837587, 2130837588, 2130837589, 2130837590, 2130837591, 2130837592, 2130837593, 2130837594, 2130837595,
            2130837597, 2130837598, 2130837599, 2130837600, 2130837601, 2130837602, 2130837603, 2130837604, 2130837605,
            2130837606, 2130837608, 2130837609, 2130837610, 2130837611, 2130837612, 2130837613, 2130837614, 2130837615,
            2130837616, 2130837617, 2130837619, 2130837620, 2130837621, 2130837622, 2130837623, 2130837624, 2130837625,
            2130837626, 2130837627, 2130837629, 2130837630, 2130837631, 2130837632, 2130837633, 2130837634, 2130837635,
            2130837635, 2130837636, 2130837637, 2130837638, 2130837530, 2130837531, 2130837532, 2130837533, 2130837534,
            2130837535, 2130837536, 2130837537, 2130837538, 2130837539, 2130837541, 2130837542, 2130837543};

    private Activity mActivity;
    /**
     * For a type other than REGULAR_TYPE or VEGAS_SPECIFIC_TYPE, nothing is preselected and a
     * click only dismisses the dialog.
     */
    private int mType = 0;
    private Contact mContact;

    public static NotificationIconChooser newInstance(int type) {
        NotificationIconChooser notificationIconChooser = new NotificationIconChooser();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        notificationIconChooser.setArguments(bundle);
        return notificationIconChooser;
    }

    /**
     * VEGAS_SPECIFIC_TYPE needs this overload. Both onCreateDialog and processClick call methods
     * on the contact for that type.
     */
    public static NotificationIconChooser newInstance(int type, Contact contact) {
        NotificationIconChooser notificationIconChooser = new NotificationIconChooser();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putSerializable(CONTACT, contact);
        notificationIconChooser.setArguments(bundle);
        return notificationIconChooser;
    }

    /**
     * i is a grid position, so it is also an index into NOTIFICATION_ICONS.
     */
    final void processClick(int i) {
        dismiss();
        switch (mType) {
            case REGULAR_TYPE:
                Preferences.sInstance.setRegularContactNotificationIcon(i);
                break;
            case VEGAS_SPECIFIC_TYPE:
                mContact.setNotification_icon(i);
                DatabaseManager.sInstance.updateContact(mContact);
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        // Type and contact are read from the arguments here, so they are still available when the
        // fragment is recreated.
        mType = getArguments().getInt(TYPE);
        mContact = (Contact) getArguments().getSerializable(CONTACT);
        View dialog_view = mActivity.getLayoutInflater().inflate(2130903065, null);
        GridView icon_chooser = (GridView) dialog_view.findViewById(2131689608);
        ImageAdapter image_adapter = new ImageAdapter(mActivity, NOTIFICATION_ICONS);
        switch (mType) {
            case REGULAR_TYPE:
                image_adapter.setItemSelected(Preferences.sInstance.getRegularContactNotificationIcon());
                break;
            case VEGAS_SPECIFIC_TYPE:
                image_adapter.setItemSelected(mContact.getNotification_icon());
                break;
        }
        icon_chooser.setAdapter(image_adapter);
        icon_chooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                processClick(position);
            }
        });

        // A long press picks the icon just as a tap does. Returning true consumes the press, so no
        // extra click is delivered.
        icon_chooser.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                processClick(position);
                return true;
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(true);
        builder.setView(dialog_view);
        return builder.create();
    }
}
