/*
 * Detects a shake from accelerometer readings. When the shake-to-close preference is on, it sends
 * the owning activity's task to the background and vibrates briefly. resume() registers the
 * listener with the sensor service and records whether that worked in AVAILABLE; pause()
 * unregisters it. Events arrive only between those two calls.
 */
package com.project.vegassms.helpers;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.project.vegassms.managers.Preferences;

public class ShakeListener implements SensorEventListener {
	/** minimum force to detect a shake */
	private static final int FORCE_THRESHOLD = 300;
	public static boolean AVAILABLE = false;
	/** minimum number of shakes */
	private static final int SHAKE_COUNT = 8;
	private static final int SHAKE_DURATION = 1000;
	private static final int SHAKE_TIMEOUT = 500;

	private static final int TIME_THRESHOLD = 100;
	private Activity mActivity;
	private long mLastForce;
	private float mLastX = -1.0f;
	private float mLastY = -1.0f;

	private float mLastZ = -1.0f;
	private long mLastShake;
	/**
	 * Starts at 0, so on the first reading diff equals the whole current clock value and the speed
	 * is near zero. That reading only seeds the stored axis values.
	 */
	private long mLastTime;

	private SensorManager mSensorMgr;
	private int mShakeCount = 0;

	public ShakeListener(Activity activity) {
		mActivity = activity;
	}

	private void onShake() {
		try {
			// Only the move to background is guarded; the vibration runs even when the activity is
			// finishing.
			if (mActivity != null && !mActivity.isFinishing()) {

				mActivity.moveTaskToBack(true);
			}
			((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE))
					.vibrate(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// ignore
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			long now = System.currentTimeMillis();

			// More than 500 ms since the last force spike restarts the count, so the eight spikes
			// must each follow the previous one within 500 ms.
			if ((now - mLastForce) > SHAKE_TIMEOUT) {
				mShakeCount = 0;
			}

			// Readings less than 100 ms after the last sampled one are dropped without updating
			// the stored values.
			if ((now - mLastTime) > TIME_THRESHOLD) {
				long diff = now - mLastTime;
				// Uses the change in the summed axes. Example: a sum going from 10 to -10 over 125
				// ms gives 20 / 125 * 10000 = 1600, above the 300 threshold.
				float speed = Math.abs(event.values[0] + event.values[1]
						+ event.values[2] - mLastX - mLastY - mLastZ)
						/ diff * 10000;
				if (speed > FORCE_THRESHOLD) {
					// A trigger also needs more than 1000 ms since the previous one. With the
					// preference off, the count is left alone and only the 500 ms timeout resets
					// it.
					if ((++mShakeCount >= SHAKE_COUNT)
							&& (now - mLastShake > SHAKE_DURATION)) {
						if (Preferences.sInstance.isShakeToCloseEnabled()) {
							mLastShake = now;
							mShakeCount = 0;
							onShake();
						}
					}
					mLastForce = now;
				}
				mLastTime = now;
				mLastX = event.values[0];
				mLastY = event.values[1];
				mLastZ = event.values[2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		try {
			if (mSensorMgr != null) {
				mSensorMgr.unregisterListener(this,
						mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
				mSensorMgr = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resume() {
		try {
			mSensorMgr = (SensorManager) mActivity
					.getSystemService(Context.SENSOR_SERVICE);
			if (mSensorMgr == null) {
				throw new UnsupportedOperationException("Sensors not supported");
			}
			boolean supported = mSensorMgr.registerListener(
					this,
					mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);

			// A false return means no accelerometer could be registered; the thrown exception is
			// caught below and leaves AVAILABLE false.
			if (!supported) {
				mSensorMgr.unregisterListener(
						this,
						mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
				throw new UnsupportedOperationException(
						"Accelerometer not supported");
			} else {
				AVAILABLE = true;
			}
		} catch (Exception e) {
			AVAILABLE = false;
		}
	}
}
