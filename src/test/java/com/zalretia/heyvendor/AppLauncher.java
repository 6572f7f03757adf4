package com.zalretia.heyvendor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvoto.delivery.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app, outside the test suite: the backend stand-in, then HomeScreen from its launcher
 * intent under Robolectric. Saves what the screen shows as target/screen-N.png and prints its
 * texts. With -Duser=... -Dpassword=... it logs in and does the same for the screen that opens.
 */
@RunWith(AppTestRunner.class)
public class AppLauncher {

	int shown;

	@Test
	public void start() throws Exception {
		StandIn.start();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.zalvoto.delivery");
			HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
			show(home);
			if (System.getProperty("user") != null) {
				((EditText) home.findViewById(R.id.textfield_et_email)).setText(System.getProperty("user"));
				((EditText) home.findViewById(R.id.textfield_et_password)).setText(System.getProperty("password"));
				home.findViewById(R.id.login).performClick();
				StandIn.waitFor(() -> home.isFinishing() || ShadowToast.getLatestToast() != null);
				Intent next = shadowOf(home).getNextStartedActivity();
				if (next == null) {
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				} else {
					Activity orders = Robolectric.buildActivity(OrdersListScreen.class, next).setup().get();
					long end = System.currentTimeMillis() + 5000;
					StandIn.waitFor(() -> System.currentTimeMillis() > end);
					show(orders);
				}
			}
		} finally {
			StandIn.stop();
		}
	}

	void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = "target/screen-" + (++shown) + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
		print(root);
	}

	/** Prints the texts of the views on screen; an empty field shows its hint in brackets. */
	static void print(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextInputLayout && ((TextInputLayout) view).getEditText().length() == 0) {
			System.out.println("[" + ((TextInputLayout) view).getHint() + "]");
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
