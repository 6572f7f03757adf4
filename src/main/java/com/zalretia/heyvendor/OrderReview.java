/*
 * Fills an order-detail screen from the starting Intent's extras and lets the user check a
 * prescription pin for that order. onCreate copies each extra into its view, builds a pager of
 * prescription images from the "key" list, and sets up the action button, which is shown only when
 * the caller passes "open" as true. The verified checkbox and the flag field stay in step.
 * Clicking the action button opens a pin dialog whose submit button calls pinverify with the
 * order_id extra, the pin and the current flag. pinverify hands a gateway call and a result
 * handler to MtThread; the two share state through the httpResponse, progressDialog and dialog
 * fields.
 */
package com.zalretia.heyvendor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoto.delivery.R;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.VoidFunction;
import com.rey.material.widget.CheckBox;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows one order from extras passed in the starting Intent and lets the user submit a
 * prescription pin for it; the extras "order_date", "verified", "cost" and
 * "amount_after_discount" must be present, or onCreate throws.
 */
public class OrderReview extends AppCompatActivity {

    ViewPager mPager;
    PrescriptionPagerAdapter mAdapter;

    ArrayList<String> prescriptions = new ArrayList<>();

    TextView dateText, to_pay_text, wallet_amount_text, wallet_text, total_text, order_textid, place_order, city, order_no_text, name, address, cost_text, pin, mob, landtext,location_name,mob_text,address_text,name_text,pin_text;
    TextView after_discount_text, order_date_text, note, delDate;
    RelativeLayout ln9;
    private ProgressDialog progressDialog;
    private String httpResponse;
    LinearLayout note1, note2, ln11;
    View view;
    String orderId;
    String user_id, path, cost, delivery_date, notes, addressId;
    String amount_after_discount;
    String order_id, address_detail, mobile, landmark;
    /**
     * Holds "1" or "0" from the checkbox listener, or the raw "verified" extra until the checkbox
     * state changes; it is sent as the third argument of pin_verification.
     */
    String flag;
    CheckBox switchVerify;
    TextView orderid5,payText,orderid9, orderid11,orderid13, orderid15, orderid17, orderid19, orderid21, orderid23,payInfo;
    Intent orderintent;
    ArrayList<String> imagepath;
    ArrayList<String> list1;
    String order_date;
    int pos;
    boolean check;
    String order_verification;
    ArrayList<String> prescriptionsPath = new ArrayList<String>();
    /**
     * The pin dialog from the latest button click, kept as a field so pinverify's success branch
     * can dismiss it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review);
        after_discount_text = (TextView) findViewById(R.id.Shipping_text);
        // The amount to pay sits in the view R.id.wallet_text and the wallet amount in
        // R.id.discount_text.
        to_pay_text = (TextView) findViewById(R.id.wallet_text);
        wallet_amount_text = (TextView) findViewById(R.id.discount_text);
        total_text = (TextView) findViewById(R.id.total_text);
        address_text = (TextView) findViewById(R.id.address_text);
        pin_text = (TextView) findViewById(R.id.pin_text);
        switchVerify = (CheckBox) findViewById(R.id.switchVerify);
        mob_text = (TextView) findViewById(R.id.mob_text);


        name_text = (TextView) findViewById(R.id.city_text);
        order_no_text = (TextView) findViewById(R.id.pincode);
        order_date_text = (TextView) findViewById(R.id.mob);

        cost_text = (TextView) findViewById(R.id.city);
        location_name = (TextView) findViewById(R.id.location_name);
        // Registered before the box is set from the extra, so the setChecked call below also
        // updates flag whenever it changes the box's state.
        switchVerify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    flag = "1";
                } else {
                    flag = "0";
                }
            }
        });
        DateFormat f1 = new SimpleDateFormat("yyyy-MM-dd");
        orderintent = getIntent();
        // Keeps only the text before the first "T", so a timestamp in the form yyyy-MM-ddTHH:mm:ss
        // becomes the plain yyyy-MM-dd date that f1 parses.
        String date[] = orderintent.getStringExtra("order_date").split("T");
        flag = orderintent.getStringExtra("verified");
        // The comparison ignores case; any value other than "1" leaves the box unchecked.
        if (flag.equalsIgnoreCase("1")){
            switchVerify.setChecked(true);
        } else {
            switchVerify.setChecked(false);
        }

        Date d = null;
        try {
            d = f1.parse(date[0]);
            // The leading space in this pattern is removed by the trim in capitalize, and
            // lowercasing first means capitalize turns the month into one capital followed by
            // lowercase letters.
            DateFormat f2 = new SimpleDateFormat(" dd MMM yyyy");
            String ord = f2.format(d).toLowerCase();
            String req = capitalize(ord);
            order_date_text.setText(req);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Amounts arrive as strings and are truncated, not rounded, to whole units, e.g. "149.90"
        // shows as 149; a non-numeric extra throws. An order without an address has no amount to
        // pay or wallet amount, and those stay blank.
        cost_text.setText(getResources().getString(R.string.Rs) + " "+ (int)Float.parseFloat(orderintent.getStringExtra("cost")));
        pin_text.setText(orderintent.getStringExtra("zipcode"));
        order_no_text.setText(orderintent.getStringExtra("order_id"));
        address_text.setText(orderintent.getStringExtra("address_detail"));
        mob_text.setText(orderintent.getStringExtra("mobile"));
        after_discount_text.setText(getResources().getString(R.string.Rs) + " " + (int)Float.parseFloat(orderintent.getStringExtra("amount_after_discount")));
        if (orderintent.getStringExtra("amount_to_pay") != null)
            to_pay_text.setText(getResources().getString(R.string.Rs) + " " + (int)Float.parseFloat(orderintent.getStringExtra("amount_to_pay")));
        if (orderintent.getStringExtra("wallet") != null)
            wallet_amount_text.setText(getResources().getString(R.string.Rs) + " " + (int)Float.parseFloat(orderintent.getStringExtra("wallet")));
        total_text.setText(getResources().getString(R.string.Rs) + " " +(int)Float.parseFloat(orderintent.getStringExtra("cost")));
        // The name view and the location view both show the user_id extra.
        name_text.setText(orderintent.getStringExtra("user_id"));
        location_name.setText(orderintent.getStringExtra("user_id"));
        landtext = (TextView) findViewById(R.id.landtext);
        landtext.setText(orderintent.getStringExtra("landmark"));


        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);

        // The title is "Order Details" whether or not the extra is present; the orderId extra only
        // changes the button label below.
        if(getIntent().hasExtra("orderId")) {
            collapsingToolbarLayout.setTitle("Order Details");
        }
        else {
            collapsingToolbarLayout.setTitle("Order Details");
        }
        // Defaults to false, so the action button stays hidden unless the caller explicitly passes
        // "open" as true.
        check = getIntent().getBooleanExtra("open", false);


        // These image paths become the pager pages; the adapter calls size on this list, so the
        // pager needs the extra to be present.
        imagepath = orderintent.getStringArrayListExtra("key");
        // A transparent expanded title means the title shows only once the toolbar has collapsed.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        // The view named cancel_order_text serves as the action button; it reads "Reorder" when an
        // orderId extra is present.
        place_order = (TextView) findViewById(R.id.cancel_order_text);
        if(getIntent().hasExtra("orderId"))
        {
            place_order.setText("Reorder");
        }
        if (!check) {
            place_order.setVisibility(View.GONE);
        } else {
            place_order.setVisibility(View.VISIBLE);
        }
        mAdapter = new PrescriptionPagerAdapter(getSupportFragmentManager(), imagepath,OrderReview.this);
        mPager = (ViewPager)findViewById(R.id.prescription_pager);
        mPager.setAdapter(mAdapter);
        final CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        indicator.setSnap(true);



        place_order.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each click builds a new dialog and overwrites the field, so pinverify always
                // refers to the newest one.
                dialog = new Dialog(OrderReview.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.pin_verify);
                final EditText textfield_et_pin = (EditText) dialog.findViewById(R.id.textfield_et_pin);
                TextView update = (TextView) dialog.findViewById(R.id.update);
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                update.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // Any non-empty text counts as a pin, including text made only of spaces.
                        if (!(textfield_et_pin.getText().toString().equals(null)) && !(textfield_et_pin.getText().toString().equalsIgnoreCase(""))) {
                            switchVerify.isChecked();
                            // The order id is taken from the "order_id" extra, not the "orderId"
                            // extra that decides the button label.
                            pinverify(orderintent.getStringExtra("order_id"), textfield_et_pin.getText().toString(), flag);
                            // The dialog closes right after the check starts; the result arrives
                            // later, through pinverify's completion handler.
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter prescription pin", 2000).show();
                        }
                    }
                });
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the MediaStore DATA column for the uri from the first row of the result; the finally
     * block closes the cursor even when a lookup throws.
     */
    public String getPath(Uri uri, Activity activity) {
        Cursor cursor = null;
        int column_index;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = activity.getContentResolver().query(uri, proj, null, null, null);
            column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Document ids have the form "type:id"; the part after the first colon is looked up as an _ID
     * in external images, so "image:42" finds the row with _ID 42. An empty string is returned
     * when no row matches, and an id with no colon throws at the split.
     */
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API19(Context context, Uri uri){

        String filePath = "";
        String wholeID = DocumentsContract.getDocumentId(uri);
        String id = wholeID.split(":")[1];
        String[] column = { MediaStore.Images.Media.DATA };
        String sel = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{ id }, null);

        int columnIndex = cursor.getColumnIndex(column[0]);
        if (cursor.moveToFirst()){
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }


    public void pinverify(final String order_id, final String pin,final String flag) {

        // The progress dialog cannot be cancelled, which blocks the screen until the completion
        // handler closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait!!");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Runs the gateway call and stores whatever pin_verification returns in httpResponse, for
        // the completion handler to read.
        VoidFunction threadFunction = new VoidFunction() {
            @Override
            public void Function() {
                Heycaregateway kabiftGateway = new Heycaregateway(
                        OrderReview.this);
                httpResponse = kabiftGateway
                        .pin_verification(order_id, pin,flag);
            }
        };

        // Reads httpResponse, so it must run after threadFunction has finished.
        VoidFunction completed = new VoidFunction() {
            @Override
            public void Function() {
                System.out.println(httpResponse);
                progressDialog.cancel();
                // Set to null so the next pinverify call creates a fresh progress dialog.
                progressDialog = null;

                // "404" and "400" both count as an invalid pin; any other status code, or a failed
                // call, means the pin could not be checked. Only a body from a 200 is valid.
                if(httpResponse.equalsIgnoreCase("404")){

                    Toast.makeText(OrderReview.this, "Invalid pin", 2000).show();
                }
                else if(httpResponse.equalsIgnoreCase("400")){
                    Toast.makeText(OrderReview.this, "Invalid pin", 2000).show();

                }
                else if(httpResponse.matches("\\d+") || httpResponse.endsWith("Exception")){
                    Toast.makeText(OrderReview.this, "Pin could not be verified, please try again", 2000).show();
                }
                else {

                    // Any response that is not all digits and does not end in "Exception" counts
                    // as a valid pin.
                    Toast.makeText(OrderReview.this, "Valid pin", 2000).show();
                    dialog.dismiss();
                    final Dialog dialog1 = new Dialog(OrderReview.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.popup);
                    TextView ok = (TextView) dialog1.findViewById(R.id.ok);
                    ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog1.dismiss();
                            // Tapping OK closes both the popup and this order screen.
                            finish();
                        }
                    });
                    dialog1.show();
                }
            }
        };

        // A new MtThread is made on every call and given the work function followed by the
        // completion function.
        MtThread thread = new MtThread();
        thread.execute(threadFunction, completed);
    }
    /**
     * Uppercases the first character of each run of ASCII letters and apostrophes after trimming;
     * any other character, digits included, ends a word. For example, "o'neil's shop 3rd" becomes
     * "O'neil's Shop 3Rd". Letters outside a–z and A–Z are never changed.
     */
    public static String capitalize(String text) {
        char[] stringArray = text.trim().toCharArray();
        boolean wordStarted = false;

        for (int i = 0; i < stringArray.length; i++) {
            char ch = stringArray[i];
            if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch == '\'') {
                if (!wordStarted) {
                    stringArray[i] = Character.toUpperCase(stringArray[i]);
                    wordStarted = true;
                }
            } else {
                wordStarted = false;
            }
        }

        return new String(stringArray);
    }
}
