/*
 * Tests MtNavigationController under an MtActivity. It covers pushing and popping views with their
 * titles and their appear and disappear callbacks, popping to the root, and hiding the header. It
 * also checks how the activity routes back keys through key listeners and touches through a
 * gesture detector. Every test starts with the Home screen set as the root and the controller in
 * the foreground.
 */
package com.mt.mtframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	MtActivity activity;
	MtNavigationController nav;
	List<String> log = new ArrayList<>();
	Screen home;

	@Before
	public void showHome() {
		activity = Robolectric.buildActivity(MtActivity.class).setup().get();
		nav = new MtNavigationController(activity);
		home = new Screen(activity, "home", "Home", log);
		nav.setView(home, true);
		activity.setContentView(nav.getContent());
		activity.setForegroundNavigationController(nav);
	}

	String title() {
		return nav.getToolbar().mTitle.getText().toString();
	}

	boolean back() {
		// Goes through the activity's onKeyDown, so key listeners and the foreground controller
		// both take part.
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pushAndBackKeyPopKeepTheTitles() {
		assertEquals("Home", title());
		nav.pushView(new Screen(activity, "detail", "Detail", log), true);
		assertEquals("Detail", title());
		// With a view to pop, back answers false after popping; at the root, as checked below, it
		// answers true.
		assertFalse(back());
		assertEquals("Home", title());
		assertEquals(1, nav.mFlipper.getChildCount());
		assertEquals(List.of(home), List.copyOf(nav.mHashTitles.keySet()));
		// On both push and pop, the old view's disappear callback comes before the new view's
		// appear callback.
		assertEquals(List.of("home appears", "home disappears", "detail appears", "detail disappears",
				"home appears"), log);
		assertTrue(back());
	}

	@Test
	public void aViewWithoutTitleInheritsTheOneBelowAndPopFallsBackToTheHomeTitle() {
		nav.setHomeTitle("Start");
		Screen plain = new Screen(activity, "plain", null, log);
		nav.pushView(plain, false);
		// A view with no title is stored with the title of the view below it.
		assertEquals("Home", nav.mHashTitles.get(plain));
		nav.pushView(new Screen(activity, "detail", "Detail", log), false);
		nav.popView(false);
		assertEquals("Home", title());

		nav.setView(new Screen(activity, "untitled", null, log), true);
		nav.pushView(new Screen(activity, "detail", "Detail", log), false);
		nav.popView(false);
		// With an untitled root there is nothing to inherit, so popping back falls to the home
		// title set earlier.
		assertEquals("Start", title());
	}

	@Test
	public void popToRootAndShowHeader() {
		nav.pushView(new Screen(activity, "a", "A", log), false);
		nav.pushView(new Screen(activity, "b", "B", log), false);
		nav.popToRoot();
		assertEquals(1, nav.mFlipper.getChildCount());
		assertSame(home, nav.mFlipper.getCurrentView());
		assertEquals(List.of(home), List.copyOf(nav.mHashTitles.keySet()));
		Screen next = new Screen(activity, "c", "C", log);
		nav.pushView(next, false);
		assertSame(next, nav.mFlipper.getCurrentView());
		nav.showHeader(false);
		// Hiding the header leaves the content with one child; showing it puts the toolbar back as
		// the first child.
		assertEquals(1, nav.getContent().getChildCount());
		nav.showHeader(true);
		assertSame(nav.getToolbar(), nav.getContent().getChildAt(0));
	}

	@Test
	public void keyListenersSeeKeysFirstAndGesturesGoToTheDetector() {
		nav.pushView(new Screen(activity, "detail", "Detail", log), false);
		Screen holder = new Screen(activity, "holder", null, log);
		holder.holdsKeys = true;
		activity.addKeyListener(holder);
		// Adding the same listener twice keeps a single entry.
		activity.addKeyListener(holder);
		assertEquals(1, activity.mAllHookedViews.size());
		// A listener answering false from onKeyPressed stops the back key before the controller
		// pops.
		assertFalse(back());
		assertEquals(2, nav.mFlipper.getChildCount());
		activity.removeKeyListener(holder);
		back();
		assertEquals(1, nav.mFlipper.getChildCount());

		List<MotionEvent> seen = new ArrayList<>();
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// With no detector the activity does not consume the touch. With one, the detector's
		// onDown answer of true is returned.
		assertFalse(activity.onTouchEvent(down));
		activity.setGestureDetector(new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				seen.add(e);
				return true;
			}
		}));
		assertTrue(activity.onTouchEvent(down));
		assertEquals(1, seen.size());
		activity.removeGestureDetector();
		assertFalse(activity.onTouchEvent(down));
	}
}
