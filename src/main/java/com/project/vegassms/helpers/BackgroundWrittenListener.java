/*
 * Callback reporting whether a background write succeeded.
 */
package com.project.vegassms.helpers;

public interface BackgroundWrittenListener {
    void onBackgroundWritten(boolean success);
}
