/*
 * Shows a transparent row holding one image loaded from the framework's bundled resources,
 * spinning from construction onward.
 */
package com.mt.mtframework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * This is a linear layout showing a loading indicator.
 * 
 * The actual indicator drawable is a animated rotating image.
 */
public class MtLoadingIndicator extends LinearLayout {

	public MtLoadingIndicator(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Both the layout and the image have transparent backgrounds, so whatever lies behind them
		// shows through.
		imageView.setBackgroundColor(Color.TRANSPARENT);
		Drawable d = MtUtils.getDrawable(getClass(),"com/mt/mtframework/resources/loading.png");
		imageView.setImageDrawable(d);
		addView(imageView);
		
		// Turns 360 degrees every 1000 ms, forever, at constant speed, pivoting on the centre of
		// the drawable's current bounds.
		RotateAnimation ra = new RotateAnimation(0, 360, d.getBounds().width()/2, d.getBounds().height()/2);
		ra.setRepeatCount(RotateAnimation.INFINITE);
		ra.setDuration(1000);
		LinearInterpolator interpolator = new LinearInterpolator();
		ra.setInterpolator(interpolator);
		
		imageView.startAnimation(ra);
	}

}
