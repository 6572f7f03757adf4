/*
 * Loads one vendor's orders from the server on each resume and shows them in two pager tabs, one
 * for open orders and one for closed orders. vendor_order shows a blocking spinner, then hands two
 * functions to MtThread: the first stores the raw server reply in the httpResponse field, and the
 * second parses that reply as a JSON array. Each order becomes an Openpojo or a Closepojo
 * depending on its delivery_status, its slot code is turned into a clock time, and the receiving
 * list is re-sorted by that time. The finished lists go to an OrderStatusPagerAdapder that backs a
 * ViewPager linked to the TabLayout. Parsing only appends, so onResume must create fresh lists
 * before each load.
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

public class TomorrowOrderListFrag extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    LinearLayoutManager mLayoutManager;
    /**
     * Open orders, meaning every order whose delivery_status is not "2". A new list is created in
     * each onResume and handed to the pager adapter after parsing.
     */
    ArrayList<Openpojo> list;
    Closepojo close;
    /**
     * Scratch objects for one order. Both are replaced with new instances for each array element,
     * so entries already added to the lists are never overwritten by the next order.
     */
    Openpojo pojo;
    Closepojo closed;
    View view;
    int pos;
    int flag;
    String info;
    /**
     * Closed orders, those with delivery_status "2". Like list, it is kept sorted by time slot.
     */
    ArrayList<Closepojo> closelist;
    /**
     * Recreated empty on each resume and passed to the adapter; nothing in this class adds to it.
     */
    ArrayList<String> url;
    String timeslot1, timeslot2, timeslot3, timeslot4, timeslot5;
    /**
     * Created in onCreateView. onResume checks isShowing so that it does not start a second load
     * while one is still pending.
     */
    ProgressDialog progressDialog;
    Activity activity;
/**
 * Written by the request function and read by the parsing function, so the parse step depends on
 * the fetch step having finished first.
 */
String httpResponse;
    @Override
    public void onAttach(Activity activity) {
        // Keeps the host activity handed over at attach time.
        this.activity = activity;
        super.onAttach(activity);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept because the parsing function later looks up the tab layout and
        // the pager inside it, after the reply arrives.
        view = inflater.inflate(R.layout.tomorrow_order_list_frag, container,false);
        try {
            progressDialog = new ProgressDialog(getActivity());
        }
        catch (Exception ex)
        {

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // New lists on every resume, so coming back to the fragment reloads from scratch instead
        // of appending the same orders a second time.
        list = new ArrayList<>();
        closelist = new ArrayList<>();
        url = new ArrayList<>();
        timeslot1 = "07:00";
        timeslot2 = "10:00";
        timeslot3 = "13:00";
        timeslot4 = "16:00";
        timeslot5 = "20:00";

        // A showing dialog means vendor_order has started and its parsing function has not yet
        // cancelled the dialog. A resume during a load therefore does not send another request.
        if(!progressDialog.isShowing())
        {
            vendor_order();
        }

    }


    /**
     * Runs one full load: it shows the spinner, fetches the orders, parses them and rebuilds the
     * tabs. Callers should first check progressDialog.isShowing, as onResume does, to avoid
     * overlapping loads that would append to the same lists.
     */
    public void vendor_order() {

        progressDialog.setMessage("Please wait!!");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be cancelled, so the user cannot dismiss it. It stays until the
        // parsing function cancels it, which also stops onResume from starting a parallel load.
        progressDialog.setCancelable(false);
        progressDialog.show();
        VoidFunction threadFunction=new VoidFunction() {
            @Override
            public void Function() {
                // Only the request happens in this function. No views are touched, and the
                // returned text is stored unchanged for uiFunction to parse.
                Heycaregateway kabiftGateway = new Heycaregateway(getActivity());
                // The request uses HomeScreen.userId and the fixed argument "3" as they stand.
                httpResponse = kabiftGateway.delivery(HomeScreen.userId, "3");


            }
        };
        VoidFunction uiFunction=new VoidFunction() {
            @Override
            public void Function() {
                // The spinner is cancelled before parsing, so it goes away even when the parse
                // below fails.
                progressDialog.cancel();
                try {
                    // The reply must be a JSON array of order objects; anything else throws
                    // JSONException and jumps straight to the toast, leaving the tabs as they
                    // were. An empty array yields two empty tabs.
                    JSONArray jarr = new JSONArray(httpResponse);
                    for (int x = 0; x < jarr.length(); x++) {
                        JSONObject jobj = jarr.getJSONObject(x);
                        pojo = new Openpojo();
                        closed = new Closepojo();

                        // getString throws on any missing key, so one incomplete order ends the
                        // whole loop. Orders parsed before it stay in the lists, but the tabs
                        // below are not rebuilt. Android's org.json reads a JSON null as the text
                        // "null", which is why later checks compare against that string.
                        String order_id = jobj.getString("id");
                        String cost = jobj.getString("cost");
                        // "path" must be an array for every order and is read before the branch is
                        // chosen, so a missing or non-array value fails the whole load.
                        JSONArray patharr = jobj.getJSONArray("path");
                        String order_date = jobj.getString("order_date");
                        String delivery_date = jobj.getString("delivery_date");
                        String delivery_status = jobj.getString("delivery_status");
                        String order_verification = jobj.getString("order_verification");
                        String amount_after_discount = jobj.getString("amount_after_discount");
                        String address_detail = jobj.getString("address_details");
                        String wallet = jobj.getString("amount_from_wallet");
                        String delivered_time = jobj.getString("delivered_time");
                        String note = jobj.getString("note");
                        String time_slot = jobj.getString("time_slot");
                        String delivery_time = jobj.getString("delivery_time");
                        String pres_verified = jobj.getString("prescription_verified");

                        // These stay null unless the order carries address details.
                        String mobile = null;
                        String name = null;
                        String zip_code = null;
                        String landmark = null;
                        String amount_to_pay = null;
                        String user_id = null;
                        // Each order gets a new list, filled from "path" only in the branch taken,
                        // so no two orders share an image path list.
                        ArrayList<String> imagePaths = new ArrayList<String>();


                        // address_details holds a nested JSON object encoded as a string. It is
                        // parsed only when the field is neither JSON null nor empty.
                        if (!address_detail.equals("null") && !address_detail.equalsIgnoreCase("")) {
                            // mobile, name, street1_address, street2_address and zip_code must all
                            // be present in the nested object, or the whole load fails.
                            JSONObject jo = new JSONObject(address_detail);
                            // amount_to_pay is read only in this branch, so orders without address
                            // details never have it set.
                            amount_to_pay = jobj.getString("amount_to_pay");
                            mobile = jo.getString("mobile");
                            // Fields are mapped as they stand: the user id slot receives the
                            // address "name", the address name slot receives "street1_address",
                            // and "street2_address" becomes the landmark.
                            user_id = jo.getString("name");
                            name = jo.getString("street1_address");
                            zip_code = jo.getString("zip_code");
                            landmark = jo.getString("street2_address");


                            // Status "2" sends the order to the closed list. Every other status,
                            // including unknown ones, goes to the open list.
                            if (delivery_status.equalsIgnoreCase("2")) {
                                closed.setCost(cost);
                                closed.setDelivery_date(delivery_date);
                                closed.setDelivery_status(delivery_status);
                                closed.setOrder_date(order_date);
                                closed.setOrder_id(order_id);
                                closed.setOrder_verification(order_verification);
                                closed.setLandmark(landmark);
                                closed.setPres_verified(pres_verified);


                                closed.setUser_id(user_id);
                                // Only closed orders record a delivered time, and only when the
                                // value is neither JSON null nor empty; otherwise it stays unset.
                                if(!delivered_time.equalsIgnoreCase("null") && !delivered_time.equalsIgnoreCase("")) {
                                    // Keeps the segment after the first "T", so a value ending in
                                    // "T14:30:00" gives "14:30:00".
                                    String delivered[] = delivered_time.split("T");
                                    closed.setDelivered_time(delivered[1]);
                                }
                                // Paths are copied in server order into this order's own list.
                                for (int y = 0; y < patharr.length(); y++) {
                                    imagePaths.add(patharr.getString(y));

                                }

                                closed.setImagePaths(imagePaths);
                                closed.setAmount_after_discount(amount_after_discount);
                                closed.setAmount_to_pay(amount_to_pay);

                                closed.setMobile(mobile);
                                closed.setAddressname(name);
                                closed.setAmount_from_wallet(wallet);
                                closed.setZip_code(zip_code);
                                // Slot codes map to fixed times: "1" gives "10:00:00", "2" gives
                                // "13:00:00", "3" gives "16:00:00", "4" gives "19:00:00", and any
                                // other non-empty code falls back to "22:00:00". When no slot code
                                // is sent, the raw delivery_time is used instead, and it must be
                                // in HH:mm:ss form for the sort to order it.
                                if(!time_slot.equalsIgnoreCase("null") && !time_slot.equalsIgnoreCase("")){
                                    if(time_slot.equalsIgnoreCase("1"))
                                        closed.setTime_slot("10:00:00");
                                    else if(time_slot.equalsIgnoreCase("2"))
                                        closed.setTime_slot("13:00:00");
                                    else if(time_slot.equalsIgnoreCase("3"))
                                        closed.setTime_slot("16:00:00");
                                    else if(time_slot.equalsIgnoreCase("4"))
                                        closed.setTime_slot("19:00:00");
                                    else
                                        closed.setTime_slot("22:00:00");
                                }
                                else{

                                    // delivery_time is copied as received, possibly as the text
                                    // "null", which the comparator handles separately.
                                    closed.setTime_slot(delivery_time);}
                                closed.setNote(note);
                                closelist.add(closed);
                                // The whole list is re-sorted after every insert, so it is in slot
                                // order after each order. Collections.sort is stable, so orders
                                // with equal slots keep their server order.
                                Collections.sort(closelist, new Comparator<Closepojo>() {
                                    @Override
                                    public int compare(Closepojo m1, Closepojo m2) {
                                        String d1=m1.getTime_slot();
                                        String d2=m2.getTime_slot();
                                        java.util.Date date = null;
                                        java.util.Date date1 = null;
                                        if (d1 == null && d2 == null) {

                                        } else if (d2 == null) {

                                        } else if (d1 == null) {

                                        } else {
                                            try {
                                                // If either side is the text "null", both sides are
                                                // parsed from the same time and compare as equal.
                                                // Such an order is then not moved relative to that
                                                // neighbour.
                                                if(d1.equalsIgnoreCase("null") || d2.equalsIgnoreCase("null"))
                                                {
                                                    date = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                    date1 = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                }
                                                else {
                                                    // Only the time of day is parsed, all on the same
                                                    // base date. For example, "10:00:00" against
                                                    // "16:00:00" gives a negative result, so the 10
                                                    // o'clock order sorts first. A string that does not
                                                    // parse makes the pair compare equal through the
                                                    // catch below.
                                                    date = new SimpleDateFormat("HH:mm:ss").parse(d1);
                                                    date1 = new SimpleDateFormat("HH:mm:ss").parse(d2);
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                return 0;
                                            }
                                        }


                                        // A negative, zero or positive result puts the earliest
                                        // slot time first.
                                        return date.compareTo(date1);

                                    }
                                });
                            }
                            else {

                                // Open orders get the same fields as closed ones except the
                                // delivered time, which only closed orders record.
                                pojo.setCost(cost);
                                pojo.setDelivery_date(delivery_date);
                                pojo.setDelivery_status(delivery_status);
                                pojo.setOrder_date(order_date);
                                pojo.setOrder_id(order_id);
                                pojo.setOrder_verification(order_verification);

                                // user_id here comes from the address "name" read above.
                                pojo.setUser_id(user_id);
                                for (int y = 0; y < patharr.length(); y++) {
                                    imagePaths.add(patharr.getString(y));

                                }
                                pojo.setImagePaths(imagePaths);
                                pojo.setAmount_after_discount(amount_after_discount);
                                pojo.setAmount_to_pay(amount_to_pay);
                                pojo.setMobile(mobile);
                                pojo.setAddressname(name);
                                pojo.setAmount_from_wallet(wallet);
                                pojo.setLandmark(landmark);
                                pojo.setZip_code(zip_code);
                                pojo.setPres_verified(pres_verified);
                                if(!time_slot.equalsIgnoreCase("null") && !time_slot.equalsIgnoreCase("")){
                                    if(time_slot.equalsIgnoreCase("1"))
                                        pojo.setTime_slot("10:00:00");
                                    else if(time_slot.equalsIgnoreCase("2"))
                                        pojo.setTime_slot("13:00:00");
                                    else if(time_slot.equalsIgnoreCase("3"))
                                        pojo.setTime_slot("16:00:00");
                                    else if(time_slot.equalsIgnoreCase("4"))
                                        pojo.setTime_slot("19:00:00");
                                    else
                                        pojo.setTime_slot("22:00:00");
                                }
                                else{

                                    pojo.setTime_slot(delivery_time);}

                                pojo.setNote(note);
                                list.add(pojo);

                                // Same ordering rules as the closed-list comparator: parsed
                                // HH:mm:ss times ascending, with "null" or unparsable values
                                // comparing equal.
                                Collections.sort(list, new Comparator<Openpojo>() {
                                    @Override
                                    public int compare(Openpojo m1, Openpojo m2) {
                                        String d1=m1.getTime_slot();
                                        String d2=m2.getTime_slot();
                                        java.util.Date date = null;
                                        java.util.Date date1 = null;
                                        if (d1 == null && d2 == null) {

                                        } else if (d2 == null) {

                                        } else if (d1 == null) {

                                        } else {
                                            try {
                                                if(d1.equalsIgnoreCase("null") || d2.equalsIgnoreCase("null"))
                                                {
                                                    date = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                    date1 = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                }
                                                else {
                                                    date = new SimpleDateFormat("HH:mm:ss").parse(d1);
                                                    date1 = new SimpleDateFormat("HH:mm:ss").parse(d2);
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                return 0;
                                            }
                                        }


                                        return date.compareTo(date1);

                                    }
                                });
                            }


                        }
                        else
                        {
                            // Without address details, a closed order gets no mobile, address
                            // name, zip code, amount to pay or wallet amount. Landmark and user id
                            // are passed as null.
                            if (delivery_status.equalsIgnoreCase("2")) {
                                closed.setCost(cost);
                                closed.setDelivery_date(delivery_date);
                                closed.setDelivery_status(delivery_status);
                                closed.setOrder_date(order_date);
                                closed.setOrder_id(order_id);
                                closed.setOrder_verification(order_verification);
                                closed.setLandmark(landmark);
                                closed.setPres_verified(pres_verified);
                                closed.setUser_id(user_id);
                                // Image paths, the slot mapping and the delivered-time extraction
                                // behave exactly as in the address branch.
                                for (int y = 0; y < patharr.length(); y++) {
                                    imagePaths.add(patharr.getString(y));

                                }
                                closed.setImagePaths(imagePaths);
                                closed.setAmount_after_discount(amount_after_discount);
                                if(!delivered_time.equalsIgnoreCase("null") && !delivered_time.equalsIgnoreCase("")) {
                                    String delivered[] = delivered_time.split("T");
                                    closed.setDelivered_time(delivered[1]);
                                }
                                if(!time_slot.equalsIgnoreCase("null") && !time_slot.equalsIgnoreCase("")){
                                    if(time_slot.equalsIgnoreCase("1"))
                                        closed.setTime_slot("10:00:00");
                                    else if(time_slot.equalsIgnoreCase("2"))
                                        closed.setTime_slot("13:00:00");
                                    else if(time_slot.equalsIgnoreCase("3"))
                                        closed.setTime_slot("16:00:00");
                                    else if(time_slot.equalsIgnoreCase("4"))
                                        closed.setTime_slot("19:00:00");
                                    else
                                        closed.setTime_slot("22:00:00");
                                }
                                else{

                                    closed.setTime_slot(delivery_time);}
                                closed.setNote(note);
                                closelist.add(closed);

                                // Same comparator as above, so the closed list stays ordered by
                                // slot time after each addition.
                                Collections.sort(closelist, new Comparator<Closepojo>() {
                                    @Override
                                    public int compare(Closepojo m1, Closepojo m2) {
                                        String d1=m1.getTime_slot();
                                        String d2=m2.getTime_slot();
                                        java.util.Date date = null;
                                        java.util.Date date1 = null;
                                        if (d1 == null && d2 == null) {

                                        } else if (d2 == null) {

                                        } else if (d1 == null) {

                                        } else {
                                            try {
                                                if(d1.equalsIgnoreCase("null") || d2.equalsIgnoreCase("null"))
                                                {
                                                    date = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                    date1 = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                }
                                                else {
                                                    date = new SimpleDateFormat("HH:mm:ss").parse(d1);
                                                    date1 = new SimpleDateFormat("HH:mm:ss").parse(d2);
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                return 0;
                                            }
                                        }


                                        return date.compareTo(date1);

                                    }
                                });
                            }
                            else {

                                // Open orders without address details likewise lack mobile,
                                // address name, zip code, amount to pay and wallet amount. User id
                                // and landmark are set to null, while the prescription flag is
                                // still copied.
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

                                // Same slot-code mapping and delivery_time fallback as the other
                                // branches.
                                if(!time_slot.equalsIgnoreCase("null") && !time_slot.equalsIgnoreCase("")){
                                    if(time_slot.equalsIgnoreCase("1"))
                                        pojo.setTime_slot("10:00:00");
                                    else if(time_slot.equalsIgnoreCase("2"))
                                        pojo.setTime_slot("13:00:00");
                                    else if(time_slot.equalsIgnoreCase("3"))
                                        pojo.setTime_slot("16:00:00");
                                    else if(time_slot.equalsIgnoreCase("4"))
                                        pojo.setTime_slot("19:00:00");
                                    else
                                        pojo.setTime_slot("22:00:00");
                                }
                                else{

                                    pojo.setTime_slot(delivery_time);}
                                pojo.setNote(note);

                                list.add(pojo);


                                // Same ordering as the other comparators.
                                Collections.sort(list, new Comparator<Openpojo>() {
                                    @Override
                                    public int compare(Openpojo m1, Openpojo m2) {
                                        String d1=m1.getTime_slot();
                                        String d2=m2.getTime_slot();
                                        java.util.Date date = null;
                                        java.util.Date date1 = null;
                                        if (d1 == null && d2 == null) {

                                        } else if (d2 == null) {

                                        } else if (d1 == null) {

                                        } else {
                                            try {
                                                if(d1.equalsIgnoreCase("null") || d2.equalsIgnoreCase("null"))
                                                {
                                                    date = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                    date1 = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                }
                                                else {
                                                    date = new SimpleDateFormat("HH:mm:ss").parse(d1);
                                                    date1 = new SimpleDateFormat("HH:mm:ss").parse(d2);
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                return 0;
                                            }
                                        }


                                        return date.compareTo(date1);

                                    }
                                });

                            }
                        }

                    }
                    // Tabs and pager are rebuilt only after every order in the array has parsed
                    // without a JSONException.
                    tabLayout = (TabLayout) view.findViewById(R.id.tab_layout3);
                    // Tabs are cleared first, so a repeated load does not add a second Open/Closed
                    // pair.
                    tabLayout.removeAllTabs();
                    tabLayout.addTab(tabLayout.newTab().setText("Open"));
                    tabLayout.addTab(tabLayout.newTab().setText("Closed"));
                    viewPager = (ViewPager) view
                            .findViewById(R.id.pager3);
                    // The adapter receives the tab count (2 here), the fixed value 1, both parsed
                    // lists and the empty url list. What each page shows is decided by the
                    // adapter.
                    OrderStatusPagerAdapder adapter = new OrderStatusPagerAdapder(getFragmentManager(),tabLayout.getTabCount(), getActivity(),1,list,closelist,url);
                    viewPager.setAdapter(adapter);
                    // Old listeners are removed, so each reload leaves one page-change listener
                    // linking the pager back to the tabs.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    // setupWithViewPager repopulates the tabs from the adapter, which is why the
                    // labels are set again at the end.
                    tabLayout.setupWithViewPager(viewPager);

                    // Selecting a tab moves the pager to the page with the same index. Unselecting
                    // and reselecting a tab do nothing.
                    tabLayout
                            .setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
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

                    // The labels are applied after the tabs were repopulated from the adapter, so
                    // this assumes the adapter produced at least two tabs. The second label reads
                    // "Close" here, not the "Closed" used when the tab was first added.
                    tabLayout.getTabAt(0).setText("Open");
                    tabLayout.getTabAt(1).setText("Close");
                }
                catch (JSONException e)
                {
                    // On a parse failure the user sees only a short message. The spinner was
                    // already cancelled above, and the lists keep any orders parsed before the
                    // error.
                    e.printStackTrace();
                    Toast.makeText(view.getContext(), "Orders could not be loaded", 2000).show();
                }
            }
        };
        // Both functions are handed to MtThread together. Because uiFunction reads httpResponse,
        // it relies on threadFunction having completed before it runs.
        new MtThread().execute(threadFunction,uiFunction);

    }


}
