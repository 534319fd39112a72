/*
 * Exercises the receivers for SMS sent and delivery reports and for phone call broadcasts, sending
 * intents the way the platform would under Robolectric. setUp registers a proxy ISms service,
 * clears the receivers' static state and stores one contact, Ann, with number 5550001, whom the
 * call tests match. ordered() returns the final result data of an ordered broadcast. The
 * outgoing-call tests read that data to see whether a call was cancelled (null) or let through.
 * Executor work runs inline, so database changes are visible after each idle().
 */
package com.project.vegassms.receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.project.vegassms.Contact;
import com.project.vegassms.MainActivity;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.dialogs.ResendSMSDialog;
import com.project.vegassms.helpers.SendSMS;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;
import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.execution.Command;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

/** The SMS sent/delivery reports and the phone's call broadcasts, as the platform sends them. */
@RunWith(RobolectricTestRunner.class)
public class ReportsAndCallsTest {

    final DatabaseManager db = DatabaseManager.sInstance;
    Application app;
    Executor poolExecutor;
    /**
     * Stored afresh in each setUp; the call tests change its call_silence and call_terminator
     * flags.
     */
    Contact ann;
    Phone annPhone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        poolExecutor = ExecutorManager.sInstance.mExecutor;
        // Runs ExecutorManager work on the calling thread, so report and call handling has
        // finished by the time of the assertions.
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        // The SMS service answers the subscription; static state of earlier tests is dropped.
        Binder binder = new Binder();
        // The proxy answers by return type: asBinder gives the binder, any int method 1, any
        // boolean method false, anything else null.
        ISms isms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : null);
        // Binds the proxy to the binder under the ISms descriptor, so a local interface lookup on
        // the binder yields the proxy itself.
        binder.attachInterface(isms, ISms.class.getName());
        ShadowServiceManager.addBinderService("isms", ISms.class, isms);
        // Failures recorded by an earlier test would otherwise suppress the resend dialog that
        // sentReportMarksSentAndFailureOffersOneResend expects.
        SentSMSReceiver.sFailed.clear();
        // Cached managers are dropped so that none from an earlier test's application are reused.
        IncomingCallReceiver.telephonyManager = null;
        IncomingCallReceiver.audioManager = null;
        ann = db.newEmptyContact();
        ann.setDisplay_name("Ann");
        ann.setId(db.addContact(ann));
        annPhone = db.newEmptyPhone();
        annPhone.setContact_id(ann.getId());
        annPhone.setNumber("5550001");
        annPhone.setId(db.addPhone(annPhone));
    }

    @After
    public void tearDown() {
        // Flushes posted work before the pool executor returns.
        idle();
        ExecutorManager.sInstance.mExecutor = poolExecutor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the broadcast ordered with the given result code and data; returns the final result data. */
    String ordered(Intent intent, int code, String data) {
        // One-element array so the anonymous receiver can write it; "unset" tells a final receiver
        // that never ran apart from a null result.
        String[] result = { "unset" };
        // The final receiver runs after every registered one, so getResultData holds what they
        // left: null when a receiver cancelled the call, the number otherwise.
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                result[0] = getResultData();
            }
        }, null, code, data, null);
        idle();
        return result[0];
    }

    /** A text SendSMS stored, as its report carries it. */
    byte[] report(Message m) throws Exception {
        // Java serialization of the whole Message; the receivers read it back from the smsObject
        // extra.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(m);
        return bytes.toByteArray();
    }

    @Test
    public void sentReportMarksSentAndFailureOffersOneResend() throws Exception {
        // createMessage stores the message, so m.getId() is set and db.getMessage finds it.
        Message m = SendSMS.createMessage(app, annPhone, ann, "hello", 0);
        Intent sent = new Intent("vegas_sms_sent_sms_receiver").putExtra("smsObject", report(m));
        // RESULT_OK as the initial result code is how a successful sent report arrives.
        ordered(sent, Activity.RESULT_OK, null);
        assertEquals(Integer.valueOf(1), db.getMessage(m.getId()).getSent());
        // Success opens no resend dialog.
        assertNull(shadowOf(app).getNextStartedActivity());

        Message other = SendSMS.createMessage(app, annPhone, ann, "again", 0);
        Intent failed = new Intent("vegas_sms_sent_sms_receiver").putExtra("smsObject", report(other));
        ordered(failed, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        // The failure code opens ResendSMSDialog, with the failed Message as its SMSObject extra.
        Intent resend = shadowOf(app).getNextStartedActivity();
        assertEquals(ResendSMSDialog.class.getName(), resend.getComponent().getClassName());
        assertEquals(other.getId(), ((Message) resend.getSerializableExtra("SMSObject")).getId());
        assertEquals(Integer.valueOf(0), db.getMessage(other.getId()).getSent());
        // The next part of the same text fails too: the resend is not offered again.
        ordered(failed, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Creates, starts and resumes the dialog activity from the intent it was started with; the
        // next line confirms the resend.
        Robolectric.buildActivity(ResendSMSDialog.class, resend).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the resend posted by the click.
        idle();
        // Split sending is on by default: the text goes again part by part.
        ShadowSmsManager.TextSmsParams again = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550001", again.getDestinationAddress());
        assertEquals("again", again.getText());
    }

    @Test
    public void deliveryReportMarksDelivered() throws Exception {
        Message m = SendSMS.createMessage(app, annPhone, ann, "hello", 0);
        app.sendBroadcast(new Intent("vegas_sms_delivery_sms_receiver").putExtra("smsObject", report(m)));
        idle();
        Message stored = db.getMessage(m.getId());
        // Delivery marks the message sent as well as received.
        assertEquals(Integer.valueOf(1), stored.getSent());
        assertEquals(Integer.valueOf(1), stored.getReceived());
    }

    void ring(String number) {
        // The shadow's call state is set as well as the broadcast extras, so code that asks
        // TelephonyManager and code that reads the intent see the same ringing number.
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle();
    }

    boolean ringMuted() {
        // True when the ring stream has been muted through AudioManager.
        return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_RING);
    }

    @Test
    public void privateContactsCallIsSilencedForThatCallOnly() {
        // call_silence 1 turns silencing on for Ann's calls.
        ann.setCall_silence(1);
        db.updateContact(ann);
        // An unknown number leaves the ringer alone.
        ring("5559999");
        assertFalse(ringMuted());

        // The dashed form matches Ann's stored 5550001.
        ring("555-0001");
        assertTrue(ringMuted());
        // The call ends: the ringer comes back.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(ringMuted());
    }

    @Test
    public void unknownCallerIsHandledByTheGlobalSettingsAlone() {
        ann.setCall_silence(1);
        db.updateContact(ann);
        // An empty incoming number matches no contact, so Ann's call_silence does not apply.
        ring("");
        assertFalse(ringMuted());

        db.deleteContact(ann);
        // With Ann gone and the global incoming_call_silence switch on, the same empty-number call
        // is muted.
        Preferences.sInstance.mPreferences.edit().putBoolean("incoming_call_silence", true).commit();
        ring("");
        assertTrue(ringMuted());
    }

    @Test
    public void rootCallTerminatorEndsThePrivateCallThroughTheRootShell() {
        Preferences.sInstance.setRootCallTerminatorEnabled(true);
        // The shell comes from RootTools' static getShell, so earlier commands may already be on
        // it; only the new one is checked.
        int before = RootTools.getShell(true).getCommands().size();
        ring("5550001");
        List<Command> commands = RootTools.getShell(true).getCommands();
        assertEquals(before + 1, commands.size());
        // One command of two lines: answer the call, then end it.
        assertArrayEquals(new String[] { "input keyevent KEYCODE_CALL", "input keyevent KEYCODE_ENDCALL" },
                commands.get(before).getLines());
        // The ringer is muted as well.
        assertTrue(ringMuted());
    }

    @Test
    public void callTerminatorPicksUpAndHangsUpThePrivateCall() {
        // call_terminator 1 has Ann's calls picked up and hung up through media button broadcasts.
        ann.setCall_terminator(1);
        db.updateContact(ann);
        ring("5550001");
        // Counts every ACTION_MEDIA_BUTTON broadcast the app sent; at least two are expected, one
        // to pick up and one to hang up.
        long hooks = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())).count();
        assertTrue(hooks >= 2);
        // This path does not mute the ringer.
        assertFalse(ringMuted());
    }

    @Test
    public void outgoingCallToTheBlockedNumberIsCancelled() {
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "12345654321");
        // With the default settings this number is cancelled: null result data ends the outgoing
        // call.
        assertNull(ordered(call, Activity.RESULT_OK, "12345654321"));

        Preferences.sInstance.mPreferences.edit().putBoolean("dialer_killer", false).commit(); // the settings switch
        // With dialer_killer off, the number passes through unchanged.
        assertEquals("12345654321", ordered(call, Activity.RESULT_OK, "12345654321"));
    }

    @Test
    public void dialCodeOpensTheAppInsteadOfCalling() {
        // The stored code turns a dialed 4321 into an app launch.
        Preferences.sInstance.setCode("4321");
        Intent code = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "4321");
        assertNull(ordered(code, Activity.RESULT_OK, "4321"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Intent other = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550001");
        // Other numbers go through unchanged and start nothing.
        assertEquals("5550001", ordered(other, Activity.RESULT_OK, "5550001"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
