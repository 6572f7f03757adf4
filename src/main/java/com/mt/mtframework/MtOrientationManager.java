/*
 * Turns orientation sensor readings into calls on one static MtOrientationListener. Each reading
 * is passed on as azimuth, pitch and roll, then mapped to the side facing up. Only a change to a
 * new recognised side fires a side callback. startListening replaces any earlier registration and
 * clears the remembered side; stopListening unregisters the sensor callback.
 */
package com.mt.mtframework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the device's orientation sensor for one MtOrientationListener at a time: every
 * reading is reported, and a change of the side facing up calls onTopUp, onBottomUp, onLeftUp or
 * onRightUp.
 */
public class MtOrientationManager {

	static final int TOP = 1, BOTTOM = 2, LEFT = 3, RIGHT = 4;

	static SensorManager sSensorManager;
	static MtOrientationListener sListener;
	/**
	 * 0 means no side recognised yet since the last startListening.
	 */
	static int sSideUp;

	static SensorEventListener sSensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float azimuth = event.values[0], pitch = event.values[1], roll = event.values[2];
			sListener.onOrientationChanged(azimuth, pitch, roll);
			int side = 0;
			// Pitch is tested before roll, so pitch -90 with roll 60 counts as TOP. Bounds are
			// exclusive, so pitch -45 falls through to the roll tests.
			if (pitch < -45 && pitch > -135) {
				side = TOP;
			} else if (pitch > 45 && pitch < 135) {
				side = BOTTOM;
			} else if (roll > 45) {
				side = RIGHT;
			} else if (roll < -45) {
				side = LEFT;
			}
			// Near-level readings (side 0) and repeats of the current side send no side callback.
			if (side == 0 || side == sSideUp) {
				return;
			}
			sSideUp = side;
			if (side == TOP) {
				sListener.onTopUp();
			} else if (side == BOTTOM) {
				sListener.onBottomUp();
			} else if (side == LEFT) {
				sListener.onLeftUp();
			} else {
				sListener.onRightUp();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@SuppressWarnings("deprecation")
	public static void startListening(MtOrientationListener listener, Context context) {
		// Clears any earlier registration first, so a second call does not leave the callback
		// registered twice.
		stopListening();
		sListener = listener;
		sSideUp = 0;
		sSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			sSensorManager.registerListener(sSensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public static void stopListening() {
		if (sSensorManager != null) {
			sSensorManager.unregisterListener(sSensorListener);
			sSensorManager = null;
		}
	}
}
