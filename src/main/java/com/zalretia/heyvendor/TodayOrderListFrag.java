/*
 * Loads one vendor's orders on a background thread, splits them into open and closed lists, and
 * shows both lists in a two-tab pager. onResume resets the lists and starts vendor_order unless
 * the progress dialog is already showing. vendor_order shows a blocking spinner, runs the gateway
 * call through MtThread, and parses the JSON response in a second function that touches the views.
 * Each order becomes an Openpojo or a Closepojo according to its delivery_status, gets its
 * time-slot code turned into a clock time, and is sorted by that time. The finished lists are
 * handed to OrderStatusPagerAdapder, which is linked to the TabLayout.
 */
package com.zalretia.heyvendor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalvoto.delivery.R;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.VoidFunction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayOrderListFrag extends Fragment {
	/**
	 * Root view inflated in onCreateView; the parsing function later looks up the tabs and pager
	 * in it and uses it as the toast context, so it must be set before a load finishes.
	 */
	View view;
	Activity activity;
	/**
	 * Created in onCreateView; onResume checks isShowing() on it so a second load does not start
	 * while one is still running.
	 */
	ProgressDialog progressDialog;
	/**
	 * Carries the raw response from the background function to the UI function, which parses it.
	 */
	String httpResponse;
	/**
	 * Open orders, re-sorted by time slot after each insert; passed to the pager adapter with
	 * closelist.
	 */
	ArrayList<Openpojo> list;
	LinearLayoutManager mLayoutManager;
	ArrayList<Closepojo> closelist;
	TabLayout tabLayout;
	ViewPager viewPager;
	int flag, pos;
	/**
	 * pojo and closed are replaced on every loop pass, and only one of the two is added to a list
	 * on that pass.
	 */
	Openpojo pojo;
	Closepojo closed;
	/**
	 * Created empty in onResume and passed to the adapter as is; nothing in this class adds to it.
	 */
	ArrayList<String> url;
	String info;
	String timeslot1, timeslot2, timeslot3, timeslot4, timeslot5;
	@Override
	public void onAttach(Activity activity) {
		// The reference is kept before the superclass call; the rest of the class reaches the
		// activity through getActivity().
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment's container adds the returned view itself.
		this.view = inflater.inflate(R.layout.today_frag_order_list, container, false);
		// If construction throws, the exception is swallowed and the field keeps its previous
		// value.
		try {
			this.progressDialog = new ProgressDialog(getActivity());
		} catch (Exception e) {

		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// These four strings hold the same hours that the parser below uses for slot codes 1 to 4;
		// timeslot5 is not set here.
		timeslot1 = "10:00";
		timeslot2 = "13:00";
		timeslot3 = "16:00";
		timeslot4 = "19:00";
		// Fresh lists on every resume, so the adapter built later never shares lists with an
		// earlier load.
		url = new ArrayList<String>();
		list = new ArrayList<Openpojo>();
		closelist = new ArrayList<Closepojo>();
		if (progressDialog.isShowing()) {
		} else {
			vendor_order();
		}
	}
	
	 
	public void vendor_order() {
		// A non-cancelable indeterminate spinner blocks input until the UI function cancels it.
		progressDialog.setMessage("Please wait!!");
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		VoidFunction threadFunction = new VoidFunction() {

			@Override
			public void Function() {

				// delivery() takes the user id from HomeScreen and a fixed second argument, and
				// returns the response as a string for the UI function to parse.
				Heycaregateway kabiftGateway = new Heycaregateway(
						getActivity());
                System.out.println(HomeScreen.userId + "");
				httpResponse = kabiftGateway.delivery(HomeScreen.userId, "2");
			}
		};
		VoidFunction uiFunction = new VoidFunction() {

			@Override
			public void Function() {
				// The dialog is dismissed before parsing, so it closes even when the JSON turns
				// out to be malformed.
				progressDialog.cancel();
				// Clearing matters when vendor_order runs again without a new onResume; otherwise
				// orders from the previous load would stay in the lists.
				if (list.size() > 0) {
					list.clear();
				}
				if (closelist.size() > 0) {
					closelist.clear();
				}
				System.out.println(httpResponse);
				try {
					// Any malformed response, or any key missing from an order, throws
					// JSONException, which skips the rest of parsing and all tab setup.
					JSONArray jarr = new JSONArray(httpResponse);
					for (int x = 0; x < jarr.length(); x++) {
						JSONObject jobj = jarr.getJSONObject(x);
						pojo = new Openpojo();
						closed = new Closepojo();
						// For a JSON null, getString returns the text "null", which is why the
						// checks below compare against "null" as well as the empty string.
						String order_id = jobj.getString("id");
						String cost = jobj.getString("cost");
						JSONArray patharr = jobj.getJSONArray("path");
						String order_date = jobj.getString("order_date");
						String delivery_date = jobj
								.getString("delivery_date");
						String delivered_time = jobj
								.getString("delivered_time");
						String delivery_status = jobj
								.getString("delivery_status");
						String order_verification = jobj
								.getString("order_verification");
						String amount_after_discount = jobj
								.getString("amount_after_discount");
						String address_detail = jobj.getString("address_details");
						String amount_to_pay;
						String wallet =jobj.getString("amount_from_wallet");
						String note = jobj.getString("note");
						String time_slot =jobj.getString("time_slot");
						String delivery_time = jobj.getString("delivery_time");
						// landmark and user_id start as null because the branch for orders without
						// an address never assigns them.
						String mobile,name,landmark = null,zip_code,user_id = null,pres_verified;
						pres_verified = jobj.getString("prescription_verified");
						  
						ArrayList<String> imagePaths = new ArrayList<String>();
							// The address is parsed as a nested JSON object only when the field is
							// neither the text "null" nor empty.
							if (!address_detail.equals("null") && !address_detail.equalsIgnoreCase("")) {
							JSONObject jo = new JSONObject(address_detail);
							// amount_to_pay is read only in this branch; orders without an address
							// never get amount, mobile, address name or zip code set.
							amount_to_pay=jobj.getString("amount_to_pay");
							mobile=jo.getString("mobile");
							// user_id takes the address "name" key and name takes street1_address;
							// the setters below use these locals as they stand.
							user_id = jo.getString("name");
							name = jo.getString("street1_address");
							zip_code=jo.getString("zip_code");
							landmark = jo.getString("street2_address");
							
							// delivery status "2" puts the order in the closed list
							if (delivery_status.equalsIgnoreCase("2")) {
								closed.setCost(cost);
								closed.setDelivery_date(delivery_date);
								closed.setDelivery_status(delivery_status);
								closed.setOrder_date(order_date);
								closed.setOrder_id(order_id);
								closed.setOrder_verification(order_verification);
								closed.setLandmark(landmark);
								closed.setPres_verified(pres_verified);
								// Keeps the part after the first "T", e.g. a value of the form
								// "<date>T14:05:00" yields "14:05:00".
								if(!delivered_time.equalsIgnoreCase("null") && !delivered_time.equalsIgnoreCase("")){
								String[] delivered=delivered_time.split("T");
								closed.setDelivered_time(delivered[1]);
								}
								// Slot code "1" maps to 10:00:00, "2" to 13:00:00, "3" to 16:00:00
								// and "4" to 19:00:00, and any other non-empty code to 22:00:00.
								// If the code is "null" or empty, the raw delivery_time string is
								// used.
								if(!time_slot.equalsIgnoreCase("null") && !time_slot.equalsIgnoreCase("")){
									if(time_slot.equalsIgnoreCase("1")){
										closed.setTime_slot("10:00:00");
									}else if(time_slot.equalsIgnoreCase("2")){
										closed.setTime_slot("13:00:00");
									}
									else if(time_slot.equalsIgnoreCase("3")){
										closed.setTime_slot("16:00:00");
									}
									else if(time_slot.equalsIgnoreCase("4")){
										closed.setTime_slot("19:00:00");
									}else{
										closed.setTime_slot("22:00:00");
									}
									}else{
										closed.setTime_slot(delivery_time);
									}
								for (int y = 0; y < patharr.length(); y++) {
									imagePaths.add(patharr.getString(y));
								}
								closed.setImagePaths(imagePaths);
								closed.setUser_id(user_id);
								 closed.setAmount_after_discount(amount_after_discount);
								closed.setAmount_to_pay(amount_to_pay);
								closed.setMobile(mobile);
								closed.setAddressname(name);
								closed.setAmount_from_wallet(wallet);
								closed.setZip_code(zip_code);
								closed.setNote(note);
								closelist.add(closed);
								// The whole list is re-sorted after each add. Times parse as
								// HH:mm:ss, so "10:00:00" comes before "13:00:00". If either value
								// is the text "null", both are treated as 22:00:00 and compare
								// equal.
								Collections.sort(closelist, new Comparator<Closepojo>() {

									@Override
									public int compare(Closepojo m1, Closepojo m2) {
										Date date = null, date1 = null;
										String d1 = m1.getTime_slot();
										String d2 = m2.getTime_slot();
										
										if (d1 != null && d2 != null) {
										try {
											if (!d1.equalsIgnoreCase("null") && !d2.equalsIgnoreCase("null")) {
												date = new SimpleDateFormat("HH:mm:ss")
												.parse(d1);
												date1 = new SimpleDateFormat(
														"HH:mm:ss").parse(d2);
											}else{
												date = new SimpleDateFormat("HH:mm:ss")
												.parse("22:00:00");
												date1 = new SimpleDateFormat("HH:mm:ss")
												.parse("22:00:00");
											}
										} catch (ParseException e) {
											e.printStackTrace();
											// A time that does not fit HH:mm:ss, such as "14:05",
											// makes the pair compare equal; because
											// Collections.sort is stable, those orders keep their
											// insertion order.
											return 0;
										}
										}
										return date.compareTo(date1);
								}
								});
							} else {
								// Open orders take the same fields as closed ones except
								// delivered_time, which is read only for closed orders.
								pojo.setCost(cost);
								pojo.setDelivery_date(delivery_date);
								pojo.setDelivery_status(delivery_status);
								pojo.setOrder_date(order_date);
								pojo.setOrder_id(order_id);
								pojo.setOrder_verification(order_verification);
								for (int y = 0; y < patharr.length(); y++) {
									imagePaths.add(patharr.getString(y));
								}
								pojo.setImagePaths(imagePaths);
								pojo.setUser_id(user_id);
								 pojo.setAmount_after_discount(amount_after_discount);
								pojo.setAmount_to_pay(amount_to_pay);
								pojo.setMobile(mobile);
								pojo.setLandmark(landmark);
								pojo.setAddressname(name);
								pojo.setPres_verified(pres_verified);
								if(!time_slot.equalsIgnoreCase("null") && !time_slot.equalsIgnoreCase("")){
									if(time_slot.equalsIgnoreCase("1")){
										pojo.setTime_slot("10:00:00");
									}else if(time_slot.equalsIgnoreCase("2")){
										pojo.setTime_slot("13:00:00");
									}
									else if(time_slot.equalsIgnoreCase("3")){
										pojo.setTime_slot("16:00:00");
									}
									else if(time_slot.equalsIgnoreCase("4")){
										pojo.setTime_slot("19:00:00");
									}else{
										pojo.setTime_slot("22:00:00");
									}
									}else{
										pojo.setTime_slot(delivery_time);
									 
									}
								
								pojo.setAmount_from_wallet(wallet);
								pojo.setZip_code(zip_code);
								pojo.setNote(note);
								list.add(pojo);
								Collections.sort(list, new Comparator<Openpojo>() {

									@Override
									public int compare(Openpojo m1, Openpojo m2) {
										 
										 Date date = null, date1 = null;
										 try {
											 String d1 = m1.getTime_slot();
												String d2 = m2.getTime_slot();
												
												if (d1 != null || d2 != null) {
												if (!d1.equalsIgnoreCase("null") && !d2.equalsIgnoreCase("null")) {
													date = new SimpleDateFormat("HH:mm:ss")
													.parse(d1);
													date1 = new SimpleDateFormat(
															"HH:mm:ss").parse(d2);
												}else{
													date = new SimpleDateFormat("HH:mm:ss")
													.parse("22:00:00");
													date1 = new SimpleDateFormat("HH:mm:ss")
													.parse("22:00:00");
												}
												}
												
												 
											} catch (ParseException e) {
												e.printStackTrace();
												return 0;
											}
											// Both dates come from the same HH:mm:ss format, so
											// this is a time-of-day comparison; a parse failure
											// has already returned 0.
											return date.compareTo(date1);
									}
									}); 
							}
							} else {
								// Branch for orders without an address. It fills the same order,
								// status, image and time fields as above, but leaves the contact
								// and amount fields that come from the address unset.
								if (delivery_status.equalsIgnoreCase("2")) {
									closed.setCost(cost);
									closed.setDelivery_date(delivery_date);
									closed.setDelivery_status(delivery_status);
									closed.setOrder_date(order_date);
									closed.setOrder_id(order_id);
									closed.setOrder_verification(order_verification);
									for (int y = 0; y < patharr.length(); y++) {
										imagePaths.add(patharr.getString(y));
									}
									closed.setImagePaths(imagePaths);
									closed.setUser_id(user_id);
									closed.setLandmark(landmark);
									closed.setPres_verified(pres_verified);
									closed.setAmount_after_discount(amount_after_discount);
									if(!delivered_time.equalsIgnoreCase("null") && !delivered_time.equalsIgnoreCase("")){
										String[] delivered=delivered_time.split("T");
										closed.setDelivered_time(delivered[1]);
										}
										if(!time_slot.equalsIgnoreCase("null") && !time_slot.equalsIgnoreCase("")){
											if(time_slot.equalsIgnoreCase("1")){
												closed.setTime_slot("10:00:00");
											}else if(time_slot.equalsIgnoreCase("2")){
												closed.setTime_slot("13:00:00");
											}
											else if(time_slot.equalsIgnoreCase("3")){
												closed.setTime_slot("16:00:00");
											}
											else if(time_slot.equalsIgnoreCase("4")){
												closed.setTime_slot("19:00:00");
											}else{
												closed.setTime_slot("22:00:00");
											}
											}else{
												closed.setTime_slot(delivery_time);
											 
											}
									
									closed.setNote(note);
									closelist.add(closed);
									// The sort logic matches the closed-list comparator above,
									// except that a parse failure in the 22:00:00 fallback is only
									// printed, not returned as 0.
									Collections.sort(closelist, new Comparator<Closepojo>() {

										@Override
										public int compare(Closepojo m1, Closepojo m2) {
											Date date = null, date1 = null;
											String d1 = m1.getTime_slot();
											String d2 = m2.getTime_slot();
										
											if (d1 != null && d2 != null) {
											if (!d1.equalsIgnoreCase("null") && !d2.equalsIgnoreCase("null")) {
												try {
												date = new SimpleDateFormat("HH:mm:ss")
														.parse(d1);
													date1 = new SimpleDateFormat(
																"HH:mm:ss").parse(d2);
													} catch (ParseException e) {
														e.printStackTrace();
														return 0;
													}
												}else{
													try {
													date = new SimpleDateFormat("HH:mm:ss")
															.parse("22:00:00");
													date1 = new SimpleDateFormat("HH:mm:ss")
													.parse("22:00:00");
												} catch (ParseException e) {
													e.printStackTrace();
												}
												}
											}
											return date.compareTo(date1);
									}
									});
								} else {
									pojo.setCost(cost);
									pojo.setDelivery_date(delivery_date);
									pojo.setDelivery_status(delivery_status);
									pojo.setOrder_date(order_date);
									pojo.setOrder_id(order_id);
									pojo.setOrder_verification(order_verification);
									for (int y = 0; y < patharr.length(); y++) {
										imagePaths.add(patharr.getString(y));
									}
									pojo.setImagePaths(imagePaths);
									pojo.setUser_id(user_id);
									pojo.setAmount_after_discount(amount_after_discount);
									pojo.setLandmark(landmark);
									pojo.setPres_verified(pres_verified);
									if(!time_slot.equalsIgnoreCase("null") && !time_slot.equalsIgnoreCase("")){
										if(time_slot.equalsIgnoreCase("1")){
											pojo.setTime_slot("10:00:00");
										}else if(time_slot.equalsIgnoreCase("2")){
											pojo.setTime_slot("13:00:00");
										}
										else if(time_slot.equalsIgnoreCase("3")){
											pojo.setTime_slot("16:00:00");
										}
										else if(time_slot.equalsIgnoreCase("4")){
											pojo.setTime_slot("19:00:00");
										}else{
											pojo.setTime_slot("22:00:00");
										}
										}else{
											pojo.setTime_slot(delivery_time);
										 
										}
									
									pojo.setNote(note);
									list.add(pojo);
									// Open orders in this branch are sorted with the same HH:mm:ss
									// time-of-day rule as above.
									Collections.sort(list, new Comparator<Openpojo>() {

										@Override
										public int compare(Openpojo m1, Openpojo m2) {
											 
											 Date date = null, date1 = null;
												
											String d1 = m1.getTime_slot();
											String d2 = m2.getTime_slot();
										
											if (d1 != null && d2 != null) {
											if (!d1.equalsIgnoreCase("null") && !d2.equalsIgnoreCase("null")) {
												try {
												date = new SimpleDateFormat("HH:mm:ss")
														.parse(d1);
													date1 = new SimpleDateFormat(
																"HH:mm:ss").parse(d2);
													
												} catch (ParseException e) {
													e.printStackTrace();
													return 0;
												}
												}else{
													try {
													date = new SimpleDateFormat("HH:mm:ss")
													.parse("22:00:00");
													date1 = new SimpleDateFormat("HH:mm:ss")
													.parse("22:00:00");
												} catch (ParseException e) {
													e.printStackTrace();
												}
												}
											}
											return date.compareTo(date1);
									}
									}); 
								}

							}

						}
					// Tab and pager setup runs only after every order has parsed; a JSONException
					// partway through leaves the old pager in place.
					tabLayout = (TabLayout) view.findViewById(R.id.tab_layout2);
					// Removing the tabs first keeps repeated loads from stacking extra Open and
					// Closed tabs.
					tabLayout.removeAllTabs();
					tabLayout.addTab(tabLayout.newTab().setText("Open"));
					tabLayout.addTab(tabLayout.newTab().setText("Closed"));
					viewPager = (ViewPager) view.findViewById(R.id.pager2);
					// The tab count passed here is the two tabs just added; the adapter receives
					// both lists and the url list together.
					OrderStatusPagerAdapder adapter = new OrderStatusPagerAdapder(
							getFragmentManager(), tabLayout.getTabCount(),
							getActivity(), 1, list, closelist,url);
					viewPager.setAdapter(adapter);
					// Old page listeners are cleared so reloads do not attach a second
					// TabLayoutOnPageChangeListener.
					viewPager.clearOnPageChangeListeners();
					viewPager
							.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
									tabLayout));
					// setupWithViewPager rebuilds the tabs from the adapter, so the labels are set
					// again at the end of this block.
					tabLayout.setupWithViewPager(viewPager);
					// Selecting a tab moves the pager to that tab's position; unselect and
					// reselect do nothing.
					tabLayout
							.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(
									viewPager) {

								@Override
								public void onTabSelected(TabLayout.Tab tab) {
									viewPager.setCurrentItem(tab.getPosition());
								}

								@Override
								public void onTabUnselected(TabLayout.Tab tab) {

								}

								@Override
								public void onTabReselected(TabLayout.Tab tab) {

								}
							});
					// Run after setupWithViewPager so these labels replace any titles the adapter
					// supplies; the second tab ends up labeled "Close".
					tabLayout.getTabAt(0).setText("Open");
					tabLayout.getTabAt(1).setText("Close");

				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse failure the user sees a short message, and the lists keep
					// whatever orders were added before the error.
					Toast.makeText(view.getContext(), "Orders could not be loaded", 2000).show();
				}
			}

		};
		// threadFunction runs the network call and uiFunction handles the result; this method
		// returns at once, before the response arrives.
		new MtThread().execute(threadFunction, uiFunction);
	}
}
