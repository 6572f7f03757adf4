/*
 * Shows a list of Openpojo orders as order_item rows in a RecyclerView and opens OrderReview for a
 * tapped order. The constructor stores the context, the shared order list, the fragment manager
 * and a path list, and gets a LayoutInflater from the context. onCreateViewHolder inflates a row
 * and wraps it in a CustomViewHolder that caches its views. onBindViewHolder fills those views
 * from the order at the bound position and attaches a click listener that copies that order's
 * fields into Intent extras. The list is public and is read again at every bind and click, so
 * callers can change it between calls.
 */
package com.zalretia.heyvendor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvoto.delivery.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.CustomViewHolder> implements Parcelable{


    private LayoutInflater inflater = null;
    /**
     * Read at bind time and again at click time; a null list yields zero rows through
     * getItemCount.
     */
    public ArrayList<Openpojo> list;
    ProgressDialog progressDialog;
    Context context;
    int from;
    String httpResponse;
    public boolean arrow;
    FragmentManager manager;
    ArrayList<String> path;
    ArrayList<String> mypath;

    public OrderAdapter(Context context, int textViewResourceId,
                        ArrayList<Openpojo> list, FragmentManager manager, ArrayList<String> mypath) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.list = list;
        this.mypath=mypath;
        path=new ArrayList<String>();
        this.manager = manager;
    }

/**
 * Holds the row's views, looked up once per inflated row, so that binding a recycled row does no
 * further view searches.
 */
public class CustomViewHolder extends RecyclerView.ViewHolder {
    protected ImageView imageView;
    protected TextView textView;
    TextView orderIdText;
    TextView userIdText,time;
    TextView addressText;
    TextView mobileText;
    TextView pincodeText;
    TextView landmark;
    RelativeLayout layout;
    TextView text1, text2;
    ImageView icon;

    public CustomViewHolder(View view) {
        super(view);
        orderIdText = (TextView) view.findViewById(R.id.order_id);
        userIdText = (TextView) view.findViewById(R.id.pincode);
        addressText = (TextView) view.findViewById(R.id.mob);
        mobileText = (TextView) view.findViewById(R.id.city1);
        pincodeText = (TextView) view.findViewById(R.id.pincode);
        landmark = (TextView) view.findViewById(R.id.landmark);
        layout = (RelativeLayout) view.findViewById(R.id.top_layout);
        icon = (ImageView) view.findViewById(R.id.img_arrow);
        time=(TextView)view.findViewById(com.rey.material.R.id.time);

    }
}

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent, unattached, applies the item root's layout params from XML.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.order_item, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("NewApi")
    @TargetApi(1)
    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        // A new listener replaces the old one each time a recycled row is bound. It keeps the
        // bound position i but calls list.get(i) only when tapped, so the extras come from
        // whatever order sits at that index at click time.
        customViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderReview.class);

                intent.putExtra("cost", list.get(i).getCost());
                intent.putExtra("delivery_date",
                        list.get(i).getDelivery_date());
                intent.putExtra("order_date", list.get(i).getOrder_date());
                intent.putExtra("order_id", list.get(i).getOrder_id());
                intent.putExtra("order_verification",
                        list.get(i).getOrder_verification());
                intent.putExtra("path",
                        list.get(i).getPath());
                intent.putExtra("user_id", list.get(i).getUser_id());
                intent.putExtra("amount_after_discount",
                        list.get(i).getAmount_after_discount());
                intent.putExtra("address_detail", list.get(i).getAddressname());
                intent.putExtra("amount_to_pay",
                        list.get(i).getAmount_to_pay());
                intent.putExtra("mobile",
                        list.get(i).getMobile());
                intent.putExtra("wallet", list.get(i).getAmount_from_wallet());
                intent.putExtra("zipcode",list.get(i).getZip_code());
                intent.putExtra("note",list.get(i).getNote());


                intent.putExtra("landmark",list.get(i).getLandmark());
                intent.putExtra("verified",list.get(i).getPres_verified());
                // Image paths travel as a string list under the "key" extra, alongside the boolean
                // "open" flag set to true.
                intent.putStringArrayListExtra("key",list.get(i).getImagePaths());
                intent.putExtra("open", true);
                context.startActivity(intent);

            }
        });



        // The order id is shown behind an "Order No : " label.
        customViewHolder.orderIdText.setText("Order No : "+list.get(i).getOrder_id());
        // The user id can arrive as the literal text "null", as an empty string or, for an order
        // without an address, as null; all show as blank.
        if(!String.valueOf(list.get(i).getUser_id()).equalsIgnoreCase("null") && !list.get(i).getUser_id().equalsIgnoreCase(""))
            customViewHolder.userIdText.setText(list.get(i).getUser_id());
        else
            customViewHolder.userIdText.setText("");

        customViewHolder.mobileText.setText(list.get(i).getMobile());
        // Address name and zip code are joined with one space; Java string concatenation prints a
        // null value here as the text null.
        customViewHolder.addressText.setText(list.get(i).getAddressname()+" "+list.get(i).getZip_code());
    // The literal "null" text and a missing landmark are blanked; an empty landmark is shown as is.
    if(!String.valueOf(list.get(i).getLandmark()).equalsIgnoreCase("null"))
        customViewHolder.landmark.setText(list.get(i).getLandmark());
    else
        customViewHolder.landmark.setText("");

        // Time slot arrives as 24-hour "HH:mm:ss"; show it as e.g. "5:30 pm"
        String orderdate=list.get(i).getTime_slot();
        // A new formatter is made on each bind. For example, a slot of "09:05:00" parses to 9:05
        // and, in an English locale, f2 formats it as "9:05 AM", which is lowercased to "9:05 am".
        DateFormat f1=new SimpleDateFormat("HH:mm:ss");
        try {
            Date d=f1.parse(orderdate);
            DateFormat f2=new SimpleDateFormat("h:mm a");
            String ord=f2.format(d).toLowerCase();
            customViewHolder.time.setText("Estimated Delivery Time : "+ord);
        } catch (ParseException e) {
            e.printStackTrace();
            customViewHolder.time.setText("");
        }


    }

    @Override
    public int getItemCount() {
        // Returns the current list size on every call, so the row count follows changes made to
        // the list.
        return (null != list ? list.size() : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the contents, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }




}
