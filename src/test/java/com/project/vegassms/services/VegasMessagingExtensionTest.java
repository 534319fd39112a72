/*
 * Plays an outside messaging host: it builds VegasMessagingExtension with the push intent, binds
 * it and calls onPushReceived through the IExtension interface. setUp registers FakeMmsSmsProvider
 * with one thread to 5550001 and gives TelephonyManager an ISms proxy so SmsManager can be
 * reached. The tests check two cases. A push with a message sends it to the thread's number, and a
 * push without one clears the notification whose id is the thread id.
 */
package com.project.vegassms.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.cyvirix.android.api.IExtension;
import com.cyvirix.android.extension.MessagingExtension;
import com.dalrevia.mms.com.android.mms.ui.FakeMmsSmsProvider;
import com.project.vegassms.managers.ExecutorManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/** An outside messaging host binds the extension with its push and calls it through IExtension. */
@RunWith(RobolectricTestRunner.class)
public class VegasMessagingExtensionTest {

    Application app;
    Executor poolExecutor;
    /**
     * Id of the provider thread made in setUp; conversation ids are passed as its string form.
     */
    long thread;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        poolExecutor = ExecutorManager.sInstance.mExecutor;
        // Inline executor, so sending is done by the time push returns.
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        // SmsManager asks the phone's SMS service for the subscription: a stand-in that answers 1.
        Class<?> iSms = ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.android.internal.telephony.ISms");
        // With the handle cache on, TelephonyManager hands out the static sISms set next instead
        // of looking up the service.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", true);
        // The proxy returns 1 for int methods, false for boolean ones and null otherwise.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", Proxy.newProxyInstance(iSms.getClassLoader(),
                new Class<?>[] { iSms }, (proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null));
        // Registers FakeMmsSmsProvider under the mms-sms authority and adds one thread with
        // 5550001, a snippet and time 1000; its id is kept.
        thread = Robolectric.setupContentProvider(FakeMmsSmsProvider.class, "mms-sms")
                .addThread("5550001", "are you coming?", 1000L, 0);
    }

    @After
    public void tearDown() {
        ExecutorManager.sInstance.mExecutor = poolExecutor;
    }

    void push(Intent push) throws Exception {
        // The service is created with the push intent.
        VegasMessagingExtension extension = Robolectric.buildService(VegasMessagingExtension.class, push).create().get();
        // onBind returns the extension's binder; asInterface turns it into an IExtension, and
        // onPushReceived handles the push.
        IExtension.Stub.asInterface(extension.onBind(push)).onPushReceived();
    }

    @Test
    public void hostReplyIsSentIntoTheThread() throws Exception {
        push(new Intent(app, VegasMessagingExtension.class)
                .putExtra(MessagingExtension.EXTRA_CONVERSATION_ID, String.valueOf(thread))
                .putExtra(MessagingExtension.EXTRA_MESSAGE, "on my way"));
        // A one-part multipart send: the reply fits in a single part.
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5550001", sent.getDestinationAddress());
        assertEquals(Arrays.asList("on my way"), sent.getParts());
    }

    @Test
    public void hostDismissalClearsTheThreadNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification under the thread's id, cast to int.
        manager.notify((int) thread, new Notification());
        // No EXTRA_MESSAGE, so the push only dismisses.
        push(new Intent(app, VegasMessagingExtension.class)
                .putExtra(MessagingExtension.EXTRA_CONVERSATION_ID, String.valueOf(thread)));
        // The notification with that id is gone.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
