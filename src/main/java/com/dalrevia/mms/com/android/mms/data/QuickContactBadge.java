package com.dalrevia.mms.com.android.mms.data;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The contact photo of a conversation row: tapping it opens the contact (or offers to add it).
 */
public class QuickContactBadge extends android.widget.QuickContactBadge {

    public QuickContactBadge(Context context) {
        super(context);
    }

    public QuickContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickContactBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
