package com.zalretia.heyvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;
import com.viewpagerindicator.CirclePageIndicator;
import com.zalvoto.delivery.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReviewTest {

	ActivityController<OrdersListScreen> list;

	@Rule
	public final StandIn backend = new StandIn();

	@Before
	public void logIn() {
		HomeScreen.userId = "7";
	}

	/** Taps today's row of the order in the open (0) or closed (1) list, and opens the review it starts. */
	OrderReview review(String orderId, int closed) {
		list = Robolectric.buildActivity(OrdersListScreen.class).setup();
		((TabLayout) list.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
		View today = OrdersListTest.day(list.get(), TodayOrderListFrag.class);
		OrdersListTest.rows(today, closed);
		RecyclerView rows = OrdersListTest.find(today, closed == 0 ? R.id.orders_list_view : R.id.orders_list_view1);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (OrdersListTest.texts(rows.getChildAt(i)).startsWith("Order No : " + orderId)) {
				rows.getChildAt(i).findViewById(R.id.top_layout).performClick();
			}
		}
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		return Robolectric.buildActivity(OrderReview.class, intent).setup().get();
	}

	static String text(OrderReview review, int id) {
		return ((TextView) review.findViewById(id)).getText().toString();
	}

	/** Opens the pin dialog, types the pin and sends it. */
	static void sendPin(OrderReview review, String pin) {
		review.findViewById(R.id.cancel_order_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.textfield_et_pin)).setText(pin);
		dialog.findViewById(R.id.update).performClick();
	}

	@Test
	public void reviewShowsTheOrderAndItsPrescriptions() {
		OrderReview review = review("1001", 0);
		assertEquals("1001", text(review, R.id.pincode));
		assertEquals("Asha Rao", text(review, R.id.location_name));
		assertEquals("12 Lake Road", text(review, R.id.address_text));
		assertEquals("560001", text(review, R.id.pin_text));
		assertEquals("9876500001", text(review, R.id.mob_text));
		assertEquals("Near City Park", text(review, R.id.landtext));
		assertEquals("Rs. 450", text(review, R.id.city));
		assertEquals("Rs. 420", text(review, R.id.Shipping_text));
		assertEquals("Rs. 400", text(review, R.id.wallet_text));
		assertEquals("Rs. 20", text(review, R.id.discount_text));
		assertFalse(((CheckBox) review.findViewById(R.id.switchVerify)).isChecked());
		assertEquals(View.VISIBLE, review.findViewById(R.id.cancel_order_text).getVisibility());
		ViewPager pager = review.findViewById(R.id.prescription_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(review.findViewById(R.id.indicator) instanceof CirclePageIndicator);
		StandIn.waitFor(() -> pager.getChildCount() == 2
				&& ((ImageView) pager.getChildAt(0)).getDrawable() != null
				&& ((ImageView) pager.getChildAt(1)).getDrawable() != null);
		assertEquals(160, ((ImageView) pager.getChildAt(0)).getDrawable().getIntrinsicWidth());

		((Toolbar) review.findViewById(R.id.toolbar)).getChildAt(0).performClick();
		assertTrue(review.isFinishing());
	}

	@Test
	public void aClosedOrderHasNoPinButton() {
		OrderReview review = review("1004", 1);
		assertEquals(View.GONE, review.findViewById(R.id.cancel_order_text).getVisibility());
		assertTrue(((CheckBox) review.findViewById(R.id.switchVerify)).isChecked());
	}

	@Test
	public void theRightPinClosesTheOrder() throws Exception {
		OrderReview review = review("1001", 0);
		((CheckBox) review.findViewById(R.id.switchVerify)).setChecked(true);
		sendPin(review, "1234");
		StandIn.waitFor(() -> "Valid pin".equals(ShadowToast.getTextOfLatestToast()));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(review.isFinishing());

		JSONObject order = new JSONArray(new Heycaregateway(RuntimeEnvironment.getApplication())
				.delivery("7", "2")).getJSONObject(0);
		assertEquals("1001", order.getString("id"));
		assertEquals("2", order.getString("delivery_status"));
		assertEquals("1", order.getString("prescription_verified"));
		list.pause().resume();
		View today = OrdersListTest.day(list.get(), TodayOrderListFrag.class);
		StandIn.waitFor(() -> OrdersListTest.rows(today, 1).size() == 2);
		assertTrue(OrdersListTest.rows(today, 1).get(1).startsWith("Order No : 1001"));
		assertEquals(2, OrdersListTest.rows(today, 0).size());
	}

	@Test
	public void anEmptyOrWrongPinOrUnknownOrderOrAFailedCallIsRefused() throws Exception {
		OrderReview review = review("1002", 0);
		sendPin(review, "");
		assertEquals("Please enter prescription pin", ShadowToast.getTextOfLatestToast());
		sendPin(review, "0000");
		StandIn.waitFor(() -> "Invalid pin".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(review.isFinishing());

		ShadowToast.reset();
		Intent unknown = review.getIntent().putExtra("order_id", "999");
		sendPin(Robolectric.buildActivity(OrderReview.class, unknown).setup().get(), "2345");
		StandIn.waitFor(() -> "Invalid pin".equals(ShadowToast.getTextOfLatestToast()));

		StandIn.stop();
		sendPin(review, "2345");
		StandIn.waitFor(() -> "Pin could not be verified, please try again".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(review.isFinishing());
	}
}
