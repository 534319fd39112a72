/*
 * Controls an emoji panel below a message EditText. init finds the five-page category pager, the
 * tab strip and the container view, and registers this object as the editor's text watcher and
 * touch listener. The panel is shown by setting the container's layout height to 250dp and hidden
 * by setting it to 0; showing it first hides the soft keyboard, and touching the editor hides the
 * panel again. Multi-character insertions are flagged in beforeTextChanged and turned into emoji
 * and smiley image spans in afterTextChanged. init must run before the other methods, because each
 * of them reads fields that init sets.
 */
package com.dalrevia.mms.com.android.mms.ui.emoji;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.astuetz.PagerSlidingTabStrip;
import com.astuetz.PagerSlidingTabStrip.IconTabProvider;
import com.dalrevia.mms.com.android.mms.R;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class EmojiManager implements TextWatcher, OnTouchListener {

    /**
     * Shared parser singleton; the adapter reads tab icons from it.
     */
    EmojiParser mEmojiParser;

    /**
     * Package-visible so EmojiAdapter can pass this editor's view id to each page fragment.
     */
    EditText mMessagerEditText;

    private View mEmojiContainer;
    private Activity mActivity;
    private PagerSlidingTabStrip mTitles;
    private ViewPager mPager;

    /**
     * Set by beforeTextChanged when an edit inserts more than one character, then cleared by
     * afterTextChanged. This lets single keystrokes skip span parsing.
     */
    private boolean mProcessPasteAndEmoji = false;

    public EmojiManager() {
        mEmojiParser = EmojiParser.sInstance;
    }

    /**
     * Grows the container only when it is collapsed, meaning height 0 or a negative layout
     * constant such as WRAP_CONTENT. The 250dp height is converted with the display density, e.g.
     * 500px at density 2.0.
     */
    private void openEmoji() {

        LayoutParams emoji_params = mEmojiContainer.getLayoutParams();
        if (emoji_params.height <= 0) {
            emoji_params.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 250, mActivity
                            .getResources().getDisplayMetrics());
            mEmojiContainer.setLayoutParams(emoji_params);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Spans are added across the whole editable, not just the inserted range. addEmojiSpans
        // skips positions that already carry an ImageSpan.
        if (mProcessPasteAndEmoji) {
            mProcessPasteAndEmoji = false;
            EmojiParser.sInstance.addEmojiSpans(mActivity, editable);
            SmileyParserWrapper.sInstance.addSmileySpans(mActivity, editable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // after - count is the net number of characters inserted. Replacing 1 character with 3
        // gives 2, which sets the flag; typing one character gives 1, which does not.
        if (after - count > 1) {
            mProcessPasteAndEmoji = true;
        }
    }

    /**
     * Height 0 is the collapsed state that isEmojiShowing and showEmoji test for.
     */
    public void hideEmoji() {
        LayoutParams emoji_params = mEmojiContainer.getLayoutParams();
        if (emoji_params.height != 0) {
            emoji_params.height = 0;
            mEmojiContainer.setLayoutParams(emoji_params);
        }
    }

    public void init(Activity activity, EditText editText, View rootView) {
        mActivity = activity;

        mPager = (ViewPager) rootView.findViewById(R.id.emoji_pager);
        // A limit of 5 with five pages keeps every category page alive once it has been created.
        mPager.setOffscreenPageLimit(5);

        mTitles = (PagerSlidingTabStrip) rootView.findViewById(R.id.emoji_titles);
        mMessagerEditText = editText;
        // Touches on the editor reach onTouch, which hides the panel.
        mMessagerEditText.setOnTouchListener(this);

        mEmojiContainer = rootView.findViewById(R.id.emoji_container);

        mMessagerEditText.addTextChangedListener(this);

        mPager.setAdapter(new EmojiAdapter(this, mActivity.getFragmentManager()));
        mTitles.setViewPager(mPager);

    }

    /**
     * getHeight reflects the last layout pass, so right after a show or hide this can still report
     * the previous state.
     */
    public boolean isEmojiShowing() {
        return mEmojiContainer.getHeight() != 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the EditText still handles the touch itself, for cursor placement and
        // the keyboard.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hideEmoji();
        }
        return false;
    }

    public void showEmoji() {

        // Acts as a toggle: a panel with nonzero height is hidden instead of shown.
        if (mEmojiContainer.getHeight() != 0) {

            hideEmoji();

        } else {

            // Hide the soft keyboard before showing the emoji panel
            InputMethodManager imm = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token is null while the editor is not attached to a window; in that case
            // the keyboard hide is skipped.
            IBinder iBinder = mMessagerEditText.getWindowToken();
            if (iBinder != null) {
                imm.hideSoftInputFromWindow(iBinder, 0);
            }

            openEmoji();

        }

    }

    /**
     * Supplies one EmojiSubFragment per position 0 to 4, matching EmojiParser's SMILEYS to
     * ARTIFACTS constants, and a tab icon for each page.
     */
    static class EmojiAdapter extends FragmentPagerAdapter implements IconTabProvider {

        final EmojiManager emojiManager;

        public EmojiAdapter(EmojiManager emojiManager, FragmentManager fm) {
            super(fm);
            this.emojiManager = emojiManager;
        }

        @Override
        public int getCount() {
            // Must equal the number of category cases handled by getItem and getPageIconResId.
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the editor's view id rather than the view, so each fragment looks the
            // EditText up in its own activity.
            return EmojiSubFragment.newInstance(position, emojiManager.mMessagerEditText.getId());
        }

        /**
         * Uses one drawable from each category as its tab icon. The indices are fixed positions in
         * that category's code-point-sorted list, so FOODS, for example, needs at least 24
         * entries.
         */
        @Override
        public int getPageIconResId(int position) {
            int id;
            switch (position) {
                case EmojiParser.SMILEYS:
                    id = emojiManager.mEmojiParser.getEmojiTypeDrawables(EmojiParser.SMILEYS)[0];

                    break;
                case EmojiParser.FOODS:
                    id = emojiManager.mEmojiParser.getEmojiTypeDrawables(EmojiParser.FOODS)[23];

                    break;
                case EmojiParser.NATURE:
                    id = emojiManager.mEmojiParser.getEmojiTypeDrawables(EmojiParser.NATURE)[14];

                    break;
                case EmojiParser.THINGS:
                    id = emojiManager.mEmojiParser.getEmojiTypeDrawables(EmojiParser.THINGS)[15];

                    break;
                case EmojiParser.ARTIFACTS:
                    id = emojiManager.mEmojiParser.getEmojiTypeDrawables(EmojiParser.ARTIFACTS)[5];

                    break;
                default :
                    // For positions outside the five categories, the position number itself is
                    // returned as the resource id.
                    id = position;
                    break;

            }
            return id;
        }
    }
}
