/*
 * Shows a horizontally scrolling band of text-only radio buttons inside one horizontal RadioGroup,
 * with the scroll bar hidden. Button ids are their add order, so selectTab takes that index. The
 * group reports checks to this view, which passes them on to the listener given to
 * setOnCheckedChanged.
 */
package com.mt.mtframework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MtRadioScrollBandView extends HorizontalScrollView implements RadioGroup.OnCheckedChangeListener
{
	RadioGroup				mRadioGroup;
	RadioGroup.OnCheckedChangeListener mListener;
	
	
	public MtRadioScrollBandView(Context context) {
		super(context);
		init();
	}
	
	public MtRadioScrollBandView(Context context, AttributeSet attributeSet) {
	    super(context, attributeSet);
	    init();
	}
	
	/**
	 * Both constructors call this. The group is the scroll view's single child, which is all a
	 * HorizontalScrollView allows.
	 */
	public void init(){
		setHorizontalScrollBarEnabled(false);
		mRadioGroup = new RadioGroup(getContext());
		mRadioGroup.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
		addView(mRadioGroup);
		mRadioGroup.setOnCheckedChangeListener(this);
	}
	
	public void setOnCheckedChanged(RadioGroup.OnCheckedChangeListener listener){
		mListener = listener;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (mListener != null){
			// The group argument is passed as null, so listeners must rely on checkedId alone.
			mListener.onCheckedChanged(null, checkedId);
		}
	}
	
	public void selectTab(int n){
		mRadioGroup.check(n);
	}
	
	public void addRadioButton(String sTitle, Object attachment)
	{
		TextRadioButton rb = new TextRadioButton(getContext());
		rb.setLayoutParams(new FrameLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rb.setText(sTitle);
		// The id is the child count before adding, so the first button gets 0, the second 1, and
		// so on.
		rb.setId(mRadioGroup.getChildCount());
		mRadioGroup.addView(rb);
	}

	
	class TextRadioButton extends RadioButton
	{
		public TextRadioButton(Context context){
			super(context);
		}
		
		/**
		 * Super is not called, so no radio circle is drawn, only a gray 16 dip label. Focus adds
		 * an orange rounded rectangle inset by 2 pixels and black text. Checked switches the text
		 * to bold white at 17 dip.
		 */
		@Override
		protected void onDraw(Canvas canvas) {

			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			p.setTextSize(MtUtils.convertDIPToPixels(16, getContext()));
			p.setAntiAlias(true);
			p.setColor(Color.GRAY);
			
			//get the size to draw-in
			Rect r = canvas.getClipBounds();
			
			if (this.isFocused())
			{
				Paint p2 = new Paint();
				p2.setARGB(255, 240, 130, 13);
				RectF rr =  new RectF();
				rr.set(r);
				rr.inset(2, 2);
				p.setColor(Color.BLACK);
				canvas.drawRoundRect (rr, 4,  4, p2);
			}
			if (this.isChecked()){
				p.setTextSize(MtUtils.convertDIPToPixels(17, getContext()));
				p.setTypeface(Typeface.DEFAULT_BOLD);
				p.setColor(Color.WHITE);
			}
			
			//draw the title
			float xWidth = p.measureText((String) getText());
			float xHeight = p.getTextSize();
			p.setTextAlign(Paint.Align.LEFT);
			// Centers the text horizontally: a clip width of 200 and a text width of 60 give x =
			// 70. The baseline sits a fixed 25 dip down.
			canvas.drawText((String) getText(),  r.width() / 2 - xWidth / 2, MtUtils.convertDIPToPixels(25, getContext()), p);
		}
	}
}
