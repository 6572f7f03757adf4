/*
 * Routes key presses through a chain before the default Activity handling: first each registered
 * MtView, in the order it was added, then, for the back key only, the foreground navigation
 * controller. Touch events go to an optional GestureDetector.
 */
package com.mt.mtframework;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

public class MtActivity extends Activity {

	MtNavigationController mForgroundNavigationController;
	ArrayList<MtView> mAllHookedViews = new ArrayList<MtView>();
	public GestureDetector mGestureDetector;

	/**
	 * If any listener or the controller returns false, the chain stops at once and the key is
	 * reported as unhandled, so super.onKeyDown never runs for that key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		for (int i = 0; i < mAllHookedViews.size(); i++) {
			MtView currentView = mAllHookedViews.get(i);
			boolean cont = currentView.onKeyPressed(keyCode, event);
			if (cont == false) {
				return result;
			}
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mForgroundNavigationController != null) {
				boolean cont = mForgroundNavigationController.processBackKey();
				if (cont == false)
					return result;
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	protected void setForegroundNavigationController(
			MtNavigationController theNavController) {
		mForgroundNavigationController = theNavController;
	}

	/**
	 * Registration is by identity, so adding the same view twice leaves one entry.
	 */
	public void addKeyListener(MtView theView) {

		for (int i = 0; i < mAllHookedViews.size(); i++) {
			if (mAllHookedViews.get(i) == theView)
				return;
		}
		mAllHookedViews.add(theView);
	}

	public void removeKeyListener(MtView theView) {
		mAllHookedViews.remove(theView);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}
	
	public void removeGestureDetector() {
		mGestureDetector = null;
	}

	/**
	 * Without a detector, every touch is reported as unhandled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (null != mGestureDetector)
			return mGestureDetector.onTouchEvent(event);

		return false;
	}

}
