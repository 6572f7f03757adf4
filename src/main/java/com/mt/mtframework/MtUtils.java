package com.mt.mtframework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * Helpers shared by the framework's views.
 */
public class MtUtils {

	/**
	 * Loads a drawable from the class path of the given class, with its bounds set to its size.
	 */
	public static Drawable getDrawable(Class<?> theClass, String sPath) {
		InputStream in = theClass.getClassLoader().getResourceAsStream(sPath);
		Drawable d = Drawable.createFromStream(in, sPath);
		// A drawable's bounds start empty, so without this it would draw nothing.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	public static int convertDIPToPixels(int nDIP, Context context) {
		// The cast truncates: 1 dip at density 1.5 gives 1 pixel, not 1.5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nDIP,
				context.getResources().getDisplayMetrics());
	}

	public static DisplayMetrics getDisplay(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * The height of the status bar above the activity's window content.
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The visible frame's top edge equals the status bar height only when the status bar alone
		// sits above the content.
		return rect.top;
	}

	/**
	 * A copy of the bitmap with its corners rounded to nRadiusDIP.
	 */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int nRadiusDIP) {
		// ARGB_8888 keeps an alpha channel, so the cut corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// For example, 10 dip at density 2 gives a radius of 20 pixels.
		float radius = convertDIPToPixels(nRadiusDIP, context);
		// The rounded rectangle must be drawn first as the mask. SRC_IN then keeps the bitmap's
		// pixels only where that mask is opaque.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
