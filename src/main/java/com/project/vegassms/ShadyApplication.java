/*
 * Sets up the process when it starts. It installs a default uncaught-exception handler that
 * reports the crash through the ExceptionHandler activity and then exits the process. It then
 * initialises the shared manager singletons, starts two background services, and connects the
 * Tapjoy SDK. popup can also be called directly to show a report for a caught exception.
 */
package com.project.vegassms;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dalrevia.mms.com.android.mms.MmsApp;
import com.dalrevia.mms.com.android.mms.ui.emoji.SmileyParserWrapper;
import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.project.vegassms.fragments.MainSettingsFragment;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.persistence.FilterServiceThree;
import com.project.vegassms.persistence.MmsTransactionService;
import com.tapjoy.TapjoyConnect;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ShadyApplication extends MmsApp {

    /**
     * Builds the report text as the app's versionName, a blank line, then the full stack trace,
     * and passes it as the EXCEPTION extra. If any step fails, for example the package lookup or
     * the activity start, the original exception is only printed.
     */
    public static void popup(Context c, Exception ex) {

        try {
            Intent i = new Intent(c, ExceptionHandler.class);
            // c is the application when called from the uncaught-exception handler.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Writer result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            ex.printStackTrace(printWriter);
            PackageInfo pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            String stacktrace = pinfo.versionName + "\n\n";
            stacktrace += result.toString();
            printWriter.close();
            i.putExtra(ExceptionHandler.EXCEPTION, stacktrace);
            c.startActivity(i);
        } catch (Exception e) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // popup takes an Exception, so the Throwable is wrapped as its cause; the process
                // then exits at once instead of continuing in the crashed state.
                popup(ShadyApplication.this, new Exception(ex));
                System.exit(0);
            }
        });
        // Application.onCreate runs before any activity or service of the process is created, so
        // the managers are initialised before those components can use them.
        DatabaseManager.sInstance.init(this);
        SquareManager.sInstance.init(this);
        Preferences.sInstance.init(this);
        SmileyParserWrapper.sInstance.init(this);
        startService(new Intent(this, MmsTransactionService.class));
        startService(new Intent(this, FilterServiceThree.class));

        // SDK logging follows the settings screen's DEBUG flag.
        TapjoyConnect.enableLogging(MainSettingsFragment.DEBUG);
        TapjoyConnect.requestTapjoyConnect(this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

    }

}
