/*
 * Acts on incoming calls: on each broadcast a task on the shared executor checks that the phone is
 * ringing. It treats the caller as unknown when unknown-call blocking is on and the number fails
 * isGlobalPhoneNumber; otherwise it compares the number with every stored phone of every stored
 * contact. The unknown case and each match run four handlers in a fixed order: root call
 * terminator, root send to voicemail, silence, then call terminator, each acting when its global
 * preference is on or the contact's own flag is 1. The three muting handlers share mListener's
 * mMuted flag, and that listener unmutes the ringer when the call returns to idle.
 */
package com.project.vegassms.receivers;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.project.vegassms.Contact;
import com.project.vegassms.Phone;
import com.project.vegassms.helpers.GetItTelephony;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;
import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.execution.CommandCapture;

import java.lang.reflect.Method;

public class IncomingCallReceiver extends BaseReceiver {

    /**
     * Fetched lazily in onReceive's task and shared by every instance; the handlers and
     * RingerRestoreListener use them without null checks, so they depend on onReceive having run
     * first.
     */
    static AudioManager audioManager;
    static TelephonyManager telephonyManager;
    /**
     * Per-instance listener whose mMuted flag is read and set by the three muting handlers.
     */
    private RingerRestoreListener mListener = new RingerRestoreListener();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(telephonyManager == null) telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if(audioManager == null) audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                    // Any other call state makes the broadcast a no-op.
                    if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                        Bundle extras = intent.getExtras();
                        // With no extras, getExtras returns null and the next line throws, which
                        // the catch below absorbs; a null or empty number fails
                        // isGlobalPhoneNumber and so counts as unknown when blocking is on.
                        String incoming = extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        // An unknown caller is handled once, by the global settings alone (no
                        // contact), whether or not any contact is stored.
                        boolean unknown = Preferences.sInstance.isUnknownCallsBlocked() && !PhoneNumberUtils.isGlobalPhoneNumber(incoming);
                        if (unknown) {
                            handleRootCallTerminator(context, null);
                            handleRootSendToVoicemail(context, null);
                            handleCallSilence(context, null);
                            handleCallTerminator(context, null);
                        }
                        for (Contact contact : DatabaseManager.sInstance.getContacts()) {
                            for (Phone phoneObject : DatabaseManager.sInstance.getPhones(contact)) {
                                // There is no break, so a number stored on several contacts, or
                                // twice on one, runs the handlers once per match, and each run of
                                // handleCallTerminator queues another task.
                                if(!unknown && PhoneNumberUtils.compare(phoneObject.getNumber(), incoming)){
                                    handleRootCallTerminator(context, contact);
                                    handleRootSendToVoicemail(context, contact);
                                    handleCallSilence(context, contact);
                                    handleCallTerminator(context, contact);
                                }
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a headset-hook press and then a release as ordered broadcasts limited to receivers
     * holding CALL_PRIVILEGED; handleCallTerminator uses it as the fallback when answering or
     * ending the call throws. Errors are printed, never rethrown.
     */
    final void togglePhoneHeadsethook(Context context) {
        try {
            Intent hookPress = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent hookDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
            hookPress.putExtra(Intent.EXTRA_KEY_EVENT, hookDown);
            context.sendOrderedBroadcast(hookPress, "android.permission.CALL_PRIVILEGED");
            Intent hookRelease = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent hookUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            hookRelease.putExtra(Intent.EXTRA_KEY_EVENT, hookUp);
            context.sendOrderedBroadcast(hookRelease, "android.permission.CALL_PRIVILEGED");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * The sequence is hook up, an unplugged
     * headset state (state 0) for registered receivers only, then hook up again.
     */
    final void answerCall(Context context) {
        Intent hookRelease = new Intent(Intent.ACTION_MEDIA_BUTTON);
        hookRelease.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(hookRelease, "android.permission.CALL_PRIVILEGED");
        Intent headsetUnplugged = new Intent(Intent.ACTION_HEADSET_PLUG);
        headsetUnplugged.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        headsetUnplugged.putExtra("state", 0);
        headsetUnplugged.putExtra("name", "Headset");
        // Unlike the first hook release, this broadcast and the next are sent with no required
        // permission; an exception from any of these sends reaches handleCallTerminator, which
        // falls back to togglePhoneHeadsethook.
        context.sendOrderedBroadcast(headsetUnplugged, null);
        Intent hookReleaseAgain = new Intent(Intent.ACTION_MEDIA_BUTTON);
        hookReleaseAgain.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(hookReleaseAgain, null);
    }

    /**
     * Enabled by the global preference or by the contact's flag equal to 1 (a null contact, an
     * unknown caller, has no flags). The work runs on the executor, so the caller returns before
     * the call is ended.
     */
    final void handleCallTerminator(final Context context, Contact contact) {
        if(Preferences.sInstance.isCallTerminatorEnabled() || (contact != null && contact.getCall_terminator() == 1)) {
            try {
                ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Fetched before answering so that the same object receives endCall
                            // after the pause.
                            Object telephonyService = GetItTelephony.run();
                            try {
                                answerCall(context);
                            } catch (Exception e) {
                                togglePhoneHeadsethook(context);

                            }

                            try {
                                // Gives the answer a second to take effect before the call is
                                // ended; an interrupt only shortens the wait.
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {

                            }

                            try {
                                // Any failure here, including a null result from
                                // GetItTelephony.run(), falls back to the headset hook.
                                Method m = telephonyService.getClass().getMethod("endCall");
                                m.invoke(telephonyService);
                            } catch (Exception e) {
                                togglePhoneHeadsethook(context);
                            }

                            Log.d("Call Log Detector", "Call insta-ended...");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                // Reached if the executor refuses the task, in which case the call is left alone.
                e.printStackTrace();
            }
        }
    }

    /**
     * Muting the ring stream is undone by RingerRestoreListener when the call state returns to
     * idle.
     */
    final void handleCallSilence(Context context, Contact contact) {
        if(Preferences.sInstance.isCallSilenceEnabled() || (contact != null && contact.getCall_silence() == 1)) {
            try {
                // Only the first muting handler for a call mutes; later ones set the flag again
                // and re-register the same listener.
                if (!mListener.mMuted) audioManager.setStreamMute(AudioManager.STREAM_RING, true);
                mListener.mMuted = true;
                telephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void handleRootSendToVoicemail(Context context, Contact contact) {
        if(Preferences.sInstance.isRootSendToVoicemailEnabled() || (contact != null && contact.getRoot_send_to_voicemail() == 1)) {
            // These calls sit outside the try, so an exception here reaches onReceive's catch and
            // the remaining handlers are skipped.
            if (!mListener.mMuted) audioManager.setStreamMute(AudioManager.STREAM_RING, true);
            mListener.mMuted = true;
            telephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
            try {
                // Sends a single end-call key event through a root shell; waitForFinish blocks
                // this executor thread until the command completes, and any failure is printed.
                CommandCapture command = new CommandCapture(0, "input keyevent KEYCODE_ENDCALL");
                RootTools.getShell(true).add(command).waitForFinish();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    final void handleRootCallTerminator(Context context, Contact contact) {
        if(Preferences.sInstance.isRootCallTerminatorEnabled() || (contact != null && contact.getRoot_call_terminator() == 1)) {
            if (!mListener.mMuted) audioManager.setStreamMute(AudioManager.STREAM_RING, true);
            mListener.mMuted = true;
            telephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
            try {
                // Presses the call key and then the end-call key in one root command, answering
                // the call and then hanging it up; the mute and listener are set first, so the
                // ringer is already silent while it runs.
                CommandCapture command = new CommandCapture(0, "input keyevent KEYCODE_CALL", "input keyevent KEYCODE_ENDCALL");
                RootTools.getShell(true).add(command).waitForFinish();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    // Unmutes the ringer and stops listening once the call is over.
    class RingerRestoreListener extends PhoneStateListener {

        /**
         * Mute requests add up on the platform, so the handlers mute the ringer once per call,
         * however many of them or of the stored phones ask, and the one unmute at idle restores it.
         */
        boolean mMuted;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:

                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:

                    break;
                // Ringing and off-hook are ignored; idle means the call is over, so the ringer is
                // unmuted and the flag cleared for the next call.
                case TelephonyManager.CALL_STATE_IDLE:
                    audioManager.setStreamMute(AudioManager.STREAM_RING, false);
                    mMuted = false;
                    // After unregistering, a later call needs a handler to register again, which
                    // each muting handler does whenever it acts.
                    telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                    break;
            }
        }
    }
}
