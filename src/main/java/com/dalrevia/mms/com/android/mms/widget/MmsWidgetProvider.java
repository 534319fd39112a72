package com.dalrevia.mms.com.android.mms.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

/**
 * Home-screen widget of the conversations; the app's own code only asks it to reload its list.
 */
public class MmsWidgetProvider extends AppWidgetProvider {

    /** Tells each placed widget that the conversation data behind its list changed. */
    public static void notifyDatasetChanged(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, MmsWidgetProvider.class));
        manager.notifyAppWidgetViewDataChanged(ids, android.R.id.list);
    }
}
