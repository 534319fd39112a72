/*
 * Shows the app's own contacts as cards in a staggered grid and handles the list's options menu.
 * The nested adapter reads contacts from ContactListDataManager.sInstance.mContacts, and its click
 * listeners run database lookups on the ExecutorManager executor before posting UI work through
 * mHandler on the main thread. onCreate prepares the shared state (activity, theme resources,
 * background file, screen and thumbnail sizes), onCreateView creates the grid, and
 * onActivityCreated attaches the adapter, so the grid exists before the adapter is set. A custom
 * background goes through three steps: pick an image (IMAGE_FROM_SD), crop it into mBackgroundFile
 * (CROP_IMAGE), then apply it. onResume and onPause register and unregister the list, preference
 * and message-bus listeners in pairs.
 */
package com.project.vegassms.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageIntentBuilder;
import com.android.camera.MediaStoreUtils;
import com.dalrevia.mms.com.android.mms.data.Contact.ContactTransfer;
import com.dalrevia.mms.com.android.mms.ui.emoji.EmojiParser;
import com.dalrevia.mms.com.android.mms.ui.emoji.SmileyParserWrapper;
import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.etsy.android.grid.StaggeredGridView;
import com.project.vegassms.AllPhotosViewer;
import com.project.vegassms.Contact;
import com.project.vegassms.ContactEdit;
import com.project.vegassms.Email;
import com.project.vegassms.MainActivity;
import com.project.vegassms.Message;
import com.project.vegassms.Messager;
import com.project.vegassms.Phone;
import com.project.vegassms.R;
import com.project.vegassms.dialogs.CallLogDialog;
import com.project.vegassms.dialogs.Changelog;
import com.project.vegassms.dialogs.HoloColorPickerDialog;
import com.project.vegassms.dialogs.HoloColorPickerDialog.Type;
import com.project.vegassms.dialogs.MultiSelectRegularContactImportDialog;
import com.project.vegassms.dialogs.MultiSendSMSDialog;
import com.project.vegassms.dialogs.MultiSendSMSDialog.Destination;
import com.project.vegassms.helpers.BackgroundWrittenListener;
import com.project.vegassms.helpers.MessageBus;
import com.project.vegassms.helpers.ProcessBackground;
import com.project.vegassms.helpers.ProcessBackground.FailedToLoadListener;
import com.project.vegassms.helpers.RoundedTransformation;
import com.project.vegassms.helpers.SMSDatabaseTwitcher;
import com.project.vegassms.helpers.SetBlackBackgroundHelper;
import com.project.vegassms.helpers.SetWhiteBackgroundHelper;
import com.project.vegassms.managers.ContactListDataManager;
import com.project.vegassms.managers.ContactListDataManager.ContactListUpdatedListener;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Receives data changes in two ways: preference edits through onSharedPreferenceChanged, and list
 * reloads through onContactListUpdated. Both only call notifyDataSetChanged, and both are wired up
 * in onResume and removed in onPause.
 */
public class ContactListFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
                                                                  ContactListUpdatedListener {

    /**
     * Items come straight from the shared ContactListDataManager list, and the item id is just the
     * position. The adapter keeps the holder of the card being bound in the single field mHolder,
     * so the process* helpers only work during a getView call, after mHolder has been set.
     */
    class ContactListAdapter extends BaseAdapter {

        

        /**
         * Caches a card's views and one listener per clickable view. The listeners are created
         * once per inflated card and are pointed at the current contact on every getView, because
         * recycled cards are reused for other contacts.
         */
        public class ViewHolder {

            public ImageView        image;
            public TextView         name;
            public TextView         snippet;

            public ImageView        mOverflow;
            public OverflowClickListener    mOverflowClickListener;

            public ImageButton      text;
            public TextClickListener  textClickListener;

            public ImageButton      call;
            public CallClickListener  callClickListener;

            public SnippetClickListener snippetClickListener;

            public ViewHolder() {
            }
        }

        class OverflowClickListener implements View.OnClickListener {

        	/**
        	 * Contact whose menu is shown; getView sets it again on every bind.
        	 */
        	Contact mContact;

            /**
             * View the popup attaches to; getView passes the card's overflow image.
             */
            private View mAnchor;

            public void setContact(Contact contact, View view) {
                mContact = contact;
                mAnchor = view;
            }

            /**
             * Builds a new popup on each click from the contact_menu resource. Each item opens the
             * call log dialog or an activity for mContact.
             */
            @Override
            public void onClick(View view) {
                PopupMenu   menu = new PopupMenu(mMainActivity, mAnchor);
                
                menu.inflate(R.menu.contact_menu);

                // Only a value of exactly 1 makes the first item's whole title green; any other
                // value leaves the title in the default style.
                if (mContact.getNew_calls().intValue() == 1) {
                    MenuItem item = menu.getMenu().getItem(0);

                    Spannable text = new SpannableString(item.getTitle());

                    text.setSpan(new ForegroundColorSpan(Color.GREEN), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item.setTitle(text);
                }

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // The handled items pass the Contact under the "CONTACT" key and return
                        // true to consume the click. Any other id falls through and returns false,
                        // so the menu system handles that click itself.
                        switch (item.getItemId()) {

                            case R.id.contact_menu_calls:
                                CallLogDialog.newInstance(mContact).show(
                                                        getChildFragmentManager(),
                                                        CallLogDialog.class.getName());
                                return true;

                            case R.id.contact_menu_all_photos:
                                Intent intent = new Intent(mMainActivity, AllPhotosViewer.class);

                                intent.putExtra("CONTACT", mContact);
                                startActivity(intent);
                                return true;

                            case R.id.contacts_menu_edit:
                            	Intent editIntent = new Intent(mMainActivity, ContactEdit.class);

                            	editIntent.putExtra("CONTACT", mContact);
                            	startActivity(editIntent);
                                return true;

                        }

                        return false;
                    }

                });

                menu.show();

            }
        }

        /**
         * Opens the conversation for the message whose text is shown as the card's snippet.
         */
        class SnippetClickListener implements View.OnClickListener {

            Contact mContact;
            /**
             * Snippet text as it was when bound; getView sets it again on each bind, so it always
             * matches the card's current contact.
             */
            String  mSnippet;

            public void setContact(Contact contact) {
                mContact = contact;
            }

            public void setText(String text) {
            	mSnippet = text;
            }

            @Override
            public void onClick(View view) {

                // clicking a snippet opens that message in Messager

            	ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

                    // Runs on the executor thread because every DatabaseManager lookup here hits
                    // the database.
                    @Override
                    public void run() {

                        // since that snippet can potentially come from a cell phone number and not just an email,
                        // we have to pass in that cell phone number too

                    	Message message = DatabaseManager.sInstance.getMessage(mContact, mSnippet);

                        // Nothing opens unless three checks pass in turn: a message is found, it
                        // has a cellphone value, and that value resolves to a phone or an email.
                        // The same value is tried both as a phone number and as an email address,
                        // so a message from an address reaches Messager with PHONE null and EMAIL
                        // set.
                        if (message != null) {
                            if (message.getCellphone() != null) {
                                Phone phone = DatabaseManager.sInstance.getPhoneForNumber(message.getCellphone());
                                Email email = DatabaseManager.sInstance.getEmailForAddress(message.getCellphone());

                                if (phone != null || email != null) {
                                    Intent intent = new Intent(mMainActivity, Messager.class);

                                    intent.putExtra("CONTACT", mContact);
                                    intent.putExtra("PHONE", phone);
                                    intent.putExtra("EMAIL", email);
                                    startActivity(intent);
                                }
                            }
                        }

                    }

                });
            }
        }

        /**
         * Opens Messager for one of the contact's phones or emails. It opens directly when there
         * is exactly one entry, and otherwise asks through a popup.
         */
        class TextClickListener implements View.OnClickListener {

        	Contact mContact;

            /**
             * Anchor for the popup; getView passes the card's text button.
             */
            View mView;

            public void setContact(Contact contact) {
                mContact = contact;
            }

            public void setAnchor(View view) {
                mView = view;
            }

            /**
             * Menu titles look like "<type label> <number>", for example "Mobile 5551234", so a
             * phone is matched when the title is exactly its own label and number. An email
             * title matches no phone.
             */
            final Phone getPhoneFromTitle(List<Phone> list, CharSequence title) {

                String  text = title.toString();

                for (Phone phone : list) {
                    if (text.equals(getTypeLabel(phone.getType().intValue()) + " " + phone.getNumber())) {
                        return phone;
                    }
                }

                return null;
            }

            /**
             * Email titles are the bare address, so a match must be exact. A phone title such as
             * "Mobile 5551234" returns null here unless some address is literally that string.
             */
            final Email getEmailFromTitle(List<Email> list, CharSequence title) {
                String  text = title.toString();

                for (Email entry : list) {
                    if (text.equals(entry.getEmail())) {
                        return entry;
                    }
                }

                return null;
            }

            /**
             * The menu is built on the worker thread, but it is shown and the activity is started
             * only through mHandler, on the main thread.
             */
            @Override
            public void onClick(View view) {

                // get the phone number of the contact

            	ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

                    @Override
                    public void run() {

                        final PopupMenu menu = new PopupMenu(mMainActivity, mView);
                        final List<Phone> phones = DatabaseManager.sInstance.getPhones(mContact);
                        final List<Email> emails = DatabaseManager.sInstance.getEmails(mContact);

                        // The count includes entries with empty values. For example, 1 phone and 0
                        // emails sends PHONE=phones[0] and EMAIL=null with no menu. With 0 entries
                        // the else branch runs and the menu gets no items.
                        if ((phones.size() + emails.size()) == 1) {

                            // if this contact has only one phone number or email, don't show a context menu
                            // just start the messager immediately

                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    Intent intent = new Intent(mMainActivity, Messager.class);

                                    intent.putExtra("CONTACT", mContact);
                                    intent.putExtra("PHONE", (phones.size() > 0 ? phones.get(0) : null));
                                    intent.putExtra("EMAIL", (emails.size() > 0 ? emails.get(0) : null));
                                    startActivity(intent);
                                }
                            });
                        }
                        else {

                            // otherwise display a context menu that lets the user choose which phone number
                            // or email address to send the text to

                            for (Phone phone : phones) {
                                // Empty numbers get no menu item. The title is "<label> <number>",
                                // the same form getPhoneFromTitle rebuilds, and the green span
                                // marks a phone with new messages.
                                if (!"".equals(phone.getNumber())) {
                                    Spannable   spannable = new SpannableString(getTypeLabel(phone.getType().intValue())+ " " +phone.getNumber());

                                    if (phone.getNew_messages().intValue() == 1) {
                                        spannable.setSpan(new ForegroundColorSpan(Color.GREEN), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    // The item id is the database id. Phone and email ids can
                                    // coincide, but that does no harm because the click handler
                                    // finds the entry by its title, not its id.
                                    menu.getMenu().add(0, phone.getId().intValue(), 0, spannable);
                                }
                            }

                            for (Email em : emails) {
                                if (!"".equals(em.getEmail())) {
                                    Spannable   spannable = new SpannableString(em.getEmail());

                                    if (em.getNew_messages().intValue() == 1) {
                                        spannable.setSpan(new ForegroundColorSpan(Color.GREEN), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    // The email title is the bare address, green when that address
                                    // has new messages.
                                    menu.getMenu().add(0, em.getId().intValue(), 0, spannable);
                                }
                            }

                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    // Both lookups run on the same title, and
                                    // item.getTitle().toString() drops the color span. For a phone
                                    // item EMAIL ends up null, and for an email item PHONE ends up
                                    // null.
                                    Intent intent = new Intent(mMainActivity, Messager.class);

                                    intent.putExtra("CONTACT", mContact);
                                    intent.putExtra("PHONE", getPhoneFromTitle(phones, item.getTitle()));
                                    intent.putExtra("EMAIL", getEmailFromTitle(emails, item.getTitle()));
                                    startActivity(intent);
                                    return true;
                                }

                            });

                            // show() must run on the main thread, so it is posted after the items
                            // and the listener are fully set up.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    // show the menu

                                    menu.show();
                                }
                            });

                        }

                    }

                });

            }

        }

        /**
         * Lists only the contact's phones, highlighting those with new calls. Choosing one starts
         * an ACTION_CALL intent for that number.
         */
        class CallClickListener implements View.OnClickListener {

        	Contact mContact;

            View mView;

            public void setContact(Contact contact) {
                mContact = contact;
            }

            public void setAnchor(View view) {
                mView = view;
            }

            /**
             * Same title matching as TextClickListener: "<type label> <number>" must equal the
             * item title exactly.
             */
            final Phone getPhoneFromTitle(List<Phone> list, CharSequence title) {

                String  text = title.toString();

                for (Phone phone : list) {
                    if (text.equals(getTypeLabel(phone.getType().intValue()) + " " + phone.getNumber())) {
                        return phone;
                    }
                }

                return null;
            }

            @Override
            public void onClick(View view) {

                // get the phone number from the popup menu

            	ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

                    @Override
                    public void run() {

                        final PopupMenu menu = new PopupMenu(mMainActivity, mView);
                        final List<Phone> phones = DatabaseManager.sInstance.getPhones(mContact);

                        // Unlike the text button, a menu appears even when there is a single
                        // phone. Empty numbers are still left out.
                        for (Phone phone : phones) {
                            if (!"".equals(phone.getNumber())) {
                                Spannable   spannable = new SpannableString(getTypeLabel(phone.getType().intValue())+ " " +phone.getNumber());

                                if (phone.getNew_calls().intValue() == 1) {
                                    spannable.setSpan(new ForegroundColorSpan(Color.GREEN), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                menu.getMenu().add(0, phone.getId().intValue(), 0, spannable);
                            }
                        }

                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // The number is percent-encoded before it goes into the tel: URI.
                                // For example "+1 555" becomes "tel:%2B1%20555", so characters
                                // such as '+' or '#' survive parsing.
                                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", Uri.encode(getPhoneFromTitle(phones, item.getTitle()).getNumber())))));
                                return true;
                            }

                        });

                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                menu.show();
                            }
                        });

                    }

                });
            }
        }

        /**
         * Outer fragment, used for theme-aware drawable lookup through getDrawable.
         */
        final ContactListFragment fragment;

        ContactListAdapter(ContactListFragment frag) {
            fragment = frag;
        }

        /**
         * The preference colour is hex without the '#', for example "FF8800" becomes "#FF8800",
         * and SRC_ATOP tints the button background with it. A value of 0 clears the tint. Other
         * values leave whatever filter the recycled button already had.
         */
        private void processNewMessages(Contact contact) {

            switch (contact.getNew_messages().intValue()) {
                case 0:
                    mHolder.text.getBackground().clearColorFilter();
                    break;

                case 1:
                    mHolder.text.getBackground().setColorFilter(Color.parseColor("#" + Preferences.sInstance.newMessageHighlightColor()), PorterDuff.Mode.SRC_ATOP);
                    break;
            }
        }

        /**
         * Swaps the overflow background between two themed drawables for 0 and 1. Other values
         * keep the previous background.
         */
        private void processNewCalls(Contact contact) {

            switch (contact.getNew_calls().intValue()) {
                case 0:
                    mHolder.mOverflow.setBackground(fragment.getDrawable("overflow_background"));
                    break;

                case 1:
                    mHolder.mOverflow.setBackground(fragment.getDrawable("overflow_background_new_call"));
                    break;
            }

        }

        /**
         * Holder of the card currently being bound; it is reassigned at the start of every
         * getView.
         */
        private ViewHolder mHolder;

        /**
         * Font size preference 0, 1, 2 maps to 14, 18 and 22 sp for both the name and the snippet.
         * An unknown value leaves the current size unchanged.
         */
        private void processTextSize() {

            switch (Preferences.sInstance.getContactListFontSize()) {

                case 0:
                    mHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                    mHolder.snippet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                    break;

                case 1:
                    mHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                    mHolder.snippet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                    break;

                case 2:
                    mHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
                    mHolder.snippet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
                    break;

            }

        }

        /**
         * An empty preference means no colour is applied, so the layout's colours stay. Otherwise
         * the value is hex without '#'.
         */
        private void processTextColor() {

            String  hex = Preferences.sInstance.getContactListFontColor();

            if (!hex.equals("")) {
                mHolder.name.setTextColor(Color.parseColor("#" +hex));
                mHolder.snippet.setTextColor(Color.parseColor("#" +hex));
            }
        }

        @Override
        public int getCount() {
            return ContactListDataManager.sInstance.mContacts.size();
        }

        @Override
        public Contact getItem(int position) {
            return ContactListDataManager.sInstance.mContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates and wires a card only when there is no view to reuse. It then binds the current
         * contact on every call: listeners, thumbnail, name, snippet, highlights, font size and
         * colour.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            if (view == null) {
                final LayoutInflater    inflater = mMainActivity.getLayoutInflater();

                view = inflater.inflate(R.layout.contact_card, parent, false);
                // Background comes from the contacts theme package if it has "contact_background",
                // else from the app's own drawables.
                view.setBackground(fragment.getDrawable("contact_background"));

                mHolder = new ViewHolder();
                mHolder.image = (ImageView)view.findViewById(R.id.card_image);
                mHolder.name = (TextView)view.findViewById(R.id.name);
                mHolder.snippet = (TextView)view.findViewById(R.id.snippet);

                // Padding is saved before the background is replaced and put back afterward,
                // because setting a background drawable can overwrite the view's padding with the
                // drawable's own.
                int left = mHolder.snippet.getPaddingLeft();
                int top = mHolder.snippet.getPaddingTop();
                int right = mHolder.snippet.getPaddingRight();
                int bottom = mHolder.snippet.getPaddingBottom();

                mHolder.snippet.setBackground(fragment.getDrawable("snippet_background"));
                mHolder.snippet.setPadding(left, top, right, bottom);

                mHolder.snippetClickListener = new SnippetClickListener();
                mHolder.snippet.setOnClickListener(mHolder.snippetClickListener);

                mHolder.mOverflow = (ImageView)view.findViewById(R.id.contact_overflow);
                mHolder.mOverflowClickListener = new OverflowClickListener();
                mHolder.mOverflow.setOnClickListener(mHolder.mOverflowClickListener);

                mHolder.text = (ImageButton)view.findViewById(R.id.text);
                mHolder.text.setImageDrawable(fragment.getDrawable("text_button"));
                mHolder.textClickListener = new TextClickListener();
                mHolder.text.setOnClickListener(mHolder.textClickListener);

                mHolder.call = (ImageButton)view.findViewById(R.id.call);
                mHolder.call.setImageDrawable(fragment.getDrawable("call_button"));
                mHolder.callClickListener = new CallClickListener();
                mHolder.call.setOnClickListener(mHolder.callClickListener);

                // The tag carries the holder, so a recycled view skips the findViewById calls and
                // listener creation.
                view.setTag(mHolder);
            }
            else {
                mHolder = (ViewHolder)view.getTag();
            }

            Contact     contact = getItem(position);

            // Listeners are rebound on every call. Without this, a recycled card would act on the
            // contact it showed before.
            mHolder.snippetClickListener.setText(contact.getSnippet());
            mHolder.snippetClickListener.setContact(contact);

            mHolder.textClickListener.setContact(contact);
            mHolder.textClickListener.setAnchor(mHolder.text);

            mHolder.callClickListener.setContact(contact);
            mHolder.callClickListener.setAnchor(mHolder.call);

            // Each contact's thumbnail is the file "thumbnail<id>" in the app's files directory; a
            // missing or unreadable file shows the default picture. It is cropped to an mImageSize
            // square and rounded with a radius of 7dp. At density 2.0 that is 160 px and 14 px.
            SquareManager.sInstance.sPicasso.load(new File(mMainActivity.getFilesDir(), "thumbnail" + contact.getId()))
                    .error(R.drawable.default_contact_picture)
                        .placeholder(R.drawable.default_contact_picture)
                            .resize(mImageSize, mImageSize)
                                                    .centerCrop()
                                    .transform(new RoundedTransformation((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics()), 0))
                                .into(mHolder.image);

            mHolder.mOverflowClickListener.setContact(contact, mHolder.mOverflow);

            mHolder.name.setText(contact.getDisplay_name());

            // The EDITABLE buffer type makes getEditableText return the text itself, so the spans
            // added below change the displayed text in place.
            if (Preferences.sInstance.isSnippetPreviewEnabled()) {
                mHolder.snippet.setText(contact.getSnippet(), TextView.BufferType.EDITABLE);
            }
            else {
                mHolder.snippet.setText("", TextView.BufferType.EDITABLE);
            }

            // Emoji and smiley spans are applied to the live editable text; formatMessage does
            // nothing for an empty snippet.
            formatMessage(mHolder.snippet.getEditableText());
            SmileyParserWrapper.sInstance.addSmileySpans(mMainActivity, mHolder.snippet.getEditableText());

            processTextSize();

            processNewMessages(contact);
            processNewCalls(contact);

            processTextSize();
            processTextColor();

            return view;
        }

    }

    /**
     * Request codes telling apart the three results handled in onActivityResult.
     */
    private static final int CROP_IMAGE = 35634;

    private static final int IMPORT_CONTACTS_FROM_THREAD = 2231;
    private static final int IMAGE_FROM_SD = 23456;

    /**
     * Drawable name looked up in the contacts theme package for the default wallpaper.
     */
    private static final String VEGAS_CONTACTS_WALLPAPER = "vegas_contacts_wallpaper";

    private StaggeredGridView   mGrid;

    /**
     * Created in a field initializer, so it exists before onActivityCreated hands it to the grid.
     */
    private ContactListAdapter mAdapter = new ContactListAdapter(this);

    /**
     * Stores the custom background image; the path is set in onCreate, and the crop step writes to
     * it.
     */
    File mBackgroundFile;

    MainActivity mMainActivity;

    /**
     * Bound to the main looper; executor work posts its UI steps through it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Screen size in pixels at creation, used as the crop size for the background.
     */
    int mScreenWidth;
    int mScreenHeight;

    /**
     * Thumbnail edge in pixels: 80dp converted in onCreate.
     */
    int mImageSize;
    
    /**
     * Resources of the theme package named in preferences, or the app's own if that package is not
     * installed.
     */
    private Resources   mThemedResources;   
    
    /**
     * Skips empty text, so a disabled or blank snippet gets no span work.
     */
    final void formatMessage(Editable content) {
        if (!TextUtils.isEmpty(content)) {
            EmojiParser.sInstance.addEmojiSpans(mMainActivity, content);
            SmileyParserWrapper.sInstance.addSmileySpans(mMainActivity, content);
        }
    }

    /**
     * Multi-SMS labels are "<display name> <number>". The first contact in list order that has a
     * phone giving exactly this label is returned, or null if none does.
     */
    final Contact getContactFromItem(String item) {

        // Runs one phone query per contact until a match is found, so the cost grows with the list
        // size. On the same label, the earlier contact wins.
        for (Contact c : ContactListDataManager.sInstance.mContacts) {
            for (Phone p : DatabaseManager.sInstance.getPhones(c)) {
                if (item.equals(c.getDisplay_name() + " " + p.getNumber())) {
                    return c;
                }
            }
        }

        return null;
    }

    /**
     * getIdentifier returns 0 when the theme lacks the name, and getDrawable(0) then throws
     * NotFoundException, which switches the lookup to the app's own package. If the app lacks it
     * too, the exception propagates to the caller.
     */
    final Drawable getDrawable(String name) {
        
        Drawable    drawable = null;
        
        try {
            drawable = mThemedResources.getDrawable(mThemedResources.getIdentifier(name, "drawable", Preferences.sInstance.getContactsThemePackage()));
        } catch (Resources.NotFoundException e) {
            drawable = getResources().getDrawable(getResources().getIdentifier(name, "drawable", mMainActivity.getPackageName()));
        }

        return drawable;
    }

    
    /**
     * Matches on a trailing space plus the number, and the first phone in list order wins. "Ann
     * 555123" matches "555123" but not "123", because of the space. A number with spaces, such as
     * "Ann 555 123", would match a phone "123" if that phone came first.
     */
    final Phone getPhoneFromItem(String item, List<Phone> phones) {

        for (Phone p : phones) {
            if (item.endsWith(" " + p.getNumber())) {
                return p;
            }
        }

        return null;
    }

    /**
     * Phone types TYPE_HOME, TYPE_MOBILE, TYPE_WORK and TYPE_OTHER map to Home, Mobile, Work and
     * Imported. Any other code gives an empty label, so the menu title then starts with a space.
     */
    final String getTypeLabel(int type) {

        String  label = "";

        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                label = getString(R.string.Home);
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                label = getString(R.string.Mobile);
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                label = getString(R.string.Work);
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                label = getString(R.string.Imported);
                break;
        }

        return label;
    }

    /**
     * Builds one label "<name> <number>" for every phone of every contact, including empty
     * numbers. Each checked row is resolved to a Destination and kept under its row index. OK
     * gathers the checked rows and opens MultiSendSMSDialog.
     */
    private void handleMultiSMS() {

        final ArrayList<String> labels = new ArrayList<>();
        final SparseArray<Destination> checkedDestinations = new SparseArray<>();

        for (Contact contact : ContactListDataManager.sInstance.mContacts) {
            List<Phone> phones = DatabaseManager.sInstance.getPhones(contact);

            for (Phone p : phones) {
                labels.add(contact.getDisplay_name() + " " + p.getNumber());
            }
        }

        // With no phones at all, a toast replaces the dialog.
        if (labels.size() == 0) {
            Toast.makeText(mMainActivity, R.string.no_phone_numbers_exist, Toast.LENGTH_SHORT).show();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);

            // The boolean array starts all false, so no row is checked at first.
            builder.setMultiChoiceItems(labels.toArray(new CharSequence[labels.size()]), new boolean[labels.size()], new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    if (isChecked) {
                        Destination destination = new Destination();

                        // The contact and phone are found again from the label text when the row
                        // is checked. Two contacts with the same name and number both resolve to
                        // the first one.
                        destination.contact = getContactFromItem(labels.get(which));
                        destination.phone = getPhoneFromItem(labels.get(which), DatabaseManager.sInstance.getPhones(destination.contact));

                        checkedDestinations.put(which, destination);
                    }
                    else {
                        // Unchecking removes the entry, so only rows that are still checked reach
                        // OK.
                        checkedDestinations.remove(which);
                    }
                }
            });

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ArrayList<Destination> destinations = new ArrayList<>();

                    // SparseArray keeps its keys in ascending order, so destinations follow list
                    // order, not the order the rows were tapped.
                    for (int i=0; i<checkedDestinations.size(); i++) {
                        destinations.add(checkedDestinations.valueAt(i));
                    }

                    // Pressing OK with nothing checked shows a toast and opens no dialog.
                    if (destinations.size() == 0) {
                        Toast.makeText(mMainActivity, R.string.no_phone_numbers_selected, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        MultiSendSMSDialog.newInstance(destinations).show(getChildFragmentManager(), MultiSendSMSDialog.class.getSimpleName());
                    }
                }
            });

            builder.setNegativeButton(android.R.string.cancel, null);

            builder.create().show();
        }
    }

    public static ContactListFragment newInstance() {

        return new ContactListFragment();
    }

    /**
     * When custom is set, ProcessBackground loads mBackgroundFile. Otherwise the themed wallpaper
     * is resolved on the executor and applied on the main thread.
     */
    final void processContactListBackground() {
        if (Preferences.sInstance.isCustomBackground()) {
            ProcessBackground.run(mMainActivity, mBackgroundFile, new FailedToLoadListener() {

                // Clearing the flag before the recursive call makes the second pass take the
                // default branch, so the recursion stops after one level.
                @Override
                public void onFailedToLoad() {
                    // the custom image failed to load, fall back to the default background
                    Preferences.sInstance.setIsCustomBackground(false);

                    // Refreshes the menu so its check marks show the custom background is now off.
                    mMainActivity.invalidateOptionsMenu();

                    processContactListBackground();
                }
            });
        }
        else {
            ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

                @Override
                public void run() {

                    Drawable  drawable;

                    try {
                        // getDrawable already falls back to the app's own package; this catch
                        // handles the case where neither package has the wallpaper.
                        drawable = getDrawable(VEGAS_CONTACTS_WALLPAPER);
                    }
                    catch (Resources.NotFoundException e) {
                        drawable = getResources().getDrawable(R.drawable.veron_mountain_background);
                    }

                    final Drawable  background = drawable;

                    mHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            // Applied on the main thread because it changes the window's views.
                            ProcessBackground.setBackground(mMainActivity, background);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mGrid is created in onCreateView, which runs before this callback, so the adapter is set
        // on an existing grid.
        mGrid.setAdapter(mAdapter);
    }

    /**
     * Handles the three request codes. Only the import case checks RESULT_OK up front; the image
     * case starts cropping in any case, and the crop case always reapplies the background.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
        switch (requestCode) {
            case IMPORT_CONTACTS_FROM_THREAD:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(mMainActivity, "Importing", Toast.LENGTH_SHORT).show();

                    ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

                        @Override
                        public void run() {

                            // Each transferred entry becomes a new contact with exactly one phone.
                            // The contact is inserted first, and the id returned by addContact is
                            // set on it so the phone can point to it.
                            ArrayList<ContactTransfer>  contacts = (ArrayList<ContactTransfer>)intent.getSerializableExtra("com.project.vegassms.CONTACTS");

                            // add contacts
                            for (ContactTransfer contact : contacts) {
                                Contact c = DatabaseManager.sInstance.newEmptyContact();

                                c.setDisplay_name(contact.name);
                                c.setId(DatabaseManager.sInstance.addContact(c));

                                Phone phone = DatabaseManager.sInstance.newEmptyPhone();

                                phone.setContact_id(c.getId());
                                phone.setNumber(contact.telephone);
                                // TYPE_OTHER marks the phone as imported; getTypeLabel shows the
                                // Imported label for it.
                                phone.setType(ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);

                                DatabaseManager.sInstance.addPhone(phone);
                            }

                            SMSDatabaseTwitcher.hit(mMainActivity);
                            // Reloads the shared list, which reaches the adapter through
                            // onContactListUpdated while this fragment is the listener.
                            ContactListDataManager.sInstance.update();
                        }

                    });
                }
                break;

            case IMAGE_FROM_SD:
                ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            // The screen width and height fill both size pairs, so the crop
                            // matches the screen's size and proportions. The result is written to
                            // mBackgroundFile, and it comes back as CROP_IMAGE.
                            CropImageIntentBuilder cropBuilder = new CropImageIntentBuilder(mScreenWidth, mScreenHeight, mScreenWidth, mScreenHeight, Uri.fromFile(mBackgroundFile));

                            cropBuilder.setSourceImage(intent.getData());
                            startActivityForResult(cropBuilder.getIntent(mMainActivity), CROP_IMAGE);
                        }
                        catch (Throwable ex) {
                            ex.printStackTrace();

                            Preferences.sInstance.setIsCustomBackground(false);
                            mMainActivity.invalidateOptionsMenu();
                        }

                    }

                });
                break;

            case CROP_IMAGE:
                // On cancel or failure the flag is cleared. The reload then applies the default
                // background instead of the file.
                if (resultCode != Activity.RESULT_OK) {
                    Preferences.sInstance.setIsCustomBackground(false);
                }

                processContactListBackground();
                break;

        }
    }

    @Override
    public void onContactListUpdated() {
        // Redraws the cards from the shared list; the grid rebinds the visible cards through
        // getView.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters here. mMainActivity must be set before the theme resources are loaded, and
     * mThemedResources and mBackgroundFile must both be set before processContactListBackground
     * runs, because it reads both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setHasOptionsMenu(true);

        mMainActivity = (MainActivity)getActivity();
        
        try {
            // The theme package name comes from preferences; when it is not installed, the app's
            // own resources are used instead.
            mThemedResources = mMainActivity.getPackageManager().getResourcesForApplication(Preferences.sInstance.getContactsThemePackage());
        } catch (PackageManager.NameNotFoundException e) {
            mThemedResources = getResources(); 
        }

        // Loads the list early, so data may be ready by the time the adapter is attached.
        ContactListDataManager.sInstance.update();

        mBackgroundFile = new File(mMainActivity.getFilesDir(), "contact_list_background.jpg");

        Display display = mMainActivity.getWindowManager().getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);

        mScreenWidth = point.x;
        mScreenHeight = point.y;

        // 80dp in pixels, for example 240 px at density 3.0.
        mImageSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());

        processContactListBackground();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Check marks on this menu are set later, in onPrepareOptionsMenu.
        inflater.inflate(R.menu.contact_list, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View  container_view = inflater.inflate(R.layout.staggered_view, container, false);

        mGrid = (StaggeredGridView)container_view.findViewById(R.id.grid_view);

        return container_view;
    }

    /**
     * Menu actions mostly change a preference, then refresh the menu, the list or the background.
     * Unmatched ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.gm_blueish_background:
                // The helper writes a plain background into mBackgroundFile. The flag is set and
                // the image applied only when the write succeeds, so a failed write leaves the old
                // setting.
                SetWhiteBackgroundHelper.run(mMainActivity, mBackgroundFile, new BackgroundWrittenListener() {

                    @Override
                    public void onBackgroundWritten(boolean success) {

                        if (success) {
                            Preferences.sInstance.setIsCustomBackground(true);

                            processContactListBackground();
                        }
                    }
                });

                return true;

            case R.id.gm_black_background:
                SetBlackBackgroundHelper.run(mMainActivity, mBackgroundFile, new BackgroundWrittenListener() {

                    @Override
                    public void onBackgroundWritten(boolean success) {

                        if (success) {
                            // if that was successful, start background processing
                            Preferences.sInstance.setIsCustomBackground(true);

                            processContactListBackground();
                        }
                    }

                });
                return true;

            // Only saves the size and refreshes the check marks. The cards redraw when
            // onSharedPreferenceChanged sees the contact_list_font_size key.
            case R.id.gm_font_size_small:
                Preferences.sInstance.setContactListFontSize(0);

                mMainActivity.invalidateOptionsMenu();
                return true;

            case R.id.gm_font_size_medium:
                Preferences.sInstance.setContactListFontSize(1);

                mMainActivity.invalidateOptionsMenu();
                return true;

            case R.id.gm_font_size_large:
                Preferences.sInstance.setContactListFontSize(2);

                mMainActivity.invalidateOptionsMenu();
                return true;

            case R.id.gm_choose_font_color:
                // Opens the picker with the current colour; the selected value is saved by the
                // dialog, not here.
                HoloColorPickerDialog
                        .newInstance(Preferences.sInstance.getContactListFontColor(), false, Type.PRIVATE_CONTACT_LIST)
                            .show(getChildFragmentManager(), HoloColorPickerDialog.class.getName());
                return true;
                
            case R.id.alphabetic_sort:
                // Sets the sort direction before reloading, so the reload uses the new order.
                Preferences.sInstance.setAlphabeticSort(true);
                ContactListDataManager.sInstance.update();
                return true;
                
            case R.id.reverse_alphabetic_sort:
                Preferences.sInstance.setAlphabeticSort(false);
                ContactListDataManager.sInstance.update();
                return true;
                
            case R.id.pick_custom_background:
                // The flag is set before the picker opens. The crop step clears it again if
                // cropping fails or is cancelled.
                Preferences.sInstance.setIsCustomBackground(true);

                mMainActivity.invalidateOptionsMenu();

                try {
                    startActivityForResult(MediaStoreUtils.getPickImageIntent(mMainActivity), IMAGE_FROM_SD);
                } catch (ActivityNotFoundException e) {
                    // When no activity can pick an image, a store page for a gallery app opens
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alensw.PicFolder")));
                }
   
                return true;

            case R.id.remove_background:
                // The default background is applied before the file is deleted. The default branch
                // never reads the file, so this order is safe for it.
                Preferences.sInstance.setIsCustomBackground(false);

                mMainActivity.invalidateOptionsMenu();

                processContactListBackground();

                mBackgroundFile.delete();
                return true;
                
            case R.id.create_contact:
                // Adds a blank contact and reloads the list. The id returned by addContact is not
                // used here.
                Contact contact = DatabaseManager.sInstance.newEmptyContact();
                
                DatabaseManager.sInstance.addContact(contact);
                
                ContactListDataManager.sInstance.update();
                
                return true;
                
            case R.id.import_contacts_from_thread:
                
                // Custom action whose result comes back as IMPORT_CONTACTS_FROM_THREAD. NO_HISTORY
                // keeps that screen off the back stack.
                Intent intent = new Intent("com.project.vegassms.GET_SMS_THREAD");
                
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivityForResult(intent, IMPORT_CONTACTS_FROM_THREAD);

                return true;
                
            case R.id.create_regular_contacts:
            	
            	// Shown with getFragmentManager, unlike the other dialogs here, which use the
            	// child manager.
            	MultiSelectRegularContactImportDialog.newInstance().show(getFragmentManager(), MultiSelectRegularContactImportDialog.class.getName());
            	
            	return true;
            
            case R.id.delete_all_calls:

                AlertDialog.Builder call_dialog = new AlertDialog.Builder(mMainActivity);

                call_dialog.setTitle(R.string.delete_confirmation_message);
                call_dialog.setIcon(R.drawable.ic_warning_24dp);

                // Deletion runs only after the user confirms; "no" simply closes the dialog.
                call_dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    
                        DatabaseManager.sInstance.deleteAllCalls(null);
                    
                    }
                    
                });

                call_dialog.setNegativeButton(R.string.no, null);

                call_dialog.show();
                
                return true;
                
            case R.id.delete_all_messages:

                AlertDialog.Builder sms_dialog = new AlertDialog.Builder(mMainActivity);

                sms_dialog.setTitle(R.string.delete_confirmation_message);
                sms_dialog.setIcon(R.drawable.ic_warning_24dp);

                // Same confirm-then-delete flow as the call log option, for all messages.
                sms_dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    
                        DatabaseManager.sInstance.deleteAllMessages(null);
                    
                    }
                    
                });

                sms_dialog.setNegativeButton(R.string.no, null);

                sms_dialog.show();

                return true;
                
            case R.id.multi_sms:
            	
            	handleMultiSMS();
            	
            	return true;
            
            case R.id.contact_list_changelog:
                Changelog.newInstance().show(getChildFragmentManager(), Changelog.class.getName());
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Mirrors onResume. The list listener is set to null, so reloads while paused do not touch
        // this adapter.
        super.onPause();
        
        ContactListDataManager.sInstance.setContactListUpdatedListener(null);

        Preferences.sInstance.mPreferences.unregisterOnSharedPreferenceChangeListener(this);
        MessageBus.sInstance.deleteObserver(this);
    }

    /**
     * Runs after each invalidateOptionsMenu, so the check marks follow the saved preferences. A
     * font size other than 0, 1 or 2 leaves the size marks unchanged.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        switch (Preferences.sInstance.getContactListFontSize()) {
            case 0:
                menu.findItem(R.id.gm_font_size_small).setChecked(true);
                menu.findItem(R.id.gm_font_size_medium).setChecked(false);
                menu.findItem(R.id.gm_font_size_large).setChecked(false);

                break;

            case 1:
                menu.findItem(R.id.gm_font_size_small).setChecked(false);
                menu.findItem(R.id.gm_font_size_medium).setChecked(true);
                menu.findItem(R.id.gm_font_size_large).setChecked(false);

                break;

            case 2:
                menu.findItem(R.id.gm_font_size_small).setChecked(false);
                menu.findItem(R.id.gm_font_size_medium).setChecked(false);
                menu.findItem(R.id.gm_font_size_large).setChecked(true);

                break;
        }

        // The two background items are kept mutually exclusive from the custom-background flag.
        if (Preferences.sInstance.isCustomBackground()) {
            menu.findItem(R.id.custom_background).setChecked(true);
            menu.findItem(R.id.remove_background).setChecked(false);
        }
        else {
            menu.findItem(R.id.custom_background).setChecked(false);
            menu.findItem(R.id.remove_background).setChecked(true);
        }
        
        if (Preferences.sInstance.isSortAlphabetic()) {
            menu.findItem(R.id.alphabetic_sort).setChecked(true);
            menu.findItem(R.id.reverse_alphabetic_sort).setChecked(false);
        }
        else {
            menu.findItem(R.id.alphabetic_sort).setChecked(false);
            menu.findItem(R.id.reverse_alphabetic_sort).setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This fragment is the single list listener while it is resumed.
        ContactListDataManager.sInstance.setContactListUpdatedListener(this);

        Preferences.sInstance.mPreferences.registerOnSharedPreferenceChangeListener(this);
        MessageBus.sInstance.addObserver(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only these three keys redraw the cards; other preference changes are ignored here.
        if (key.equals("snippet_preview") || key.equals("contact_list_font_size") || key.equals("contact_list_font_color")) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The body is empty, so notifications from the message bus have no effect on this fragment.
     */
    @Override
    public void update(Observable observable, Object data) {
    }
}
