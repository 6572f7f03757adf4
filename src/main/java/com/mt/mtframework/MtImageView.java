/*
 * Stacks three layers in a frame, each drawn above the one before: the image, a centred status
 * text and a title band at the top. The image is set either directly from a bitmap or from a
 * download through the progress callbacks, which show a percentage in the status text and then
 * decode the received bytes.
 */
package com.mt.mtframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MtImageView extends FrameLayout implements MtDownloadProgressListener{

	public MtImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MtImageView(Context context) {
		super(context);
		init();
		
		
	}
	
	private void init(){
		mImageView = new ImageView(getContext());
		mImageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(mImageView);
		
		mStatusText = new TextView(getContext());
		mStatusText.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mStatusText.setGravity(Gravity.CENTER);
		addView(mStatusText);
		
		mTitleText = new TextView(getContext());
		LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mTitleText.setLayoutParams(lp);
		mTitleText.setGravity(Gravity.CENTER);
		mTitleText.setBackgroundColor(Color.argb(150, 0, 0, 0));
		mTitleText.setText(mTitleString);
		mTitleText.setTextColor(Color.LTGRAY);
		// Hidden until setTitle gets a non-null title.
		mTitleText.setVisibility(INVISIBLE);
		addView(mTitleText);
	}
	
	ImageView mImageView;
	TextView mStatusText;
	TextView mTitleText;
	String mTitleString;

	public void setImageFromResource(Bitmap bmp){
		mImageView.setImageBitmap(bmp);
	}

	public void setTitle(String sTitle){
		mTitleString = sTitle;
		if (mTitleString != null){
			mTitleText.setVisibility(VISIBLE);
			mTitleText.setText(mTitleString);
		}else{
			mTitleText.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Compares the drawable's current bounds; no drawable, or a square one, gives false.
	 */
	public boolean isImageWider(){
		boolean ret_value = false;
		if (mImageView != null){
			if (mImageView.getDrawable() != null){
				Drawable d = mImageView.getDrawable();
				if (d.getBounds().width()>d.getBounds().height())ret_value = true;
			}
		}
		return ret_value;
	}
	
	@Override
	public void onProgress(int nPercentage) {
		// For example, 42 shows as "42%", since %% prints a literal percent sign.
		mStatusText.setText(String.format("%d%%", nPercentage));		
	}

	@Override 
	public void onFinished(Long result,byte []mDownloadedData,Exception mEx) {
		// A result of 1 decodes the bytes and hides the status text; any other value leaves an
		// error message in place of the percentage.
		if (result == 1){
			try{
				Bitmap bitmap = BitmapFactory.decodeByteArray(mDownloadedData, 0, mDownloadedData.length);
				mImageView.setImageBitmap(bitmap);
				mStatusText.setVisibility(INVISIBLE);
			}catch(OutOfMemoryError e){
				mStatusText.setText(e.getLocalizedMessage());
			}
		}else{
			mStatusText.setText("Error fetching content!");
		}
		
	}
}
