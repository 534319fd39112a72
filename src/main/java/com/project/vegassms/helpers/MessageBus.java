/*
 * Process-wide Observable that delivers Command objects to its observers on the main thread.
 * sendMessage may be called from any thread. The posted runnable marks the bus changed and
 * notifies observers on the main looper, in the order the commands were posted.
 */
package com.project.vegassms.helpers;

import android.os.Handler;
import android.os.Looper;

import com.project.vegassms.Message;

import java.io.Serializable;
import java.util.Observable;

public class MessageBus extends Observable {

    /**
     * The private constructor makes this the only instance, shared by all senders and observers.
     */
    public static MessageBus sInstance = new MessageBus();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private MessageBus() {
        super();
    }

    public void sendMessage(final Command c) {
        mHandler.post(new Runnable() {
            public void run() {
                // Without setChanged first, Observable.notifyObservers notifies no one.
                setChanged();
                notifyObservers(c);
            }
        });
    }

    /**
     * Argument passed to notifyObservers: one of the action codes below plus, optionally, the
     * Message it concerns. The one-argument constructor leaves mMessage null.
     */
    public static class Command implements Serializable {
        private static final long serialVersionUID = 2666408433969266145L;
        public static final int NEW_MESSAGE = 1;
        public static final int UPDATED_MESSAGE = 2;
        public static final int DELETE_MESSAGE = 3;
        public static final int NEW_CALL = 4;
        public static final int STOP_GIF = 5;
        public static final int START_GIF = 6;
        public int mCommand;
        public Message mMessage;

        public Command(int command) {
            mCommand = command;
        }

        public Command(int command, Message message) {
            mCommand = command;
            mMessage = message;
        }

    }

}
