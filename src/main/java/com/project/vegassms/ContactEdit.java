/*
 * Builds the edit screen in code: a square photo, a name field, one row per stored phone number
 * and e-mail address, two add buttons and a save button, all inside a scroll view. Each row's
 * EditText sits at the same index in its LinearLayout as its stored Phone or Email sits in mPhones
 * or mEmails. save depends on that pairing to decide, row by row, whether to insert, update or
 * delete. Tapping the photo either opens the full-screen dialog or starts a pick. The picked image
 * is cropped into the thumbnail file and then shown again.
 */
package com.project.vegassms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.camera.CropImageIntentBuilder;
import com.android.camera.MediaStoreUtils;
import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.project.vegassms.dialogs.FullScreenImageDialog;
import com.project.vegassms.helpers.RoundedTransformation;
import com.project.vegassms.managers.ContactListDataManager;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits one private contact (extra CONTACT): its name, numbers, e-mail addresses and photo. The
 * photo is the file "thumbnail<contact id>" in the app's files directory, as the contact list
 * shows it. Save writes the fields and closes the screen; a field left empty removes that number
 * or address.
 */
public class ContactEdit extends Activity implements View.OnClickListener {

    /** FullScreenImageDialog picks a replacement photo under this request code. */
    public static final int IMAGE_FROM_SD = 592;
    /**
     * Request code of the crop started from onActivityResult after a pick; it differs from
     * IMAGE_FROM_SD so the two results can be told apart.
     */
    static final int CROP_IMAGE = 593;

    /**
     * Contact passed in as a serializable extra; save changes its name and writes it back through
     * updateContact.
     */
    Contact mContact;
    /**
     * Named after the contact id; updateContactImage reads this file, and the crop activity writes
     * it as its output URI.
     */
    File mThumbnail;
    /**
     * Photo edge in pixels, from 120 dp and the display density, e.g. 240 px at a density of 2.0;
     * it sizes the view, the Picasso resize and the crop output.
     */
    int mImageSize;

    ImageView mImage;
    EditText mName;
    /**
     * Holds only the phone EditTexts, in the order they were added, so child i pairs with mPhones
     * entry i.
     */
    LinearLayout mPhoneFields;
    LinearLayout mEmailFields;
    /**
     * onClick tells these buttons apart by comparing the clicked view with these fields.
     */
    Button mAddPhone;
    Button mAddEmail;
    Button mSave;

    /** Parallel to the fields in mPhoneFields / mEmailFields; null for a row added here. */
    final List<Phone> mPhones = new ArrayList<Phone>();
    final List<Email> mEmails = new ArrayList<Email>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must hold a Contact, because its id names the thumbnail file; the cast fails
        // for any other type.
        mContact = (Contact)getIntent().getSerializableExtra("CONTACT");
        mThumbnail = new File(getFilesDir(), "thumbnail" + mContact.getId());
        mImageSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        mImage = new ImageView(this);
        mImage.setContentDescription(getString(R.string.contact_photo));
        mImage.setOnClickListener(this);
        // A fixed square layout size, so the resized, center-cropped bitmap fills the view
        // exactly.
        content.addView(mImage, new LinearLayout.LayoutParams(mImageSize, mImageSize));

        mName = new EditText(this);
        mName.setHint(R.string.name);
        mName.setText(mContact.getDisplay_name());
        content.addView(mName);

        mPhoneFields = new LinearLayout(this);
        mPhoneFields.setOrientation(LinearLayout.VERTICAL);
        content.addView(mPhoneFields);
        // Each stored number becomes a prefilled row; the cast is unchecked, so the list must hold
        // Phone objects.
        for (Phone phone : (List<Phone>)DatabaseManager.sInstance.getPhones(mContact)) {
            addPhoneField(phone);
        }
        // Added after the rows container, so rows added later still appear above this button.
        mAddPhone = addButton(content, R.string.add_phone);

        mEmailFields = new LinearLayout(this);
        mEmailFields.setOrientation(LinearLayout.VERTICAL);
        content.addView(mEmailFields);
        for (Email email : (List<Email>)DatabaseManager.sInstance.getEmails(mContact)) {
            addEmailField(email);
        }
        mAddEmail = addButton(content, R.string.add_email);

        mSave = addButton(content, R.string.save);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);

        // Runs once the views exist; with no thumbnail file the default picture is shown.
        updateContactImage();
    }

    /**
     * Creates a button wired to onClick and appends it to parent; onClick compares views against
     * the returned reference.
     */
    private Button addButton(LinearLayout parent, int text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    /**
     * phone is null for a new row that is not yet saved; such a row starts with an empty field.
     */
    final void addPhoneField(Phone phone) {
        EditText field = new EditText(this);
        field.setHint(R.string.phone);
        field.setInputType(InputType.TYPE_CLASS_PHONE);
        field.setText(phone == null ? "" : phone.getNumber());
        // Must stay paired with the addView below, because save reads child i together with
        // mPhones entry i.
        mPhones.add(phone);
        mPhoneFields.addView(field);
    }

    /**
     * Same pairing as addPhoneField, for mEmails and mEmailFields.
     */
    final void addEmailField(Email email) {
        EditText field = new EditText(this);
        field.setHint(R.string.email);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        field.setText(email == null ? "" : email.getEmail());
        mEmails.add(email);
        mEmailFields.addView(field);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view identity; any other view is ignored.
        if (view == mImage) {
            // With a photo the full-screen view offers remove / replace / save; without one a
            // picture is picked straight away.
            if (mThumbnail.exists()) {
                FullScreenImageDialog.newInstance(mThumbnail.getAbsolutePath())
                        .show(getFragmentManager(), FullScreenImageDialog.class.getName());
            }
            else {
                startActivityForResult(MediaStoreUtils.getPickImageIntent(this), IMAGE_FROM_SD);
            }
        }
        else if (view == mAddPhone) {
            // A null entry marks the row as new, so save inserts it only if text was typed.
            addPhoneField(null);
        }
        else if (view == mAddEmail) {
            addEmailField(null);
        }
        else if (view == mSave) {
            // save only reads the fields and queues the writes, so finish can run at once; the
            // database work carries on on the executor after the screen closes.
            save();
            finish();
        }
    }

    /**
     * Reads the fields here and writes them on the executor; updateContact reloads the contact
     * list once everything is written.
     */
    final void save() {
        // Set on the UI thread; the executor writes the same object later through updateContact.
        mContact.setDisplay_name(mName.getText().toString());

        // Copies are made on the UI thread so the runnable works on fixed lists. numbers[i] pairs
        // with phones[i], and trimming makes a row of only spaces count as empty.
        final List<Phone> phones = new ArrayList<Phone>(mPhones);
        final List<String> numbers = new ArrayList<String>();
        for (int i = 0; i < mPhoneFields.getChildCount(); i++) {
            numbers.add(((TextView)mPhoneFields.getChildAt(i)).getText().toString().trim());
        }

        final List<Email> emails = new ArrayList<Email>(mEmails);
        final List<String> addresses = new ArrayList<String>();
        for (int i = 0; i < mEmailFields.getChildCount(); i++) {
            addresses.add(((TextView)mEmailFields.getChildAt(i)).getText().toString().trim());
        }

        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // A null Phone with text is inserted and a null Phone without text is skipped; a
                // stored Phone with empty text is deleted, and otherwise its number is updated.
                // For example, rows ("555", stored A), ("", stored B) and ("777", new) update A,
                // delete B and add 777.
                for (int i = 0; i < phones.size(); i++) {
                    Phone phone = phones.get(i);
                    String number = numbers.get(i);

                    if (phone == null) {
                        if (!number.equals("")) {
                            phone = DatabaseManager.sInstance.newEmptyPhone();
                            phone.setContact_id(mContact.getId());
                            phone.setNumber(number);
                            // New numbers are stored as mobile; stored ones keep their type, since
                            // only their number is set.
                            phone.setType(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                            DatabaseManager.sInstance.addPhone(phone);
                        }
                    }
                    else if (number.equals("")) {
                        DatabaseManager.sInstance.deletePhone(phone);
                    }
                    else {
                        phone.setNumber(number);
                        DatabaseManager.sInstance.updatePhone(phone);
                    }
                }

                // The same four cases apply to e-mail addresses, which have no type.
                for (int i = 0; i < emails.size(); i++) {
                    Email email = emails.get(i);
                    String address = addresses.get(i);

                    if (email == null) {
                        if (!address.equals("")) {
                            email = DatabaseManager.sInstance.newEmptyEmail();
                            email.setContact_id(mContact.getId());
                            email.setEmail(address);
                            DatabaseManager.sInstance.addEmail(email);
                        }
                    }
                    else if (address.equals("")) {
                        DatabaseManager.sInstance.deleteEmail(email);
                    }
                    else {
                        email.setEmail(address);
                        DatabaseManager.sInstance.updateEmail(email);
                    }
                }

                // Written last in the same task, after all number and address changes.
                DatabaseManager.sInstance.updateContact(mContact);
            }
        });
    }

    /**
     * Shows the contact's current photo, or the default picture when it has none.
     */
    public void updateContactImage() {
        // Picasso loads the thumbnail file; a missing file shows the error drawable. The result is
        // resized to the square, center-cropped and given 7 dp corners.
        SquareManager.sInstance.sPicasso.load(mThumbnail)
                .error(R.drawable.default_contact_picture)
                .resize(mImageSize, mImageSize)
                .centerCrop()
                .transform(new RoundedTransformation((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics()), 0))
                .into(mImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled pick or crop changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case IMAGE_FROM_SD:
                // The picked picture is cropped square straight into the contact's thumbnail file.
                CropImageIntentBuilder cropBuilder = new CropImageIntentBuilder(1, 1, mImageSize, mImageSize, Uri.fromFile(mThumbnail));

                // The crop source is the URI of the picked image, taken from the result intent.
                cropBuilder.setSourceImage(intent.getData());
                startActivityForResult(cropBuilder.getIntent(this), CROP_IMAGE);
                break;

            case CROP_IMAGE:
                // The thumbnail keeps the same path, so Picasso's memory cache is cleared to drop
                // the old bitmap before reloading.
                SquareManager.sInstance.sPicassoCache.clear();
                updateContactImage();
                // The contact list shows this photo too, so it is refreshed as well.
                ContactListDataManager.sInstance.update();
                break;
        }
    }
}
