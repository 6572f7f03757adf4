/*
 * Loads the current user's orders from Heycaregateway, splits them into open and closed entries,
 * orders each group by time of day and shows them in a two-tab pager. onResume resets both lists
 * and calls vendor_order unless the progress dialog is already up. vendor_order shows a blocking
 * spinner and hands a request step and a UI step to MtThread. The request step stores the raw
 * reply in httpResponse for the UI step to read. The UI step parses that reply as a JSON array,
 * builds one Openpojo or Closepojo per element, then rebuilds the tabs, ViewPager and
 * OrderStatusPagerAdapder over list and closelist.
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

public class OrderListFrag extends Fragment {
    Activity activity;
    /**
     * Created in onCreateView; whether it is showing is also what onResume checks before starting
     * another load.
     */
    ProgressDialog progressDialog;
    ViewPager viewPager;
    View view;
    String info;
    int flag;
    TabLayout tabLayout;
    /**
     * Raw reply written by the request step of vendor_order and read by its UI step; the JSON
     * parse depends on this being set first.
     */
    String httpResponse;
    /**
     * Scratch objects that get fresh instances for every JSON element, so each list entry is a
     * distinct object even though these fields are reused.
     */
    Openpojo pojo;
    Closepojo close, closed;
    int pos;
    LinearLayoutManager mLayoutManager;
    /**
     * Open orders (delivery_status other than "2"), kept sorted by time of day; recreated on each
     * onResume.
     */
    ArrayList<Openpojo> list;
    /**
     * Closed orders (delivery_status "2"), kept sorted by time of day; recreated on each onResume.
     */
    ArrayList<Closepojo> closelist;
    String timeslot1, timeslot2, timeslot3, timeslot4, timeslot5;
    /**
     * Created empty in onCreateView and passed to the pager adapter as its last argument.
     */
    ArrayList<String> url;

    public OrderListFrag() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps a reference to the host activity received at attach time, before the superclass
        // call.
        this.activity = activity;
        super.onAttach(activity);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frag_order_list, container,
                false);
        // The dialog is built once per view so later loads reuse the same instance; onResume
        // dereferences it directly and depends on this having succeeded.
        try {
            progressDialog = new ProgressDialog(getActivity());
            url = new ArrayList<String>();
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

          // Fresh lists drop entries from a previous load; the adapter built after parsing
          // receives these new instances.
          list = new ArrayList<Openpojo>();
            closelist = new ArrayList<Closepojo>();

            timeslot1= "07:00";
            timeslot2= "10:00";
            timeslot3= "13:00";
            timeslot4= "16:00";
            timeslot5= "20:00";

            // A showing dialog means an earlier load has not reached its UI step yet; skipping the
            // call avoids a second overlapping request.
            if (progressDialog.isShowing() == true) {

            } else {
                vendor_order();
            }
    }


    /**
     * Shows a non-cancelable spinner, then runs the gateway request and the parsing and view setup
     * through MtThread; the spinner is dismissed at the start of the UI step, whether or not the
     * parse then succeeds.
     */
    public void vendor_order() {

        progressDialog.setMessage("Please wait!!");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it while the request runs, and it stays
        // showing until the UI step cancels it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Request step: only performs the network call and stores the reply, without touching any
        // view.
        VoidFunction threadFunction = new VoidFunction() {
            @Override
            public void Function() {
                //Http request
                Heycaregateway kabiftGateway = new Heycaregateway(getActivity());
                // The request uses the static HomeScreen.userId and the fixed argument "1".
                httpResponse = kabiftGateway.delivery(HomeScreen.userId, "1");
            }
        };

        // UI step: reads httpResponse, fills list and closelist, then builds the tabs and pager;
        // it works on views and the progress dialog.
        VoidFunction uiFunction = new VoidFunction() {
            @Override
            public void Function() {
                // Dismissed first so the spinner goes away even when the parsing below throws.
                progressDialog.cancel();

                //code to process HTTP request response goes here

                String order_id,user_id,cost,order_date,delivery_date,delivery_status,order_verification,amount_after_discount,address_details,amount_to_pay,
                        mobile,addressname,street2_address,zip_code,amount_from_wallet,time_slot,note,landmark,pres_verified;
                String delivery_time,delivered_time;
                ArrayList<String> imagePaths;
                try {
                    // A reply that is not a JSON array throws JSONException, which skips straight
                    // to the catch at the bottom and shows the toast instead of building the tabs.
                    JSONArray jarr = new JSONArray(httpResponse);
                    for (int x = 0; x < jarr.length(); x++) {
                        JSONObject jobj = jarr.getJSONObject(x);

                        // Both are created on every pass, but only one is filled and added,
                        // depending on delivery_status.
                        pojo = new Openpojo();
                        closed = new Closepojo();
                        // getString throws JSONException when a key is absent, so one order
                        // missing any of these keys aborts the whole load; a JSON null comes back
                        // as the text "null", which the checks below compare against.
                        order_id = jobj.getString("id");
                        cost = jobj.getString("cost");
                        // path is required on every order; its entries are copied into imagePaths
                        // as strings in whichever branch is taken.
                        JSONArray patharr = jobj.getJSONArray("path");
                        order_date = jobj.getString("order_date");
                        delivery_date = jobj.getString("delivery_date");
                        delivery_status = jobj.getString("delivery_status");
                        order_verification = jobj.getString("order_verification");

                        amount_after_discount = jobj.getString("amount_after_discount");
                        address_details = jobj.getString("address_details");
                        amount_from_wallet = jobj.getString("amount_from_wallet");
                        note = jobj.getString("note");
                        time_slot = jobj.getString("time_slot");
                        delivery_time = jobj.getString("delivery_time");
                        delivered_time = jobj.getString("delivered_time");
                        pres_verified = jobj.getString("prescription_verified");

                        // Defaults for orders without an address; the address branch overwrites
                        // both.
                        landmark = null;
                        user_id = null;
                        // A new list per order so that no two entries share one imagePaths
                        // instance.
                        imagePaths = new ArrayList<String>();
                        // address_details arrives as a string; "null" or empty means no address,
                        // so mobile, name, street, zip code and amount_to_pay are not read and
                        // user_id and landmark stay null.
                        if (address_details.equals("null") || address_details.equalsIgnoreCase("")) {
                            // "2" is the only status that counts as closed; every other value,
                            // including empty or "null", goes to the open list.
                            if (delivery_status.equalsIgnoreCase("2")) {
                                closed.setCost(cost);
                                closed.setDelivery_date(delivery_date);
                                closed.setDelivery_status(delivery_status);
                                closed.setOrder_date(order_date);
                                closed.setOrder_id(order_id);
                                closed.setOrder_verification(order_verification);
                                closed.setUser_id(user_id);
                                closed.setLandmark(landmark);

                                // Left unset when absent, so the entry keeps whatever default
                                // Closepojo gives it.
                                if (delivered_time.equalsIgnoreCase("null") || delivered_time.equalsIgnoreCase("")) {

                                } else {
                                    closed.setDelivered_time(delivered_time);
                                }
                                closed.setAmount_after_discount(amount_after_discount);
                                closed.setPres_verified(pres_verified);
                                for (int y = 0; y < patharr.length(); y++) {
                                    imagePaths.add(patharr.getString(y));
                                }
                                closed.setImagePaths(imagePaths);

                                // An empty or "null" time_slot falls back to the raw
                                // delivery_time; otherwise codes 1 to 4 become 10:00:00, 13:00:00,
                                // 16:00:00 and 19:00:00, and any other code, e.g. "5" or "9",
                                // becomes 22:00:00. The result is the HH:mm:ss text the sort below
                                // parses.
                                if (time_slot.equalsIgnoreCase("null") || time_slot.equalsIgnoreCase("")){
                                    closed.setTime_slot(delivery_time);
                                }
                                else {
                                    if (time_slot.equalsIgnoreCase("1")) {
                                        closed.setTime_slot("10:00:00");
                                    } else if (time_slot.equalsIgnoreCase("2")) {
                                        closed.setTime_slot("13:00:00");
                                    } else if (time_slot.equalsIgnoreCase("3")) {
                                        closed.setTime_slot("16:00:00");
                                    } else if (time_slot.equalsIgnoreCase("4")) {
                                        closed.setTime_slot("19:00:00");
                                    } else {
                                        closed.setTime_slot("22:00:00");
                                    }
                                }
                                closed.setNote(note);
                                closelist.add(closed);
                                // The whole list is re-sorted after each add, so it is in order
                                // after every iteration; Collections.sort is stable, so orders
                                // with equal times keep their arrival order.
                                Collections.sort(closelist, new Comparator<Closepojo>() {

                                    @Override
                                    public int compare(Closepojo m1, Closepojo m2) {
                                        // Orders by time of day only: with both strings parsed as
                                        // HH:mm:ss, a delivery_time of 09:30:00 sorts before a
                                        // slot code "1" order at 10:00:00.
                                        String d1 = m1.getTime_slot();
                                        String d2 = m2.getTime_slot();

                                        Date date = null;
                                        Date date1 = null;

                                        if (d1!= null && d2!= null) {
                                            try {
                                                // If either side is the text "null", both are parsed
                                                // from the same 22:00:00 and the pair compares as
                                                // equal.
                                                if (d1.equalsIgnoreCase("null") || d2.equalsIgnoreCase("null")){
                                                    date = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                    date1 = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                }
                                                else {
                                                    date = new SimpleDateFormat("HH:mm:ss").parse(d1);
                                                    date1 = new SimpleDateFormat("HH:mm:ss").parse(d2);
                                                }
                                            } catch (ParseException e) {
                                                // A string that does not start with an HH:mm:ss time
                                                // makes this pair compare as equal instead of
                                                // aborting the sort.
                                                e.printStackTrace();
                                                return 0;
                                            }
                                        }
                                        // A negative result puts the earlier time first, so the
                                        // list runs from morning to night.
                                        return date.compareTo(date1);

                                    }

                                });
                            }
                            else {
                                // Open entry without an address: the same core fields as the
                                // closed case, but no delivered_time and no contact or payment
                                // fields beyond amount_after_discount.
                                pojo.setCost(cost);
                                pojo.setDelivery_date(delivery_date);
                                pojo.setDelivery_status(delivery_status);
                                pojo.setOrder_date(order_date);
                                pojo.setOrder_id(order_id);
                                pojo.setOrder_verification(order_verification);
                                pojo.setUser_id(user_id);
                                pojo.setPres_verified(pres_verified);
                                for (int y = 0; y < patharr.length(); y++) {
                                    imagePaths.add(patharr.getString(y));
                                }
                                pojo.setImagePaths(imagePaths);
                                pojo.setAmount_after_discount(amount_after_discount);
                                pojo.setLandmark(landmark);
                                pojo.setNote(note);

                                // Same slot mapping as the closed branch; this mapping appears
                                // four times in the UI step, and a change to the codes must be
                                // made in each copy.
                                if (time_slot.equalsIgnoreCase("null") || time_slot.equalsIgnoreCase("")) {
                                    pojo.setTime_slot(delivery_time);
                                }
                                else {
                                    if (time_slot.equalsIgnoreCase("1")) {
                                        pojo.setTime_slot("10:00:00");
                                    } else if (time_slot.equalsIgnoreCase("2")) {
                                        pojo.setTime_slot("13:00:00");
                                    } else if (time_slot.equalsIgnoreCase("3")) {
                                        pojo.setTime_slot("16:00:00");
                                    } else if (time_slot.equalsIgnoreCase("4")) {
                                        pojo.setTime_slot("19:00:00");
                                    } else {
                                        pojo.setTime_slot("22:00:00");
                                    }
                                }
                                list.add(pojo);

                                // Same time-of-day ordering as the closed list, re-applied after
                                // each add.
                                Collections.sort(list, new Comparator<Openpojo>() {

                                    @Override
                                    public int compare(Openpojo m1, Openpojo m2) {
                                        String d1 = m1.getTime_slot();
                                        String d2 = m2.getTime_slot();

                                        Date date = null;
                                        Date date1 = null;

                                        if (d1!= null || d2!= null ) {
                                            if (d1!= null && d2!= null ) {
                                                try {
                                                    if (d1.equalsIgnoreCase("null") || d2.equalsIgnoreCase("null")) {
                                                        date = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                        date1 = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                    } else {
                                                        date = new SimpleDateFormat("HH:mm:ss").parse(d1);
                                                        date1 = new SimpleDateFormat("HH:mm:ss").parse(d2);
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                    return 0;
                                                }
                                            }
                                        }
                                        return date.compareTo(date1);

                                    }

                                });
                            }
                        } else {
                            // address_details holds a nested JSON object encoded as a string, so
                            // it is parsed a second time; a malformed string throws JSONException
                            // and ends the load.
                            JSONObject jo = new JSONObject(address_details);

                            // amount_to_pay is read from the order itself, but only in this
                            // branch, so orders without an address may omit it.
                            amount_to_pay = jobj.getString("amount_to_pay");
                            mobile = jo.getString("mobile");
                            // The customer name goes into user_id, and street2_address doubles as
                            // the landmark for both open and closed entries.
                            user_id = jo.getString("name");
                            addressname = jo.getString("street1_address");
                            zip_code = jo.getString("zip_code");
                            street2_address = jo.getString("street2_address");
                            landmark = street2_address;

                            // Same closed/open split as above, now also filling mobile, address
                            // name, zip code, amount_to_pay and amount_from_wallet.
                            if (delivery_status.equalsIgnoreCase("2")) {
                                closed.setCost(cost);
                                closed.setDelivery_date(delivery_date);
                                closed.setDelivery_status(delivery_status);
                                closed.setOrder_date(order_date);
                                closed.setOrder_id(order_id);
                                closed.setOrder_verification(order_verification);
                                closed.setUser_id(user_id);
                                closed.setLandmark(landmark);

                                // As in the address-less branch, delivered_time is only copied
                                // when it holds a real value.
                                if (delivered_time.equalsIgnoreCase("null") || delivered_time.equalsIgnoreCase("")) {

                                } else {
                                    closed.setDelivered_time(delivered_time);
                                }
                                closed.setAmount_after_discount(amount_after_discount);
                                closed.setAmount_to_pay(amount_to_pay);
                                closed.setMobile(mobile);
                                closed.setAddressname(addressname);
                                for (int y = 0; y < patharr.length(); y++) {
                                    imagePaths.add(patharr.getString(y));
                                }
                                closed.setImagePaths(imagePaths);
                                closed.setAmount_from_wallet(amount_from_wallet);
                                closed.setPres_verified(pres_verified);

                                closed.setZip_code(zip_code);

                                // Same time-slot derivation as the other three copies: empty or
                                // "null" uses delivery_time, codes 1 to 4 map to fixed times and
                                // anything else to 22:00:00.
                                if (time_slot.equalsIgnoreCase("null") || time_slot.equalsIgnoreCase("")) {
                                    closed.setTime_slot(delivery_time);
                                }
                                else {
                                    if (time_slot.equalsIgnoreCase("1")) {
                                        closed.setTime_slot("10:00:00");
                                    } else if (time_slot.equalsIgnoreCase("2")) {
                                        closed.setTime_slot("13:00:00");
                                    } else if (time_slot.equalsIgnoreCase("3")) {
                                        closed.setTime_slot("16:00:00");
                                    } else if (time_slot.equalsIgnoreCase("4")) {
                                        closed.setTime_slot("19:00:00");
                                    } else {
                                        closed.setTime_slot("22:00:00");
                                    }
                                }

                                closed.setNote(note);
                                closelist.add(closed);
                                // Re-sorted after each add with the same HH:mm:ss comparison, so
                                // closelist is ordered when the loop ends.
                                Collections.sort(closelist, new Comparator<Closepojo>() {

                                    @Override
                                    public int compare(Closepojo m1, Closepojo m2) {
                                        String d1 = m1.getTime_slot();
                                        String d2 = m2.getTime_slot();

                                        Date date = null;
                                        Date date1 = null;

                                        if (d1 != null || d2 != null) {
                                            if (d1 != null && d2 != null) {
                                                try {
                                                    if (d1.equalsIgnoreCase("null") || d2.equalsIgnoreCase("null")) {
                                                        date = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                        date1 = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                    } else {
                                                        date = new SimpleDateFormat("HH:mm:ss").parse(d1);
                                                        date1 = new SimpleDateFormat("HH:mm:ss").parse(d2);
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                    return 0;
                                                }
                                            }
                                        }
                                        return date.compareTo(date1);

                                    }

                                });

                            } else {
                                // Open entry with an address: carries the contact, zip code and
                                // payment fields that the address-less open entry lacks.
                                pojo.setCost(cost);
                                pojo.setDelivery_date(delivery_date);
                                pojo.setDelivery_status(delivery_status);
                                pojo.setOrder_date(order_date);
                                pojo.setOrder_id(order_id);
                                pojo.setOrder_verification(order_verification);
                                pojo.setUser_id(user_id);
                                for (int y = 0; y < patharr.length(); y++) {
                                    imagePaths.add(patharr.getString(y));
                                }
                                pojo.setImagePaths(imagePaths);
                                pojo.setAmount_after_discount(amount_after_discount);
                                pojo.setAmount_to_pay(amount_to_pay);
                                pojo.setMobile(mobile);
                                pojo.setAddressname(addressname);

                                pojo.setLandmark(landmark);
                                pojo.setAmount_from_wallet(amount_from_wallet);
                                pojo.setPres_verified(pres_verified);
                                if (time_slot.equalsIgnoreCase("null") || time_slot.equalsIgnoreCase("")) {
                                    pojo.setTime_slot(delivery_time);
                                }
                                else {
                                    if (time_slot.equalsIgnoreCase("1")) {
                                        pojo.setTime_slot("10:00:00");
                                    } else if (time_slot.equalsIgnoreCase("2")) {
                                        pojo.setTime_slot("13:00:00");
                                    } else if (time_slot.equalsIgnoreCase("3")) {
                                        pojo.setTime_slot("16:00:00");
                                    } else if (time_slot.equalsIgnoreCase("4")) {
                                        pojo.setTime_slot("19:00:00");
                                    } else {
                                        pojo.setTime_slot("22:00:00");
                                    }
                                }
                                pojo.setZip_code(zip_code);
                                pojo.setNote(note);
                                list.add(pojo);

                                // Keeps list ordered by time of day after each add, matching the
                                // closed tab.
                                Collections.sort(list, new Comparator<Openpojo>() {

                                    @Override
                                    public int compare(Openpojo m1, Openpojo m2) {
                                        String d1 = m1.getTime_slot();
                                        String d2 = m2.getTime_slot();

                                        Date date = null;
                                        Date date1 = null;

                                        if (d1 != null || d2 != null) {
                                            if (d1 != null && d2 != null) {
                                                try {
                                                    if (d1.equalsIgnoreCase("null") || d2.equalsIgnoreCase("null")) {
                                                        date = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                        date1 = new SimpleDateFormat("HH:mm:ss").parse("22:00:00");
                                                    } else {
                                                        date = new SimpleDateFormat("HH:mm:ss").parse(d1);
                                                        date1 = new SimpleDateFormat("HH:mm:ss").parse(d2);
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                    return 0;
                                                }
                                            }
                                        }
                                        return date.compareTo(date1);

                                    }

                                });
                            }
                        }
                    }
                    // Tabs and pager are rebuilt after every successful load, so the views are
                    // looked up here and old tabs removed before the two new ones are added.
                    tabLayout = (TabLayout) view.findViewById(R.id.tab_layout1);
                    tabLayout.removeAllTabs();
                    tabLayout.addTab(tabLayout.newTab().setText("Open"));
                    tabLayout.addTab(tabLayout.newTab().setText("Closed"));

                    viewPager = (ViewPager) view.findViewById(R.id.pager1);
                    // The adapter gets the tab count, 2 at this point, together with the list and
                    // closelist instances just filled and the url list.
                    final OrderStatusPagerAdapder adapter = new OrderStatusPagerAdapder(getFragmentManager(), tabLayout.getTabCount(), getActivity(),1,list,closelist,url);
                    viewPager.setAdapter(adapter);
                    // Listeners from a previous load are cleared first so repeated onResume calls
                    // do not stack page-change listeners on the pager.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    // setupWithViewPager repopulates the tabs from the adapter, which is why the
                    // labels are set again at the end.
                    tabLayout.setupWithViewPager(viewPager);
                    // Replaces the tab listener so selecting a tab moves the pager to the same
                    // position.
                    tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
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
                    // Final labels for the two tabs, applied after the pager setup above has
                    // rebuilt them.
                    tabLayout.getTabAt(0).setText("Open");
                    tabLayout.getTabAt(1).setText("Close");
                } catch (JSONException e) {
                    // Any parse error lands here: entries added before the failure stay in the
                    // lists, but no new adapter is set on the pager.
                    e.printStackTrace();
                    Toast.makeText(view.getContext(), "Orders could not be loaded", 2000).show();
                }

            }
        };

        // The request step is passed first and the UI step second; the UI step reads httpResponse
        // written by the request step, so their order must not be swapped.
        MtThread thread = new MtThread();
        thread.execute(threadFunction, uiFunction);
    }
}
