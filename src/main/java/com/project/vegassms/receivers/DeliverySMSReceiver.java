/*
 * Marks a sent message as delivered. The receiving thread shows a short toast. A task on the
 * shared executor then deserializes the Message carried in the "smsObject" byte-array extra, sets
 * its sent and received flags to 1 and writes it back through DatabaseManager. Deserialization
 * resolves only classes that isMessageType accepts. Any failure, including a missing extra, is
 * printed and leaves the database unchanged.
 */
package com.project.vegassms.receivers;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.Message;
import com.project.vegassms.R;
import com.project.vegassms.managers.DatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class DeliverySMSReceiver extends BaseReceiver {


    final Message getMessage(byte[] messageByteArray) throws IOException, ClassNotFoundException{
        ByteArrayInputStream bis = new ByteArrayInputStream(messageByteArray);
        ObjectInputStream in = new ObjectInputStream(bis) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                Class<?> c = super.resolveClass(desc);
                // Throwing here ends readObject before an object of the refused class is built, so
                // getMessage fails instead of returning.
                if (!isMessageType(c)) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in message data");
                }
                return c;
            }
        };
        return (Message) in.readObject();
    }

    /**
     * Accepts arrays by their element type, primitives, Message and any type Message extends or
     * implements, and classes directly in java.lang. For example, "java.lang.Long" has its last
     * dot at index 9, equal to the length of "java.lang", so it passes; "java.lang.reflect.Proxy"
     * has it at 17 and is refused.
     */
    private static boolean isMessageType(Class<?> c) {
        while (c.isArray()) c = c.getComponentType();
        if (c.isPrimitive() || c.isAssignableFrom(Message.class)) return true;
        String name = c.getName();
        return name.startsWith("java.lang.") && name.lastIndexOf('.') == "java.lang".length();
    }


    @Override
    public void onReceive(final Context context, final Intent intent) {
        Toast.makeText(context, R.string.report_activity_message_delivered, Toast.LENGTH_SHORT).show();
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Message m = getMessage(intent.getByteArrayExtra("smsObject"));
                    m.setSent(1);
                    m.setReceived(1);
                    Log.d(Message.class.getSimpleName(), "Message: " + m.getId() + " Set to Received!");
                    DatabaseManager.sInstance.updateMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
