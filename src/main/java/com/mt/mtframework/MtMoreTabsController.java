package com.mt.mtframework;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements a "More.." tab feature which lists the tabs
 * that do not fit in the tab bar.
 *  
 *
 */
public class MtMoreTabsController extends MtView implements AdapterView.OnItemClickListener {
	/**
	 * Use this as data provider for Tab views.
	 * A MoreTabsController calls this to get the view to push for a tab.
	 */
	public MtTabDataProvider mTabDataProvider;
	
	/**
	 * Tabs in the order added; list position maps to tab index in onItemClick().
	 */
	ArrayList<MtTabData> mAllViews = new ArrayList<MtTabData>();
	
	/**
	 * Creates a MoreTabsController.
	 * @param context Context.
	 */
	public MtMoreTabsController(Context context) {
		super(context);
		// Create the listview on top
		mListView = new ListView(context);
		mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		mListView.setOnItemClickListener(this);
		addView(mListView);
	}
	ListView mListView;
	
	@Override
	public void OnInflated() {
		
	}
	
	@Override
	public void viewWillAppear() {
		// The adapter is rebuilt each time the view appears, so tabs added since then are listed.
		MoreArrayAdapter adapter = new MoreArrayAdapter(getContext(),
				android.R.layout.simple_list_item_1, 
				mAllViews
				);
		mListView.setAdapter(adapter);
	}

	@Override
	public void viewWillDisappear() {
		
	}
	
	/**
	 * "More" tabs list adapter.
	 *
	 */
	class MoreArrayAdapter extends ArrayAdapter<MtTabData> {
		
		
		
		public MoreArrayAdapter(Context context, int textViewResourceId,
				List<MtTabData> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built on every call; convertView is not reused.
			LinearLayout ll = new LinearLayout(getContext());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			int PAD_PIXELS = MtUtils.convertDIPToPixels(10, getContext());
			ll.setPadding(PAD_PIXELS, PAD_PIXELS, PAD_PIXELS, PAD_PIXELS);
			
			TextView textView = new TextView(getContext());
			textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MtUtils.convertDIPToPixels(14, getContext()));
			MtTabData tabData = getItem(position);
			textView.setText(tabData.mTitle);
			
			if (tabData.mBitmap != null){
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				imageView.setImageBitmap(tabData.mBitmap);
				imageView.setPadding(0,0,PAD_PIXELS, 0);
				ll.addView(imageView);
			}
			
			ll.addView(textView);
			
			return ll;
		}
	}
	
	/**
	 * Adds a tab to this MoreTabsController.
	 * @param t Tab data.
	 */
	public void addTab(MtTabData t){
		mAllViews.add(t);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 maps to tab mMaximumAllowedTabs-1. With 5 allowed tabs, for example, row 0 opens
		// tab 4 and row 1 opens tab 5. mTabDataProvider must be set before a row is clicked.
		MtView v = mTabDataProvider.getViewForTab(MtTabActivity.mMaximumAllowedTabs+position-1);
		mNavigationController.pushView(v, true);		
		// Called only after the view has been pushed.
		v.onPushedInMoreController();		
	}

}
