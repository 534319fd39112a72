/*
 * Shows a grid of notification icons and saves the tapped icon's grid position. In one mode the
 * position becomes the app-wide icon for regular contacts. In the other it is set on one contact,
 * which is then written back through DatabaseManager. The mode and the optional contact travel in
 * the fragment arguments and are read back in onCreateDialog. They decide which saved value is
 * pre-highlighted and where processClick writes. A tap or a long press dismisses the dialog and
 * saves in one step.
 */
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
import com.project.vegassms.R;
import com.project.vegassms.adapters.ImageAdapter;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.Preferences;

public class NotificationIconChooser extends DialogFragment {

    /**
     * Argument key for the mode. Its value should be REGULAR_TYPE or VEGAS_SPECIFIC_TYPE, because
     * any other value highlights nothing and saves nothing.
     */
    private static final String TYPE = "TYPE";
    public static final int REGULAR_TYPE = 0;
    public static final int VEGAS_SPECIFIC_TYPE = 2;
    /**
     * Argument key for the Contact, which must be Serializable to be put into the Bundle.
     */
    private static final String CONTACT = "CONTACT";
    /**
     * Saved choices are positions in this array, not drawable ids, so reordering or inserting
     * entries changes which icon every stored value points to.
     */
    public static final Integer[] NOTIFICATION_ICONS = {
            R.drawable.cni1, R.drawable.cni2, R.drawable.cni3, R.drawable.cni4, R.drawable.cni5, R.drawable.cni6, R.drawable.cni7,
            R.drawable.cni8, R.drawable.cni9, R.drawable.cni10, R.drawable.cni11, R.drawable.cni12, R.drawable.cni13, R.drawable.cni14,
            R.drawable.cni15, R.drawable.cni16, R.drawable.cni17, R.drawable.cni18, R.drawable.cni19, R.drawable.cni20, R.drawable.cni21,
            R.drawable.cni22, R.drawable.cni23, R.drawable.cni24, R.drawable.cni25, R.drawable.cni26, R.drawable.cni27, R.drawable.cni28,
            R.drawable.cni29, R.drawable.cni30, R.drawable.cni31, R.drawable.cni32, R.drawable.cni33, R.drawable.cni34, R.drawable.cni35,
            R.drawable.cni36, R.drawable.cni37, R.drawable.cni38, R.drawable.cni39, R.drawable.cni40, R.drawable.cni41, R.drawable.cni42,
            R.drawable.cni43, R.drawable.cni44, R.drawable.cni45, R.drawable.cni46, R.drawable.cni47, R.drawable.cni48, R.drawable.cni49,
            R.drawable.cni50, R.drawable.cni51, R.drawable.cni52, R.drawable.cni53, R.drawable.cni54, R.drawable.cni55, R.drawable.cni56,
            R.drawable.cni57, R.drawable.cni58, R.drawable.cni59, R.drawable.cni60, R.drawable.cni61, R.drawable.cni62, R.drawable.cni63,
            R.drawable.cni64, R.drawable.cni65, R.drawable.cni66, R.drawable.cni67, R.drawable.cni68, R.drawable.cni69, R.drawable.cni70,
            R.drawable.cni71, R.drawable.cni72, R.drawable.cni73, R.drawable.cni74, R.drawable.cni75, R.drawable.cni76, R.drawable.cni77,
            R.drawable.cni78, R.drawable.cni79, R.drawable.cni80, R.drawable.cni81, R.drawable.cni82, R.drawable.cni83, R.drawable.cni84,
            R.drawable.cni85, R.drawable.cni86, R.drawable.cni87, R.drawable.cni89, R.drawable.cni90, R.drawable.cni91, R.drawable.cni92,
            R.drawable.cni93, R.drawable.cni94, R.drawable.cni95, R.drawable.cni96, R.drawable.cni96, R.drawable.cni97, R.drawable.cni98,
            R.drawable.cni99, R.drawable.cni100, R.drawable.cni101, R.drawable.cni102, R.drawable.cni103, R.drawable.cni104, R.drawable.cni105,
            R.drawable.cni106, R.drawable.cni107, R.drawable.cni108, R.drawable.cni109, R.drawable.cni110, R.drawable.cni111, R.drawable.cni112};

    private Activity mActivity;
    /**
     * Starts at 0, which equals REGULAR_TYPE, but onCreateDialog always overwrites it from the
     * arguments.
     */
    private int mType = 0;
    private Contact mContact;

    /**
     * Builds the dialog without a contact, so only REGULAR_TYPE is usable; with
     * VEGAS_SPECIFIC_TYPE, mContact would be null when read.
     */
    public static NotificationIconChooser newInstance(int type) {
        NotificationIconChooser notificationIconChooser = new NotificationIconChooser();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        notificationIconChooser.setArguments(bundle);
        return notificationIconChooser;
    }

    /**
     * Builds the dialog for per-contact mode; the contact is put into the arguments and read back
     * in onCreateDialog, and that object is the one updated and saved.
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
     * Receives the grid position i; for example, tapping the third cell saves 2, either as the
     * regular-contact icon or as the contact's notification_icon before updateContact persists it.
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
        // State is read from the arguments rather than kept only in fields, so the mode and
        // contact survive the fragment being recreated.
        mType = getArguments().getInt(TYPE);
        mContact = (Contact) getArguments().getSerializable(CONTACT);
        View dialog_view = mActivity.getLayoutInflater().inflate(R.layout.notification_icon_chooser, null);
        GridView icon_chooser = (GridView) dialog_view.findViewById(R.id.icon_chooser);
        ImageAdapter image_adapter = new ImageAdapter(mActivity, NOTIFICATION_ICONS);
        // Marks the currently stored position so the user sees which icon is active.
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

        // Returning true consumes the long press, so the same selection is not also delivered as a
        // normal click.
        icon_chooser.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                processClick(position);
                return true;
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Back or a touch outside closes the dialog without saving anything.
        builder.setCancelable(true);
        builder.setView(dialog_view);
        return builder.create();
    }
}
