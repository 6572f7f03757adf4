/*
 * Shows a vertical RecyclerView of open orders. The lists and flag given to the constructor are
 * stored in the arguments Bundle, and onCreateView reads them back from that Bundle. It then
 * passes the orders and paths to an OrderAdapter, and onResume tells that adapter to redraw.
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

/**
 * Lists open orders in a vertical RecyclerView; the data comes in through the constructor, which
 * keeps it in the arguments, so a fragment the system re-creates gets it back.
 */
public class OrdersFrag extends Fragment {

	RecyclerView list;

	OrderAdapter adapter;



	ArrayList<OrdersHolder> ordersList = new ArrayList<OrdersHolder>();

	
	
	
	View view;

	Activity activity;
	String info ;
	int pos, flag;

	ArrayList<Openpojo> openarr;
	ArrayList<String> mypath;
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	public OrdersFrag() {
	}

	/**
	 * OrderStatusPagerAdapder calls this for its first tab with the position, so flag is 0 there.
	 */
	public OrdersFrag(ArrayList<Openpojo> openarr,ArrayList<String> mypath,int flag) {
		Bundle args = new Bundle();
		args.putSerializable("openarr", openarr);
		args.putSerializable("mypath", mypath);
		args.putInt("flag", flag);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reading from the arguments rather than from fields lets a fragment recreated through the
		// no-argument constructor get back the same data.
		this.flag=getArguments().getInt("flag");
		this.openarr=(ArrayList<Openpojo>) getArguments().getSerializable("openarr");
		this.mypath=(ArrayList<String>) getArguments().getSerializable("mypath");
		view = inflater.inflate(R.layout.orders_frag, container, false);

		list = (RecyclerView) view
				.findViewById(R.id.orders_list_view);
		
	
		
        getFragmentManager();

		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		list.setLayoutManager(mLayoutManager);

		OrdersHolder s ;

		if (flag==0){

			// Add an empty placeholder entry to the list
			s = new OrdersHolder();
			s.setOrderID("");

			s.setAddressId("");
			s.setDate("");
			s.setTime("");

			ordersList.add(s);
		}

		// The adapter receives openarr and mypath straight from the arguments, with 0 as its
		// second argument.
		adapter = new OrderAdapter(getActivity(),0,openarr,getFragmentManager(),mypath);

		list.setAdapter(adapter);


				
		return view;
	}

	LinearLayoutManager mLayoutManager;

	@Override
	public void onResume() {
		super.onResume();
		// adapter is set in onCreateView, which runs before onResume.
		adapter.notifyDataSetChanged();
	}
}
