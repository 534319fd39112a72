/*
 * Lists contacts loaded by an ImportLoader, lets the user narrow them by name and tick rows, and
 * on OK adds each ticked contact of the shown list to DatabaseManager on the shared executor while
 * advancing MainActivity's progress bar. It then refreshes the app's contact list on the main
 * thread and offers to delete the same contacts' raw contacts from the device. The adapter holds
 * two lists: mContacts, the full loaded list, and mFilteredContacts, the shown list, which holds
 * the same LocalContact objects. Ticks live in each object's selected flag, so every view and pass
 * sees the same state. onCreate must run before onCreateDialog, because it builds the adapter.
 */
package com.project.vegassms.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.project.vegassms.MainActivity;
import com.project.vegassms.R;
import com.project.vegassms.helpers.CallLogDatabaseTwitcher;
import com.project.vegassms.loaders.ImportLoader;
import com.project.vegassms.managers.ContactListDataManager;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectRegularContactImportDialog extends DialogFragment implements TextWatcher,
        View.OnClickListener {
    MainActivity mMainActivity;
    ContactListAdapter mAdapter;
    /**
     * Bound to the main looper; background runnables post list swaps and dialogs through it, since
     * views may only be touched on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private EditText mSearch;
    private Button mSelectAllButton;
    /**
     * Changed only by the select all button, not by row taps, so the button label can disagree
     * with rows ticked by hand.
     */
    private boolean mAllSelected = false;

    public static MultiSelectRegularContactImportDialog newInstance() {
        return new MultiSelectRegularContactImportDialog();
    }

    /**
     * The bar's maximum is the shown list's size and it grows by one for every shown row, ticked
     * or not. For example, 10 shown rows with 3 ticked move the bar 0 to 10 and make 3 addContact
     * calls. Ticked contacts hidden by the search are not imported.
     */
    final void processImport() {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
            @Override
            public void run() {

                mMainActivity.setProgressMax(mAdapter.mFilteredContacts.size());
                mMainActivity.setProgressVisibility(View.VISIBLE);
                mMainActivity.setProgressValue(0);

                for (LocalContact contact : (List<LocalContact>) mAdapter.mFilteredContacts) {
                    // Reads the bar's current value and adds one, so the bar must start at 0 from
                    // the line above.
                    mMainActivity.setProgressValue(mMainActivity.mProgress.getProgress() + 1);

                    if (contact.selected) {
                        DatabaseManager.sInstance.addContact(contact.contactId);
                    }
                }
                mMainActivity.setProgressVisibility(View.GONE);

                // Runs only after every add has finished, so the refresh and the delete offer see
                // the imported contacts.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ContactListDataManager.sInstance.update();
                        CallLogDatabaseTwitcher.hit(mMainActivity);

                        showDeleteOfferDialog();
                    }
                });
            }
        });
    }

    /**
     * Yes walks the shown list again on the executor, with the same progress scheme, and deletes
     * the raw contacts of each ticked row; No only closes the dialog.
     */
    final void showDeleteOfferDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(R.string.delete_imported_contacts_dialog_title);
        builder.setMessage(R.string.delete_imported_contacts_dialog_desc);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        mMainActivity.setProgressMax(mAdapter.mFilteredContacts.size());
                        mMainActivity.setProgressVisibility(View.VISIBLE);
                        mMainActivity.setProgressValue(0);

                        for (LocalContact contact : (List<LocalContact>) mAdapter.mFilteredContacts) {
                            mMainActivity.setProgressValue(mMainActivity.mProgress.getProgress() + 1);
                            if (contact.selected) {
                                // Deletion matches raw contacts by contact id, so only the raw
                                // contacts of the imported contact are removed, whatever their name.
                                mMainActivity.getContentResolver().delete(
                                        RawContacts.CONTENT_URI,
                                        RawContacts.CONTACT_ID + "=?",
                                        new String[]{String.valueOf(contact.contactId)});
                            }
                        }

                        mMainActivity.setProgressVisibility(View.GONE);
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * Filtering runs on the executor as a case-insensitive substring match, so "ann" keeps
     * "Joanna". Empty text matches every name, because contains("") is always true.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // A fresh list is built off-thread and swapped in on the main thread, so the
                // adapter never draws a half-filled list.
                final List list = new ArrayList<LocalContact>();

                for (LocalContact contact : (List<LocalContact>) mAdapter.mContacts) {
                    if (contact.name.toLowerCase().contains(s.toString().toLowerCase())) {
                        // Matches are the objects in mContacts, so checks made on filtered rows
                        // outlast the search and select all shows on them.
                        list.add(contact);
                    }
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.mFilteredContacts = list;
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // Each press flips between ticking and unticking every loaded contact, including
                // rows hidden by the current search.
                mAllSelected = !mAllSelected;
                if (mAllSelected) {
                    mSelectAllButton.setText(R.string.deselect_all);
                } else {
                    mSelectAllButton.setText(R.string.select_all);
                }
                // Flags are set on mContacts, whose objects the shown rows share, after a search
                // too.
                for (LocalContact contact : (List<LocalContact>) mAdapter.mContacts) {
                    contact.selected = mAllSelected;
                }
                mAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * mMainActivity must be set before the adapter is built, because the adapter's constructor
     * uses it to start the loader.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMainActivity = (MainActivity) getActivity();
        mAdapter = new ContactListAdapter(this);

    }

    /**
     * The search box, list and select all button come from one inflated layout; the button's id is
     * also the only case onClick handles.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setIcon(R.drawable.ic_launcher);
        LayoutInflater inflater = mMainActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.multi_select_regular_contact_import_dialog, null);

        mSearch = (EditText) view.findViewById(R.id.search);
        mSearch.addTextChangedListener(this);

        ListView contactList = (ListView) view.findViewById(R.id.contact_list);

        mSelectAllButton = (Button) view.findViewById(R.id.button);
        mSelectAllButton.setText(R.string.select_all);
        mSelectAllButton.setOnClickListener(this);

        contactList.setAdapter(mAdapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Flips the flag on the tapped row's object; the redraw then sets the checkbox
                // through processCheck.
                mAdapter.getItem(position).selected = !mAdapter.getItem(position).selected;
                mAdapter.notifyDataSetChanged();
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                processImport();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Serves rows from mFilteredContacts and receives loader results, which replace both lists.
     */
    static class ContactListAdapter extends BaseAdapter
            implements LoaderManager.LoaderCallbacks {

        public List mContacts = new ArrayList<LocalContact>();
        public List mFilteredContacts = new ArrayList<LocalContact>();
        private final MultiSelectRegularContactImportDialog dialog;
        /**
         * Holds the holder of the row being bound in the current getView call; it is overwritten
         * on each call.
         */
        private ViewHolder mViewHolder;
        /**
         * Photo size in pixels for 50 dp; on a screen with density 2.0 it is 100 px.
         */
        private int mSize;

        public ContactListAdapter(MultiSelectRegularContactImportDialog dialog) {
            this.dialog = dialog;
            // Loader id 0 on the activity's loader manager; restarting drops any earlier load for
            // that id, and results come back to this adapter.
            dialog.mMainActivity.getLoaderManager().restartLoader(0, null, this);
            mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    dialog.mMainActivity.getResources().getDisplayMetrics());
        }

        /**
         * Unhooks the row's listener before setChecked. On a recycled row the call would otherwise
         * write the new row's state into the contact the view showed before. The current contact
         * is attached only once the box shows its flag.
         */
        private void processCheck(int position) {
            mViewHolder.checkListener.setContact(null);

            if (getItem(position).selected) {
                mViewHolder.check.setChecked(true);
            } else {
                mViewHolder.check.setChecked(false);
            }

            mViewHolder.checkListener.setContact(getItem(position));
        }

        @Override
        public int getCount() {
            return mFilteredContacts.size();
        }

        @Override
        public LocalContact getItem(int position) {
            return (LocalContact) mFilteredContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v;

            // New rows keep their holder as the root view's tag. The layout's root must be a
            // LinearLayout, or the casts here and below throw.
            if (convertView == null) {

                mViewHolder = new ViewHolder(dialog);

                v = dialog.mMainActivity.getLayoutInflater().inflate(R.layout.regular_contact_list_item, null);

                mViewHolder.check = (CheckBox) v
                        .findViewById(R.id.check);
                mViewHolder.checkListener = new MyCheckListener(dialog);
                mViewHolder.check.setOnCheckedChangeListener(mViewHolder.checkListener);

                mViewHolder.name = (TextView) v.findViewById(R.id.name);
                mViewHolder.image = (ImageView) v.findViewById(R.id.picture);

                ((LinearLayout) v).setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) ((LinearLayout) convertView).getTag();
                v = convertView;
            }

            processCheck(position);

            // Loads the contact's photo URI as a square of mSize, center-cropped, and shows the
            // gray contact icon while loading or when there is no photo.
            SquareManager.sInstance.sPicasso.load(getItem(position).photoUri).placeholder(R.drawable.ic_contact_gray).error(R.drawable.ic_contact_gray)
                    .resize(mSize, mSize).centerCrop().into(mViewHolder.image);

            mViewHolder.name.setText(getItem(position).name);
            return v;
        }

        @Override
        public android.content.Loader onCreateLoader(int id, Bundle args) {
            return new ImportLoader(dialog.mMainActivity);
        }

        @Override
        public void onLoadFinished(android.content.Loader loader, Object data) {
            onLoadFinished(loader, (List) data);
        }

        /**
         * The shown list becomes a new list of all loaded objects, so any search text typed before
         * the load ends is not applied to it.
         */
        public void onLoadFinished(android.content.Loader loader, List contacts) {
            mContacts = (List<LocalContact>) contacts;
            mFilteredContacts = new ArrayList<LocalContact>(mContacts);
            notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(android.content.Loader loader) {
            mContacts = new ArrayList<LocalContact>();
            notifyDataSetChanged();
        }
    }

    /**
     * One row's data. The same instance sits in both adapter lists, so its selected flag is the
     * single record of a tick.
     */
    public static class LocalContact implements Comparable {
        public long contactId;
        public String name;
        public boolean selected = false;
        Uri photoUri;

        public LocalContact(long contactId, String name) {
            super();
            this.contactId = contactId;
            this.photoUri = Uri.withAppendedPath(
                    ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
                    Contacts.Photo.CONTENT_DIRECTORY
            );
            this.name = name;
        }

        /**
         * Copies all four fields, including the tick, into a separate object whose flag no longer
         * follows the original.
         */
        public LocalContact(LocalContact contact) {
            this.contactId = contact.contactId;
            this.photoUri = contact.photoUri;
            this.name = contact.name;
            this.selected = contact.selected;
        }

        /**
         * Plain String ordering by name: case-sensitive, so "Zoe" sorts before "adam", and a null
         * name throws.
         */
        public int compareTo(LocalContact o) {
            return this.name.compareTo(o.name);
        }

        @Override
        public int compareTo(Object o) {
            return compareTo((LocalContact) o);
        }
    }

    /**
     * One per row view. It writes checkbox changes into the contact currently attached and ignores
     * them while none is attached.
     */
    static class MyCheckListener implements CompoundButton.OnCheckedChangeListener {

        private LocalContact mContact;
        private final MultiSelectRegularContactImportDialog dialog;

        MyCheckListener(MultiSelectRegularContactImportDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (mContact != null) {
                mContact.selected = isChecked;
                // Redraws the list so every row showing this contact picks up the new flag.
                dialog.mAdapter.notifyDataSetChanged();
            }
        }

        public void setContact(LocalContact contact) {
            mContact = contact;
        }

    }

    static class ViewHolder {

        TextView name;
        CheckBox check;
        ImageView image;
        MyCheckListener checkListener;
        final MultiSelectRegularContactImportDialog dialog;

        ViewHolder(MultiSelectRegularContactImportDialog dialog) {
            this.dialog = dialog;
        }

    }
}
