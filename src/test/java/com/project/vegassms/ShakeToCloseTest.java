/*
 * Feeds simulated accelerometer readings through Robolectric's SensorManager shadow while a
 * conversation screen or the contact list is open. It checks that the screen moves its task to the
 * back on a shake only after the shake_to_close preference is switched on. setUp registers the
 * sensor before any screen is built, shake() sends the readings, and tearDown clears the
 * listener's static availability flag.
 */
package com.project.vegassms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.project.vegassms.helpers.ShakeListener;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** A private screen (a conversation, the contact list) on a device with an accelerometer, shaken hard. */
@RunWith(RobolectricTestRunner.class)
public class ShakeToCloseTest {

    @After
    public void tearDown() {
        // The flag is static, so clearing it keeps one test's state from reaching the next.
        ShakeListener.AVAILABLE = false;
    }

    SensorManager mSensors;
    Sensor mAccelerometer;

    /** Nine readings 120 ms apart (the listener reads the wall clock) swinging by 20: the first only seeds. */
    void shake() throws InterruptedException {
        // The x reading alternates 0, 20, 0, 20 (i % 2 * 20), which gives eight swings of 20 after
        // the seeding reading.
        for (int i = 0; i < 9; i++) {
            Thread.sleep(120);
            shadowOf(mSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mAccelerometer,
                    new float[] {i % 2 * 20, 0, 0}).build());
        }
    }

    @Before
    public void setUp() {
        mSensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before any screen is built, so a screen that asks the SensorManager
        // for an accelerometer finds one.
        mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(mSensors).addSensor(mAccelerometer);
    }

    @Test
    public void shakeClosesPrivateScreenOnlyWhenSwitchIsOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseManager db = DatabaseManager.sInstance;
        Contact ann = db.newEmptyContact();
        ann.setDisplay_name("Ann");
        ann.setId(db.addContact(ann));
        Phone phone = db.newEmptyPhone();
        phone.setContact_id(ann.getId());
        phone.setNumber("5550001");
        phone.setId(db.addPhone(phone));
        // The conversation screen is opened for a contact saved with one phone, and both are
        // passed as extras.
        Intent intent = new Intent(app, Messager.class).putExtra(Messager.CONTACT, ann).putExtra(Messager.PHONE, phone);
        Messager messager = Robolectric.buildActivity(Messager.class, intent).setup().get();

        // The screen is already running when the switch is turned on, so the second shake closes
        // it only if the preference is read when the shake happens rather than at start-up;
        // commit() writes the value before that shake.
        shake();
        assertFalse(shadowOf(messager).isTaskMovedToBack());
        Preferences.sInstance.mPreferences.edit().putBoolean("shake_to_close", true).commit();
        shake();
        assertTrue(shadowOf(messager).isTaskMovedToBack());
    }

    @Test
    public void shakeClosesContactListOnlyWhenSwitchIsOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shake();
        assertFalse(shadowOf(main).isTaskMovedToBack());
        Preferences.sInstance.mPreferences.edit().putBoolean("shake_to_close", true).commit();
        shake();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }
}
