package com.dalrevia.mms.com.android.mms.ui.classes;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.RoundedImageView;

/**
 * Changing this image never triggers a layout pass, so its size comes only from layout passes
 * started elsewhere.
 */
public class LayoutOverrideImageView extends RoundedImageView {
    public LayoutOverrideImageView(Context context) {
        super(context);
    }

    public LayoutOverrideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        // Don't allow this image to cause layout passes by disabling
        // requestLayout.
    }
}
