/*
 * Builds a three-tab orders screen whose pages come from OrdersPagerAdapter, keeping the tab strip
 * and the pager in step in both directions.
 */
package com.zalretia.heyvendor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zalvoto.delivery.R;

/**
 * The vendor's orders: tabs for yesterday, today and tomorrow over OrdersPagerAdapter.
 */
public class OrdersListScreen extends AppCompatActivity {

	TabLayout tabLayout;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders_list_screen);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.addTab(tabLayout.newTab().setText("Yesterday"));
		tabLayout.addTab(tabLayout.newTab().setText("Today"));
		tabLayout.addTab(tabLayout.newTab().setText("Tomorrow"));
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter gets the tab count, 3 here, so it serves one page per tab. A tab added after
		// this line would have no page.
		OrdersPagerAdapter adapter = new OrdersPagerAdapter(getSupportFragmentManager(),
				tabLayout.getTabCount(), this);
		viewPager.setAdapter(adapter);
		// These two listeners mirror each other: swiping the pager selects the matching tab, and
		// tapping a tab moves the pager.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
	}
}
