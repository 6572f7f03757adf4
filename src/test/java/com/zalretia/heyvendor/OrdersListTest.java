package com.zalretia.heyvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvoto.delivery.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrdersListTest {

	@Rule
	public final StandIn backend = new StandIn();

	@Before
	public void logIn() {
		HomeScreen.userId = "7";
	}

	/** The rows' texts of one of a day's lists (0 open, 1 closed), once it has rows. */
	static List<String> rows(View day, int list) {
		int id = list == 0 ? R.id.orders_list_view : R.id.orders_list_view1;
		List<String> rows = new ArrayList<>();
		StandIn.waitFor(() -> {
			RecyclerView view = find(day, id);
			return view != null && view.getChildCount() > 0;
		});
		RecyclerView view = find(day, id);
		for (int i = 0; i < view.getChildCount(); i++) {
			rows.add(texts(view.getChildAt(i)));
		}
		return rows;
	}

	/** The view of a day's fragment, once the day's pager shows. */
	static View day(OrdersListScreen screen, Class<?> type) {
		View[] found = new View[1];
		StandIn.waitFor(() -> {
			for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(fragment) && fragment.getView() != null) {
					found[0] = fragment.getView();
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static RecyclerView find(View root, int id) {
		ViewPager pager = (ViewPager) ((ViewGroup) root).getChildAt(1);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View list = pager.getChildAt(i).findViewById(id);
			if (list != null) {
				return (RecyclerView) list;
			}
		}
		return null;
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (!text.isEmpty()) {
					out.append(out.length() > 0 ? " | " : "").append(text);
				}
			}
		}
		return out.toString();
	}

	@Test
	public void dayTabsListThatDaysOpenAndClosedOrdersBySlot() {
		OrdersListScreen screen = Robolectric.buildActivity(OrdersListScreen.class).setup().get();
		TabLayout tabs = screen.findViewById(R.id.tab_layout);
		assertEquals("Today", tabs.getTabAt(1).getText());
		tabs.getTabAt(1).select();
		View today = day(screen, TodayOrderListFrag.class);
		List<String> open = rows(today, 0);
		assertEquals(3, open.size());
		assertEquals("Order No : 1002 | Vikram Shah | 4 Hill Street 560002 | 9876500002 | Opp. Post Office"
				+ " | Estimated Delivery Time : 10:00 am", open.get(0));
		assertTrue(open.get(1).startsWith("Order No : 1003"));
		assertTrue(open.get(2).startsWith("Order No : 1001"));
		assertTrue(rows(today, 1).get(0).startsWith("Order No : 1004"));
	}

	@Test
	public void yesterdayAndTomorrowListTheirOwnDaysWithEverySlotAndNoAddress() {
		OrdersListScreen screen = Robolectric.buildActivity(OrdersListScreen.class).setup().get();
		View yesterday = day(screen, OrderListFrag.class);
		assertEquals(1, rows(yesterday, 0).size());
		assertTrue(rows(yesterday, 0).get(0).startsWith("Order No : 1006"));
		assertTrue(rows(yesterday, 1).get(0).endsWith("Estimated Delivery Time : 7:00 pm"));

		((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(2).select();
		View tomorrow = day(screen, TomorrowOrderListFrag.class);
		List<String> open = rows(tomorrow, 0);
		assertTrue(open.get(0).startsWith("Order No : 1008"));
		assertTrue(open.get(1).startsWith("Order No : 1007"));
		List<String> closed = rows(tomorrow, 1);
		assertTrue(closed.get(0).startsWith("Order No : 1010 | Anil Das"));
		assertEquals("Order No : 1009 | null null | Estimated Delivery Time : 10:00 pm", closed.get(1));
	}

	@Test
	public void anOrderWithoutAddressListsAndOpens() {
		OrdersListScreen screen = Robolectric.buildActivity(OrdersListScreen.class).setup().get();
		((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
		View today = day(screen, TodayOrderListFrag.class);
		assertEquals("Order No : 1003 | null null | Estimated Delivery Time : 11:30 am", rows(today, 0).get(1));
		find(today, R.id.orders_list_view).getChildAt(1).findViewById(R.id.top_layout).performClick();
		Intent review = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderReview.class.getName(), review.getComponent().getClassName());
		OrderReview shown = Robolectric.buildActivity(OrderReview.class, review).setup().get();
		assertEquals("1003", ((TextView) shown.findViewById(R.id.pincode)).getText().toString());
		assertEquals("", ((TextView) shown.findViewById(R.id.wallet_text)).getText().toString());
	}

	@Test
	public void aTimeThatDoesNotParseSortsAsEqualOnEveryDay() {
		HomeScreen.userId = "8";
		OrdersListScreen screen = Robolectric.buildActivity(OrdersListScreen.class).setup().get();
		Class<?>[] days = {OrderListFrag.class, TodayOrderListFrag.class, TomorrowOrderListFrag.class};
		for (int i = 0; i < days.length; i++) {
			((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(i).select();
			View day = day(screen, days[i]);
			assertTrue(rows(day, 0).contains(
					"Order No : 30" + (i + 1) + "1 | Ravi Kumar | 2 Lake View 560021 | 9876500021 | Near Gate"));
			assertEquals(i == 1 ? 3 : 2, rows(day, 0).size());
			assertEquals(2, rows(day, 1).size());
		}
	}

	@Test
	public void aRecreatedScreenStillListsTheOrders() {
		ActivityController<OrdersListScreen> screen = Robolectric.buildActivity(OrdersListScreen.class).setup();
		rows(day(screen.get(), OrderListFrag.class), 1);
		screen.recreate();
		View yesterday = day(screen.get(), OrderListFrag.class);
		assertTrue(rows(yesterday, 0).get(0).startsWith("Order No : 1006"));
		assertTrue(rows(yesterday, 1).get(0).startsWith("Order No : 1005"));
	}
}
