package com.zalretia.heyvendor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Builds the order-status tabs: tab 0 shows open orders, tab 1 closed ones.
 */
public class OrderStatusPagerAdapder extends FragmentStatePagerAdapter {

	int mNumOfTabs;
	Context context;
	int pos, flag;
	ArrayList<Openpojo> open;
	ArrayList<Closepojo> close;
	ArrayList<String> mypath;

	String[] data;
	ArrayList<String> doseDate;
	String babyName;

	public OrderStatusPagerAdapder(FragmentManager fm, int NumOfTabs, Context context,int flag,ArrayList<Openpojo> open,ArrayList<Closepojo> close,ArrayList<String> mypath) {
		super(fm);
		this.mNumOfTabs = NumOfTabs;
		this.context = context;
		this.flag=flag;
		this.open=open;
		this.close=close;
		this.mypath=mypath;

	}

	@Override
	public Fragment getItem(int position) {
		
		Fragment fragment;

		switch (position) {
		case 0:
			
			// The first tab is an OrdersFrag whatever the flag; both branches pass the position as
			// its third argument.
			if(flag==0){

				fragment = new OrdersFrag(open,mypath,position);
			}
			else
			{
				fragment = new OrdersFrag(open,mypath,position);
			}
			break;

		case 1:
			
				fragment = new ClosedOrdersFrag(close,mypath,flag);
				
			break;

		// Positions past 1 fall back to an OrdersFrag, passing flag where the other cases pass
		// position.
		default:
			
				fragment = new OrdersFrag(open,mypath,flag);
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
