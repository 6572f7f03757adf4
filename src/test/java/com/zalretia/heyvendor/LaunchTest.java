package com.zalretia.heyvendor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.zalvoto.delivery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherIntentOpensTheLoginForm() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalvoto.delivery");
		HomeScreen screen = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
		assertTrue(screen.findViewById(R.id.textfield_et_email) instanceof EditText);
		assertTrue(screen.findViewById(R.id.textfield_et_password) instanceof EditText);
		assertNotNull(screen.findViewById(R.id.login));
	}
}
