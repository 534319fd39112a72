/*
 * Shows one contact's message thread, lets the user write and send text or attachments, and
 * applies that contact's per-thread look and settings. onCreate reads the contact, phone and email
 * from the launching intent, then builds a ThreadAdapter that is both the list adapter and the
 * callbacks for loader 0; reloadMessages restarts that loader whenever the thread changes. Unless
 * the user has a subscription, each send costs one point, kept in Preferences both as a plain
 * number and as an enciphered copy that must agree, and Tapjoy callbacks overwrite both with the
 * server balance. Picked or captured attachments come back through onActivityResult into
 * processMMS, which takes over the send button until the preview is removed. Settings changes are
 * written to the contact through DatabaseManager and followed by invalidateOptionsMenu, so
 * onPrepareOptionsMenu can set the menu check states again from the stored values.
 */
package com.project.vegassms;

import android.animation.ValueAnimator;
import android.app.LoaderManager;
import android.content.Loader;
import android.text.util.Linkify;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.app.AlertDialog.Builder;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.camera.ImageManager;
import com.android.camera.MediaStoreUtils;
import com.android.camera.gallery.IImage;
import com.android.camera.gallery.IImageList;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabHelper.OnIabPurchaseFinishedListener;
import com.android.vending.billing.util.IabHelper.OnIabSetupFinishedListener;
import com.android.vending.billing.util.IabHelper.QueryInventoryFinishedListener;
import com.dalrevia.mms.com.android.mms.MmsConfig;
import com.dalrevia.mms.com.android.mms.ui.emoji.EmojiManager;
import com.dalrevia.mms.com.android.mms.ui.emoji.EmojiParser;
import com.dalrevia.mms.com.android.mms.ui.emoji.SmileyParserWrapper;
import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.project.vegassms.dialogs.HoloColorPickerDialog;
import com.project.vegassms.classes.LayoutOverrideImageView;
import com.project.vegassms.dialogs.HoloColorPickerDialog.ColorSelectionListener;
import com.project.vegassms.dialogs.HoloColorPickerDialog.Type;
import com.project.vegassms.helpers.DeleteSelectedMessages;
import com.project.vegassms.helpers.ExportMMSAttachments;
import com.project.vegassms.helpers.ExportMediaHelper;
import com.project.vegassms.helpers.ExportSMSToEmail;
import com.project.vegassms.helpers.IntegerPerm;
import com.project.vegassms.helpers.MessageBus;
import com.project.vegassms.helpers.MessageBus.Command;
import com.project.vegassms.helpers.ProcessBackground;
import com.project.vegassms.helpers.SetBlackBackgroundHelper;
import com.project.vegassms.helpers.SetWhiteBackgroundHelper;
import com.project.vegassms.loaders.ThreadLoader;
import com.project.vegassms.managers.ContactListDataManager;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.persistence.MediaContentProvider;
import com.project.vegassms.persistence.TempFileProvider;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

/**
 * The activity is its own listener for list clicks, scrolls and layout changes, for editor and
 * button clicks, for color picker results and for Tapjoy balance events. The setup methods called
 * from onCreate do the registering, so each handler below reads the fields those methods fill in.
 */
public class Messager extends BaseActivity
        implements
                   View.OnClickListener,
                   View.OnLayoutChangeListener,
                   View.OnLongClickListener,
                   AbsListView.OnScrollListener,
                   AdapterView.OnItemClickListener,
                   AdapterView.OnItemLongClickListener,
                   ColorSelectionListener,
                   TapjoyAwardPointsNotifier,
                   TapjoyEarnedPointsNotifier,
                   TapjoyNotifier,
                   TapjoySpendPointsNotifier,
                   TapjoyVideoNotifier {


    /**
     * Intent extra keys read in getStatics. CONTACT must always be present, because getStatics
     * calls getId on it at once; PHONE and EMAIL may be absent, and a non-null EMAIL turns off the
     * editor and the attachment menus.
     */
    public static final String CONTACT = "CONTACT";
    public static final String EMAIL = "EMAIL";

    public static final String PHONE = "PHONE";
    private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * The subscription product id. onClick passes the same text as a literal to
     * launchSubscriptionPurchaseFlow, so the two must stay equal.
     */
    public static final String ITEM = "unlimited.vegas.points";
    public static final int DIRECTION_OUTGOING = 1;
    /**
     * Drawable names resolved by getDrawable, first in the theme package and then in this app.
     * ThreadAdapter uses the same two message names as string literals, so a rename must be made
     * in both places.
     */
    private static final String VEGAS_MESSAGER_WALLPAPER = "vegas_messager_wallpaper";
    private static final String VEGAS_MESSAGE_OUTGOING = "vegas_message_outgoing";
    private static final String VEGAS_MESSAGE_INCOMING = "vegas_message_incoming";
    private static final String VEGAS_SEND_BACKGROUND = "vegas_send_background";
    private static final String VEGAS_SEND_IMAGE = "vegas_send_image";
    private static final String VEGAS_EDITOR = "vegas_editor";
    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart by these
     * values, and any code not listed here, BILLING_REQUEST included, goes to the billing helper
     * in its default branch. Each must be unique.
     */
    private static final int CROP_IMAGE = 35634;
    private static final int IMAGE_FROM_SD = 23456;
    private static final int BILLING_REQUEST = 2345;
    private static final int VIEW_IMAGE = 35233;
    private static final int MMS_IMAGES = 1;
    private static final int MMS_VIDEO = 2;
    private static final int MMS_AUDIO = 3;
    private static final int MMS_VCARD = 4;
    /**
     * The capture codes are kept apart from the picker codes 1 to 4, so processMMS can load the
     * preview from the capture file instead of from the returned Intent data.
     */
    private static final int MMS_CAPTURE_IMAGE = 101;
    private static final int MMS_CAPTURE_VIDEO = 102;
    /**
     * Video length steps in seconds. getVideoCaptureDurationLimit scans from the end and takes the
     * first entry at or below its estimate, so the array must stay in ascending order.
     */
    private static final int[] sVideoDuration;


    static {
        sVideoDuration = new int[] {
                0, 5, 10, 15, 20, 30, 40, 50, 60, 90, 120
        };
    }

    /**
     * Set by onScrollStateChanged while the list moves. ThreadAdapter reads it to show a blank
     * placeholder in place of a GIF during a scroll.
     */
    boolean mIsScrolling = false;
    ThreadAdapter mAdapter;
    Contact mContact;
    TextView mCount;
    EmojiManager mEmojiManager;
    ListView mList;
    NotificationManager mManager;
    Phone mPhone;
    View mPopupMenuAnchor;
    LinearLayout mMultiSelectButtonsContainer;
    int mScreenHeight;
    int mScreenWidth;
    /**
     * While true, the next growing load jumps straight to the last row with setSelection;
     * ThreadAdapter.onLoadFinished clears it afterwards. Every color change sets it again, because
     * a new adapter starts out empty.
     */
    boolean mStackFromBottom;
    /**
     * Shared scratch file in the app's files directory. startVideoCapture empties it before each
     * capture, and processMMS loads it as the preview for captured images.
     */
    File mTempFile;
    TextView mVegasBucksOffer;
    TextView mVegasPoints;
    TextView mSubscriptionOffer;
    /**
     * Natural height of the multi-select bar, measured once in setupMultiSelect; the show and hide
     * animations run between 0 and this value.
     */
    private int mMultiSelectButtonsContainerHeight;
    /**
     * Set when the list's bottom edge moves up, read as the soft keyboard opening.
     * onScrollStateChanged skips one show or hide step of the points bar while it is set, then
     * clears it.
     */
    private boolean mKeyboardOpened = false;
    private int mLastFirstVisiblePosition = 0;
    /**
     * True while the points bar is shown or growing. Both show and hide check it first, so a
     * repeat call during a 500 ms animation does nothing.
     */
    private boolean mVegasBucksShowing = false;
    private int mVegasViewHeight;
    IabHelper mHelper;
    /**
     * The 200 dp side of a square MMS thumbnail, turned into pixels once in getStatics.
     */
    int mMmsSize;

    Button mMmsPreviewReplace;
    LinearLayout mMmsAttachmentPreview;
    ImageView mMmsPreviewContent;
    File mBackgroundFile;
    Email mEmail;
    EditText mEditor;
    ImageButton mSend;
    IImageList mAllImages;
    /**
     * Content URI last opened in an outside viewer. viewAttachment grants read access to it, and
     * the VIEW_IMAGE result revokes that access; a later call overwrites it.
     */
    private Uri mFileToOpenExternally;
    /**
     * Resources of the configured theme package, or this app's own resources when that package is
     * not installed.
     */
    private Resources mThemedResources;
    LinearLayout mVegasPointsContainer;
    /**
     * Bound to the main looper, so anything posted here may touch views whatever thread posted it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    QueryInventoryFinishedListener mGotInventoryListener = new Messager$1(this);
    OnIabPurchaseFinishedListener mPurchaseFinishedListener = new Messager$2(this);
    OnIabSetupFinishedListener mOnSetupFinishedListener = new Messager$3(this);

    /**
     * Gives the status bar and the navigation bar the same action bar drawable.
     */
    private void applyTint() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.vegas_actionbar_background);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setNavigationBarTintResource(R.drawable.vegas_actionbar_background);
    }

    /**
     * Closes a cursor only when it is non-null and still open, so calling it twice or with null is
     * harmless.
     */
    final void close(Cursor pCursor) {
        if (pCursor != null && !pCursor.isClosed()) {
            pCursor.close();
        }
    }

    /**
     * Hands the attachment path and type to ExportMediaHelper with a callback that carries the
     * string resource to show when the export succeeds.
     */
    final void exportMedia(Message pMessage, int pType, int pSuccessMessage) {
        new ExportMediaHelper().run(this, pMessage.getPath_to_attachment(), pType,
                                    new Messager$22(this, pSuccessMessage));
    }

    /**
     * Adds emoji spans and then smiley spans to the given Editable in place. Empty or null text is
     * skipped, and the caller must pass an Editable that is already set on its view.
     */
    final void formatMessage(Editable pMessage) {
        if (!TextUtils.isEmpty(pMessage)) {
            EmojiParser.sInstance.addEmojiSpans(Messager.this, pMessage);
            SmileyParserWrapper.sInstance.addSmileySpans(Messager.this, pMessage);
        }
    }

    /**
     * Looks the name up as a drawable of the theme package first. getIdentifier returns 0 when the
     * name is missing there, and getDrawable(0) throws NotFoundException, which sends the lookup
     * to this app's own package. A name missing from both still throws.
     */
    Drawable getDrawable(String pName) {
        Drawable ret;
        try {
            ret = mThemedResources.getDrawable(mThemedResources.getIdentifier(
                    pName, "drawable", Preferences.sInstance.getThemePackage()));
        } catch (Resources.NotFoundException nfe) {
            ret = getResources()
                    .getDrawable(getResources().getIdentifier(pName, "drawable", getPackageName()));
        }
        return ret;
    }

    /**
     * Returns the DISPLAY_NAME of the first row for pUri, or "mms" when the query returns no
     * cursor or no rows. The cursor is closed in finally on every path.
     */
    final String getResultFileName(Uri pUri) {
        Cursor c = getContentResolver().query(pUri, null, null, null, null, null);
        String ret = "mms";
        try {
            if (c != null && c.moveToFirst()) {
                ret =
                        c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * Must run before setupAdapter, because the ThreadAdapter constructor reads mContact. It
     * touches no views, so it could also run before the layout is set.
     */
    private void getStatics() {
        Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        mScreenWidth = size.x;
        mScreenHeight = size.y;

        mTempFile = new File(getFilesDir(), "aa_bb_cc");
        // Billing setup finishes later through mOnSetupFinishedListener. mHelper is used from
        // onClick and onActivityResult, and onClick catches any Throwable from the purchase call.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(mOnSetupFinishedListener);

        mStackFromBottom = true;

        // Example: on a display with density 2.0, 200 dp gives 400 pixels.
        mMmsSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                                                   getResources().getDisplayMetrics());

        mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mContact = (Contact) getIntent().getSerializableExtra(CONTACT);
        mPhone = (Phone) getIntent().getSerializableExtra(PHONE);
        mEmail = (Email) getIntent().getSerializableExtra(EMAIL);
        // One background file per contact id. Example: contact id 7 gives thread_background7.jpg.
        // The white, black, gallery and none menu actions all work on this file.
        mBackgroundFile =
                new File(getFilesDir(), "thread_background" + mContact.getId() + ".jpg");
    }

    /**
     * Starts the Tapjoy connection with the application context on first use, so no activity is
     * held, and returns the shared instance on every call.
     */
    public static TapjoyConnect getTapjoy(Context pContext) {
        if (TapjoyConnect.getTapjoyConnectInstance() == null) {
            TapjoyConnect.requestTapjoyConnect(
                    pContext.getApplicationContext(), "YOUR_TAPJOY_APP_ID",
                    "YOUR_TAPJOY_SECRET_KEY");
        }

        return TapjoyConnect.getTapjoyConnectInstance();
    }

    /**
     * Falls back to this app's resources when the theme package name is not installed, so
     * mThemedResources is never left null after this call.
     */
    private void getThemedResources() {
        try {
            mThemedResources =
                    getPackageManager().getResourcesForApplication(
                            Preferences.sInstance.getThemePackage());
        } catch (PackageManager.NameNotFoundException nnfe) {
            mThemedResources = getResources();
        }
    }

    /**
     * Estimates how many seconds of low-quality video fit in fileSize bytes, then rounds down to a
     * step in sVideoDuration. Bit rates are in bits per second, so time is 8 × bytes / bits per
     * second. Example: 261120 bytes with 12200 + 128000 bit/s gives about 14.9 s; the scan passes
     * 120 down to 15 and returns 10. With no low-quality profile the result is 0.
     */
    public static int getVideoCaptureDurationLimit(float fileSize) {
        CamcorderProfile camcorder = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
        if (camcorder == null) {
            return 0;
        }
        int audioBitRate = camcorder.audioBitRate;
        int videoBitRate = camcorder.videoBitRate;
        float time = 8.0F * fileSize / (audioBitRate + videoBitRate);

        // Scans from the largest step down, so the first match is the largest step not above the
        // estimate. The last entry is 0, so a short estimate returns 0 from the loop.
        for (int i = sVideoDuration.length - 1; i >= 0; i--) {
            if (time >= sVideoDuration[i]) {
                return sVideoDuration[i];
            }
        }
        return 0;
    }

    /**
     * The picked image is handled on the shared executor with the Intent from the picker.
     */
    private void handleBackgroundImageFromSD(Intent pData) {
        ExecutorManager.sInstance.mExecutor.execute(new Messager$30(this, pData));
    }

    /**
     * Shows the number of loaded messages and the current draft length in one formatted string.
     * ThreadAdapter.onLoadFinished calls it after each load and the options menu calls it after
     * each toggle.
     */
    final void handleCountDisplay() {
        if (Preferences.sInstance.isCountDisplayOn()) {
            mCount.setVisibility(View.VISIBLE);
            mCount.setText(String.format(getString(R.string.contact_count_display),
                                        Integer.valueOf(mAdapter.getCount()),
                                        Integer.valueOf(mEditor.getText().length())));
        } else {
            mCount.setVisibility(View.GONE);
        }
    }

    /**
     * A cancelled or failed crop puts the contact back to no background and refreshes the menu.
     * processMessagerBackground then runs either way, so the screen matches the stored setting.
     */
    private void handleCropImageResult(int pResultCode) {
        if (pResultCode != RESULT_OK) {
            mContact.setBackground(0);
            DatabaseManager.sInstance.updateContact(mContact);
            invalidateOptionsMenu();
        }
        processMessagerBackground();
    }

    /**
     * A locked message is refused with a toast before any dialog opens. Only an unlocked one gets
     * the yes/no confirmation, whose yes handler gets the message.
     */
    final void handleDeleteConfirm(final Message pMessage) {
        if (pMessage.getLocked().intValue() == 1) {
            Toast.makeText(this, R.string.unlock_first_to_delete, Toast.LENGTH_SHORT).show();
        } else {
            Builder builder = new Builder(this);
            builder.setTitle(R.string.confirm_delete);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton(R.string.yes, new Messager$24(this, pMessage));
            builder.setNegativeButton(R.string.no, null);
            builder.show();
        }
    }

    /**
     * Offers every name in ContactListDataManager's list. The chosen entry is reported through
     * pListener by the click handler, which also gets the adapter and the builder.
     */
    final void handleForwardMessage(final Messager$ForwardReadyListener pListener) {
        Builder builder = new Builder(this);
        final ArrayAdapter contacts = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice,
                                                      ContactListDataManager.sInstance.mContactNames);
        builder.setAdapter(contacts, new Messager$26(this, contacts, builder, pListener));
        builder.show();
    }

    /**
     * Each MMS kind has its own popup menu, and the lock item sits at a different index in each: 3
     * for image and video, 2 for audio, 1 for vCard. These indexes must match the menu resources.
     * onItemClick calls this only for those four kinds, so lock is always set.
     */
    private void handleLockState(PopupMenu pPopupMenu, int pMessageType, Message pMessage) {
        MenuItem lock = null;
        switch (pMessageType) {
            case ThreadAdapter.MMS_IMAGE:
                pPopupMenu.inflate(R.menu.message_popup_image);
                lock = pPopupMenu.getMenu().getItem(3);
                break;
            case ThreadAdapter.MMS_VIDEO:
                pPopupMenu.inflate(R.menu.message_popup_video);
                lock = pPopupMenu.getMenu().getItem(3);
                break;
            case ThreadAdapter.MMS_AUDIO:
                pPopupMenu.inflate(R.menu.message_popup_audio);
                lock = pPopupMenu.getMenu().getItem(2);
                break;
            case ThreadAdapter.MMS_VCARD:
                pPopupMenu.inflate(R.menu.message_popup_vcard);
                lock = pPopupMenu.getMenu().getItem(1);
                break;
        }
        // Locked value 0 titles the item Lock and 1 titles it Unlock; any other value keeps the
        // title from the menu resource.
        switch (pMessage.getLocked().intValue()) {
            case 0:
                lock.setTitle(R.string.lock);
                break;
            case 1:
                lock.setTitle(R.string.unlock);
        }
    }

    /**
     * The yes handler calls pListener; no only closes the dialog.
     */
    final void handleSendConfirm(final Messager$ConfirmSendListener pListener) {
        Builder builder = new Builder(this);
        builder.setTitle(R.string.send_confirm);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton(R.string.yes, new Messager$25(this, pListener));
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * Picks a target contact first, then hands the media message and its type to the listener
     * built here.
     */
    final void handleSendMedia(final Message pMessage, final int pType) {
        handleForwardMessage(new Messager$27(this, pType, pMessage));
    }

    /**
     * With send confirmation on (value 1) the text waits for the dialog's yes; any other value
     * sends at once.
     */
    private void handleSendMessageClick(final String pMessage) {
        if (mContact.getSend_confirm().intValue() == 1) {
            handleSendConfirm(new Messager$8(this, pMessage));
        } else {
            sendMessage(pMessage);
        }
    }

    /**
     * pVCardText is parsed as vCard text, not opened as a file. When no card is found, the dialog has
     * no message but still offers to save.
     */
    private void handleVCard(String pVCardText, PopupMenu pPopupMenu) {
        Builder builder = new Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        // first() gives the first card parsed from the text, or null, and only a found card adds
        // the formatted name to the dialog.
        VCard vcard = Ezvcard.parse(pVCardText).first();
        if (vcard != null) {
            builder.setMessage(String
                                       .format(getString(R.string.messager_save_vcard),
                                               vcard.getFormattedName().getValue()));
        }
        builder.setPositiveButton(R.string.menu_save, new Messager$21(this, pPopupMenu));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * With the hide-titles preference on, the action bar title is cleared for this screen only.
     */
    private void hideTitles() {
        if (Preferences.sInstance.hideTitles()) {
            getActionBar().setTitle("");
        }
    }

    /**
     * Shrinks the points bar from mVegasViewHeight to 0 over 500 ms. The flag is cleared before
     * the animation starts, and the null check on mVegasPoints stops the call when the views are
     * not bound.
     */
    private void hideVegasBucks() {
        if (mVegasBucksShowing && mVegasPoints != null) {
            mVegasBucksShowing = false;
            final ViewGroup.LayoutParams params = mVegasPointsContainer.getLayoutParams();
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setIntValues(new int[] { mVegasViewHeight, 0 });
            valueAnimator.setDuration(500L);
            valueAnimator.addUpdateListener(new Messager$42(this, params));
            valueAnimator.start();
        }
    }

    /**
     * pPath is relative to getFilesDir(). prepare() runs synchronously, and any failure releases
     * the player and is logged.
     */
    final void playAudio(String pPath) {
        MediaPlayer player = new MediaPlayer();
        try {
            File file = new File(getFilesDir(), pPath);
            player.setDataSource(file.getAbsolutePath());
            // The prepared listener is set before the synchronous prepare, so it is already in
            // place when prepare completes.
            player.setOnPreparedListener(new Messager$23(this));
            player.prepare();
        } catch (Exception e) {
            player.release();
            e.printStackTrace();
        }
    }

    /**
     * Shows the preview area and, for each request code, puts an image or a placeholder icon in it
     * and binds Replace to pick or capture again. The send button's listener is then replaced with
     * one that carries the request code and pData, so the next Send handles the attachment; the
     * removeIcon branch of onClick gives the listener back to the activity.
     */
    private void processMMS(Intent pData, int pRequestCode, final String pType) {
        mMmsAttachmentPreview.setVisibility(View.VISIBLE);
        switch (pRequestCode) {
            case MMS_IMAGES:
                // The image list is built from the returned URI, and the IImage for that same URI
                // gives the full-size URI that Picasso loads.
                mAllImages =
                        ImageManager.makeImageList(getContentResolver(), pData.getData(), 1);
                IImage img = mAllImages.getImageForUri(pData.getData());
                final Uri path = img.fullSizeImageUri();
                // Fits the picture inside 600 × 300 pixels and bypasses Picasso's memory cache for
                // this load.
                SquareManager.sInstance.sPicasso.load(path).resize(600, 300).centerInside()
                        .skipMemoryCache().into(mMmsPreviewContent);
                mMmsPreviewReplace.setOnClickListener(new Messager$32(this, pType, pRequestCode));
                break;
            case MMS_VIDEO:
                SquareManager.sInstance.sPicasso.load(R.drawable.ic_action_video)
                        .into(mMmsPreviewContent);
                mMmsPreviewReplace.setOnClickListener(new Messager$33(this, pType, pRequestCode));
                break;
            case MMS_AUDIO:
                SquareManager.sInstance.sPicasso.load(R.drawable.ic_action_audio)
                        .into(mMmsPreviewContent);
                mMmsPreviewReplace.setOnClickListener(new Messager$35(this, pType, pRequestCode));
                break;
            case MMS_VCARD:
                SquareManager.sInstance.sPicasso.load(R.drawable.ic_action_person)
                        .into(mMmsPreviewContent);
                mMmsPreviewReplace.setOnClickListener(new Messager$36(this));
                break;
            // A captured image is read from mTempFile instead of from pData.
            case MMS_CAPTURE_IMAGE:
                SquareManager.sInstance.sPicasso.load(mTempFile).resize(600, 300)
                        .centerInside().skipMemoryCache().into(mMmsPreviewContent);
                mMmsPreviewReplace.setOnClickListener(new Messager$31(this));
                break;
            case MMS_CAPTURE_VIDEO:
                SquareManager.sInstance.sPicasso.load(R.drawable.ic_action_video)
                        .into(mMmsPreviewContent);
                mMmsPreviewReplace.setOnClickListener(new Messager$34(this));
                break;
        }
        mSend.setOnClickListener(new Messager$37(this, pRequestCode, pData));
    }

    /**
     * Background 0 runs a task on the shared executor, and 1 decodes mBackgroundFile through
     * ProcessBackground. Any other value returns without a change. The default label written first
     * does not change which case matches.
     */
    final void processMessagerBackground() {
        switch (mContact.getBackground()) {
            default:
                return;
            case 0:
                ExecutorManager.sInstance.mExecutor.execute(new Messager$28(this));
                break;
            case 1:
                ProcessBackground.run(this, mBackgroundFile, new Messager$29(this));
        }
    }

    /**
     * Sends any point spends that failed earlier, then resets the pending count to 0 before Tapjoy
     * replies. If this spend fails too, getSpendPointsResponseFailed adds 1 to the count again.
     */
    private void processPendingSpent() {
        if (Preferences.sInstance.getPendingSpend() > 0) {
            getTapjoy(this).spendTapPoints(Preferences.sInstance.getPendingSpend(), this);
            Preferences.sInstance.setPendingSpent(0);
        }
    }

    /**
     * restartLoader replaces loader 0 and reports to the current mAdapter. After onColorSelection
     * swaps adapters, the new adapter therefore gets the reload.
     */
    final void reloadMessages() {
        getLoaderManager().restartLoader(0, null, mAdapter);
    }

    /**
     * Without a subscription, a send needs a positive balance whose plain value matches the
     * deciphered copy. On a mismatch a toast is shown and nothing is sent; at 0 or below the
     * Tapjoy offer wall opens instead. Example: a balance of 3 with a matching copy stores 2 in
     * both forms and asks Tapjoy to spend 1.
     */
    final void sendMessage(final String pMessage) {
        if (!Preferences.sInstance.isSubscription()) {
            // At exactly 0 the points bar is shown before the checks below stop the send.
            if (Preferences.sInstance.getPoints() == 0) {
                showVegasBucks();
            }

            int points = Preferences.sInstance.getPoints();
            final int encryptedPoints = Preferences.sInstance.getEncryptedPoints();
            if (points != new IntegerPerm().decipher(encryptedPoints)) {
                Toast.makeText(this, 2131231412, Toast.LENGTH_SHORT).show();
                return;
            }
            if (points <= 0) {
                getTapjoy(this).showOffers();
                return;
            }
            points--;
            Preferences.sInstance.setPoints(points);
            Preferences.sInstance.setEncryptedPoints(new IntegerPerm().encipher(points));
            getTapjoy(this).spendTapPoints(1, this);
        }
        // The text is handed to the executor by value, because the editor is cleared a few lines
        // below.
        ExecutorManager.sInstance.mExecutor.execute(new Messager$9(this, pMessage));
        // The Tapjoy action is reported once per install; the stored flag stops any repeat.
        if (!Preferences.sInstance.hasActionBeenCompleted()) {
            getTapjoy(this).actionComplete("YOUR_TAPJOY_ACTION_ID");
            Preferences.sInstance.setActionCompleted();
        }
        mContact.setSnippet(pMessage);
        ExecutorManager.sInstance.mExecutor.execute(new Messager$10(this));
        // Uses the same id formula as onResume: 500000 plus the contact's notification icon value.
        mManager.cancel(500000 + mContact.getNotification_icon().intValue());
        mEditor.setText("");
        if (mContact.getAuto_closing_keyboard().intValue() != 0) {
            // With auto-closing on, the runnable runs 500 ms later on the main thread; value 0
            // leaves the keyboard alone.
            mHandler.postDelayed(new Messager$11(this), 500L);
        }
    }

    /**
     * The send button takes the contact's incoming background color and the editor takes the
     * outgoing one, drawn over each drawable with SRC_ATOP. An empty color keeps the drawable as
     * it is. The text color has no empty check, so outgoing_text_color must hold valid hex, for
     * example FF0000 becomes #FF0000; Color.parseColor throws on a bare #.
     */
    private void setBottomTheme() {
        Drawable send = getDrawable(VEGAS_SEND_BACKGROUND);
        if (!mContact.getIncoming_background().equals("")) {
            send.setColorFilter(Color.parseColor("#" + mContact.getIncoming_background()),
                                PorterDuff.Mode.SRC_ATOP);
        }
        mSend.setBackground(send);
        Drawable editor = getDrawable(VEGAS_EDITOR);
        if (!mContact.getOutgoing_background().equals("")) {
            editor.setColorFilter(Color.parseColor("#" + mContact.getOutgoing_background()),
                                  PorterDuff.Mode.SRC_ATOP);
        }
        mEditor.setBackground(editor);
        mEditor.setTextColor(Color.parseColor("#" + mContact.getOutgoing_text_color()));
        mEditor.setHintTextColor(Color.parseColor("#" + mContact.getOutgoing_text_color()));
    }

    /**
     * The layout animation starts each row 0.2 of the animation's length after the one before. The
     * adapter must be set before onCreate calls initLoader with it.
     */
    private void setupAdapter() {
        mAdapter = new ThreadAdapter(this);
        if (Preferences.sInstance.animations()) {
            mList.setLayoutAnimation(new LayoutAnimationController(
                    AnimationUtils.loadAnimation(this, R.anim.msg_list_anim), 0.2F));
        }
        mList.addOnLayoutChangeListener(this);
        mList.setOnItemClickListener(this);
        mList.setOnItemLongClickListener(this);
        mList.setOnScrollListener(this);
        mList.setAdapter(mAdapter);
    }

    /**
     * Threads opened by email get a disabled editor with a notice as the hint. Otherwise the hint
     * names the contact and any saved draft is put back. Font size 0, 1 and 2 map to 14, 18 and 22
     * sp, the same mapping as the options menu and ThreadAdapter.processTextSize; any other value
     * keeps the layout's size.
     */
    private void setupEditor() {
        mEditor.addTextChangedListener(new Messager$4(this));
        if (mEmail != null) {
            mEditor.setEnabled(false);
            mEditor.setHint(R.string.contact_disabled);
        } else {
            mEditor.setHint(String.format(getString(R.string.contact_send_to),
                                          mContact.getDisplay_name()));
            if (!mContact.getDraft_message().equals("")) {
                mEditor.setText(mContact.getDraft_message());
            }
        }
        switch (mContact.getFont_size()) {
            case 0:
                mEditor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                break;
            case 1:
                mEditor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                break;
            case 2:
                mEditor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        }
        mEditor.addTextChangedListener(new Messager$5(this));
        // A short press sends and a long press shows the part and character count from
        // onLongClick.
        mSend.setOnClickListener(this);
        mSend.setOnLongClickListener(this);
        mSend.setImageDrawable(getDrawable(VEGAS_SEND_IMAGE));
        findViewById(R.id.removeIcon).setOnClickListener(this);
    }

    /**
     * The emoji panel is tied to the editor and the top layout; its backspace key is handled in
     * onClick.
     */
    private void setupEmoji() {
        mEmojiManager = new EmojiManager();
        mEmojiManager.init(this, mEditor, findViewById(R.id.topLayout));
        findViewById(R.id.backspace).setOnClickListener(this);
    }

    private void setupMultiSelect() {
        // Delete and cancel are handled in onClick, and both leave multi-select mode.
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // A spec of size 0 in UNSPECIFIED mode lets the container report its
        // natural height even while hidden. That height is the target of the show and hide
        // animations.
        mMultiSelectButtonsContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                             View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mMultiSelectButtonsContainerHeight = mMultiSelectButtonsContainer.getMeasuredHeight();
    }

    /**
     * The bar's target height is 50 dp in pixels, for example 100 pixels at density 2.0.
     */
    private void setupVegasPoints() {
        mVegasBucksOffer.setOnClickListener(this);
        mVegasPoints.setOnClickListener(this);
        mSubscriptionOffer.setOnClickListener(this);
        mVegasViewHeight =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                                                getResources().getDisplayMetrics());
    }

    /**
     * The container is made visible before its height grows from 0, so it takes part in layout
     * while the animation runs.
     */
    private void showMultiSelectOptions() {
        mMultiSelectButtonsContainer.setVisibility(View.VISIBLE);
        final ViewGroup.LayoutParams params = mMultiSelectButtonsContainer.getLayoutParams();
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(new int[] { 0, mMultiSelectButtonsContainerHeight });
        valueAnimator.setDuration(500L);
        valueAnimator.addUpdateListener(new Messager$15(this, params));
        valueAnimator.start();
    }

    /**
     * Never shows the bar for a subscriber. The flag is set at once so a second call during the
     * 500 ms animation does nothing.
     */
    private void showVegasBucks() {
        if (!mVegasBucksShowing && mVegasPoints != null &&
            !Preferences.sInstance.isSubscription()) {
            mVegasBucksShowing = true;
            final ViewGroup.LayoutParams params = mVegasPointsContainer.getLayoutParams();
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setIntValues(new int[] { 0, mVegasViewHeight });
            valueAnimator.setDuration(500L);
            valueAnimator.addUpdateListener(new Messager$41(this, params));
            valueAnimator.start();
        }
    }

    /**
     * Empties mTempFile by deleting and creating it again; a failure is only printed and the
     * capture still starts. Quality 0 is MediaStore's low quality, the same level as the
     * QUALITY_LOW profile used in the duration estimate. Both limits use 85% of the maximum
     * message size; example: a budget of 261120 bytes gives a 10 second limit.
     */
    final void startVideoCapture() {
        try {
            mTempFile.delete();
            mTempFile.createNewFile();
        } catch (Exception oe) {
            oe.printStackTrace();
        }

        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        capture.putExtra(MediaStore.EXTRA_SIZE_LIMIT,
                         (long) (MmsConfig.getMaxMessageSize() * 0.85F));
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT,
                         getVideoCaptureDurationLimit(MmsConfig.getMaxMessageSize() * 0.85F));
        capture.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI);

        startActivityForResult(capture, MMS_CAPTURE_VIDEO);
    }

    /**
     * Posts to the main looper, so Tapjoy callbacks can call it from any thread.
     */
    private void updateVegasPointsView() {
        mHandler.post(new Messager$40(this));
    }

    /**
     * Wraps the file from the files directory in a provider URI and grants read access to every
     * package that can view it with this MIME type. The VIEW_IMAGE result revokes that access. Any
     * exception on the way, including no matching viewer, only shows a toast.
     */
    final void viewAttachment(String pPath, final String pType) {
        try {
            Messager$Log.d("File Name: " + pPath);
            File localFile = new File(getFilesDir(), pPath);
            mFileToOpenExternally = MediaContentProvider.getUriForFile(
                    this, "com.project.vegassms.FileProvider", localFile);
            Intent viewerIntent = new Intent();
            viewerIntent.setAction(Intent.ACTION_VIEW);
            viewerIntent.setDataAndType(mFileToOpenExternally, pType);

            List<ResolveInfo> resInfoList =
                    getPackageManager().queryIntentActivities(viewerIntent,
                                                              PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                Messager$Log.d("Package Name: " + packageName);
                grantUriPermission(packageName, mFileToOpenExternally,
                                   Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            startActivityForResult(viewerIntent, VIEW_IMAGE);
        } catch (Exception e) {
            Toast.makeText(this, R.string.support_lib_framework_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each successful Tapjoy balance callback follows the same steps: send any pending spend, then
     * overwrite the plain and enciphered balance with the server total and refresh the view. This
     * keeps the two stored forms equal, which sendMessage checks.
     */
    public void earnedTapPoints(int pPoints) {
        processPendingSpent();

        Preferences.sInstance.setPoints(pPoints);
        Preferences.sInstance.setEncryptedPoints(new IntegerPerm().encipher(pPoints));
        updateVegasPointsView();
    }

    public void getAwardPointsResponse(String pPath, int pPoints) {
        processPendingSpent();

        Preferences.sInstance.setPoints(pPoints);
        Preferences.sInstance.setEncryptedPoints(new IntegerPerm().encipher(pPoints));
        updateVegasPointsView();
    }

    /**
     * A failed award reply schedules a runnable 5 seconds later and leaves the stored balance as
     * it is.
     */
    public void getAwardPointsResponseFailed(String pPath) {
        mHandler.postDelayed(new Messager$38(this), 5000L);
    }

    public void getSpendPointsResponse(String pPath, int pPoints) {
        processPendingSpent();

        Preferences.sInstance.setPoints(pPoints);
        Preferences.sInstance.setEncryptedPoints(new IntegerPerm().encipher(pPoints));
        updateVegasPointsView();
    }

    /**
     * A failed spend records one pending spend and takes one point off locally, enciphering the
     * new value so both forms still match. Example: balance 5 with 0 pending becomes 4 with 1
     * pending; processPendingSpent sends it on the next successful callback.
     */
    public void getSpendPointsResponseFailed(String pPath) {
        Preferences.sInstance.setPendingSpent(Preferences.sInstance.getPendingSpend() + 1);
        Preferences.sInstance.setPoints(Preferences.sInstance.getPoints() - 1);
        Preferences.sInstance
                .setEncryptedPoints(new IntegerPerm().encipher(Preferences.sInstance.getPoints()));
        updateVegasPointsView();
    }

    public void getUpdatePoints(String pPath, int pPoints) {
        processPendingSpent();

        Preferences.sInstance.setPoints(pPoints);
        Preferences.sInstance.setEncryptedPoints(new IntegerPerm().encipher(pPoints));
        updateVegasPointsView();
    }

    /**
     * A failed balance request schedules a runnable 5 seconds later and leaves the stored balance
     * as it is.
     */
    public void getUpdatePointsFailed(String pPath) {
        mHandler.postDelayed(new Messager$39(this), 5000L);
    }

    /**
     * Clears the selection and redraws before the bar shrinks, so no row stays green. Callers
     * reset mMultiSelectMode themselves. The height runs from the measured value to 0 over 500 ms,
     * and the listener added after the update listener reacts to the animation's end.
     */
    public void hideMultiSelectOptions() {
        mAdapter.mSelectedMessages.clear();
        mAdapter.notifyDataSetChanged();
        final ViewGroup.LayoutParams params = this.mMultiSelectButtonsContainer.getLayoutParams();
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(new int[] { mMultiSelectButtonsContainerHeight, 0 });
        valueAnimator.setDuration(500L);
        valueAnimator.addUpdateListener(new Messager$16(this, params));
        valueAnimator.addListener(new Messager$17(this));
        valueAnimator.start();
    }

    /**
     * The codes 1 to 4 are also passed as literals in Messager$36 and Messager$37, so they must stay
     * equal to MMS_IMAGES through MMS_VCARD. The order of case labels does not matter in Java;
     * default still catches only the codes not listed.
     */
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        switch (pRequestCode) {
            case MMS_IMAGES:
                if (pResultCode == RESULT_OK) {
                    processMMS(pData, MMS_IMAGES, "image/*");
                }
                break;
            case MMS_VIDEO:
                if (pResultCode == RESULT_OK) {
                    processMMS(pData, MMS_VIDEO, "video/*");
                }
                break;
            case MMS_AUDIO:
                if (pResultCode == RESULT_OK) {
                    processMMS(pData, MMS_AUDIO, "audio/*");
                }
                break;
            case MMS_VCARD:
                if (pResultCode == RESULT_OK) {
                    processMMS(pData, MMS_VCARD, "text/vcard");
                }
                break;
            case MMS_CAPTURE_IMAGE:
                if (pResultCode == RESULT_OK) {
                    processMMS(pData, MMS_CAPTURE_IMAGE, "image/*");
                }
                break;
            case MMS_CAPTURE_VIDEO:
                if (pResultCode == RESULT_OK) {
                    processMMS(pData, MMS_CAPTURE_VIDEO, "video/*");
                }
                break;
            // The crop result is handled whatever its result code; handleCropImageResult checks
            // it.
            case CROP_IMAGE:
                handleCropImageResult(pResultCode);
                break;
            // Every code not listed, the billing request included, goes to the billing helper. Its
            // exceptions are printed and not rethrown.
            default:
                try {
                    mHelper.handleActivityResult(pRequestCode, pResultCode, pData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_IMAGE:
                // Takes back the read access granted in viewAttachment once the viewer returns.
                if (mFileToOpenExternally != null) {
                    revokeUriPermission(mFileToOpenExternally, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                break;
            // The result code is not checked here; the picker's Intent goes to
            // handleBackgroundImageFromSD as it is.
            case IMAGE_FROM_SD:
                handleBackgroundImageFromSD(pData);
                break;
        }
    }

    /**
     * Back closes an open emoji panel first, and only a second press finishes the activity.
     */
    public void onBackPressed() {
        if (mEmojiManager.isEmojiShowing()) {
            mEmojiManager.hideEmoji();
        } else {
            finish();
        }
    }

    public void onClick(View pView) {
        // The editor text is read once up front for the backspace and send cases.
        final String message = mEditor.getText().toString();
        switch (pView.getId()) {
            // Removing the attachment gives the send button back to the activity, undoing the
            // listener that processMMS set, and clears the preview bitmap.
            case R.id.removeIcon:
                mSend.setOnClickListener(this);
                mMmsAttachmentPreview.setVisibility(View.GONE);
                mMmsPreviewContent.setImageBitmap(null);
                break;
            case R.id.backspace: {
                // An empty editor takes no key event. Otherwise one DEL is sent, or two when the
                // last character is a space.
                if (message.length() != 0) {
                    // a trailing space takes one extra backspace
                    if (message.toCharArray()[(message.length() - 1)] == ' ') {
                        mEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                    mEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
                break;
            }
            case R.id.send:
                // Empty text is ignored; a send with an attachment goes through the listener that
                // processMMS installed, not through this case.
                if (message.length() != 0) {
                    handleSendMessageClick(message);
                }
                break;
            // Multi-select ends before DeleteSelectedMessages gets the adapter and its selected
            // positions.
            case R.id.delete:
                mAdapter.mMultiSelectMode = false;
                DeleteSelectedMessages.run(this, mAdapter);
                break;
            case R.id.cancel:
                mAdapter.mMultiSelectMode = false;
                hideMultiSelectOptions();
                break;
            case R.id.vegas_bucks:
                // Runs the points offer 250 ms later on the main thread.
                mHandler.postDelayed(new Messager$7(this), 250L);
                break;
            case R.id.subscribe_buy:
            case R.id.subscribe_text:
                // Any Throwable from the billing helper becomes a toast, so a failed launch does
                // not close the activity.
                try {
                    mHelper.launchSubscriptionPurchaseFlow(this, "unlimited.vegas.points",
                                                           BILLING_REQUEST, mPurchaseFinishedListener,
                                                           null);
                } catch (Throwable e) {
                    Toast.makeText(this, 2131231438, Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Each case saves the color and then builds a new ThreadAdapter, because the adapter parses
     * the background colors once in its constructor. mStackFromBottom is set so the refilled list
     * jumps to the end, and reloadMessages points loader 0 at the new adapter. Only the background
     * and outgoing text cases re-theme the bottom bar, since setBottomTheme uses no incoming text
     * color.
     */
    public void onColorSelection(String pHexVal, Type pType) {
        switch (pType) {
            case INCOMING_BACKGOUND:
                mContact.setIncoming_background(pHexVal);
                DatabaseManager.sInstance.updateContact(mContact);
                mStackFromBottom = true;
                mAdapter = new ThreadAdapter(this);
                mList.setAdapter(mAdapter);
                reloadMessages();
                setBottomTheme();
                break;
            case INCOMING:
                mContact.setIncoming_text_color(pHexVal);
                DatabaseManager.sInstance.updateContact(mContact);
                mStackFromBottom = true;
                mAdapter = new ThreadAdapter(this);
                mList.setAdapter(mAdapter);
                reloadMessages();
                break;
            case OUTGOING_BACKGROUND:
                mContact.setOutgoing_background(pHexVal);
                DatabaseManager.sInstance.updateContact(mContact);
                mStackFromBottom = true;
                mAdapter = new ThreadAdapter(this);
                mList.setAdapter(mAdapter);
                reloadMessages();
                setBottomTheme();
                break;
            case OUTGOING:
                mContact.setOutgoing_text_color(pHexVal);
                DatabaseManager.sInstance.updateContact(mContact);
                mStackFromBottom = true;
                mAdapter = new ThreadAdapter(this);
                mList.setAdapter(mAdapter);
                reloadMessages();
                setBottomTheme();
        }
    }

    /**
     * Order matters here: views are injected before any setup uses them, getThemedResources comes
     * before the first getDrawable, getStatics sets mContact before setupAdapter builds the
     * adapter, and initLoader comes last so the first load reports to an adapter that is already
     * attached to the list.
     */
    protected void onCreate(Bundle pSavedBundle) {
        super.onCreate(pSavedBundle);

        if (Preferences.sInstance.animations()) {
            overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }

        setContentView(R.layout.activity_messager);
        ButterKnife.inject(this);

        getThemedResources();
        applyTint();
        getStatics();
        setupAdapter();
        setupEditor();
        setupEmoji();
        setupMultiSelect();
        setupVegasPoints();

        processMessagerBackground();
        setBottomTheme();
        handleCountDisplay();
        hideTitles();

        getLoaderManager().initLoader(0, null, mAdapter);
    }

    public boolean onCreateOptionsMenu(Menu pMenu) {
        getMenuInflater().inflate(R.menu.activity_messager, pMenu);
        return true;
    }

    /**
     * In multi-select mode a tap toggles the row's selection. Boxing with Integer.valueOf makes
     * remove delete by value, not by index. Example: in [5, 2], removing position 2 leaves [5],
     * while remove(2) would look for index 2 and throw.
     */
    public void onItemClick(AdapterView pParent, View pView, final int pPosition, long pId) {
        if (mAdapter.mMultiSelectMode) {
            if (mAdapter.mSelectedMessages.contains(pPosition)) {
                mAdapter.mSelectedMessages.remove(Integer.valueOf(pPosition));
            } else {
                mAdapter.mSelectedMessages.add(Integer.valueOf(pPosition));
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Outside multi-select mode a tap opens a popup menu anchored to mPopupMenuAnchor. SMS
            // rows use their own menu with the lock item at index 3; message types other than SMS
            // and the four MMS kinds get no menu.
            final Message message = mAdapter.getItem(pPosition);
            int messageType = mAdapter.getItem(pPosition).getType();
            PopupMenu popup;
            MenuItem lock;
            switch (messageType) {
                case ThreadAdapter.SMS:
                    popup = new PopupMenu(this, mPopupMenuAnchor);
                    popup.inflate(R.menu.message_popup_sms);
                    lock = popup.getMenu().getItem(3);
                    switch (message.getLocked()) {
                        case 0:
                            lock.setTitle(R.string.lock);
                            break;
                        case 1:
                            lock.setTitle(R.string.unlock);
                    }
                    popup.setOnMenuItemClickListener(new Messager$19(this, message));
                    break;
                case ThreadAdapter.MMS_IMAGE:
                case ThreadAdapter.MMS_VIDEO:
                case ThreadAdapter.MMS_AUDIO:
                case ThreadAdapter.MMS_VCARD:
                    popup = new PopupMenu(this, mPopupMenuAnchor);
                    handleLockState(popup, messageType, message);
                    popup.setOnMenuItemClickListener(new Messager$20(this, message, messageType));
                    // A vCard row opens the save dialog instead of its popup. The popup, with its
                    // click listener already set, is passed to the dialog's save handler.
                    if (messageType == ThreadAdapter.MMS_VCARD) {
                        handleVCard(message.getMessage(), popup);
                        return;
                    }
                    break;
                default:
                    return;
            }
            popup.show();
        }
    }

    /**
     * Outside multi-select mode a long press enters it with this row already selected and shows
     * the delete bar. Returning true consumes the event, so onItemClick does not also run for the
     * same press.
     */
    public boolean onItemLongClick(AdapterView pParent, View pView, final int pPosition, long pId) {
        if (mAdapter.mMultiSelectMode) {
            if (mAdapter.mSelectedMessages.contains(pPosition)) {
                mAdapter.mSelectedMessages.remove(Integer.valueOf(pPosition));
            } else {
                mAdapter.mSelectedMessages.add(Integer.valueOf(pPosition));
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.mSelectedMessages.add(Integer.valueOf(pPosition));
            mAdapter.notifyDataSetChanged();
            mAdapter.mMultiSelectMode = true;
            showMultiSelectOptions();
        }
        return true;
    }

    public void onLayoutChange(View pView, int pLeft, int pTop, int pRight, int pBottom,
                               int pOldLeft, int pOldTop, int pOldRight, int pOldBottom) {
        // A bottom edge that moves up is read as the keyboard opening, which also hides the points
        // bar.
        if (pBottom < pOldBottom) {
            mKeyboardOpened = true;
            hideVegasBucks();
        } else {
            mKeyboardOpened = false;
        }
        // When the keyboard opens while the last visible row is within 5 of the end, a runnable
        // runs 300 ms later. Example: with 40 rows, last visible 35 or higher qualifies.
        if ((!mAdapter.mMultiSelectMode) && (mKeyboardOpened) && (mList != null) &&
            (mList.getLastVisiblePosition() >= mList.getCount() - 5)) {
            mHandler.postDelayed(new Messager$18(this), 300L);
        }
    }

    /**
     * Shows how many SMS parts the draft needs and its character count. divideMessage does the
     * split; for example, 200 GSM-7 characters make 2 parts.
     */
    public boolean onLongClick(View pView) {
        String message = mEditor.getText().toString();
        SmsManager manager = SmsManager.getDefault();
        ArrayList parts = manager.divideMessage(message);

        Toast.makeText(this, String.format(getString(R.string.messages_characters), new Object[] {
                Integer.valueOf(parts.size()), Integer.valueOf(message.length()) }),
                       Toast.LENGTH_SHORT).show();
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem pItem) {
        boolean ret = true;
        switch (pItem.getItemId()) {
            case R.id.emoji:
                mEmojiManager.showEmoji();
                break;
            case R.id.source:
                // The number is URI-encoded into a tel: URI and passed to ACTION_CALL.
                startActivity(new Intent(Intent.ACTION_CALL,
                                         Uri.parse(String.format("tel:%s", Uri.encode(mPhone.getNumber())))));
                break;
            // Both numeric ids write a plain background file through their helper, with a callback
            // built here.
            case 2131689671:
                SetWhiteBackgroundHelper.run(this, mBackgroundFile, new Messager$14(this));
                break;
            case 2131689673:
                SetBlackBackgroundHelper.run(this, mBackgroundFile, new Messager$13(this));
                break;
            // The background setting becomes 1 before the picker opens; the IMAGE_FROM_SD result
            // handles the picked file. With no picker installed, a store page opens instead.
            case R.id.gallery:
                mContact.setBackground(1);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                try {
                    Intent intent = MediaStoreUtils.getPickImageIntent(this);
                    startActivityForResult(intent, IMAGE_FROM_SD);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                                             Uri.parse("market://details?id=com.alensw.PicFolder")));
                }
                break;
            // Turning the background off stores 0, refreshes the menu, runs
            // processMessagerBackground for value 0, then deletes this contact's background file.
            case R.id.none:
                mContact.setBackground(0);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                processMessagerBackground();
                mBackgroundFile.delete();

                break;
            // The same menu item enters or leaves multi-select mode, depending on its current
            // state.
            case R.id.delete:
                if (mAdapter.mMultiSelectMode) {
                    mAdapter.mMultiSelectMode = false;
                    hideMultiSelectOptions();
                } else {
                    mAdapter.mMultiSelectMode = true;
                    showMultiSelectOptions();
                }
                break;
            case R.id.send_font_small:
                mContact.setFont_size(0);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                // The adapter is redrawn so each row's processTextSize picks up the new size.
                mAdapter.notifyDataSetChanged();
                // The editor takes the new font size too.
                mEditor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                break;
            case R.id.send_font_medium:
                mContact.setFont_size(1);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                mAdapter.notifyDataSetChanged();
                mEditor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                break;
            case R.id.send_font_large:
                mContact.setFont_size(2);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                mAdapter.notifyDataSetChanged();
                mEditor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
                break;
            // Clearing the whole thread asks for confirmation; OK runs the handler built here.
            case R.id.clear_thread:
                Builder builder = new Builder(this);
                builder.setTitle(R.string.confirm_delete);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setPositiveButton(android.R.string.ok, new Messager$12(this));
                builder.setNegativeButton(android.R.string.no, null);
                builder.show();
                break;
            // The count setting is global in Preferences, not stored per contact.
            case R.id.hide_count:
                Preferences.sInstance.setCountDisplay(false);
                handleCountDisplay();
                break;
            case R.id.show_count:
                Preferences.sInstance.setCountDisplay(true);
                handleCountDisplay();
                break;
            case R.id.delivery_reports_enabled:
                mContact.setDelivery_reports(1);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                break;
            case R.id.delivery_reports_disabled:
                mContact.setDelivery_reports(0);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                break;
            case R.id.sent_reports_enabled:
                mContact.setSent_reports(1);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                break;
            case R.id.sent_reports_disabled:
                mContact.setSent_reports(0);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                break;
            // The second argument is true for the two background pickers. The chosen hex value
            // comes back through onColorSelection with the Type given here.
            case R.id.font_color_out:
                HoloColorPickerDialog.newInstance(mContact.getOutgoing_text_color(), false,
                                                  Type.OUTGOING)
                        .show(getFragmentManager(), HoloColorPickerDialog.class.getName());
                break;
            case R.id.font_background_out:
                HoloColorPickerDialog.newInstance(mContact.getOutgoing_background(), true,
                                                  Type.OUTGOING_BACKGROUND)
                        .show(getFragmentManager(), HoloColorPickerDialog.class.getName());
                break;
            case R.id.font_color_in:
                HoloColorPickerDialog.newInstance(mContact.getIncoming_text_color(), false,
                                                  Type.INCOMING)
                        .show(getFragmentManager(), HoloColorPickerDialog.class.getName());
                break;
            case R.id.font_background_in:
                HoloColorPickerDialog.newInstance(mContact.getIncoming_background(), true,
                                                  Type.INCOMING_BACKGOUND)
                        .show(getFragmentManager(), HoloColorPickerDialog.class.getName());
                break;
            // Each attachment item starts a picker or capture with the request code that
            // onActivityResult routes to processMMS.
            case R.id.menu_mms_image:
                startActivityForResult(
                        MediaStoreUtils.getMMSPickIntent(this, "image/*"), MMS_IMAGES);
                break;
            case R.id.menu_mms_capture_image:
                Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureImage.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI);
                startActivityForResult(captureImage, MMS_CAPTURE_IMAGE);
                break;
            case R.id.menu_mms_video:
                startActivityForResult(
                        MediaStoreUtils.getMMSPickIntent(this, "video/*"), MMS_VIDEO);
                break;
            case R.id.menu_mms_capture_video:
                startVideoCapture();
                break;
            case R.id.menu_mms_audio:
                startActivityForResult(
                        MediaStoreUtils.getMMSPickIntent(this, "audio/*"), MMS_AUDIO);
                break;
            // A vCard starts as a pick from the contacts provider.
            case R.id.menu_mms_vcard:
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                                                  ContactsContract.Contacts.CONTENT_URI), MMS_VCARD);
                break;
            case R.id.export_sms_email:
                new ExportSMSToEmail(this, mContact, mPhone, mEmail).run();
                break;
            case R.id.export_mms_email:
                new ExportMMSAttachments(this, mPhone, mEmail).run();
                break;
            case R.id.send_confirm_enabled:
                mContact.setSend_confirm(1);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                break;
            case R.id.send_confirm_disabled:
                mContact.setSend_confirm(0);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                break;
            case R.id.auto_closing_keyboard_enabled:
                mContact.setAuto_closing_keyboard(1);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                break;
            case R.id.auto_closing_keyboard_disabled:
                mContact.setAuto_closing_keyboard(0);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                break;
            // Keyboard style 0 adds the short-message variation and 1 removes it.
            // onPrepareOptionsMenu, which runs after invalidateOptionsMenu, sets the input type
            // again with the multi-line flag added.
            case R.id.keyboard_style_swipe_enabled:
                mContact.setKeyboard_style(0);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                                     InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
                break;
            case R.id.keyboard_style_swipe_disabled:
                mContact.setKeyboard_style(1);
                DatabaseManager.sInstance.updateContact(mContact);
                invalidateOptionsMenu();
                mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                break;
            case R.id.show_vegas_points:
                if (mVegasBucksShowing) {
                    hideVegasBucks();
                } else {
                    showVegasBucks();
                }
                break;
            default:
                ret = super.onOptionsItemSelected(pItem);
        }
        return ret;
    }

    /**
     * Clears Picasso's memory cache, tells Tapjoy the app is paused, and runs a task on the shared
     * executor.
     */
    protected void onPause() {
        super.onPause();
        SquareManager.sInstance.sPicassoCache.clear();
        getTapjoy(this).appPause();

        ExecutorManager.sInstance.mExecutor.execute(new Messager$6(this));
    }

    /**
     * Each setting stored as 0 or 1 on the contact marks the matching pair of menu items; a value
     * outside the cases leaves that pair untouched. The keyboard style also sets the editor's
     * input type each time the menu is prepared.
     */
    public boolean onPrepareOptionsMenu(Menu pMenu) {
        switch (mContact.getSent_reports()) {
            case 0:
                pMenu.findItem(R.id.sent_reports_enabled).setChecked(false);
                pMenu.findItem(R.id.sent_reports_disabled).setChecked(true);
                break;
            case 1:
                pMenu.findItem(R.id.sent_reports_enabled).setChecked(true);
                pMenu.findItem(R.id.sent_reports_disabled).setChecked(false);
        }
        switch (mContact.getDelivery_reports()) {
            case 0:
                pMenu.findItem(R.id.delivery_reports_enabled).setChecked(false);
                pMenu.findItem(R.id.delivery_reports_disabled).setChecked(true);
                break;
            case 1:
                pMenu.findItem(R.id.delivery_reports_enabled).setChecked(true);
                pMenu.findItem(R.id.delivery_reports_disabled).setChecked(false);
        }
        switch (mContact.getKeyboard_style()) {
            case 0:
                pMenu.findItem(R.id.keyboard_style_swipe_enabled).setChecked(true);
                pMenu.findItem(R.id.keyboard_style_swipe_disabled).setChecked(false);
                mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                                     InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                                     InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
                break;
            case 1:
                pMenu.findItem(R.id.keyboard_style_swipe_enabled).setChecked(false);
                pMenu.findItem(R.id.keyboard_style_swipe_disabled).setChecked(true);
                mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                                     InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
        }
        // Threads opened by email cannot add attachments or use contact actions.
        if (mEmail != null) {
            pMenu.findItem(R.id.add_attachment).setEnabled(false);
            pMenu.findItem(R.id.contact_actions).setEnabled(false);
        }
        switch (mContact.getSend_confirm()) {
            case 0:
                pMenu.findItem(R.id.send_confirm_disabled).setChecked(true);
                pMenu.findItem(R.id.send_confirm_enabled).setChecked(false);
                break;
            case 1:
                pMenu.findItem(R.id.send_confirm_disabled).setChecked(false);
                pMenu.findItem(R.id.send_confirm_enabled).setChecked(true);
                break;
        }
        switch (mContact.getAuto_closing_keyboard()) {
            case 0:
                pMenu.findItem(R.id.auto_closing_keyboard_disabled).setChecked(true);
                pMenu.findItem(R.id.auto_closing_keyboard_enabled).setChecked(false);
                break;
            case 1:
                pMenu.findItem(R.id.auto_closing_keyboard_disabled).setChecked(false);
                pMenu.findItem(R.id.auto_closing_keyboard_enabled).setChecked(true);
                break;
        }
        switch (mContact.getFont_size()) {
            case 0:
                pMenu.findItem(R.id.send_font_small).setChecked(true);
                pMenu.findItem(R.id.send_font_medium).setChecked(false);
                pMenu.findItem(R.id.send_font_large).setChecked(false);
                break;
            case 1:
                pMenu.findItem(R.id.send_font_small).setChecked(false);
                pMenu.findItem(R.id.send_font_medium).setChecked(true);
                pMenu.findItem(R.id.send_font_large).setChecked(false);
                break;
            case 2:
                pMenu.findItem(R.id.send_font_small).setChecked(false);
                pMenu.findItem(R.id.send_font_medium).setChecked(false);
                pMenu.findItem(R.id.send_font_large).setChecked(true);
                break;
        }
        switch (mContact.getBackground()) {
            case 0:
                pMenu.findItem(R.id.background).setChecked(false);
                pMenu.findItem(R.id.none).setChecked(true);
                break;
            case 1:
                pMenu.findItem(R.id.background).setChecked(true);
                pMenu.findItem(R.id.none).setChecked(false);
        }
        if (Preferences.sInstance.isCountDisplayOn()) {
            pMenu.findItem(R.id.show_count).setChecked(true);
            pMenu.findItem(R.id.hide_count).setChecked(false);
        } else {
            pMenu.findItem(R.id.show_count).setChecked(false);
            pMenu.findItem(R.id.hide_count).setChecked(true);
        }
        return super.onPrepareOptionsMenu(pMenu);
    }

    /**
     * Registers this activity for earned-points and video callbacks and asks for the current
     * balance, which comes back through getUpdatePoints or getUpdatePointsFailed. The thread's
     * notification is cancelled with the same id formula as sendMessage.
     */
    protected void onResume() {
        super.onResume();
        getTapjoy(this).appResume();
        getTapjoy(this).setEarnedPointsNotifier(this);
        getTapjoy(this).getTapPoints(this);
        getTapjoy(this).setVideoNotifier(this);
        mManager.cancel(500000 + mContact.getNotification_icon().intValue());
    }

    /**
     * Left empty; only changes of scroll state are used.
     */
    public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount,
                         int pTotalItemCount) {}

    /**
     * Any non-idle state stops GIFs; idle restarts them and redraws the rows that showed
     * placeholders while mIsScrolling was set.
     */
    public void onScrollStateChanged(AbsListView pView, int pScrollState) {
        if (pScrollState != SCROLL_STATE_IDLE) {
            mIsScrolling = true;
            MessageBus.sInstance.sendMessage(new Command(Command.STOP_GIF));
        } else {
            mIsScrolling = false;
            mAdapter.notifyDataSetChanged();
            MessageBus.sInstance.sendMessage(new Command(Command.START_GIF));
        }
        // The points bar follows the scroll direction only when the first visible row has changed.
        // Moving up while more than 2 rows from the end shows it, and moving down with a positive
        // balance hides it. Example: first visible 12 then 9 with 40 rows and last visible 20
        // shows the bar. When the keyboard has just opened, one change is skipped and the flag is
        // cleared.
        int currentVisibleItem = mList.getFirstVisiblePosition();
        if (currentVisibleItem != mLastFirstVisiblePosition) {
            if (!mKeyboardOpened) {
                if ((currentVisibleItem < mLastFirstVisiblePosition) &&
                    (mList.getLastVisiblePosition() < mList.getCount() - 2)) {
                    showVegasBucks();
                } else if ((currentVisibleItem > mLastFirstVisiblePosition) &&
                           (Preferences.sInstance.getPoints() > 0)) {
                    hideVegasBucks();
                }
            } else {
                mKeyboardOpened = false;
            }
            mLastFirstVisiblePosition = currentVisibleItem;
        }
    }

    /**
     * New, updated and deleted message commands reload the thread only when the message's
     * cellphone equals this thread's number; other commands are ignored.
     */
    public void update(Observable pObservable, Object pData) {
        Command msg = (Command) pData;
        switch (msg.mCommand) {
            case Command.NEW_MESSAGE:
            case Command.UPDATED_MESSAGE:
            case Command.DELETE_MESSAGE:
                if (msg.mMessage.getCellphone().equals(mPhone.getNumber())) {
                    reloadMessages();
                }
                break;
        }
    }

    /**
     * A finished Tapjoy video schedules a runnable 2 seconds later; start and error do nothing.
     */
    public void videoComplete() {
        mHandler.postDelayed(new Messager$43(this), 2000L);
    }

    public void videoError(int pPoints) {}

    public void videoStart() {}

    /**
     * Backs the thread list and also serves as the LoaderCallbacks for loader 0, which replaces
     * mMessages with each finished load. There are four view types, incoming and outgoing text and
     * MMS; the first pair of constants are view types and the second group are message types.
     * mHolder is reused: getView assigns it before calling the helpers that read it.
     */
    public static class ThreadAdapter extends BaseAdapter implements LoaderManager.LoaderCallbacks {

		private static final int INCOMING = 0;
		private static final int OUTGOING = 1;
		private static final int MMS_INCOMING = 2;
		private static final int MMS_OUTGOING = 3;
		public static final int SMS = 0;
		public static final int MMS_IMAGE = 1;
		public static final int MMS_VIDEO = 2;
		public static final int MMS_AUDIO = 3;
		public static final int MMS_VCARD = 4;
		private Messager$ThreadAdapter$ViewHolder mHolder;
		public List<Message> mMessages;
		public ArrayList<Integer> mSelectedMessages;
		public boolean mMultiSelectMode;
		private DateFormat mDateFormat;
		private DateFormat mTimeFormat;
		private int mIncomingBackgroundColor;
		private int mOutgoingBackgroundColor;
		final Messager messager;

	/**
	 * Background colors are parsed once here, so a color change needs a new adapter. An empty
	 * color leaves its field at 0, and each background helper checks the contact's string again
	 * before using the field.
	 */
	public ThreadAdapter(Messager messager) {
	    super();
		mMessages = new ArrayList<Message>();
		mSelectedMessages = new ArrayList<Integer>();
		mMultiSelectMode = false;

		mDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		mTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

	    this.messager = messager;
	    if (!messager.mContact.getIncoming_background().equals("")) {
		    mIncomingBackgroundColor = Color.parseColor(("#" + messager.mContact.getIncoming_background()));
	    }
	    if (!messager.mContact.getOutgoing_background().equals("")) {
		    mOutgoingBackgroundColor = Color.parseColor(("#" + messager.mContact.getOutgoing_background()));
	    }
	}

	/**
	 * Selected rows in multi-select mode are tinted green; others take the contact's incoming
	 * color, or the plain drawable when none is set. A new drawable is fetched on each call.
	 */
	private void processIncomingMessageBackground(int position) {
	    Drawable background;
	    if (mMultiSelectMode && mSelectedMessages.contains(position)) {
		background = messager.getDrawable("vegas_message_incoming");
		background.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
	    } else {
		background = messager.getDrawable("vegas_message_incoming");
		if (!messager.mContact.getIncoming_background().equals(""))
		{
		    background.setColorFilter(mIncomingBackgroundColor, PorterDuff.Mode.SRC_ATOP);
		}
	    }
	    mHolder.message.setBackground(background);
	}

	/**
	 * Same rule as processIncomingMessageBackground, applied to the image view of an MMS row.
	 */
	private void processIncomingMmsMessageBackground(int position) {
	    Drawable background;
	    if (mMultiSelectMode && mSelectedMessages.contains(position)) {
		background = messager.getDrawable("vegas_message_incoming");
		background.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
	    } else {
		background = messager.getDrawable("vegas_message_incoming");
		if (!messager.mContact.getIncoming_background().equals("")) {
		    background.setColorFilter(mIncomingBackgroundColor, PorterDuff.Mode.SRC_ATOP);
		}
	    }
	    mHolder.image.setBackground(background);
	}

	private void processMMSImage(Message currentMessage) {
	    // A recycled row may still be playing a GIF or loading a picture from an earlier message.
	    mHolder.image.stopPlaying();
	    SquareManager.sInstance.sPicasso.cancelRequest(mHolder.image);
	    switch(currentMessage.getType()) {
		case MMS_IMAGE:
		    String extension = MimeTypeMap.getFileExtensionFromUrl(currentMessage.getPath_to_attachment());
		    // The extension check is case-sensitive, so only a lowercase gif gets the GIF player;
		    // GIFs show a blank placeholder while the list scrolls. Other images are
		    // square-cropped to mMmsSize, with a stock picture on error.
		    if (extension.equals("gif")) {
			if (!messager.mIsScrolling) {
			    mHolder.image.setGif(new File(messager.getFilesDir(), currentMessage.getPath_to_attachment()));
			} else {
			    mHolder.image.setImageResource(R.drawable.transparent);
			}
		    } else {
			SquareManager.sInstance.sPicasso.load(new File(messager.getFilesDir(), currentMessage.getPath_to_attachment()))
					.resize(messager.mMmsSize, messager.mMmsSize).centerCrop().error(R.drawable.picture).into(mHolder.image);
		    }
		    break;
		// Video, audio and vCard rows show a fixed icon, not their content.
		case MMS_VIDEO:
		    SquareManager.sInstance.sPicasso.load(R.drawable.movie).into(mHolder.image);
		    break;
		case MMS_AUDIO:
		    SquareManager.sInstance.sPicasso.load(R.drawable.audio).into(mHolder.image);
		    break;
		case MMS_VCARD:
		    SquareManager.sInstance.sPicasso.load(R.drawable.vcard).into(mHolder.image);
		    break;
		default:
		    break;
	    }
	}

	/**
	 * Same rule as the incoming helper, using the outgoing drawable and the contact's outgoing
	 * color.
	 */
	private void processOutgoingMessageBackground(int position) {
	    Drawable background;
	    if (mMultiSelectMode && mSelectedMessages.contains(position)) {
		background = messager.getDrawable("vegas_message_outgoing");
		background.setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.SRC_ATOP);
	    } else {
		background = messager.getDrawable("vegas_message_outgoing");
		if (!messager.mContact.getOutgoing_background().equals("")) {
		    background.setColorFilter(mOutgoingBackgroundColor, PorterDuff.Mode.SRC_ATOP);
		}
	    }
	    mHolder.message.setBackground(background);
	}

	/**
	 * Same rule as processOutgoingMessageBackground, applied to the image view of an MMS row.
	 */
	private void processOutgoingMmsMessageBackground(int position) {
	    Drawable background;
	    if (mMultiSelectMode && mSelectedMessages.contains(position)) {
		background = messager.getDrawable("vegas_message_outgoing");
		background.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
	    } else {
		background = messager.getDrawable("vegas_message_outgoing");
		if (!messager.mContact.getOutgoing_background().equals("")) {
		    background.setColorFilter(mOutgoingBackgroundColor, PorterDuff.Mode.SRC_ATOP);
		}
	    }
	    mHolder.image.setBackground(background);
	}

	/**
	 * 0, 1 and 2 map to 14, 18 and 22 sp; any other value leaves the row's current size, which on
	 * a recycled row may come from an earlier message.
	 */
	private void processTextSize() {
	    switch (messager.mContact.getFont_size()) {
		case 0:
		    mHolder.message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
		  break;

		case 1:
		    mHolder.message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
		    break;

		case 2:
		    mHolder.message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F);
		    break;
	    }
	}

	/**
	 * Sent and received flags of 0 or 1 hide or show their icons; other values leave the recycled
	 * row's icon as it was. The MMS outgoing layout sets no delivered view, so the null check
	 * skips it there.
	 */
	private void setReports(Message currentMessage) {
	    Messager$Log.d((new StringBuilder("Message: ")).append(currentMessage.getId()).append(", Marked as Received: ").append(currentMessage.getReceived() != 1 ? "NO" : "YES").toString());
	    switch (currentMessage.getSent()) {
		case 0:
		    mHolder.sent.setVisibility(View.GONE);
		  break;
		case 1:
		    mHolder.sent.setVisibility(View.VISIBLE);
	      break;
		default:
		  break;
	    }
	    if (mHolder.delivered != null) {
		switch (currentMessage.getReceived()) {
		case 0:
		    Messager$Log.d((new StringBuilder("Setting delivery report gone for message: ")).append(currentMessage.getId()).toString());
		    mHolder.delivered.setVisibility(View.GONE);
		  break;
		case 1:
		    Messager$Log.d((new StringBuilder("Setting delivery report VISIBLE for message: ")).append(currentMessage.getId()).toString());
		    mHolder.delivered.setVisibility(View.VISIBLE);
		    break;
		default:
		  break;
		}
	    }
	}

	// Returns the total number of items in the data set held by this adapter
	@Override
	public int getCount() {
	    return mMessages.size();
	}

	// Gets the data associated with a given position in the data set
	@Override
	public Message getItem(int position) {
	    return mMessages.get(position);
	}

	// Get the row id associated with the specified position in the list
	@Override
	public long getItemId(int position) {
	    // The position is used as the id, so ids do not stay with a message across reloads.
	    return position;
	}

	// Returns an integer identifying the type of view that should be used for a given item at a given position in the data set.
	@Override
	public int getItemViewType(int position) {
	    // A type above 0 means MMS, and direction 0 maps it to incoming while any other direction
	    // maps it to outgoing. Text rows use the direction as the view type, so it must be 0 or 1
	    // to stay within the four types. Example: an outgoing image with type 1 and direction 1
	    // gives 3.
	    int viewType = 0;
	    Message currentMessage = getItem(position);
	    int type = currentMessage.getType();
	    int direction = currentMessage.getDirection();
	    if (type > 0) {
		switch (direction) {
		case INCOMING:
		    viewType = MMS_INCOMING;
		    break;
		default:
		    viewType = MMS_OUTGOING;
		  break;
		}
	    } else {
		viewType = currentMessage.getDirection();
	    }
	    return viewType;
	}

	// Creates a new view based on the required type.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view = null;
	    // Only a new row is inflated and gets a holder, with its text color set once there. A
	    // recycled row brings its holder back through the tag, because getItemViewType guarantees
	    // a view of the same type.
	    if (convertView == null) {
		mHolder = new Messager$ThreadAdapter$ViewHolder(this);
		switch (getItemViewType(position)) {
		case INCOMING:
		    view = messager.getLayoutInflater().inflate(R.layout.message_incoming, parent, false);
		    mHolder.message = (TextView) view.findViewById(R.id.message);
		    mHolder.locked = (ImageView) view.findViewById(R.id.locked);
		    if (!messager.mContact.getIncoming_text_color().equals("")) {
			mHolder.message.setTextColor(Color.parseColor("#" + messager.mContact.getIncoming_text_color()));
		    }
		    break;

		case OUTGOING:
		    view = messager.getLayoutInflater().inflate(R.layout.message_outgoing, parent, false);
		    mHolder.message = (TextView) view.findViewById(R.id.message);
		    mHolder.locked = (ImageView) view.findViewById(R.id.locked);
		    if (!messager.mContact.getOutgoing_text_color().equals("")) {
			mHolder.message.setTextColor(Color.parseColor("#" + messager.mContact.getOutgoing_text_color()));
		    }
		    mHolder.sent = (ImageView) view.findViewById(R.id.message_sent);
		    mHolder.delivered = (ImageView) view.findViewById(R.id.message_delivered);
		    break;

		case MMS_INCOMING:
		    view = messager.getLayoutInflater().inflate(R.layout.mms_message_incoming, parent, false);
		    mHolder.image = (LayoutOverrideImageView) view.findViewById(R.id.message);
		    mHolder.locked = (ImageView) view.findViewById(R.id.locked);
		    break;

		case MMS_OUTGOING:
		    view = messager.getLayoutInflater().inflate(R.layout.mms_message_outgoing, parent, false);
		    mHolder.image = (LayoutOverrideImageView) view.findViewById(R.id.message);
		    mHolder.sent = (ImageView) view.findViewById(R.id.message_sent);
		    mHolder.locked = (ImageView) view.findViewById(R.id.locked);
		    break;
		}
		view.setTag(mHolder);
	    } else {
	    	view = convertView;
		mHolder = (Messager$ThreadAdapter$ViewHolder) view.getTag();
	    }
	    Message currentMessage = getItem(position);
	    switch (currentMessage.getLocked()) {
		case 0:
		    mHolder.locked.setVisibility(View.GONE);
		  break;
		case 1:
		    mHolder.locked.setVisibility(View.VISIBLE);
		  break;
		default:
		  break;
	    }
	    Date date = new Date(currentMessage.getTime().longValue());
	    switch (getItemViewType(position)) {
		case INCOMING:
		    // Text rows show short date, " - ", short time, a line break and then the body.
		    // BufferType.EDITABLE lets formatMessage add spans to the TextView's own text.
		    mHolder.message.setText((new StringBuilder(String.valueOf(mDateFormat.format(date)))).append(" - ").append(mTimeFormat.format(date)).append("\n").append(currentMessage.getMessage()).toString(), android.widget.TextView.BufferType.EDITABLE);
		    messager.formatMessage(mHolder.message.getEditableText());
		    Linkify.addLinks(mHolder.message, Linkify.ALL);
		    // Linkify.addLinks sets a link movement method when it finds links, and clearing it
		    // here keeps the links styled while the list still gets row taps.
		    mHolder.message.setMovementMethod(null);
		    processTextSize();
		    processIncomingMessageBackground(position);
		  break;
		case OUTGOING:
		    mHolder.message.setText((new StringBuilder(String.valueOf(mDateFormat.format(date)))).append(" - ").append(mTimeFormat.format(date)).append("\n").append(currentMessage.getMessage()).toString(), android.widget.TextView.BufferType.EDITABLE);
		    messager.formatMessage(mHolder.message.getEditableText());
		    Linkify.addLinks(mHolder.message, Linkify.ALL);
		    mHolder.message.setMovementMethod(null);
		    processTextSize();
		    processOutgoingMessageBackground(position);
		    setReports(currentMessage);
		  break;
		case MMS_INCOMING:
		    processIncomingMmsMessageBackground(position);
		    processMMSImage(currentMessage);
		  break;
		case MMS_OUTGOING:
		    processOutgoingMmsMessageBackground(position);
		    processMMSImage(currentMessage);
		    setReports(currentMessage);
		  break;
		default:
		  break;
	    }
	    return view;
	}

	// Returns the number of types of Views that will be created by getView(int, View, ViewGroup)
	@Override
	public int getViewTypeCount() {
	    // Must equal the number of values getItemViewType can return, 0 to 3.
	    return 4;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
	    // The loader id and arguments are ignored; every loader reads this thread by its phone and
	    // email.
	    return new ThreadLoader(messager, messager.mPhone, messager.mEmail);
	}

	@Override
	public void onLoadFinished(Loader loader, Object obj) {
	    // Passes the raw loader result on as the message list.
	    onLoadFinished(loader, (List) obj);
	}

	/**
	 * The loaded list is used as given, not copied. When it grows and the first jump has already
	 * happened, a user within 2 rows of the end is scrolled smoothly to the last row. Otherwise,
	 * including the first load, the flag is cleared and the list jumps to the last row. Example:
	 * 10 rows become 11 with last visible 9 and the flag false: 9 ≥ 11 − 2, so it scrolls
	 * smoothly.
	 */
	public void onLoadFinished(Loader loader, List messages) {
	    int old_size = mMessages.size();
	    mMessages = messages;
	    int new_size = mMessages.size();
	    notifyDataSetChanged();
	    messager.handleCountDisplay();
	    if (new_size > old_size) {
		if (!messager.mStackFromBottom && messager.mList.getLastVisiblePosition() >= messager.mList.getCount() - 2) {
		    messager.mList.smoothScrollToPosition(getCount() - 1);
		} else {
		    messager.mStackFromBottom = false;
		    messager.mList.setSelection(getCount() - 1);
		}
	    }
	}

	@Override
	public void onLoaderReset(Loader loader) {
	    mMessages = new ArrayList<Message>();
	    notifyDataSetChanged();
	}

    }
}
