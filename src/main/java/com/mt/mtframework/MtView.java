/*
 * Abstract base for screens hosted by a navigation controller. Subclasses implement the inflate,
 * appear and disappear hooks, and setTitle forwards to the controller, so setNavigationController
 * must be called first.
 */
package com.mt.mtframework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public abstract class MtView extends LinearLayout {

    protected MtNavigationController mNavigationController;

    public boolean mHidesTabbarWhenPushed = false;

    public MtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MtView(Context context) {
        super(context);
    }

    public void setNavigationController(MtNavigationController n) {
        mNavigationController = n;
    }

    public MtNavigationController getNavigationController() {
        return mNavigationController;
    }

    /**
     * Returns true for every key unless a subclass overrides this.
     */
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        return true;
    }

    public void setTitle(String sTitle) {
        mNavigationController.setTitle(sTitle);
    }

    public boolean onPushedInMoreController() {
        return false;
    }

    public abstract void OnInflated();

    public abstract void viewWillAppear();

    public abstract void viewWillDisappear();


}
