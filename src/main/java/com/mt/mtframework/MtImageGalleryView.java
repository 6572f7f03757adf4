/*
 * Shows a swipeable series of images one at a time and turns the whole strip to match how the
 * device is held. After construction, an explicit initialize call loads the ImageData list from
 * getImages, wraps each entry in an MtImageView tagged with that entry, and adds it to a
 * ViewFlipper. Flings and D-pad keys call swipeLeft or swipeRight, which move the flipper and
 * mCurrentViewPosition together and then reapply the last rotation at once. Orientation callbacks
 * call rotateView with a 500 ms rotation and scale, and the angle is kept in mLastDegrees. The
 * Context must be an MtActivity, because the gesture detector and key listener are registered on
 * it.
 */
package com.mt.mtframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;

/**
 * This class implements a navigation view where images can be browsed and 
 * automatically rotated based on device orientation. 
 *
 */
public abstract class MtImageGalleryView extends MtView implements MtOrientationListener{
	
	/**
	 * This class is used to store data about images. It holds the following :
	 * <br/>Title : Title of image if any.
	 * <br/>ImageDescription : Brief description of image.
	 * <br/>Bitmap : Bitmap of image.
	 * 
	 *
	 */
	protected class ImageData{
		/**
		 * URL of image file.
		 */
		public String mImageURL;
		/**
		 * Description of image.
		 */
		public String mImageDescription;
		/**
		 * Image Title
		 */
		public String mTitle;
		/**
		 * Bitmap shown for this image.
		 */
		public Bitmap mBitmap;
		
		public ImageData(){
		}
		
		/**
		 * Creates a copy of this object.
		 * @return Copy of this object.
		 */
		public ImageData copy(){
			// Shallow copy: the new object refers to the same Bitmap instance and strings as this
			// one.
			ImageData img = new ImageData();
			img.mImageURL = mImageURL;
			img.mImageDescription = mImageDescription;
			img.mTitle = mTitle;
			img.mBitmap = mBitmap;
			return img;
		}
	}
	
	public MtImageGalleryView(Context context){
		super(context);
		init(context);
	}
	
	/**
	 * Implement this method to return list of images.
	 * @return List of images.
	 */
	abstract protected ArrayList<ImageData> getImages();		
	
	
	
	/**
	 * This method is called when a single tap event is detected.
	 * @param img Image data tapped.
	 */
	abstract protected void imageTapped(ImageData img);	
	
	/**
	 * All images
	 */
	ArrayList<ImageData> mAllImages;
    /**
     * Holds one MtImageView per ImageData, in list order; mCurrentViewPosition mirrors the index
     * of the child it is showing.
     */
    ViewFlipper			 mViewFlipper;
    /**
     * Fling thresholds checked in onFling: travel distance and allowed drift on the other axis are
     * in pixels, and velocity is in pixels per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    
    /**
     * Finger gesture detector
     */
    GestureDetector mGestureDetector;
    /**
     * Gesture listener
     */
    View.OnTouchListener mGestureListener;	
    
    /**
     * Left swipe in and out animations.
     */
    TranslateAnimation mInAnimationLeft,mOutAnimationLeft;
    /**
     * Right swipe in and out animations.
     */
    TranslateAnimation mInAnimationRight,mOutAnimationRight;
    /**
     * Current view position.
     */
    int mCurrentViewPosition;
    
	public MtImageGalleryView(Context context, AttributeSet ats) {
		super(context, ats);
		init(context);
	}
	
	@Override
	public void viewWillAppear() {
		((MtActivity)getContext()).addKeyListener(this);
		((MtActivity)getContext()).setGestureDetector(mGestureDetector);
		// Listens again to the orientation that viewWillDisappear stopped, once initialize() ran.
		if (mAllImages != null)
			MtOrientationManager.startListening(this, getContext());
	}
	@Override
	public void viewWillDisappear() {
		((MtActivity)getContext()).removeKeyListener(this);
		((MtActivity)getContext()).removeGestureDetector();
		// Ends the orientation listening that initialize() or viewWillAppear started.
		MtOrientationManager.stopListening();
	}
	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		// Handled D-pad keys return false and all other keys return true.
		boolean return_value=true;
		switch(keyCode){
		// Up and left go back one image; right and down go forward.
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			swipeRight();
			return_value = false;
			break;
		
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			swipeLeft();
			return_value = false;
			break;			
		}
		return return_value;
	}	
	
	/**
	 * Runs in both constructors, before any images exist, so the flipper starts empty until
	 * initialize fills it.
	 */
	void init(Context context){
		// Forward pair: the current image slides one parent width to the left while the next one
		// enters from one width to the right.
		mOutAnimationLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0.0f,
				Animation.RELATIVE_TO_PARENT,-1.0f,
				Animation.RELATIVE_TO_PARENT,0.0f,
				Animation.RELATIVE_TO_PARENT,0.0f);
		mOutAnimationLeft.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
		mOutAnimationLeft.setDuration(ROTATE_ANIMATION_TIME);
		
		mInAnimationLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,1.0f,
					Animation.RELATIVE_TO_PARENT,0.0f,
					Animation.RELATIVE_TO_PARENT,0.0f,
					Animation.RELATIVE_TO_PARENT,0.0f);
		mInAnimationLeft.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
		mInAnimationLeft.setDuration(ROTATE_ANIMATION_TIME);
		
		// Backward pair mirrors the forward one: the old image leaves to the right and the new one
		// enters from the left.
		mOutAnimationRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0.0f,
				Animation.RELATIVE_TO_PARENT,1.0f,
				Animation.RELATIVE_TO_PARENT,0.0f,
				Animation.RELATIVE_TO_PARENT,0.0f);
		mOutAnimationRight.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
		mOutAnimationRight.setDuration(ROTATE_ANIMATION_TIME);		
		
		mInAnimationRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,-1.0f,
					Animation.RELATIVE_TO_PARENT,0.0f,
					Animation.RELATIVE_TO_PARENT,0.0f,
					Animation.RELATIVE_TO_PARENT,0.0f);
		mInAnimationRight.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
		mInAnimationRight.setDuration(ROTATE_ANIMATION_TIME);		
		
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(mViewFlipper);
        // Gesture detection
        mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());
        ((MtActivity)getContext()).setGestureDetector(mGestureDetector);
        
	}
	/**
	 * Call this to initialize the view.
	 */
	public void initialize(){
		// Initialize properties
		mAllImages = getImages();
		// Start listening for orientation change
		MtOrientationManager.startListening(this, getContext());
		
		// Matches the flipper, which starts on its first child.
		mCurrentViewPosition = 0;
		
		// An empty list leaves the flipper with no children, and both swipe methods then do
		// nothing because their bounds checks fail.
		for (int i=0;i<mAllImages.size();i++){
			ImageData imgData = mAllImages.get(i);
			MtImageView image = new MtImageView(getContext());
			image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			image.setTitle(imgData.mTitle);
			// The tag lets swipeRight read back the description of whichever view is showing.
			image.setTag(imgData);
			mViewFlipper.addView(image);
			image.setImageFromResource(imgData.mBitmap);			
		}
	}
	
	/**
	 * Turns flings into swipes and confirmed single taps into imageTapped calls.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A fling with at most 250 px of vertical drift is judged horizontally. For
                // example, x going from 400 to 250 covers 150 px, which is more than 120, so at a
                // velocity of -900 swipeLeft runs.
                if (Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH){
                	if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                		swipeLeft();
                    }else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                		swipeRight();
                    }
                } else if(Math.abs(e1.getX() - e2.getX()) <= SWIPE_MAX_OFF_PATH){
                	// Vertical swipes navigate as well: up acts as left, down as right.
                	if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                		// Vertical drift is over 250 px on this branch, so one direction always
                		// passes the 120 px check and only the velocity can reject the fling.
                		swipeLeft();
                    }else if(e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                		swipeRight();
                    }
                }
            } catch (Exception e) {
            	
            }
        	// Any exception in the checks above is caught, and the fling is reported as not
        	// consumed.
        	return false;
        }
        
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
        	// Image is tapped. 
        	try{
                // Before initialize, or with no images, this lookup throws and the tap is ignored,
                // yet it is still reported as handled.
                imageTapped(mAllImages.get(mCurrentViewPosition));
        	}catch(Exception ex){
        		
        	}
        	return true;
        }
    }
	
	void swipeRight(){
		if (mCurrentViewPosition > 0){
			mViewFlipper.setInAnimation(mInAnimationRight);
			mViewFlipper.setOutAnimation(mOutAnimationRight);		
			mViewFlipper.showPrevious();
			mCurrentViewPosition--;
			// A zero duration applies the stored angle at once and recomputes the scale for the
			// image now showing.
			rotateView(mLastDegrees,0);
			MtImageView img = (MtImageView) mViewFlipper.getCurrentView();
			ImageData data = (ImageData)img.getTag();
			// Shows the description of the image now in view, read from the tag set in initialize.
			Toast.makeText(getContext(), data.mImageDescription, 2000).show();
		}
	}
	
	void swipeLeft(){
		// Moves only up to the last child, so the index never passes the child count minus one.
		if (mCurrentViewPosition < mViewFlipper.getChildCount()-1){
			mViewFlipper.setInAnimation(mInAnimationLeft);
			mViewFlipper.setOutAnimation(mOutAnimationLeft);
			mViewFlipper.showNext();
			mCurrentViewPosition++;
			rotateView(mLastDegrees,0);
		}
	}	
	
	/**
	 * Also the length of the four slide animations built in init.
	 */
	private static final int ROTATE_ANIMATION_TIME = 500;
	/**
	 * Angle last passed to rotateView; both swipe methods reuse it.
	 */
	int mLastDegrees=0;
	@Override
	public void onTopUp() {
		rotateView(0,ROTATE_ANIMATION_TIME);
	}
	/**
	 * Upside down gives 180 degrees and the sideways positions give -90 or 90; only those two
	 * cases change the scale in rotateView.
	 */
	@Override
	public void onBottomUp() {
		rotateView(180,ROTATE_ANIMATION_TIME);
	}
	@Override
	public void onLeftUp() {
		rotateView(-90,ROTATE_ANIMATION_TIME);
	}
	@Override
	public void onRightUp() {
		rotateView(90,ROTATE_ANIMATION_TIME);
	}
	/**
	 * Raw angles are not used; only the four discrete callbacks above move the view.
	 */
	@Override
	public void onOrientationChanged(float azimuth, float pitch, float roll) {
	}	
	
	/**
	 * Animates the whole flipper, with fill-after so the end state stays. Each call starts at 0
	 * rather than at the previous angle, so going from 90 to 180 animates from 0 to 180.
	 */
	public void rotateView(int degrees,int time){
		float initScale = 1;
		float destScale = initScale;
		// The flipper must have a child showing, since its size gives the pivot and the scale.
		MtImageView img = (MtImageView) mViewFlipper.getCurrentView();
		RotateAnimation anim = new RotateAnimation(0,degrees,img.getWidth()/2,img.getHeight()/2);
		anim.setRepeatCount(0);
		anim.setDuration(time);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		LinearInterpolator interpolator = new LinearInterpolator();
		anim.setInterpolator(interpolator);
		
		// Find scale.
		if (degrees == 90 || degrees == -90){
			if (img.isImageWider()){
				destScale = 1f*mViewFlipper.getHeight()/img.getWidth();
			}else{
				destScale = 1f*mViewFlipper.getWidth()/img.getHeight();
			}
		}
		
		ScaleAnimation sa = new ScaleAnimation(
				initScale, 
				destScale,
				initScale,
				destScale,
				mViewFlipper.getWidth()/2,
				mViewFlipper.getHeight()/2);
		sa.setInterpolator(interpolator);
        // The scale pivots on the flipper's centre and the rotation on the image view's centre,
        // and both run for the same time.
        AnimationSet set = new AnimationSet(true);
        sa.setDuration(time);
        sa.setFillAfter(true);
        sa.setFillEnabled(true);
        set.addAnimation(sa);
        set.addAnimation(anim);
        set.setFillAfter(true);
        set.setFillEnabled(true);		
		mViewFlipper.startAnimation(set);
		mLastDegrees = degrees;
	}	
}
