/*
 * Tests the smaller framework pieces. MtThread and SingleThread run work off the UI thread and a
 * follow-up on it, and the radio band reports indexes. MtImageRadioButton takes XML attributes and
 * draws its icon, and the loading indicator animates.
 */
package com.mt.mtframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zalretia.heyvendor.StandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	Activity activity;
	/**
	 * Copy-on-write, so the background thread can append while the test thread reads.
	 */
	List<String> calls = new CopyOnWriteArrayList<>();
	/**
	 * Captured when the test instance is created, on the thread that runs the test and serves as
	 * the UI thread.
	 */
	Thread ui = Thread.currentThread();

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	VoidFunction record(String name) {
		// Each entry names the function and whether it ran on that thread.
		return () -> calls.add(name + (Thread.currentThread() == ui ? " on the UI thread" : " off it"));
	}

	@Test
	public void mtThreadRunsTheWorkOffTheUiThreadThenTheUiFunctionOnIt() {
		new MtThread().execute(record("work"), record("ui"));
		StandIn.waitFor(() -> calls.size() == 2);
		assertEquals(List.of("work off it", "ui on the UI thread"), calls);
	}

	@Test
	public void singleThreadShowsASpinnerWhileTheWorkRuns() {
		new SingleThread(activity).loadingConversation(record("work"), record("ui"), "Loading");
		ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		StandIn.waitFor(() -> calls.size() == 2);
		assertEquals(List.of("work off it", "ui on the UI thread"), calls);
		// The spinner has been dismissed by the time the UI function has run.
		assertFalse(spinner.isShowing());
	}

	@Test
	public void radioBandReportsTheIndexOfTheSelectedButton() {
		MtRadioScrollBandView band = new MtRadioScrollBandView(activity);
		band.addRadioButton("Alpha", null);
		band.addRadioButton("Beta", null);
		band.addRadioButton("Gamma", null);
		band.setOnCheckedChanged((group, checkedId) -> {
			// The band passes null as the group and the button's index, not a view id, as
			// checkedId.
			assertNull(group);
			calls.add("checked " + checkedId);
		});
		band.mRadioGroup.getChildAt(2).performClick();
		assertEquals(List.of("checked 2"), calls);
		band.selectTab(1);
		// selectTab also fires the listener and moves the check from button 2 to button 1.
		assertEquals("checked 1", calls.get(calls.size() - 1));
		assertTrue(((RadioButton) band.mRadioGroup.getChildAt(1)).isChecked());
		assertFalse(((RadioButton) band.mRadioGroup.getChildAt(2)).isChecked());
	}

	@Test
	public void imageRadioButtonTakesItsXmlAttributesAndFitsItsIconOverStyledText() {
		MtImageRadioButton button = new MtImageRadioButton(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.text, "Orders").addAttribute(android.R.attr.checked, "true").build());
		assertEquals("Orders", button.getText().toString());
		assertTrue(button.isChecked());
		button.setChecked(false);

		// Pixels per dp on this device, used to build the sizes and the sample points.
		int dp = MtUtils.convertDIPToPixels(1, activity);
		Bitmap icon = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.RED);
		button.setRadioImages(icon, icon);
		button.setSize(48 * dp, 66 * dp);
		button.setText(new SpannableString("Orders"));
		// The canvas is 66 dp wide and 48 dp tall.
		Bitmap shown = Bitmap.createBitmap(66 * dp, 48 * dp, Bitmap.Config.ARGB_8888);
		button.onDraw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(33 * dp, 20 * dp));
		// The middle, 33 dp across, is red, while a point 8 dp from the left edge is empty. So the
		// 100x80 icon is fitted within the button rather than stretched across it.
		assertEquals(0, shown.getPixel(8 * dp, 20 * dp));
	}

	@Test
	public void loadingIndicatorSpinsItsImage() {
		ImageView image = (ImageView) new MtLoadingIndicator(activity).getChildAt(0);
		// The spinner image must be 32 px wide, repeat forever and take 1000 ms per cycle.
		assertEquals(32, image.getDrawable().getBounds().width());
		assertEquals(Animation.INFINITE, image.getAnimation().getRepeatCount());
		assertEquals(1000, image.getAnimation().getDuration());
	}
}
