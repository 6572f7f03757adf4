package com.mt.mtframework;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.ViewFlipper;

import java.util.Hashtable;

public class MtNavigationController
{
	/***
	 * Provides navigation between views with a simple stack model
	 * Titles for views in the nav stack are stored in a hashtable.
	 * A pushed view without its own title inherits the title of the view below it.
	 */
	
	String mHomeTitle;
	
	TranslateAnimation mOutAnimationLeft;
	TranslateAnimation mInAnimationLeft;
	
	TranslateAnimation mOutAnimationRight;
	TranslateAnimation mInAnimationRight;

	Hashtable <MtView, String> mHashTitles = new Hashtable <MtView, String> ();
	
	MtActivity					mContext; 
	MtToolBar				mHeaderView;
	LinearLayout				mContentLayout;
	ViewFlipper					mFlipper;
	
	public MtNavigationController(MtActivity context)
	{
		mContext = context;
		
		// Slides the outgoing view from its place to one full parent width left; with
		// mInAnimationLeft this is the push transition.
		mOutAnimationLeft = new TranslateAnimation (Animation.RELATIVE_TO_PARENT,  0.0f , Animation.RELATIVE_TO_PARENT, -1.0f , Animation.RELATIVE_TO_PARENT,  0.0f,  Animation.RELATIVE_TO_PARENT, 0.0f );
		mOutAnimationLeft.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
		mOutAnimationLeft.setDuration(500);
		
		// Incoming pushed view starts one parent width to the right (1.0) and ends at 0, so both
		// views move left together.
		mInAnimationLeft = new TranslateAnimation (Animation.RELATIVE_TO_PARENT,  1.0f , Animation.RELATIVE_TO_PARENT, 0.0f , Animation.RELATIVE_TO_PARENT,  0.0f,  Animation.RELATIVE_TO_PARENT, 0.0f );
		mInAnimationLeft.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
		mInAnimationLeft.setDuration(500);
		
		// Pop transition mirrors push: outgoing view leaves to the right while mInAnimationRight
		// brings the previous one in from -1.0.
		mOutAnimationRight = new TranslateAnimation (Animation.RELATIVE_TO_PARENT,  0.0f , Animation.RELATIVE_TO_PARENT, 1.0f , Animation.RELATIVE_TO_PARENT,  0.0f,  Animation.RELATIVE_TO_PARENT, 0.0f );
		mOutAnimationRight.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
		mOutAnimationRight.setDuration(500);
		
		mInAnimationRight = new TranslateAnimation (Animation.RELATIVE_TO_PARENT,  -1.0f , Animation.RELATIVE_TO_PARENT, 0.0f , Animation.RELATIVE_TO_PARENT,  0.0f,  Animation.RELATIVE_TO_PARENT, 0.0f );
		mInAnimationRight.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
		mInAnimationRight.setDuration(500);
		
		
		mFlipper = new ViewFlipper (context);
	}
	
	public MtToolBar getToolbar(){
		return mHeaderView;
	}
	
	public void setView(MtView view, boolean bShowHeader)
	{
		/**
		 * Replaces any view in the stack. This is not a 'pushView' just a 'setContentView' 
		 * you should not use this in pairs with 'pushView' and 'popview' 
		 */
		
		//flush what we have on the stack
		mFlipper.removeAllViews();
		// setView empties the stack, so after this call the given view is the only child and
		// becomes the root for popToRoot.
		mFlipper.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		
		// Reusing the existing layout keeps the ViewGroup returned by getContent valid for whoever
		// already holds it.
		if (mContentLayout != null){
			mContentLayout.removeAllViews();
		}
		else{
			mContentLayout = new LinearLayout(mContext);
			mContentLayout.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			mContentLayout.setOrientation(LinearLayout.VERTICAL);

		}
		
		//add the header if we need to
		if (bShowHeader == true){
			// A new toolbar is built on every call with bShowHeader true, so titles set on an
			// earlier toolbar are not carried over.
			mHeaderView = new MtToolBar(mContext);
			mContentLayout.addView(mHeaderView);
		}
		
		//add the first view
		mContentLayout.addView(mFlipper);
		mFlipper.addView(view);

		//bind the navcontroller to the view
		view.setNavigationController(this);
		
		//if this is a tab-based nav controller
		//do not tell the view it's in front, as it's not master activity itself
		if ((mContext instanceof MtTabActivity) == false)
			view.viewWillAppear();
		
	}
	
	/**
	 * Does nothing when no header was ever created, so showing a header needs a prior setView with
	 * bShowHeader true.
	 */
	public void showHeader(boolean bShow){
		if (bShow == true){
			if (mHeaderView != null){
				mContentLayout.removeAllViews();
				mContentLayout.addView(mHeaderView);
				mContentLayout.addView(mFlipper);
				mFlipper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
		else{
			//remove head if we have it
			if (mHeaderView != null){
				mContentLayout.removeAllViews();
				mContentLayout.addView(mFlipper);
				mFlipper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
	}
	
	public void clear(){
		mFlipper.removeAllViews();
		mContentLayout.removeAllViews();
		mHeaderView = null;
	}
	
	public ViewGroup getContent() {
		return mContentLayout;
	}
 
	public void setTitle(String title)
	{
		// The top of the stack is the last child; this throws a ClassCastException if that child
		// is not an MtView, and stores a null key failure if the stack is empty.
		MtView current = (MtView) mFlipper.getChildAt(mFlipper.getChildCount() - 1);
		mHashTitles.put(current, title);
		if (mHeaderView != null){
			mHeaderView.setTitle(title);
		}
	}
	
	public void setHomeTitle(String sTitle){
		mHomeTitle = sTitle;
		if (mHeaderView != null){
			mHeaderView.setTitle(sTitle);
		}
	}
	
	public void pushView(MtView view, boolean animated)
	{
		//IMPORTANT: set the navigation controller for the subview, by setting this one
		//NOTE: this means the same view cannot be presented in more than one navigation stack
		//NOTE: this does not need to be done in pop operation, becuse popview will only bring back 
		//NOTE: views that were in the stack already, and probably were already set
		if (view.mNavigationController != null && view.mNavigationController != this){
			view.mNavigationController.clear();
			view.mNavigationController = null;
		}
		
		if (view.mHidesTabbarWhenPushed == true && (mContext instanceof MtTabActivity)){
			((MtTabActivity)mContext).hideTabBar(true);
		}
		
		view.setNavigationController(this);
		String sOldTitle = null;
		
		MtView current = (MtView)mFlipper.getCurrentView();
		if (current != null){
			current.viewWillDisappear();
			// Remembered so a pushed view with no title of its own can inherit the title of the
			// view below it.
			sOldTitle = mHashTitles.get(current);
		}

		// The view must be added before showNext so that showNext moves to it as the new last
		// child.
		mFlipper.addView(view);
		
		// Animations stay set on the flipper after this call, so an unanimated push after an
		// animated one still animates with the last set pair.
		if (animated){
			mFlipper.setInAnimation(mInAnimationLeft);
			mFlipper.setOutAnimation(mOutAnimationLeft);
		}
		
		view.viewWillAppear();
		
		if (mHeaderView != null){
			String sTitle = mHashTitles.get(view);
			
			//this view has a custom title, use it
			if (sTitle != null){
				mHeaderView.setTitle(sTitle);
			}
			
			//this view does not have a title associated, use the parent
			//we do this so that if a view does not call setTitle themselve
			//they don't suffer from strange behavior
			else{
				if (sOldTitle != null){
					mHashTitles.put(view, sOldTitle);	
				}
			}
			
		}
		
		mFlipper.showNext();
	}
	
	public void popView(boolean animated)
	{
		MtView current = (MtView)mFlipper.getCurrentView();
		// Throws a NullPointerException on an empty stack; processBackKey only calls this when
		// there are at least two views.
		current.viewWillDisappear();
		
		if (animated){
			mFlipper.setInAnimation(mInAnimationRight);
			mFlipper.setOutAnimation(mOutAnimationRight);
		}
		
		int nCurrent = mFlipper.getChildCount();
		// With one view there is nothing to reveal, so no view is told to appear and the header
		// title is left as is.
		if (nCurrent - 2 >= 0){
			MtView nextCurrent = (MtView)mFlipper.getChildAt(nCurrent - 2);
			nextCurrent.viewWillAppear();
			String sTitle = mHashTitles.get(nextCurrent);
			if (mHeaderView != null){
				if (sTitle != null){
					mHeaderView.setTitle(sTitle);
				}
				else{
					// A view without a stored title falls back to the home title rather than the
					// title of the view just popped.
					mHeaderView.setTitle(mHomeTitle);					
				}
			}
		}
		
		//if the current view is supposed to hide the tabbar when pushed...
		if (current.mHidesTabbarWhenPushed == true && (mContext instanceof MtTabActivity)){
			//then show the tabbar
			((MtTabActivity)mContext).hideTabBar(false);
		}
		
		
		// showPrevious runs before removeView so the flipper animates back to the view below while
		// the popped one is still its child.
		mFlipper.showPrevious();
		mFlipper.removeView(current);
		mHashTitles.remove(current);
	}
	
	public void popToRoot(){
		if (mFlipper.getChildCount() > 1){
			MtView current = (MtView)mFlipper.getCurrentView();
			current.viewWillDisappear();
			MtView root = (MtView)mFlipper.getChildAt(0);
			// Everything above the root is dropped at once; only the top view gets
			// viewWillDisappear, views in between get no callback. Their titles go, and each that hid
			// the tab bar when pushed shows it again, as popView does.
			for (int i = 1; i < mFlipper.getChildCount(); i++){
				MtView popped = (MtView)mFlipper.getChildAt(i);
				mHashTitles.remove(popped);
				if (popped.mHidesTabbarWhenPushed == true && (mContext instanceof MtTabActivity)){
					((MtTabActivity)mContext).hideTabBar(false);
				}
			}
			mFlipper.removeAllViews();
			mFlipper.addView(root);
			// The flipper keeps its old index through removeAllViews, so the root is shown again
			// by index.
			mFlipper.setDisplayedChild(0);
			root.viewWillAppear();
			if (mHeaderView != null){
				String sTitle = mHashTitles.get(root);
				mHeaderView.setTitle(sTitle != null ? sTitle : mHomeTitle);
			}
		}
	}
	
	public boolean processBackKey(){
		//false means a view was popped off the stack; true means there was nothing to pop
		if (mFlipper.getChildCount() > 1){
			popView(true);
			return false;
		}
		return true;
	}
}
