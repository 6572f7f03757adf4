/*
 * A horizontal tab strip that shows one image radio button per tab inside a RadioGroup. Tabs are
 * added one at a time with addTab, and finalizeTabs must then be called once to size the buttons,
 * select the first tab and hand selection changes to mActivity. Button ids are assigned in the
 * order tabs are added, so a tab's index and its button id are the same number.
 */
package com.mt.mtframework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class MtTabBar extends LinearLayout {

    public static int TABBAR_HEIGHT = 44;
    RadioGroup mRadioGroup;
    /**
     * Id for the next added button; it also counts the tabs added so far, starting at 0.
     */
    int mTabId;
    /**
     * Must be set before any tab is tapped and before finalizeTabs runs, since both call into it.
     */
    public MtTabActivity mActivity;


    public MtTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MtTabBar(Context context) {
        super(context);
        init();
    }

    void init() {

        // TABBAR_HEIGHT is in density-independent units and is converted to pixels for the current
        // screen.
        int nHeight = MtUtils.convertDIPToPixels(TABBAR_HEIGHT, getContext());

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, nHeight));

        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.DKGRAY, Color.BLACK, Color.BLACK});

        setBackgroundDrawable(g);

        mRadioGroup = new RadioGroup(getContext());

        mRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        mRadioGroup.setGravity(Gravity.TOP);

        addView(mRadioGroup);
        mTabId = 0;


    }

    public void addTab(MtTabData t) {


        //generate button

        MtImageRadioButton rb = new MtImageRadioButton(getContext());
        rb.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));

        rb.setRadioImages(t.mBitmap, t.mBitmapPressed);
        // Ids follow insertion order (0, 1, 2, ...), which lets finalizeTabs select the first tab
        // with check(0).
        rb.setId(mTabId);
        rb.setText(t.mTitle);

        mTabId++;

        rb.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mActivity.tabTapped(v);
            }
        });

        mRadioGroup.addView(rb);

    }


    /**
     * Sizes the buttons evenly, selects the first tab and installs the activity as the change
     * listener.
     */
    public void finalizeTabs() {

        // With no tabs the child count is 0, so this return also keeps the width division below
        // from dividing by zero.
        if (mTabId == 0) return;

        // The context must be an Activity, or this cast throws.
        int nScreenWidth = ((Activity) getContext()).getWindow().getWindowManager().getDefaultDisplay().getWidth();

        // Splits the screen evenly, e.g. 480 px across 3 tabs gives 160 px per button; any
        // remainder is dropped.
        int nWidth = nScreenWidth / mRadioGroup.getChildCount();

        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            MtImageRadioButton b = (MtImageRadioButton) mRadioGroup.getChildAt(i);
            b.setSize(MtUtils.convertDIPToPixels(TABBAR_HEIGHT, getContext()), nWidth);
        }

        mRadioGroup.check(0);
        // The listener is attached after check(0), so the first selection raises no callback; the
        // direct call below reports it instead.
        mRadioGroup.setOnCheckedChangeListener(mActivity);
        mActivity.onCheckedChanged(mRadioGroup, 0);
    }


}
