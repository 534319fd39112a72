/*
 * Maps emoji code points to drawable resources and back, and groups them into five categories for
 * the picker UI. The private constructor uses reflection to scan the drawable resource class for
 * fields named emoji_u followed by a hex code point. It sorts each one into a category by
 * code-point range and records it in a code-point-to-resource table and its reverse. addEmojiSpans
 * walks text as UTF-16, combining surrogate pairs and attaching ImageSpans, while drawableToEmoji
 * turns a category position or resource id back into a UTF-16 string. Category arrays follow
 * ascending code-point order, so a grid position and drawableToEmoji(sub, index) refer to the same
 * entry.
 */
package com.dalrevia.mms.com.android.mms.ui.emoji;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.dalrevia.mms.com.android.mms.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({
        "rawtypes", "unchecked"
})
public final class EmojiParser {

    /**
     * The singleton EmojiParser instance. Make sure you use this when
     * interacting with the EmojiParser class.
     */
    public static final EmojiParser sInstance = new EmojiParser();

    // Category indices, also used as pager positions and as EmojiSubFragment types.
    public static final int SMILEYS = 0;
    public static final int FOODS = 1;
    public static final int NATURE = 2;
    public static final int THINGS = 3;
    public static final int ARTIFACTS = 4;

    // Per-category maps from code point to drawable resource id, kept sorted by key.
    private final SparseArrayCompat mSmileys;
    private final SparseArrayCompat mThings;
    private final SparseArrayCompat mNature;
    private final SparseArrayCompat mArtifacts;
    private final SparseArrayCompat mFoods;

    // Code point to resource id for every nonzero emoji drawable, including code points that fall
    // in no category.
    private final SparseArrayCompat mEmojiCharLUT;
    // Reverse of mEmojiCharLUT; if two code points share a resource id, the later put wins.
    private final SparseArrayCompat mEmojiCharTUL;

    private EmojiParser() {

        mSmileys = new SparseArrayCompat();
        mThings = new SparseArrayCompat();
        mNature = new SparseArrayCompat();
        mArtifacts = new SparseArrayCompat();
        mFoods = new SparseArrayCompat();

        mEmojiCharLUT = new SparseArrayCompat();
        mEmojiCharTUL = new SparseArrayCompat();

        // getFields returns fields in no specified order. SparseArrayCompat.append falls back to
        // sorted insertion when a key is not larger than the last one, so each category still ends
        // up ordered by code point.
        final Field[] fields = com.project.vegassms.R.drawable.class.getFields();

        for (int i = 0; i < fields.length; i++) {
            final Field field = fields[i];

            if (field.getName().startsWith("emoji_u")) {
                try {
                    // substring(7) drops the "emoji_u" prefix, so a field named emoji_u1f60a
                    // yields 0x1f60a. A suffix that is not valid hex throws NumberFormatException,
                    // which neither catch clause handles.
                    final Integer current = Integer.valueOf(
                            field.getName().substring(7), 16);
                    // The field is static, so no receiver object is needed.
                    final Integer res = (Integer) field.get(null);

                    if (res != 0) {
                        // Integer.compareTo yields -1, 0 or 1, and && binds tighter than ||. Each
                        // pair therefore accepts keys strictly between its two bounds; for
                        // example, 0x1f60a lies between 0x1f609 and 0x1f650. The branches are
                        // tried in order, so a key that matches several ranges goes to the first
                        // category that lists it.
                        if (current.compareTo(Integer.valueOf("1f650", 16)) == -1
                                && current
                                        .compareTo(Integer.valueOf("1f609", 16)) == 1
                                || current.compareTo(Integer.valueOf("1f64a",
                                        16)) == -1
                                && current.compareTo(Integer.valueOf("1f5ff",
                                        16)) == 1
                                || current.compareTo(Integer.valueOf("263a",
                                        16)) == 0) {// smileys
                            mSmileys.append(current, res);
                        }
                        else if (current.compareTo(Integer
                                .valueOf("1f383", 16)) == -1
                                && current.compareTo(Integer.valueOf("1f343",
                                        16)) == 1
                                || current.compareTo(Integer
                                        .valueOf("1f37d", 16)) == -1
                                && current.compareTo(Integer.valueOf("1f33c",
                                        16)) == 1) {
                            mFoods.append(current, res);
                        } else if (current.compareTo(Integer.valueOf("1f33d",
                                16)) == -1
                                && current.compareTo(Integer.valueOf("1f309",
                                        16)) == 1
                                || current.compareTo(Integer.valueOf("1f43f",
                                        16)) == -1
                                && current.compareTo(Integer.valueOf("1f409",
                                        16)) == 1
                                || current.compareTo(Integer.valueOf("1f344",
                                        16)) == -1
                                && current.compareTo(Integer.valueOf("1f2ff",
                                        16)) == 1
                                || current.compareTo(Integer.valueOf("1f43a",
                                        16)) == -1
                                && current.compareTo(Integer.valueOf("1f3ff",
                                        16)) == 1) {
                            mNature.append(current, res);
                        } else if (current.compareTo(Integer.valueOf("1f6c4",
                                16)) == -1
                                && current.compareTo(Integer.valueOf("1f39f",
                                        16)) == 1
                                || current.compareTo(Integer.valueOf("1f49a",
                                        16)) == -1
                                && current.compareTo(Integer.valueOf("1f43f",
                                        16)) == 1
                                || current.compareTo(Integer.valueOf("26fe",
                                        16)) == -1
                                && current.compareTo(Integer.valueOf("26bc",
                                        16)) == 1) {
                            mThings.append(current, res);
                        } else if (current.intValue() != Integer.valueOf(
                                "2002", 16)
                                && current.intValue() != Integer.valueOf(
                                        "2003", 16)
                                && current.intValue() != Integer.valueOf(
                                        "2005", 16)) {
                            mArtifacts.append(current, res);
                        }
                        // Placed after the category branches, so addEmojiSpans can render every
                        // emoji drawable whether or not it was categorized.
                        mEmojiCharLUT.put(current, res);
                        mEmojiCharTUL.put(res, current);

                    }
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    // Encodes one code point as UTF-16. Values up to 0xFFFF become one char, higher values become
    // a surrogate pair, and values in the surrogate range or above 0x10FFFF become U+FFFD.
    // Example: 0x1F60A gives t = 0xF60A, high = 0xD800 + 0x3D = 0xD83D, low = 0xDC00 + 0x20A =
    // 0xDE0A.
    private static char[] utf32CharToUtf16Char(int utf32char) {
        final char[] utf16chars;
        if (utf32char <= 0xFFFF) {
            if ((utf32char >= 0xD800) && (utf32char <= 0xDFFF)) {
                utf16chars = new char[] { '\uFFFD' }; // replace characters in
                                                      // surrogate range with
                                                      // U+FFFD
            } else {
                utf16chars = new char[] { (char) utf32char };
            }
        } else {
            if (utf32char > 0x10FFFF) {
                utf16chars = new char[] { '\uFFFD' }; // replace code points > U
                                                      // +10FFFF with U+FFFD
            } else {
                // surrogate pair
                final int t = utf32char - 0x10000;
                final char hs = (char) ((t >> 10) + 0xD800);
                final char ls = (char) ((t & 0x3FF) + 0xDC00);
                utf16chars = new char[] { hs, ls };
            }
        }
        return utf16chars;
    }

    // Makes one pass over the text, attaching an ImageSpan to each code point found in
    // mEmojiCharLUT, and returns the same Editable. Ranges already covered by an ImageSpan are
    // left alone, so repeated calls do not stack spans.
    public final Editable addEmojiSpans(Context context, Editable text) {
        final int length = text.length();

        for (int i = 0; i < length; i++) {
            int c = text.charAt(i);
            int j = i + 1;

            // A high surrogate is combined with the following char, and the span then covers both
            // chars. For 0xD83D, 0xDE0A this gives ((0x3D << 10) + 0x10000) | 0x20A = 0x1F60A.
            if (c >= 0xD800 && c <= 0xDBFF && j < length) {
                final char c2 = text.charAt(j);
                c = (c - 0xD800 << 10) + 0x10000 | c2 - 0xDC00;
                j++;
            }

            final Object resId = mEmojiCharLUT.get(c);
            if (resId != null && (Integer) resId != 0
                    && text.getSpans(i, j, ImageSpan.class).length == 0) {
                final Object imageSpan = new ImageSpan(context, (Integer) resId);
                text.setSpan(imageSpan, i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Skips the second char of a pair, since the loop's i++ then lands on j.
            i = j - 1;
        }

        return text;
    }


    // index is a position in the category's ascending code-point order, the same order
    // getEmojiTypeDrawables returns. An unknown sub returns null.
    public final String drawableToEmoji(int sub, int index) {

        String emoji = null;
        switch (sub) {
        
            case FOODS:
                emoji = new String(utf32CharToUtf16Char(mFoods.keyAt(index)));
    
                break;
            case NATURE:
                emoji = new String(utf32CharToUtf16Char(mNature.keyAt(index)));
    
                break;
            case THINGS:
                emoji = new String(utf32CharToUtf16Char(mThings.keyAt(index)));
    
                break;
            case ARTIFACTS:
                emoji = new String(utf32CharToUtf16Char(mArtifacts.keyAt(index)));
    
                break;
            case SMILEYS:
                emoji = new String(utf32CharToUtf16Char(mSmileys.keyAt(index)));
    
                break;
            default :
                break;
        
        }
        return emoji;

    }

    // Finds the code point for a resource id through the reverse table.
    public final String drawableToEmoji(Integer id) {
        return new String(utf32CharToUtf16Char((Integer) mEmojiCharTUL.get(id)));
    }

    // Each string is a hex code point without a prefix, e.g. "1f60a". Code points without a
    // drawable are skipped, so the result can be shorter than the input.
    public final Integer[] getDrawableArrayForutf32(String[] utf32string) {

        final List drawables = new ArrayList();
        for (final String string : utf32string) {
            final Integer res = (Integer) mEmojiCharLUT.get(Integer.valueOf(string, 16));
            if (res != null && res != 0) {
                drawables.add(res);
            }
        }
        final Integer[] array = new Integer[drawables.size()];
        drawables.toArray(array);
        return array;
    }

    // Concatenates smileys, foods, nature, things and artifacts in that order, each in ascending
    // code-point order. Table entries that fall in no category are not included.
    public final Integer[] getEmojiDrawables() {
        final List drawables = new ArrayList();

        for (int i = 0; i < mSmileys.size(); i++) {
            drawables.add(mSmileys.valueAt(i));
        }
        for (int i = 0; i < mFoods.size(); i++) {
            drawables.add(mFoods.valueAt(i));
        }
        for (int i = 0; i < mNature.size(); i++) {
            drawables.add(mNature.valueAt(i));
        }
        for (int i = 0; i < mThings.size(); i++) {
            drawables.add(mThings.valueAt(i));
        }
        for (int i = 0; i < mArtifacts.size(); i++) {
            drawables.add(mArtifacts.valueAt(i));
        }

        final Integer[] array = new Integer[drawables.size()];
        drawables.toArray(array);
        return array;
    }

    // Returns the category's resource ids in ascending code-point order, matching
    // drawableToEmoji(sub, index). An unknown sub returns null.
    public final Integer[] getEmojiTypeDrawables(int sub) {
        Integer[] array = null;
        switch (sub) {
        
            case FOODS:
                array = new Integer[mFoods.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = (Integer) mFoods.valueAt(i);
                }
                break;
            case NATURE:
                array = new Integer[mNature.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = (Integer) mNature.valueAt(i);
                }
                break;
            case THINGS:
                array = new Integer[mThings.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = (Integer) mThings.valueAt(i);
                }
                break;
            case ARTIFACTS:
                array = new Integer[mArtifacts.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = (Integer) mArtifacts.valueAt(i);
                }
                break;
            case SMILEYS:
                array = new Integer[mSmileys.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = (Integer) mSmileys.valueAt(i);
                }
                break;
        
        }
        return array;
    }

}
