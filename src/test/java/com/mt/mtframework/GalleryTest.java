/*
 * Tests MtImageGalleryView inside an MtActivity, driving it through the activity's touch and key
 * handlers and through simulated orientation sensor events. Gallery supplies three images of
 * distinct widths and records taps. Setup registers an orientation sensor before the gallery
 * exists, then initializes the gallery and shows it. The tests cover browsing, the distance, speed
 * and drift limits of a fling, and that rotation and swipes take effect only while the gallery is
 * shown.
 */
package com.mt.mtframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/** A caller's gallery of three images. */
	static class Gallery extends MtImageGalleryView {
		List<ImageData> images = new ArrayList<>(), tapped = new ArrayList<>();

		Gallery(Context context) {
			super(context);
			for (int i = 0; i < 3; i++) {
				ImageData image = new ImageData();
				image.mTitle = "Image " + i;
				image.mImageDescription = "About image " + i;
				image.mBitmap = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
				images.add(image);
			}
		}

		@Override
		protected ArrayList<ImageData> getImages() {
			// Returns a fresh list holding the same ImageData objects, so the tap test can check
			// identity with assertSame.
			return new ArrayList<>(images);
		}

		@Override
		protected void imageTapped(ImageData img) {
			tapped.add(img);
		}

		@Override
		public void OnInflated() {
		}
	}

	MtActivity activity;
	Gallery gallery;
	ShadowSensorManager sensors;

	@Before
	public void showGallery() {
		activity = Robolectric.buildActivity(MtActivity.class).setup().get();
		sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		// The sensor must exist before the gallery appears; otherwise MtOrientationManager finds
		// no sensor and registers nothing.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		gallery = new Gallery(activity);
		activity.setContentView(gallery);
		gallery.initialize();
		gallery.viewWillAppear();
		// Runs work the gallery posted to the main looper before any test acts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, float x, float y, long time) {
		activity.onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	/** A fling from right to left, through the activity's touch events. */
	void swipeToTheNext() {
		// A move of 150 px to the left within 100 ms counts as a fling to the next image.
		touch(MotionEvent.ACTION_DOWN, 400, 100, 0);
		touch(MotionEvent.ACTION_MOVE, 300, 100, 50);
		touch(MotionEvent.ACTION_UP, 250, 100, 100);
	}

	void key(int code) {
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	void orientation(float pitch, float roll) {
		Sensor sensor = ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// Azimuth stays 0, because only pitch and roll decide the side in MtOrientationManager.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, pitch, roll}).build());
	}

	@Test
	public void swipesKeysAndTapsBrowseTheImages() {
		assertEquals(3, gallery.mViewFlipper.getChildCount());
		assertEquals("Image 0", ((MtImageView) gallery.mViewFlipper.getCurrentView()).mTitleText.getText());
		swipeToTheNext();
		assertEquals(1, gallery.mCurrentViewPosition);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(2, gallery.mCurrentViewPosition);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(1, gallery.mCurrentViewPosition);
		assertEquals("About image 1", ShadowToast.getTextOfLatestToast());

		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 100, 100, now);
		touch(MotionEvent.ACTION_UP, 100, 100, now + 10);
		// Idling one second lets any delayed tap handling on the main looper run before
		// imageTapped is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, gallery.tapped.size());
		assertSame(gallery.images.get(1), gallery.tapped.get(0));
	}

	@Test
	public void flingsNeedDistanceSpeedAndALimitedDrift() {
		MtImageGalleryView.MyGestureDetector fling = gallery.new MyGestureDetector();
		MotionEvent start = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0);
		// Starting from x=300, the cases bracket each limit. A move of 120 px fails and 121
		// passes. A speed of 200 fails and 201 passes. A vertical drift of 250 px is allowed, but
		// 251 cancels the fling.
		fling.onFling(start, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 180, 300, 0), -1000, 0);
		fling.onFling(start, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0), -200, 0);
		assertEquals(0, gallery.mCurrentViewPosition);
		fling.onFling(start, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 179, 550, 0), -1000, 0);
		assertEquals(1, gallery.mCurrentViewPosition);
		// A 280 px upward fling with vertical speed also advances, from 1 to 2.
		fling.onFling(start, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 20, 0), 0, -1000);
		assertEquals(2, gallery.mCurrentViewPosition);
		fling.onFling(start, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 600, 551, 0), 1000, 1000);
		assertEquals(2, gallery.mCurrentViewPosition);
		fling.onFling(start, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 421, 300, 0), 201, 0);
		assertEquals(1, gallery.mCurrentViewPosition);
	}

	@Test
	public void theSideFacingUpAndSwipesTurnTheImagesOnlyWhileTheGalleryIsShown() {
		// Roll 60 puts RIGHT up, giving 90 degrees. Pitch -90 (TOP) gives 0, pitch 90 (BOTTOM)
		// gives 180, and roll -60 (LEFT) gives -90.
		orientation(0, 60);
		assertEquals(90, gallery.mLastDegrees);
		orientation(-90, 0);
		assertEquals(0, gallery.mLastDegrees);
		orientation(90, 0);
		assertEquals(180, gallery.mLastDegrees);
		orientation(0, -60);
		assertEquals(-90, gallery.mLastDegrees);
		// Setting 7 by hand shows that a repeat of LEFT and a near-level reading of (10, 10) send
		// no callback.
		gallery.mLastDegrees = 7;
		orientation(0, -70);
		orientation(10, 10);
		assertEquals(7, gallery.mLastDegrees);
		gallery.viewWillDisappear();
		assertFalse(activity.mAllHookedViews.contains(gallery));
		// After viewWillDisappear, neither the BOTTOM reading nor a swipe changes the gallery.
		orientation(90, 0);
		assertEquals(7, gallery.mLastDegrees);
		swipeToTheNext();
		assertEquals(0, gallery.mCurrentViewPosition);

		gallery.viewWillAppear();
		orientation(90, 0);
		assertEquals(180, gallery.mLastDegrees);
		swipeToTheNext();
		assertEquals(1, gallery.mCurrentViewPosition);
	}
}
