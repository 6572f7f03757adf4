/*
 * Shows a vertical list of closed orders in a RecyclerView. The three-argument constructor packs
 * the orders, a path list and a flag into the fragment's arguments. onCreateView reads them back,
 * inflates the layout and hands the orders to Closedorderadapter. onResume then has the adapter
 * redraw its rows each time the fragment comes back to the front.
 */
package com.zalretia.heyvendor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvoto.delivery.R;

import java.util.ArrayList;

public class ClosedOrdersFrag extends Fragment {

	Activity activity;
	RecyclerView list;
	LinearLayoutManager mLayoutManager;
	Closedorderadapter adapter;
	
	ArrayList<OrdersHolder> ordersList = new ArrayList<OrdersHolder>();
	int pos;
	String info;
	View view;
	int flag;
	ArrayList<Closepojo> closedarr ;
	ArrayList<String> mypath;

	/**
	 * The system calls this no-argument constructor when it re-creates the fragment, and the state
	 * then comes from the saved arguments.
	 */
	public ClosedOrdersFrag() {
	}

	/** The data is kept in the arguments, so a fragment the system re-creates gets it back. */
	public ClosedOrdersFrag(ArrayList<Closepojo> closedarr, ArrayList<String> mypath2, int flag) {
		Bundle args = new Bundle();
		args.putSerializable("closedarr", closedarr);
		args.putSerializable("mypath", mypath2);
		args.putInt("flag", flag);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must have been set through the three-argument constructor, because
		// getArguments() returns null otherwise and these reads would throw.
		this.flag = getArguments().getInt("flag");
		// These are unchecked casts, so the bundle must hold ArrayLists under the keys "closedarr"
		// and "mypath".
		this.closedarr=(ArrayList<Closepojo>) getArguments().getSerializable("closedarr");
		this.mypath=(ArrayList<String>) getArguments().getSerializable("mypath");
		view = inflater.inflate(R.layout.closed_order_frag, container, false);
		
		list = (RecyclerView) view.findViewById(R.id.orders_list_view1);
		getFragmentManager();
		
		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		
		list.setLayoutManager(mLayoutManager);
		OrdersHolder orders = new OrdersHolder();

		// placeholder entries
		orders.setOrderID("");
		orders.setAddressId("");
		orders.setDate("");
		orders.setTime("");
		ordersList.add(orders);
		
		OrdersHolder orders1 = new OrdersHolder();

		orders.setOrderID("");
		orders.setAddressId("");
		orders.setDate("");
		orders.setTime("");
		ordersList.add(orders1);
		// The adapter takes closedarr, so the rows come from the orders passed in the arguments;
		// it ignores the 0 passed as textViewResourceId.
		adapter = new Closedorderadapter(getActivity(), 0, closedarr, getFragmentManager());
		
		list.setAdapter(adapter);
				
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds every visible row from the adapter's list, so the rows show any change made to
		// that list while the fragment was paused.
		adapter.notifyDataSetChanged();
	}
	
}
