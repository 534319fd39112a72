/*
 * Linear layout whose requestLayout override only calls LinearLayout's version, so layout requests
 * from its children still propagate normally.
 */
package com.dalrevia.mms.com.android.mms.ui.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LockedLinearLayout extends LinearLayout {
    public LockedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        // This very specifically does not disallow requestLayout.
        super.requestLayout();
    }
}
