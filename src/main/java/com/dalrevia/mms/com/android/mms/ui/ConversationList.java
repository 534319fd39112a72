/*
 * Shows the message threads as a list and lets the user open, pick, multi-select or delete them,
 * and set the list's background, curtain and font look. A loader builds the thread list and hands
 * it to the shared ThreadsManager, and the adapters draw each row from there by position. A
 * content observer on the SMS/MMS provider restarts that loader when the data changes. Deletes run
 * on a shared executor with the observer unregistered, then post back to the main thread to
 * animate the rows out; the dismiss callback removes them from ThreadsManager and registers the
 * observer again. Started with the thread-picking action, the screen instead returns the contacts
 * of the tapped thread as its result.
 */
package com.dalrevia.mms.com.android.mms.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.camera.CropImageIntentBuilder;
import com.android.camera.MediaStoreUtils;
import com.dalrevia.mms.android.provider.Telephony.Mms;
import com.dalrevia.mms.com.android.mms.MmsApp;
import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.data.Contact;
import com.dalrevia.mms.com.android.mms.data.Contact.ContactTransfer;
import com.dalrevia.mms.com.android.mms.data.QuickContactBadge;
import com.dalrevia.mms.com.android.mms.ui.defaults.ConversationsDefaultActivity;
import com.dalrevia.mms.com.android.mms.ui.dialog.HoloColorPickerDialog;
import com.dalrevia.mms.com.android.mms.ui.dialog.HoloColorPickerDialog.ColorSelectionListener;
import com.dalrevia.mms.com.android.mms.ui.emoji.EmojiParser;
import com.dalrevia.mms.com.android.mms.ui.emoji.SmileyParserWrapper;
import com.dalrevia.mms.com.android.mms.ui.helpers.BackgroundWrittenListener;
import com.dalrevia.mms.com.android.mms.ui.helpers.SetBlackBackgroundHelper;
import com.dalrevia.mms.com.android.mms.ui.helpers.SetWhiteBackgroundHelper;
import com.dalrevia.mms.com.android.mms.ui.loaders.ThreadsLoader;
import com.project.vegassms.managers.ExecutorManager;
import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.dalrevia.mms.com.android.mms.ui.managers.ThreadsManager;
import com.dalrevia.mms.com.android.mms.util.DraftCache;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import static android.util.TypedValue.COMPLEX_UNIT_SP;
import static com.dalrevia.mms.com.android.mms.ui.managers.Preferences.sInstance;

/**
 * The activity is its own row click and long-click listener, the handler for the multi-select
 * bar's buttons, the font color picker's listener and the dismiss callback of its animated
 * adapter.
 */
public class ConversationList extends ConversationsDefaultActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        View.OnClickListener, ColorSelectionListener,
        OnDismissCallback {

    /**
     * Wraps a ThreadsAdapter so rows can be animated out, and also serves as the loader's
     * callbacks object.
     */
    AnimatedAdapter mAdapter;
    ListView mList;
    /**
     * Screen size in pixels, read in onCreate; the crop request asks for an image of this size.
     */
    int mScreenHeight;
    int mScreenWidth;

    /**
     * Request codes that tell onActivityResult whether a result comes from the image picker or
     * from the cropper.
     */
    private static final int IMAGE_FROM_SD = 23456;
    private static final int CROP_IMAGE = 35634;

    public static final int DELETE_CONVERSATION_TOKEN = 1801;
    public static final int HAVE_LOCKED_MESSAGES_TOKEN = 1802;

    MenuItem mSearchItem;

    /**
     * Intent action that puts the screen in thread-selector mode.
     */
    public static final String GET_SMS_THREAD = "com.project.vegassms.GET_SMS_THREAD";
    /**
     * Extra key under which selector mode returns the tapped thread's contacts.
     */
    public static final String CONTACTS = "com.project.vegassms.CONTACTS";

    /**
     * Set in onCreate from the intent's action. In this mode a tap returns a result and finishes,
     * and long-click is not wired.
     */
    boolean threadSelectorMode = false;

    /**
     * Bound to the main looper, so the observer's callbacks and the UI updates posted from
     * executor work run on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    SMSMMSDatabaseObserver mSmsMmsDatabaseObserver = new SMSMMSDatabaseObserver(this, mHandler);

    /**
     * Positions, boxed as Integer, of the rows chosen in multi-select mode. A row is drawn
     * highlighted while its position is in here, and hideMultiSelectOptions empties it.
     */
    ArrayList mSelectedThreads = new ArrayList();

    boolean mMultiSelectMode = false;

    private SearchView mSearchView;
    /**
     * Natural height of the bar, measured in onCreate; the show and hide animations run between
     * zero and this value.
     */
    private int mMultiSelectBarHeight;
    LinearLayout mMultiSelectBar;

    public static Intent createAddContactIntent(String address) {
        // Brings up the "Add to Contact/Create new Contact" screen, prefilled
        // with the phone number or email address the message was from.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");

        // Email addresses go in the email field; anything else is taken as a phone number and
        // marked as mobile.
        if (Mms.isEmailAddress(address)) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, address);
        } else {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, address);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        }

        // With this flag the contact screen is cleared from the task when the task is reset from
        // the launcher, so returning to the app does not land on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        return intent;
    }

    /**
     * Adds emoji spans and then smiley spans in place on the given text; null or empty text is
     * left untouched. Each row's snippet passes through here.
     */
    final void formatMessage(Editable editable) {
        if (!TextUtils.isEmpty(editable)) {
            EmojiParser.sInstance.addEmojiSpans(ConversationList.this, editable);
            SmileyParserWrapper.sInstance.addSmileySpans(ConversationList.this, editable);
        }
    }

    /**
     * Colors are #AARRGGBB. With the curtain on, the list is black at alpha 0x8F, which is 143 of
     * 255 or about 56 percent opacity; with it off, the list is fully transparent.
     */
    private void handleConversationsBackgroundCurtain(){
        if(sInstance.isConversationsBackgroundCurtainEnabled()){
            mList.setBackgroundColor(Color.parseColor("#8f000000"));
        }else{
            mList.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    private void registerContentObserver() {
        getContentResolver().registerContentObserver(Uri.parse("content://mms-sms"), true, mSmsMmsDatabaseObserver);
    }

    /**
     * The animator moves the height from 0 to mMultiSelectBarHeight over 500 ms, rewriting the
     * layout params on each frame so the bar grows into view.
     */
    private void showMultiSelectOptions() {
        mMultiSelectBar.setVisibility(View.VISIBLE);
        final ViewGroup.LayoutParams layoutParams = mMultiSelectBar.getLayoutParams();
        ValueAnimator va = new ValueAnimator();
        va.setIntValues(0, mMultiSelectBarHeight);
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                mMultiSelectBar.setLayoutParams(layoutParams);
            }
        });
        va.start();
    }

    final void unregisterContentObserver() {
        getContentResolver().unregisterContentObserver(mSmsMmsDatabaseObserver);
    }

    /**
     * Leaves multi-select. The selection is cleared and the rows redrawn first, then the bar
     * shrinks to zero over 500 ms. It is set GONE only when the animation ends, so it collapses
     * before it disappears. Callers reset mMultiSelectMode themselves.
     */
    public void hideMultiSelectOptions() {
        mSelectedThreads.clear();
        mAdapter.notifyDataSetChanged();
        final ViewGroup.LayoutParams layoutParams = mMultiSelectBar.getLayoutParams();
        ValueAnimator va = new ValueAnimator();
        va.setIntValues(mMultiSelectBarHeight, 0);
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                mMultiSelectBar.setLayoutParams(layoutParams);
            }
        });
        // Only the end callback does anything; the interface requires the other three.
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mMultiSelectBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
        va.start();
    }

    /**
     * Only COMPONENT_ENABLED_STATE_DISABLED counts as disabled. Any other state, including the
     * default, counts as enabled.
     */
    public boolean isLauncherEnabled() {
        // The component is looked up by its class name inside this app's own package.
        ComponentName componentName = new ComponentName(getPackageName(), "com.project.vegassms.Launcher");
        return getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    /**
     * Picker first, then cropper: a picked image is handed to the cropper, and only the crop
     * result brings the background up to date.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch(requestCode) {
            case IMAGE_FROM_SD:
                // The crop intent is built and launched from the shared executor.
                ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                    public void run() {
                        try {
                            // All four size arguments are the screen width and height, so the crop
                            // matches the screen, for example 1080 by 1920. mBackgroundFile's URI
                            // is given as the destination.
                            CropImageIntentBuilder cropImageIntentBuilder = new CropImageIntentBuilder(mScreenWidth, mScreenHeight, mScreenWidth, mScreenHeight, Uri.fromFile(mBackgroundFile));
                            cropImageIntentBuilder.setSourceImage(data.getData());
                            startActivityForResult(cropImageIntentBuilder.getIntent(ConversationList.this), CROP_IMAGE);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            sInstance.setRegularCustomBackground(false);
                            invalidateOptionsMenu();
                        }
                    }
                });
                break;
            case CROP_IMAGE:
                // A cancelled or failed crop undoes the flag. In both outcomes the list background
                // is processed again so that it matches the flag.
                if (resultCode != RESULT_OK) {
                    sInstance.setRegularCustomBackground(false);
                    invalidateOptionsMenu();
                }
                processContactListBackground();
                break;

        }
    }

    /**
     * Handles the two buttons of the multi-select bar.
     */
    public void onClick(View view) {
        switch(view.getId()){
            // Delete asks first. Yes deletes the selected threads; no, or dismissing the dialog,
            // leaves multi-select with nothing deleted.
            case R.id.delete:
                AlertDialog.Builder dialog = new AlertDialog.Builder(ConversationList.this);
                dialog.setTitle(R.string.confirm_delete);
                dialog.setIcon(R.drawable.ic_launcher);
                dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Rows tapped while the deletes run change mSelectedThreads, so the loop
                        // and the dismiss work on the selection as it was confirmed.
                        final ArrayList<Integer> selectedThreads = new ArrayList<Integer>(mSelectedThreads);
                        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                            public void run() {
                                // The observer is off during the delete so that each provider
                                // change does not restart the loader under the dismiss animation;
                                // onDismiss registers it again.
                                unregisterContentObserver();
                                // The cached PDU loads are dropped before their threads are
                                // deleted.
                                MmsApp.getApplication().getPduLoaderManager().clear();
                                for (Iterator iterator = selectedThreads.iterator(); iterator.hasNext(); ) {
                                    // The selection holds list positions. Each position is turned
                                    // into its thread through ThreadsManager, and that thread's id
                                    // builds the provider URI.
                                    int threadPosition = ((Integer) iterator.next()).intValue();
                                    ThreadsLoader.Thread t = ThreadsManager.sInstance.get(threadPosition);
                                    Uri uri = ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, t.id);
                                    // The draft flag is cleared before the delete, so the cache
                                    // does not keep a draft mark for a thread that is gone.
                                    DraftCache.getInstance().setDraftState(t.id, false);
                                    getContentResolver().delete(uri, null, null);
                                }
                                // UI work returns to the main thread through mHandler. The rows
                                // animate out, and onDismiss removes them from ThreadsManager.
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        // The confirmed positions are copied into the list the
                                        // dismiss animation takes.
                                        ArrayList<Integer> list = new ArrayList();
                                        for (Iterator iterator = selectedThreads.iterator(); iterator.hasNext(); ) {
                                            Integer integer = (Integer) iterator.next();
                                            list.add(integer);
                                        }
                                        mAdapter.animateDismiss(list);
                                        mMultiSelectMode = false;
                                        hideMultiSelectOptions();
                                    }
                                });
                            }
                        });
                    }
                });
                dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mMultiSelectMode = false;
                        hideMultiSelectOptions();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mMultiSelectMode = false;
                        hideMultiSelectOptions();
                    }
                });
                dialog.show();
                break;
            // Cancel leaves multi-select without deleting anything.
            case R.id.cancel:
                mMultiSelectMode = false;
                hideMultiSelectOptions();
                break;
        }
    }

    /**
     * The color is stored without a leading '#' because getView adds one before parsing, so
     * "ff0000" shows as red. The redraw applies the new color to every visible row.
     */
    public void onColorSelection(String color) {
        sInstance.setContactListFontColor(color);
        mAdapter.notifyDataSetChanged();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // A missing intent or action leaves the screen in normal mode.
        if (getIntent() != null && getIntent().getAction() != null) {
            threadSelectorMode = getIntent().getAction().equals(GET_SMS_THREAD);
        }

        // In selector mode the result defaults to cancelled, so backing out returns
        // RESULT_CANCELED. The action bar is also hidden.
        if (threadSelectorMode) {
            setResult(RESULT_CANCELED);
            getActionBar().hide();
        }

        super.onCreate(savedInstanceState);

        // If the launcher component is not disabled, this screen hands over to the launcher action
        // and finishes before any view is built. An exception during the check falls through to
        // the normal list.
        try {
            if (isLauncherEnabled()) {
                startActivity(new Intent("shady.sms.launcher"));
                finish();
                return;
            }
        } catch (Exception e) {e.printStackTrace();}

        setContentView(R.layout.conversations);

        // Both system bars are tinted with the curtain drawable.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.curtain_color);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setNavigationBarTintResource(R.drawable.curtain_color);

        mMultiSelectBar = (LinearLayout) findViewById(R.id.multi_select);

        // The bar is measured with unspecified constraints before layout to learn its natural
        // height, which the show and hide animations need.
        mMultiSelectBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mMultiSelectBarHeight = mMultiSelectBar.getMeasuredHeight();

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mScreenWidth = size.x;
        mScreenHeight = size.y;

        mList = (ListView) findViewById(R.id.conversations);
        // With animations on, rows fade in one after another, each starting 20 percent of the
        // fade's duration after the previous one.
        if (sInstance.regularMessagingAnimations()) {
            LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.fade_in), 0.2f);
            mList.setLayoutAnimation(controller);
        }
        // The outer adapter wraps the row adapter and reports finished dismissals back to this
        // activity.
        mAdapter = new AnimatedAdapter(ConversationList.this, new ThreadsAdapter(ConversationList.this), ConversationList.this);
        // The dismiss animations act on this list.
        mAdapter.setAbsListView(mList);
        mList.setAdapter(mAdapter);
        handleConversationsBackgroundCurtain();
        // Uses loader id 0 with the outer adapter as callbacks; the observer restarts the same id.
        getLoaderManager().initLoader(0, null, mAdapter);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.conversation_list_menu, menu);

        mSearchItem = menu.findItem(R.id.search);
        mSearchView = (SearchView)mSearchItem.getActionView();
        mSearchView.setOnQueryTextListener(mQueryTextListener);
        mSearchView.setQueryHint(getString(R.string.search_hint));
        mSearchView.setIconifiedByDefault(true);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            SearchableInfo info = null;
            // A failing searchable lookup is only logged; query submission still goes through
            // mQueryTextListener.
            try{
                info = searchManager.getSearchableInfo(getComponentName());
                mSearchView.setSearchableInfo(info);
            }catch (NullPointerException npe){
                npe.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Submitting opens SearchActivity with the text under "query" and collapses the search box.
     * Returning false for text changes leaves them to the search view's own handling.
     */
    SearchView.OnQueryTextListener mQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            Intent intent = new Intent();
            intent.setClass(ConversationList.this, SearchActivity.class);
            intent.putExtra("query", query);
            startActivity(intent);
            mSearchItem.collapseActionView();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    /**
     * Called when the dismiss animation ends, with the dismissed positions. Each position is
     * removed from ThreadsManager, the list is redrawn, and the observer paused for the delete is
     * registered again.
     */
    public void onDismiss(AbsListView absListView, int[] ints) {
        for (int i : ints) {
            ThreadsManager.sInstance.remove(i);
        }
        mAdapter.notifyDataSetChanged();
        registerContentObserver();
    }

    /**
     * Part of the color listener; only the list font color applies on this screen.
     */
    public void onIncomingColorSelection(String color) {
    }

    /**
     * There are three outcomes. In selector mode the thread's contacts are returned. In
     * multi-select the row's selection is toggled. Otherwise the thread opens in the compose
     * screen by its id.
     */
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ThreadsLoader.Thread t = ThreadsManager.sInstance.get(position);
        if (threadSelectorMode) {
            Intent result = new Intent();
            ArrayList<ContactTransfer> contactTransfers = new ArrayList();
            // One name-and-number entry per contact of the thread, returned under CONTACTS with
            // RESULT_OK.
            for (Contact contact: t.contacts) {
                ContactTransfer ct = new ContactTransfer();
                ct.name = contact.getName();
                ct.telephone = contact.getNumber();
                contactTransfers.add(ct);
            }
            result.putExtra(CONTACTS, contactTransfers);
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            if (mMultiSelectMode) {
                // Integer.valueOf makes remove drop the value rather than an index. With the
                // selection holding 7, remove(7) would look for index 7, while
                // remove(Integer.valueOf(7)) drops the 7.
                if (mSelectedThreads.contains(position)) {
                    mSelectedThreads.remove(Integer.valueOf(position));
                } else {
                    mSelectedThreads.add(Integer.valueOf(position));
                }
                mAdapter.notifyDataSetChanged();
            } else {
                startActivity(ComposeMessageActivity.createIntent(this, t.id));
            }
        }
    }

    /**
     * A first long press enters multi-select with the pressed row chosen and slides the bar in;
     * later long presses toggle rows as taps do. Returning true consumes the press, so no click
     * follows.
     */
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        if (!mMultiSelectMode) {
            mMultiSelectMode = true;
            mSelectedThreads.add(position);
            showMultiSelectOptions();
        } else {
            if (mSelectedThreads.contains(position)) {
                mSelectedThreads.remove(Integer.valueOf(position));
            } else {
                mSelectedThreads.add(position);
            }
        }
        mAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Handles menu actions for the background, font color, curtain, delete-all, compose and
     * settings; anything else goes to the parent class.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
       boolean ret = true;

      switch(menuItem.getItemId()) {
        case R.id.font_color:
            HoloColorPickerDialog.newInstance(sInstance.getContactListFontColor()).show(getFragmentManager(), HoloColorPickerDialog.class.getName());
            break;
        case R.id.gallery:
            // The flag is set before the picker opens. It is cleared again when no picker is
            // found, and onActivityResult clears it if the pick or crop fails.
            sInstance.setRegularCustomBackground(true);
            invalidateOptionsMenu();
            try {
                startActivityForResult(MediaStoreUtils.getPickImageIntent(this), IMAGE_FROM_SD);
            } catch (ActivityNotFoundException anfe) {
                sInstance.setRegularCustomBackground(false);
                invalidateOptionsMenu();
                processContactListBackground();
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.alensw.PicFolder"));
                startActivity(goToMarket);
            }
            break;
        // The helper writes to mBackgroundFile and reports back. Only a successful write sets the
        // custom flag and processes the background again.
        case R.id.black:
            SetBlackBackgroundHelper.run(this, mBackgroundFile, new BackgroundWrittenListener() {
                public void onBackgroundWritten(boolean success) {
                    if (success) {
                        sInstance.setRegularCustomBackground(true);
                        invalidateOptionsMenu();
                        processContactListBackground();
                    }
                }
            });
            break;
        case R.id.white:
            SetWhiteBackgroundHelper.run(this, mBackgroundFile, new BackgroundWrittenListener() {
                public void onBackgroundWritten(boolean success) {
                    if (success) {
                        sInstance.setRegularCustomBackground(true);
                        invalidateOptionsMenu();
                        processContactListBackground();
                    }
                }
            });
            break;
        // Clears the flag and processes the background again before the file is deleted.
        case R.id.default_background:
            sInstance.setRegularCustomBackground(false);
            invalidateOptionsMenu();
            processContactListBackground();
            mBackgroundFile.delete();
            break;
        // Deletes every thread on the executor, following the same steps as deleting a selection.
        case R.id.delete_all:
            AlertDialog.Builder dialog = new AlertDialog.Builder(ConversationList.this);
            dialog.setTitle(R.string.confirm_delete);
            dialog.setIcon(R.drawable.ic_launcher);
            dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                        public void run() {
                            unregisterContentObserver();
                            MmsApp.getApplication().getPduLoaderManager().clear();
                            for (Iterator iterator = ThreadsManager.sInstance.get().iterator(); iterator.hasNext(); ) {
                                ThreadsLoader.Thread t = (ThreadsLoader.Thread) iterator.next();
                                Uri uri = ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, t.id);
                                DraftCache.getInstance().setDraftState(t.id, false);
                                getContentResolver().delete(uri, null, null);
                            }
                            mHandler.post(new Runnable() {
                                public void run() {
                                    // The positions of all threads still held in ThreadsManager go
                                    // to the dismiss animation, so every row animates out and
                                    // onDismiss removes them.
                                    ArrayList<Integer> list = new ArrayList();
                                    for (Iterator iterator = ThreadsManager.sInstance.get().iterator(); iterator.hasNext(); ) {
                                        ThreadsLoader.Thread thread = (ThreadsLoader.Thread) iterator.next();
                                        list.add(Integer.valueOf(ThreadsManager.sInstance.positionOf(thread)));
                                    }
                                    mAdapter.animateDismiss(list);
                                }
                            });
                        }
                    });
                }
            });
            // No simply closes the dialog.
            dialog.setNegativeButton(R.string.no, null);
            dialog.show();
            break;
        case R.id.action_compose_new:
            // Passes thread id 0 instead of a listed thread's id.
            startActivity(ComposeMessageActivity.createIntent(this, 0));
            break;
        case R.id.action_settings:
            // Request code -1 asks for no result.
            startActivityIfNeeded(new Intent(this, MessagingPreferenceActivity.class), -1);
            break;
        // Each curtain choice is stored and applied to the list at once. The menu is then rebuilt
        // so the check marks follow.
        case R.id.curtain_on:
            sInstance.setConversationsBackgroundCurtainEnabled(true);
            handleConversationsBackgroundCurtain();
            invalidateOptionsMenu();
            break;
        case R.id.curtain_off:
            sInstance.setConversationsBackgroundCurtainEnabled(false);
            handleConversationsBackgroundCurtain();
            invalidateOptionsMenu();
          break;
        default:
          ret = super.onOptionsItemSelected(menuItem);
        break;
      }
      return ret;
    }

    public void onOutgoingColorSelection(String color) {
    }

    /**
     * Stops reloads while the screen is not in front; onResume registers the observer again.
     */
    protected void onPause() {
        super.onPause();
        unregisterContentObserver();
    }

    /**
     * Each pair of menu items gets exactly one check, mirroring the stored preference.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (sInstance.isRegularCustomBackground()) {
            menu.findItem(R.id.custom_background).setChecked(true);
            menu.findItem(R.id.default_background).setChecked(false);
        } else {
            menu.findItem(R.id.custom_background).setChecked(false);
            menu.findItem(R.id.default_background).setChecked(true);
        }
        if(sInstance.isConversationsBackgroundCurtainEnabled()){
            menu.findItem(R.id.curtain_on).setChecked(true);
            menu.findItem(R.id.curtain_off).setChecked(false);
        }else{
            menu.findItem(R.id.curtain_on).setChecked(false);
            menu.findItem(R.id.curtain_off).setChecked(true);
        }
        return true;
    }

    /**
     * Refreshes the title, resumes watching the provider and redraws the rows, so they pick up
     * preference changes made elsewhere, such as in settings.
     */
    protected void onResume() {
        super.onResume();
        setTitle();
        registerContentObserver();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The search key expands the search box in the action bar. If the menu is not built yet,
     * nothing happens, but the key is still reported as handled.
     */
    @Override
    public boolean onSearchRequested() {
        if (mSearchItem != null) {
            mSearchItem.expandActionView();
        }
        return true;
    }

    /**
     * The title is empty when disabled. Otherwise a launcherSelection of 0 picks app_label, and
     * any other value picks messaging.
     */
    protected void setTitle() {
        if (!sInstance.isConversationListTitleEnabled()) {
            getActionBar().setTitle("");
        } else if (sInstance.launcherSelection() == 0) {
            getActionBar().setTitle(R.string.app_label);
        } else {
            getActionBar().setTitle(R.string.messaging);
        }
    }

    /**
     * Row adapter that reads threads by position from ThreadsManager and styles each row from the
     * preferences at bind time.
     */
    static class ThreadsAdapter extends BaseAdapter
    {

        /**
         * Widens the badge's tap area by 5 px on each side of its hit rect, once the row is laid out.
         */
        private void expandTouchDelegate(final QuickContactBadge badge)
        {
            // Posted to the parent so the hit rect is read after layout, when the badge has its
            // real bounds. A hit rect of (10, 10, 50, 50) becomes (5, 5, 55, 55). A view holds one
            // touch delegate, so the parent's delegate goes to the badge.
            final View parent = (View)badge.getParent();
            parent.post(new Runnable() {
                public void run()
                {
                    Rect rect = new Rect();
                    badge.getHitRect(rect);
                    rect.top = -5 + rect.top;
                    rect.left = -5 + rect.left;
                    rect.right = 5 + rect.right;
                    rect.bottom = 5 + rect.bottom;
                    parent.setTouchDelegate(new TouchDelegate(rect, badge));
                }
            });
        }

        /**
         * Works on mHolder, so it must run after getView sets the holder. The name uses the stored
         * size and the other texts 4 sp less: "16" gives 16 sp and 12 sp. The stored value must
         * parse as an integer.
         */
        private void processFontSize()
        {
            mHolder.name.setTextSize(COMPLEX_UNIT_SP, Integer.parseInt(sInstance.contactListFontSize()));
            mHolder.snippet.setTextSize(COMPLEX_UNIT_SP, -4 + Integer.parseInt(sInstance.contactListFontSize()));
            mHolder.count.setTextSize(COMPLEX_UNIT_SP, -4 + Integer.parseInt(sInstance.contactListFontSize()));
            mHolder.date.setTextSize(COMPLEX_UNIT_SP, -4 + Integer.parseInt(sInstance.contactListFontSize()));
        }

        /**
         * Selected rows get the blue highlight; all others get a transparent background.
         */
        private void processMultiSelect(View view, int position)
        {
            if(conversationList.mSelectedThreads.contains(Integer.valueOf(position)))
                view.setBackground(conversationList.getResources().getDrawable(R.drawable.holo_blue_light_trans));
            else
                view.setBackground(conversationList.getResources().getDrawable(R.drawable.transparent));
        }

        /**
         * Outside multi-select, unread threads (read == 0) get the same highlight. In
         * multi-select, the background from processMultiSelect is left as it is.
         */
        private void processNewMessages(View view, ThreadsLoader.Thread thread)
        {
            if(!conversationList.mMultiSelectMode)
                if(thread.read == 0)
                    view.setBackground(conversationList.getResources().getDrawable(R.drawable.holo_blue_light_trans));
                else
                    view.setBackground(conversationList.getResources().getDrawable(R.drawable.transparent));
        }

        public int getCount()
        {
            return ThreadsManager.sInstance.size();
        }

        public ThreadsLoader.Thread getItem(int position)
        {
            return ThreadsManager.sInstance.get(position);
        }

        /**
         * The position serves as the id; thread ids are read from the thread itself.
         */
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * A recycled row's holder comes back from its tag. A new row is inflated, its views are
         * cached in a new holder, and its badge touch area is widened once.
         */
        public View getView(int position, View view, ViewGroup parent)
        {
            if(view == null)
            {
                view = conversationList.getLayoutInflater().inflate(R.layout.thread, parent, false);
                mHolder = new Holder(this);
                mHolder.image = (QuickContactBadge)view.findViewById(R.id.image);
                expandTouchDelegate(mHolder.image);
                mHolder.name = (TextView)view.findViewById(R.id.name);
                mHolder.snippet = (TextView)view.findViewById(R.id.snippet);
                mHolder.count = (TextView)view.findViewById(R.id.count);
                mHolder.date = (TextView)view.findViewById(R.id.date);
                view.setTag(mHolder);
            } else
            {
                mHolder = (Holder)view.getTag();
            }
            ThreadsLoader.Thread thread = getItem(position);
            mHolder.name.setText(thread.name);
            // The stored color lacks '#', which is added here; all four texts share the color.
            int fontColor = Color.parseColor("#" + sInstance.getContactListFontColor());
            mHolder.name.setTextColor(fontColor);
            // EDITABLE lets formatMessage add spans to the snippet in place.
            mHolder.snippet.setText(thread.snippet, TextView.BufferType.EDITABLE);
            conversationList.formatMessage(mHolder.snippet.getEditableText());
            mHolder.snippet.setTextColor(fontColor);
            mHolder.count.setText(String.valueOf(thread.messageCount));
            mHolder.count.setTextColor(fontColor);
            // Short date, then " - ", then short time.
            mHolder.date.setText(mDateFormat.format(thread.date) + " - " + mTimeFormat.format(thread.date));
            mHolder.date.setTextColor(fontColor);
            // Photos can be hidden. Otherwise group threads get the group icon; other threads get
            // their contact image, with the default picture as placeholder and on error, or just
            // the default picture when there is no image.
            if(sInstance.hidePhotosInContactList())
            {
                mHolder.image.setVisibility(View.GONE);
            } else
            {
                mHolder.image.setVisibility(View.VISIBLE);
                if(thread.mIsGroup)
                    SquareManager.sInstance.sPicasso.load(R.drawable.group).into(mHolder.image);
                else
                if(thread.mImageUri != null)
                    SquareManager.sInstance.sPicasso.load(thread.mImageUri).placeholder(R.drawable.ic_contact_picture).error(R.drawable.ic_contact_picture).into(mHolder.image);
                else
                    SquareManager.sInstance.sPicasso.load(R.drawable.ic_contact_picture).into(mHolder.image);
            }
            // The badge opens a contact only for one-person threads: a stored contact by its URI,
            // otherwise by number with the thread name. Threads with more contacts get a disabled
            // badge.
            if(thread.contacts.size() == 1)
            {
                mHolder.image.setEnabled(true);
                if(thread.contacts.get(0).existsInDatabase())
                {
                    mHolder.image.assignContactUri(thread.contacts.get(0).getUri());
                } else
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", thread.contacts.get(0).getNumber());
                    mHolder.image.assignContactFromPhone(thread.name, true, bundle);
                }
            } else
            {
                mHolder.image.setEnabled(false);
            }
            // Order matters: the selection background is set first, and the unread check may
            // replace it only outside multi-select.
            processMultiSelect(view, position);
            processNewMessages(view, thread);
            processFontSize();
            return view;
        }

        /**
         * mHolder is the holder of the row bound last, and processFontSize reads it.
         */
        private DateFormat mDateFormat;
        private Holder mHolder;
        private DateFormat mTimeFormat;
        final ConversationList conversationList;

        public ThreadsAdapter(ConversationList conversationList)
        {
            super();
            this.conversationList = conversationList;
            // The short styles, in the default locale.
            mDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            mTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        }

        /**
         * Cached views of one row, kept in the row's tag.
         */
        static class Holder
        {

            TextView count;
            TextView date;
            QuickContactBadge image;
            TextView name;
            TextView snippet;
            final ThreadsAdapter threadsAdapter;

            Holder(ThreadsAdapter threadsAdapter)
            {
                this.threadsAdapter = threadsAdapter;
            }
        }
    }

    public static class SMSMMSDatabaseObserver extends ContentObserver
    {

        final ConversationList conversationList;

        public void onChange(boolean selfChange)
        {
            // Restarting id 0 drops the old load and runs a new ThreadsLoader, whose result
            // arrives in onLoadFinished.
            conversationList.getLoaderManager().restartLoader(0, null, conversationList.mAdapter);
        }

        SMSMMSDatabaseObserver(ConversationList conversationList, Handler handler)
        {
            super(handler);
            this.conversationList = conversationList;
        }
    }

    /**
     * Adds dismiss animations to ThreadsAdapter and receives the loader's results.
     */
    static class AnimatedAdapter extends AnimateDismissAdapter
        implements LoaderManager.LoaderCallbacks
    {

        final ConversationList conversationList;

        public Loader onCreateLoader(int id, Bundle args)
        {
            // The id is not checked; each load builds a ThreadsLoader.
            return new ThreadsLoader(conversationList);
        }

        public void onLoadFinished(Loader loader, Object obj)
        {
            // The untyped callback is forwarded to the ArrayList overload.
            onLoadFinished(loader, (ArrayList)obj);
        }

        /**
         * The loaded threads go to ThreadsManager before the redraw. Click listeners are attached
         * here, so taps do nothing until the first load ends; long-click stays off in selector
         * mode.
         */
        public void onLoadFinished(Loader loader, ArrayList threads)
        {
            ThreadsManager.sInstance.set(threads);
            notifyDataSetChanged();
            if(!conversationList.threadSelectorMode)
                conversationList.mList.setOnItemLongClickListener(conversationList);
            conversationList.mList.setOnItemClickListener(conversationList);
        }

        /**
         * Resets ThreadsManager and redraws the list.
         */
        public void onLoaderReset(Loader loader)
        {
            ThreadsManager.sInstance.reset();
            notifyDataSetChanged();
        }

        public AnimatedAdapter(ConversationList conversationList, BaseAdapter adapter, OnDismissCallback callback)
        {
            super(adapter, callback);
            this.conversationList = conversationList;
        }
    }
}
