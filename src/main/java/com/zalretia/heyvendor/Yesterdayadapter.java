/*
 * Shows a list of orders as RecyclerView rows, filling each row's order id, user id, mobile
 * number, address and order time from an Openpojo. Tapping a row opens OrderReview with that
 * order's fields copied into the Intent as extras, including its image paths as a string list
 * under "key". A null list gives zero rows, and context must be set before a row is tapped.
 */
package com.zalretia.heyvendor;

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

import java.util.ArrayList;

public class Yesterdayadapter extends RecyclerView.Adapter<Yesterdayadapter.CustomViewHolder> implements Parcelable {
    private static LayoutInflater inflater = null;
    public ArrayList<Openpojo> list;
    public boolean arrow;
    Context context;
    String httpResponse;
    FragmentManager manager;
    ProgressDialog progressDialog;
    ArrayList<String> mypath;
    ArrayList<String> path;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    int from;


@Override
    public int getItemCount() {
    return (null != list ? list.size() : 0);
    }


    @Override

    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        // The listener reads the order at the moment of the click, using the position captured
        // when the row was bound. The extras therefore come from whatever list element then sits
        // at that index.
        customViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,OrderReview.class);
                intent.putExtra("cost",list.get(position).getCost());
                intent.putExtra("delivery_date",list.get(position).getDelivery_date());
                intent.putExtra("order_date",list.get(position).getOrder_date());
                intent.putExtra("order_id",list.get(position).getOrder_id());
                intent.putExtra("order_verification",list.get(position).getOrder_verification());
                intent.putExtra("path",list.get(position).getPath());
                intent.putExtra("user_id",list.get(position).getUser_id());
                intent.putExtra("amount_after_discount",list.get(position).getAmount_after_discount());
                intent.putExtra("address_detail",list.get(position).getAddressname());
                intent.putExtra("amount_to_pay",list.get(position).getAmount_to_pay());
                intent.putExtra("mobile",list.get(position).getMobile());
                intent.putExtra("wallet",list.get(position).getAmount_from_wallet());
                intent.putExtra("zipcode",list.get(position).getZip_code());
                intent.putExtra("note",list.get(position).getNote());
                intent.putStringArrayListExtra("key",list.get(position).getImagePaths());
                context.startActivity(intent);
            }
        });
        // Order id, mobile number and address are set every time, so a null value clears the view
        // instead of leaving a recycled row's text.
        customViewHolder.orderIdText.setText(list.get(position).getOrder_id());
        // The user id is shown only when it is neither the text "null", null nor empty; otherwise
        // it is blanked, so a recycled holder does not keep the last order's.
        if(!String.valueOf(list.get(position).getUser_id()).equalsIgnoreCase("null")&&!list.get(position).getUser_id().equalsIgnoreCase("")) {
            customViewHolder.userIdText.setText(list.get(position).getUser_id());
        } else {
            customViewHolder.userIdText.setText("");
        }
        customViewHolder.mobileText.setText(list.get(position).getMobile());
        // The address is shown in the view found by id mob and the mobile number in city1, as the
        // holder sets them up.
        customViewHolder.addressText.setText(list.get(position).getAddressname());
        // The order date is expected in the form yyyy-MM-ddTHH:mm:ssZ. The Z is dropped and the
        // value split at the T, giving "yyyy-MM-dd HH:mm:ss". A value without a T leaves only
        // parts[0], and reading parts[1] then throws.
        String date=list.get(position).getOrder_date().replace("Z","");
        String[] parts = date.split("T");
        customViewHolder.time.setText(parts[0]+" "+parts[1]);
        System.out.println(""+mypath);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // Inflating against the parent, unattached, applies the item root's layout parameters.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item,viewGroup,false);
        Yesterdayadapter.CustomViewHolder viewHolder=new Yesterdayadapter.CustomViewHolder(view);

        return viewHolder;
    }


    /**
     * Looks up the row's views once, when the holder is created, so binding only sets text; layout
     * is the click target for the whole row.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        protected ImageView imageView;
        TextView orderIdText, userIdText, addressText, pincodeText, mobileText,text1,text2,time;
        protected TextView textView;
        RelativeLayout layout;
        ImageView icon;

        public CustomViewHolder(View view) {
            super(view);
            this.orderIdText = (TextView)view.findViewById(R.id.order_id);
            // userIdText and pincodeText both point at the same pincode view.
            this.userIdText = (TextView)view.findViewById(R.id.pincode);
            this.addressText = (TextView)view.findViewById(R.id.mob);
            this.mobileText = (TextView)view.findViewById(R.id.city1);

            this.pincodeText = (TextView)view.findViewById(R.id.pincode);
            this.layout=(RelativeLayout)view.findViewById(R.id.top_layout);
            this.icon=(ImageView) view.findViewById(R.id.img_arrow);
            this.time=(TextView)view.findViewById(R.id.time);
        }
}}
