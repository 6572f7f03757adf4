package com.mt.mtframework;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

public abstract class MtTabActivity extends MtActivity implements RadioGroup.OnCheckedChangeListener {

	public RadioGroup myGroup;
	
	public static int mMaximumAllowedTabs = 5;
	
	public MtMoreTabsController	mMoreNavigationController;
	MtTabDataProvider		mTabDataProvider;
	MtTabBar				mTabBar;
	LinearLayout			mContent;
	ViewFlipper				mBaseFlipper;
	int						mCallCount;
	boolean					mWasMoreTabAdded;
	MtView					mCurrentView;
	LinearLayout 			mBody;
	
	MtView					mLoadingView;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void createTabViews()
	{
		mBaseFlipper = new ViewFlipper(this);
		mBaseFlipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mBody = new LinearLayout(this);
		mBody.setOrientation(LinearLayout.VERTICAL);
		mBody.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mBaseFlipper.addView(mBody);
		setContentView(mBaseFlipper);
		
		DisplayMetrics displayMetrics = MtUtils.getDisplay(this);
		// The content gets the screen height minus tab bar and status bar, so the tab bar fits
		// below it on screen.
		int nBodyHeight = displayMetrics.heightPixels - MtUtils.convertDIPToPixels(MtTabBar.TABBAR_HEIGHT, this) - MtUtils.getStatusBarHeight(this);
		

		mContent = new LinearLayout(this);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, nBodyHeight));
		mBody.addView(mContent);
		
		mTabBar = new MtTabBar(this);
		mTabBar.mActivity = this;
		mBody.addView(mTabBar);
		
		// Starts at 1 so the first onCheckedChanged raises it to 2 and the next tabTapped does not
		// reach 0.
		mCallCount = 1;
	}
	
	public void hideTabBar(boolean bHide)
	{
		
		// Uses the heights the layout params set, so this holds before the first layout pass too;
		// repeating the same call grows or shrinks the content again each time, as nested pushes of
		// views that hide the tab bar and their pops do.
		int nContentHeight = mContent.getLayoutParams().height; 
		int nTabheight = mTabBar.getLayoutParams().height;
		
		if (bHide == true){
			mContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nContentHeight + nTabheight));
		}
		else{
			mContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nContentHeight - nTabheight));
		}

	}
	
	public void presentModalView(MtView view){
		mBaseFlipper.addView(view);
		mBaseFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		mBaseFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		mBaseFlipper.showNext();
		
		//only notify the view directly when no navigation controller manages it
		if (view.mNavigationController == null) {
			view.viewWillAppear();
		}

	}
	
	public void removeModalView(MtView view){
		mBaseFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		mBaseFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		mBaseFlipper.showPrevious();
		view.viewWillDisappear();
		mBaseFlipper.removeView(view);
	}
	
	
	public void showLoadingScreen(MtView view)
	{
		mLoadingView = view;
		view.viewWillAppear();
		setContentView(view);
		
	}
	
	public void hideLoadingScreen()
	{
		// Throws a NullPointerException if no loading screen is showing, since mLoadingView is
		// only set by showLoadingScreen.
		mLoadingView.viewWillDisappear();
		// The tab views replace the loading view as content and must exist before setupTabs adds
		// tabs to mTabBar.
		createTabViews();
		
		mLoadingView = null;
		setupTabs();
	}
	
	public void setTabDataProvider(MtTabDataProvider provider)
	{
		mTabDataProvider = provider;
	}
	
	public void setupTabs()
	{
		//the max number of tabs you can have is mMaximumAllowedTabs
		//if you specify more than that in the data provider, we will only present the first ones
		//and a more tab that has a list of other tabs
		int nTotalTabs = mTabDataProvider.getTabCount();
		
		int nMainTabs = 0;
		if (nTotalTabs > mMaximumAllowedTabs)
		{
			// One slot is kept for the More tab; with 7 tabs and a limit of 5, tabs 0–3 are shown,
			// the More tab takes index 4, and tabs 4–6 go to the More list.
			nMainTabs = mMaximumAllowedTabs - 1;
			mWasMoreTabAdded = true;
		}
		else
		{
			nMainTabs = nTotalTabs;
			mWasMoreTabAdded = false;
		}
		
		//
		//add the most used tabs
		//
		for (int i = 0; i < nMainTabs; i++)
		{
			MtTabData data = mTabDataProvider.getTabData(i);
			mTabBar.addTab(data);
		}
		
		//
		//we have more tabs than we can show individually
		//so add them to a more controller for display when they click
		//
		if (mWasMoreTabAdded)
		{
			//save the more controller for future use
			mMoreNavigationController = new MtMoreTabsController(this);
			mMoreNavigationController.mTabDataProvider = mTabDataProvider;
			
			//create the nav controller
			MtNavigationController nc = new MtNavigationController(this);
			nc.setView(mMoreNavigationController, true);
			
			//add the more tab to the screen
			BitmapDrawable moreTab = (BitmapDrawable) MtUtils.getDrawable (this.getClass(), "com/mt/mtframework/resources/more.png");
			MtTabData data = new MtTabData();
			
			data.mTitle = "More";
			data.mBitmap = moreTab.getBitmap();
			mTabBar.addTab (data);
			
			//add the remaining tabs to the more controller
			for (int i = nMainTabs; i < nTotalTabs; i++)
			{
				MtTabData tabData = mTabDataProvider.getTabData(i);
				mMoreNavigationController.addTab(tabData);
			}
			
			
		}
		
		mTabBar.finalizeTabs();
	}
  
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		

		myGroup = group;
		
		//counted against tabTapped, which uses it to detect a tap on the already selected tab
		mCallCount++;
		
		MtView view = null;
		
		//this is the 'more' tab, so show it's view
		if (mWasMoreTabAdded && checkedId == mMaximumAllowedTabs - 1)
		{
			view = mMoreNavigationController;
		}
		
		if (view == null){
			view = mTabDataProvider.getViewForTab(checkedId);	
		}
		
		if (mCurrentView != null)
		{
			mCurrentView.viewWillDisappear();
			mCurrentView = null;
		}
		
		mContent.removeAllViews();
		if (view != null)
		{
			mCurrentView = view; 
			
			if (view.mNavigationController != null)
			{
				// A view managed by a navigation controller is shown through the controller's
				// content layout so its header and stack appear with it.
				mContent.addView (view.mNavigationController.getContent());
				setForegroundNavigationController(view.mNavigationController);
			}
			else
			{
				mContent.addView (view);
				setForegroundNavigationController(null);
			}

			view.viewWillAppear();
		}
		

		
	}
	
	public void tabTapped(View tappedView){
		
		//get tab identifier from the view
		int tapped = tappedView.getId();
		
		mCallCount--;
		// Reaching 0 here means the tap only changed the selection; a further tap on the same tab
		// leaves the count non-zero and pops its stack to the root.
		if (mCallCount == 0)
		{
			return;
		}
		
		if (mWasMoreTabAdded && tapped == mMaximumAllowedTabs - 1){
			mMoreNavigationController.mNavigationController.popToRoot();
		}
		else{
			
			MtView selectedView = mTabDataProvider.getViewForTab(tapped);
			if (selectedView.mNavigationController != null){
				selectedView.mNavigationController.popToRoot();
			}
		}

		//we can reset the call count again because we've caught the touch event
		mCallCount = 0;
		
	}
	
	
}
