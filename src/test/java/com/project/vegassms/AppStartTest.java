/*
 * Robolectric tests of app start-up and the two launcher activities. The runner's application must
 * already have registered itself, filled the static managers and started two services in a fixed
 * order. It must also have installed a default uncaught-exception handler that opens
 * ExceptionHandler with a text report. The launcher tests build each activity, check that it
 * forwards to MainActivity and finishes, then read the package manager's state for Launcher.
 * Launcher's component state may change some time after the activity finishes, so the first
 * launcher test polls for it.
 */
package com.project.vegassms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dalrevia.mms.com.android.mms.MmsApp;
import com.dalrevia.mms.com.android.mms.ui.emoji.SmileyParserWrapper;
import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.persistence.FilterServiceThree;
import com.project.vegassms.persistence.MmsTransactionService;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsManagersServicesAndCrashScreen() {
        // The application is expected to be ShadyApplication, and its start-up has already run by
        // this line; the cast fails the test if the runner used another class.
        ShadyApplication app = (ShadyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MmsApp.getApplication());
        assertEquals("123", Preferences.sInstance.getCode());
        assertNotNull(SquareManager.sInstance.sPicasso);
        // The text holds two emoticon sequences, and each should become one ImageSpan, so the span
        // count over the whole text is 2.
        SpannableStringBuilder text = new SpannableStringBuilder("hi :-) B-)");
        SmileyParserWrapper.sInstance.addSmileySpans(app, text);
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);

        ShadowApplication shadowApp = shadowOf(app);
        // getNextStartedService removes entries in start order, so these two asserts also check
        // that MmsTransactionService is started before FilterServiceThree.
        assertEquals(MmsTransactionService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(FilterServiceThree.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // The handler ends the process after opening the crash screen: the exit is refused here.
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so that installing and later restoring this manager is
        // allowed; only checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The installed handler is called directly on the test thread. The refused exit's
            // SecurityException is swallowed, and finally restores the earlier manager even if the
            // handler throws something else.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        Intent crash = shadowApp.getNextStartedActivity();
        assertEquals(ExceptionHandler.class.getName(), crash.getComponent().getClassName());
        String report = crash.getStringExtra("exception");
        // The report must begin with the version text and a blank line and must carry the
        // exception's class and message; the report is also the failure message.
        assertTrue(report, report.startsWith("1.0\n\n") && report.contains("IllegalStateException: boom"));
        // Building the crash screen from that same intent checks that it shows the extra
        // unchanged.
        ExceptionHandler screen = Robolectric.buildActivity(ExceptionHandler.class, crash).setup().get();
        assertEquals(report, ((TextView) screen.findViewById(R.id.exception_text)).getText().toString());
    }

    @Test
    public void launcherHidesItselfAndOpensMainActivity() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        PackageManager pm = launcher.getPackageManager();
        ComponentName component = new ComponentName(launcher, Launcher.class);
        // Polls up to 100 times at 20 ms, about 2 seconds in all, so a late switch to DISABLED
        // still counts; the assert below fails if it never comes.
        for (int i = 0; i < 100 && pm.getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED; i++) {
            Thread.sleep(20);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(component));
    }

    @Test
    public void deactivatedLauncherOpensMainActivityAndLeavesComponentsAlone() throws Exception {
        DeactivatedLauncher launcher = Robolectric.buildActivity(DeactivatedLauncher.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // A fixed 100 ms wait gives any late component change time to happen before the assert
        // checks that Launcher is still in its DEFAULT state.
        Thread.sleep(100);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                launcher.getPackageManager().getComponentEnabledSetting(new ComponentName(launcher, Launcher.class)));
    }
}
