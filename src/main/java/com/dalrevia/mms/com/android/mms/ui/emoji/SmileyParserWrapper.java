/*
 * init reads the smiley texts, maps each to the drawable at the same index and compiles one
 * alternation of them. addSmileySpans then scans an Editable with that pattern and lays an
 * ImageSpan over each match. The shared sInstance holds that state, so init must run before any
 * spans appear.
 */
package com.dalrevia.mms.com.android.mms.ui.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.dalrevia.mms.com.android.mms.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns text smileys such as ":-)" into image spans. The texts come from the array
 * default_smiley_texts, whose order matches SMILEY_RES_IDS.
 */
public class SmileyParserWrapper {

    public static final SmileyParserWrapper sInstance = new SmileyParserWrapper();

    private static final int[] SMILEY_RES_IDS = {
            com.project.vegassms.R.drawable.emo_im_happy,
            com.project.vegassms.R.drawable.emo_im_sad,
            com.project.vegassms.R.drawable.emo_im_winking,
            com.project.vegassms.R.drawable.emo_im_tongue_sticking_out,
            com.project.vegassms.R.drawable.emo_im_surprised,
            com.project.vegassms.R.drawable.emo_im_kissing,
            com.project.vegassms.R.drawable.emo_im_cool,
            com.project.vegassms.R.drawable.emo_im_money_mouth,
            com.project.vegassms.R.drawable.emo_im_foot_in_mouth,
            com.project.vegassms.R.drawable.emo_im_embarrassed,
            com.project.vegassms.R.drawable.emo_im_angel,
            com.project.vegassms.R.drawable.emo_im_undecided,
            com.project.vegassms.R.drawable.emo_im_crying,
            com.project.vegassms.R.drawable.emo_im_lips_are_sealed,
            com.project.vegassms.R.drawable.emo_im_laughing,
            com.project.vegassms.R.drawable.emo_im_heart,
            com.project.vegassms.R.drawable.emo_im_mad,
            com.project.vegassms.R.drawable.emo_im_smirk,
            com.project.vegassms.R.drawable.emo_im_pokerface
    };

    /**
     * Keyed by the exact smiley text; a text listed twice keeps the later drawable.
     */
    private final HashMap<String, Integer> mSmileyToRes = new HashMap<String, Integer>();
    /**
     * Null until init runs; addSmileySpans changes nothing before that.
     */
    private Pattern mPattern;

    private SmileyParserWrapper() {
    }

    public void init(Context context) {
        String[] texts = context.getResources().getStringArray(R.array.default_smiley_texts);
        StringBuilder pattern = new StringBuilder();
        // Pairing stops at the shorter of the two arrays, so extra texts or drawables are ignored.
        for (int i = 0; i < texts.length && i < SMILEY_RES_IDS.length; i++) {
            mSmileyToRes.put(texts[i], SMILEY_RES_IDS[i]);
            if (pattern.length() > 0) {
                pattern.append('|');
            }
            // Quoting makes characters such as ')' literal: ":-)" and ":-(" become
            // "\Q:-)\E|\Q:-(\E". At any one position the first alternative that matches wins, so a
            // text listed before a longer text it begins would shadow that longer text.
            pattern.append(Pattern.quote(texts[i]));
        }
        mPattern = Pattern.compile(pattern.toString());
    }

    /**
     * Adds an ImageSpan over each smiley that has none yet. Changes the Editable in place.
     */
    public Editable addSmileySpans(Context context, Editable text) {
        if (mPattern == null) {
            return text;
        }
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            // A match already covered by any ImageSpan is left alone, so running this again over
            // the same text adds no second span.
            if (text.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length == 0) {
                // The matched text looks up the drawable recorded for it in init.
                int resId = mSmileyToRes.get(matcher.group());
                text.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
