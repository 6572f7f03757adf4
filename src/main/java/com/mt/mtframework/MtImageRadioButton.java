/*
 * Draws a radio button entirely by hand: an image that switches between a normal and a checked
 * bitmap, optional centred text below it, a translucent rounded body when checked and a focus
 * bitmap when focused. Its size comes only from setSize and the checked bitmap, never from the
 * parent's measure specs, and setRadioImages must supply the bitmaps before any image is drawn.
 */
package com.mt.mtframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Implements an image radio button which can also show text.
 * 
 *
 */
public class MtImageRadioButton extends RadioButton {
	private void init()
	{
		// Set in every constructor; nothing else in this class reads or writes it.
		m_nToggleState = 0;
	}	
	
	
	int m_nToggleState;
	int mWidth;
	int mHeight;
	
    Bitmap mBMNormal;
    Bitmap mBMChecked;
    
	public MtImageRadioButton(Context context) {
		super(context);
		init();
	}
	

	public MtImageRadioButton(Context context, AttributeSet ats ) {
		super(context, ats);
		init();
	}
	
	public MtImageRadioButton(Context context,AttributeSet ats, int defStyle ){
		super(context,ats,defStyle);
		init();
	}
	
	@Override
	public void toggle() {
		super.toggle();
	}
	
	/**
	 * Note the argument order: height first, then width.
	 */
	public void setSize(int nHeight, int nWidth)
	{
		mWidth = nWidth;
		mHeight = nHeight;			
	}	
	
	public void setRadioImages( Bitmap bmNormal, Bitmap bmChecked )
	{
		mBMNormal = bmNormal;
		mBMChecked = bmChecked;			
	}		
	
	/**
	 * Fits currW x currH into maxW x maxH while keeping the aspect ratio. Example: 100x50 into
	 * 60x32 gives ratio 0.5, so the result is 60x30. A height still over maxH after the width is
	 * fitted is fitted in turn: 100x80 into 60x32 gives 40x32.
	 */
	private Rect scaleSize(final int maxW, final int maxH, final int currW,
        final int currH)
	{
	    final float ratio = (float) currH / (float) currW;
	
	    int finalW = currW;
	    int finalH = currH;
	
	    if (currW >= maxW && ratio <= 1.0f) {
	        finalW = maxW;
	        finalH = (int) (finalW * ratio);
	    }
	    if (finalH >= maxH) {
	        finalH = maxH;
	        finalW = (int) (finalH / ratio);
	    }
	
	    return new Rect(0, 0, finalW, finalH);
	}

	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Without a checked bitmap the size is exactly what setSize gave, or 0x0 if setSize was
		// never called.
		if (mBMChecked == null){
			setMeasuredDimension(mWidth, mHeight);			
		}else{
			int actualWidth = mWidth;
		 	// Widens to the checked bitmap and keeps the wider value in mWidth, so later draws use
		 	// it too. Example: setSize(50, 40) with a 64 px wide checked bitmap measures 64x50.
		 	if (actualWidth<=mBMChecked.getWidth())
				actualWidth = mBMChecked.getWidth();
		 	mWidth = actualWidth;
		 	setMeasuredDimension(mWidth, mHeight);			
		}		
	}
	
    protected void onDraw(Canvas canvas){
    	Paint paint_text = new Paint();
    	paint_text.setAntiAlias(true);
    	// Text size 10 dp, image height limit 32 dp, text baseline 40 dp from the top and a 2 dp
    	// inset, all converted to pixels on each draw.
    	paint_text.setTextSize(MtUtils.convertDIPToPixels(10,getContext()));
    	int nMaxHeight = MtUtils.convertDIPToPixels(32,getContext());
    	int nTextPosY = MtUtils.convertDIPToPixels(40, getContext());        	
    	int n2Px = MtUtils.convertDIPToPixels(2,getContext());
    	Bitmap image;
    	if (!isChecked()){
    		image = mBMNormal;
    		paint_text.setARGB(255,255,255,255);
    	}else{
    		image = mBMChecked;
    		paint_text.setARGB(255,200,200,200);
    		
    		// Draw body 
    		Paint paint = new Paint();
    		paint.setARGB(50, 255, 255, 255);
    		// White at alpha 50, inset 2 dp from each edge, with 2 dp corner radii.
    		canvas.drawRoundRect(new RectF(n2Px,n2Px, mWidth-n2Px, mHeight-n2Px), n2Px, n2Px,paint);
    	}
    	
    	if (this.isFocused()){
    		Paint paint = new Paint();
    		paint.setARGB(0, 255, 255, 255);
    		paint.setStrokeWidth(1);
    		
    		// Draw focus highlight
    		BitmapDrawable bmFocus = (BitmapDrawable) MtUtils.getDrawable(this.getClass(),"com/mt/mtframework/resources/list_selector_background_focus.9.png");
			// The focus bitmap is stretched over the whole clip area, and the text turns black.
			Bitmap bm = MtUtils.getRoundedCornerBitmap(getContext(),bmFocus.getBitmap(), 4);
			canvas.drawBitmap(bm,null,canvas.getClipBounds(),null);
			
        	paint_text.setColor(Color.BLACK);
    	}
    	
        if (getText() != null){
        	// Styled text (a Spanned) is drawn as its plain characters.
        	String sText =	getText().toString();
        	Rect rc = new Rect();
        	paint_text.getTextBounds(sText,0, sText.length(), rc);
        	        	
		    if (image != null ){
		    	// Fits the image into the width less 6 dp and 32 dp of height, centred
		    	// horizontally 2 dp from the top; the text is then centred using its measured
		    	// bounds.
		    	Rect rt = scaleSize(mWidth-MtUtils.convertDIPToPixels(6,getContext()),nMaxHeight, image.getWidth(),image.getHeight());
		    	rt.offsetTo(mWidth/2-rt.width()/2, n2Px);
		    	canvas.drawBitmap(image, null, rt, null);			    		
		    }
		    canvas.drawText(sText, mWidth/2-rc.width()/2, nTextPosY, paint_text);
        }else{
		    if (image != null ){
		    	// Without text the bitmap is drawn at its own size, centred both ways.
		    	canvas.drawBitmap(image,mWidth/2-image.getWidth()/2,mHeight/2-image.getHeight()/2,null);
		    }	
        }
    }
    
}
