/*
 * Maps pager positions to order-list fragments: position 0 gives OrderListFrag, 1 gives
 * TodayOrderListFrag and 2 gives TomorrowOrderListFrag. The page count is the tab count passed to
 * the constructor. Each getItem call creates a new fragment.
 */
package com.zalretia.heyvendor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class OrdersPagerAdapter extends FragmentStatePagerAdapter {

	int mNumOfTabs;
	Context context;
	int pos;

	String[] data;
	ArrayList<String> doseDate;
	String babyName;

	public OrdersPagerAdapter(FragmentManager fm, int NumOfTabs, Context context) {
		super(fm);
		this.mNumOfTabs = NumOfTabs;
		this.doseDate = doseDate;
		this.context = context;
		this.pos = pos;
		this.babyName = babyName;

	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment;

		// Positions other than 0, 1 and 2 fall through to the default branch and return null.
		switch (position){
            case 0:


				fragment = new OrderListFrag();

				break;

			case 1:
				fragment = new TodayOrderListFrag();
				break;

			case 2:
				fragment = new TomorrowOrderListFrag();
				break;

			default:
				fragment = null;
				break;

		}
		
		return fragment;
	}

	//This method returns the number of Fragments that the ViewPager will have
	@Override
	public int getCount() {
		return mNumOfTabs;
	}


}
