/*
 * Callback reporting whether a background image file was written successfully.
 */
package com.dalrevia.mms.com.android.mms.ui.helpers;

public interface BackgroundWrittenListener {
    public void onBackgroundWritten(boolean success);
}
