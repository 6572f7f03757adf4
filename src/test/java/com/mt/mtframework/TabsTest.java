/*
 * Tests MtTabActivity with seven tab views, each the root of its own navigation controller. It
 * covers the loading screen shown before the tabs and a bar of five buttons whose last is More. It
 * also covers the More list that pushes the remaining tabs, popping a tab to its root on a
 * repeated tap, and giving the tab bar's room to a view that hides it.
 */
package com.mt.mtframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	/** A caller's tab activity, as in the README: each tab's view under its own navigation controller. */
	public static class Tabs extends MtTabActivity implements MtTabDataProvider {
		List<String> log = new ArrayList<>();
		Screen[] views = new Screen[7];
		Screen loading;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			for (int i = 0; i < views.length; i++) {
				views[i] = new Screen(this, "tab" + i, "Tab " + i, log);
				// setView ties the view to this controller, which the tests later read back
				// through mNavigationController.
				new MtNavigationController(this).setView(views[i], true);
			}
			setTabDataProvider(this);
			loading = new Screen(this, "loading", null, log);
			// The loading screen is shown first and setup hides it; the log records both
			// callbacks.
			showLoadingScreen(loading);
		}

		public int getTabCount() {
			return views.length;
		}

		public MtView getViewForTab(int nIndex) {
			return views[nIndex];
		}

		public MtTabData getTabData(int nIndex) {
			MtTabData data = new MtTabData();
			data.mTitle = "Tab " + nIndex;
			data.mTabView = views[nIndex];
			return data;
		}
	}

	Tabs tabs;

	@Before
	public void showTabs() {
		tabs = Robolectric.buildActivity(Tabs.class).setup().get();
		assertEquals("loading appears", tabs.log.get(0));
		tabs.hideLoadingScreen();
	}

	void tap(int tab) {
		// Clicks the radio button at this index, the same way a user's tap selects a tab.
		tabs.mTabBar.mRadioGroup.getChildAt(tab).performClick();
	}

	@Test
	public void loadingScreenThenTabsThatShowTheirViews() {
		assertEquals("loading disappears", tabs.log.get(1));
		// Seven tabs share a bar of five buttons: four tab buttons and More.
		assertEquals(5, tabs.mTabBar.mRadioGroup.getChildCount());
		assertEquals("More", ((MtImageRadioButton) tabs.mTabBar.mRadioGroup.getChildAt(4)).getText());
		assertSame(tabs.views[0].mNavigationController.getContent(), tabs.mContent.getChildAt(0));
		tap(2);
		assertSame(tabs.views[2].mNavigationController.getContent(), tabs.mContent.getChildAt(0));
		// Selecting a tab also makes its controller the activity's foreground controller.
		assertSame(tabs.views[2].mNavigationController, tabs.mForgroundNavigationController);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void theMoreTabListsTheRestAndPushesTheChosenOne() {
		tap(4);
		MtMoreTabsController more = tabs.mMoreNavigationController;
		assertSame(more.mNavigationController.getContent(), tabs.mContent.getChildAt(0));
		ListView rows = more.mListView;
		// More lists the three tabs that have no button of their own, tabs 4 to 6, in order.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("Tab 4", ((MtTabData) rows.getAdapter().getItem(0)).mTitle);
		TextView row = (TextView) ((ViewGroup) rows.getAdapter().getView(0, null, rows)).getChildAt(0);
		// 28 px at xhdpi, whose scale factor is 2, so the row text is 14 units before scaling.
		assertEquals(28, row.getTextSize(), 0.5);
		// Position 1 in the list is tab 5.
		rows.performItemClick(null, 1, 1);
		assertSame(tabs.views[5], more.mNavigationController.mFlipper.getCurrentView());
		tap(4);
		// Tapping More again pops its controller back to the list.
		assertSame(more, more.mNavigationController.mFlipper.getCurrentView());
	}

	@Test
	public void aSecondTapOnATabPopsItToItsRoot() {
		MtNavigationController nav = tabs.views[1].mNavigationController;
		tap(1);
		nav.pushView(new Screen(tabs, "detail", "Detail", tabs.log), false);
		tap(0);
		tap(1);
		// Coming back from another tab keeps the pushed view; only a tap on the already selected
		// tab pops it.
		assertEquals(2, nav.mFlipper.getChildCount());
		tap(1);
		assertEquals(1, nav.mFlipper.getChildCount());
	}

	@Test
	public void aViewThatHidesTheTabBarGivesItsRoomToTheContentUntilPoppedToRoot() {
		shadowOf(Looper.getMainLooper()).idle();
		int height = tabs.mContent.getHeight();
		assertTrue(height > 0 && tabs.mTabBar.getHeight() > 0);
		Screen detail = new Screen(tabs, "detail", "Detail", tabs.log);
		detail.mHidesTabbarWhenPushed = true;
		tabs.views[0].mNavigationController.pushView(detail, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Each idle lets layout run so the heights reflect the change. The content grows by
		// exactly the bar's height.
		assertEquals(height + tabs.mTabBar.getHeight(), tabs.mContent.getHeight());
		tabs.views[0].mNavigationController.popToRoot();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(height, tabs.mContent.getHeight());
	}
}
