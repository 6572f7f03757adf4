/*
 * A title bar split into three side-by-side areas: a left slot, a centered bold title and a right
 * slot. The widths come from the screen width at construction time in a 20/60/20 split, so a 480
 * px screen gives 96, 288 and 96 px, each the full bar height. Callers fill the side slots with
 * setLeftView and setRightView, set the text with setTitle, or replace the title area entirely
 * with setTitleView.
 */
package com.mt.mtframework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MtToolBar extends LinearLayout {

    public static int TOOLBAR_HEIGHT = 44;

    /**
     * Gradient colors for the default background; blue_colors is not used in this class.
     */
    int[] black_colors = {Color.DKGRAY, Color.BLACK, Color.BLACK};
    int[] blue_colors = {0xff434343, 0xff003300, Color.BLACK};


    LinearLayout mLeftView, mRightView, mTitleView;
    TextView mTitle;


    public MtToolBar(Context context) {
        super(context);
        init();
    }

    public MtToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {

        int nHeight = MtUtils.convertDIPToPixels(TOOLBAR_HEIGHT, getContext());
        DisplayMetrics dm = MtUtils.getDisplay(getContext());
        int nWidth = dm.widthPixels;

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, nHeight));

        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, black_colors);

        setBackgroundDrawable(g);

        // Each area gets 2 dp of padding on the left, right and bottom and 3 dp on top.
        int nTwoPx = MtUtils.convertDIPToPixels(2, getContext());
        int nThreePx = MtUtils.convertDIPToPixels(3, getContext());
        mLeftView = new LinearLayout(getContext());

        mLeftView.setPadding(nTwoPx, nThreePx, nTwoPx, nTwoPx);
        // Widths are fixed in pixels here and do not follow later screen-size changes such as
        // rotation.
        mLeftView.setLayoutParams(new LinearLayout.LayoutParams((int) (0.2 * nWidth), nHeight));

        addView(mLeftView);

        mTitleView = new LinearLayout(getContext());

        mTitleView.setLayoutParams(new LinearLayout.LayoutParams((int) (0.6 * nWidth), nHeight));
        mTitleView.setPadding(nTwoPx, nThreePx, nTwoPx, nTwoPx);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView);

        mTitle = new TextView(getContext());
        mTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        mTitle.setGravity(Gravity.CENTER);

        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(16);
        mTitle.setSingleLine();
        mTitle.setTypeface(Typeface.create("", Typeface.BOLD));
        // Titles too long for the middle area stay on one line and end with an ellipsis.
        mTitle.setEllipsize(TextUtils.TruncateAt.END);

        mTitleView.addView(mTitle);


        mRightView = new LinearLayout(getContext());

        mRightView.setPadding(nTwoPx, nThreePx, nTwoPx, nTwoPx);

        mRightView.setLayoutParams(new LinearLayout.LayoutParams((int) (0.2 * nWidth), nHeight));

        mRightView.setGravity(Gravity.RIGHT);

        addView(mRightView);
    }

    public void setTitle(String s) {
        if (mTitle != null) mTitle.setText(s);
    }

    /**
     * Replaces whatever the left slot holds; passing null just empties it.
     */
    public void setLeftView(View v) {
        mLeftView.removeAllViews();

        if (v != null) {
            try {
                // The view is given a 40 dp height; if setting its layout params throws, the error
                // is swallowed and the view is still added.
                v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MtUtils.convertDIPToPixels(40, getContext())));
            } catch (Throwable e) {

            }
            mLeftView.addView(v);
        }
    }

    /**
     * Returns the slot container, not the view passed to setLeftView.
     */
    public View getLeftView() {
        return mLeftView;
    }

    /**
     * Works like setLeftView, but the content is right-aligned inside its slot.
     */
    public void setRightView(View v) {
        mRightView.removeAllViews();

        if (v != null) {
            try {
                v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MtUtils.convertDIPToPixels(40, getContext())));
            } catch (Throwable e) {

            }

            mRightView.addView(v);
        }
    }//end set right view

    public View getRightView() {
        return mRightView;
    }

    /**
     * Removes the default title TextView; afterwards setTitle still changes mTitle's text, but it
     * is no longer shown. The view passed in must not be null.
     */
    public void setTitleView(View v) {
        mTitleView.removeAllViews();
        v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MtUtils.convertDIPToPixels(40, getContext())));
        mTitleView.addView(v);

    }

    /**
     * Replaces the default gradient background.
     */
    public void setHeaderDrawable(Drawable d) {
        setBackgroundDrawable(d);
    }


}
