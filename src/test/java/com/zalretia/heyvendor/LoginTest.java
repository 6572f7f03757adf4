package com.zalretia.heyvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.zalvoto.delivery.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginTest {

	@Rule
	public final StandIn backend = new StandIn();

	HomeScreen login(String user, String password) {
		HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
		((EditText) screen.findViewById(R.id.textfield_et_email)).setText(user);
		((EditText) screen.findViewById(R.id.textfield_et_password)).setText(password);
		screen.findViewById(R.id.login).performClick();
		return screen;
	}

	@Test
	public void rightCredentialsSaveTheIdAndOpenTheOrders() {
		HomeScreen screen = login("vendor@pharmacy.example", "secret1");
		StandIn.waitFor(screen::isFinishing);
		assertEquals("7", screen.getSharedPreferences("ZalvoTo", 0).getString("user_id", ""));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrdersListScreen.class.getName(), next.getComponent().getClassName());

		HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(OrdersListScreen.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordOrAFailedCallIsRefused() throws Exception {
		HomeScreen screen = login("vendor@pharmacy.example", "wrong");
		StandIn.waitFor(() -> "Invalid credentials".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", screen.getSharedPreferences("ZalvoTo", 0).getString("user_id", ""));
		assertNull(shadowOf(screen).getNextStartedActivity());

		StandIn.stop();
		screen = login("vendor@pharmacy.example", "secret1");
		StandIn.waitFor(() -> "Login failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void emptyFieldOrNoNetworkSendsNothing() {
		login("vendor@pharmacy.example", "");
		assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		login("vendor@pharmacy.example", "secret1");
		assertEquals("Internet connection not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gatewayAnswersBodyStatusOrFailure() throws Exception {
		Heycaregateway gateway = new Heycaregateway(RuntimeEnvironment.getApplication());
		assertEquals("{\"id\": \"7\"}", gateway.login("vendor@pharmacy.example", "secret1"));
		assertEquals("404", gateway.login("nobody", "secret1"));
		StandIn.stop();
		assertEquals("IOException", gateway.login("vendor@pharmacy.example", "secret1"));
	}
}
