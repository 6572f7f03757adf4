/*
 * Binds each Closepojo of a closed order to one order_item row that shows the order number, user
 * id, mobile, estimated delivery time, address with zip, and landmark. A tap on a row opens
 * OrderReview and passes that order's fields as intent extras, with "open" set to false. The
 * adapter keeps the list it is given and reads it on every bind and on every click.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Closedorderadapter extends
		RecyclerView.Adapter<Closedorderadapter.CustomViewHolder> implements
		Parcelable {

	private LayoutInflater inflater = null;
	Context context;
	ProgressDialog progressDialog;
	String httpResponse;
	int from;

	public boolean arrow;
	FragmentManager manager;
	ArrayList<Closepojo> list;

	/**
	 * textViewResourceId is accepted but not stored. The list is held by reference, so changes the
	 * caller makes to it show up after notifyDataSetChanged.
	 */
	public Closedorderadapter(Context context, int textViewResourceId,
			ArrayList<Closepojo> list, FragmentManager manager) {
		super();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.list = list;
		this.manager = manager;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	

	@Override
	public int getItemCount() {
		// A null list yields zero rows instead of an exception.
		return (null != list ? list.size() : 0);
	}
	

	@Override
	public void onBindViewHolder(CustomViewHolder holder, final int position) {
		
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			

			}
		});
		holder.orderIdText.setText("Order No : "+list.get(position).getOrder_id());
		
		// A null user id is shown as empty text.
		if (list.get(position).getUser_id()== null) {
			holder.userIdText.setText("");
		} else {
			holder.userIdText.setText(list.get(position).getUser_id());
		}
		
		holder.mobileText.setText(list.get(position).getMobile());
		
		// time_slot is read as 24-hour "HH:mm:ss" and shown as 12-hour "h:mm a" in lower case. For
		// example, "14:30:00" becomes "2:30 pm". An unparseable value leaves the field blank.
		String orderdate = list.get(position).getTime_slot();
		DateFormat f1=new SimpleDateFormat("HH:mm:ss");
		try {
			Date d=f1.parse(orderdate);
			DateFormat f2=new SimpleDateFormat("h:mm a");
			String ord=f2.format(d).toLowerCase();
			
			holder.time.setText("Estimated Delivery Time : "+ord);
		} catch (ParseException e) {
			e.printStackTrace();
			holder.time.setText("");
		}
		
			// The address name and zip code are joined with a single space.
			holder.addressText.setText(list.get(position).getAddressname() +" "
		+ list.get(position).getZip_code());
			
		// A view keeps only one click listener, so this one replaces the listener set at the top
		// of the method.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// position is captured when the row is bound, so the click reads whatever item
				// sits at that index in the list at click time.
				Intent intent = new Intent(context, OrderReview.class);
				intent.putExtra("cost", list.get(position).getCost());
				intent.putExtra("delivery_date", list.get(position)
						.getDelivery_date());
				intent.putExtra("order_date", list.get(position).getOrder_date());
				intent.putExtra("order_id", list.get(position).getOrder_id());
				intent.putExtra("order_verification", list.get(position)
						.getOrder_verification());
				intent.putExtra("path", list.get(position).getPath());
				intent.putExtra("user_id", list.get(position).getUser_id());
				intent.putExtra("amount_after_discount",list.get(position).getAmount_after_discount());
				intent.putExtra("address_detail",list.get(position).getAddressname());
				intent.putExtra("amount_to_pay",list.get(position).getAmount_to_pay());
				intent.putExtra("mobile", list.get(position).getMobile());
				intent.putExtra("wallet", list.get(position).getAmount_from_wallet());
				intent.putExtra("zipcode", list.get(position).getZip_code());
				intent.putExtra("note", list.get(position).getNote());
				intent.putExtra("verified", list.get(position).getPres_verified());
				intent.putExtra("landmark", list.get(position).getLandmark());
				// The image paths travel as a string array list under the key "key". OrderReview
				// always gets "open" as false from this list.
				intent.putStringArrayListExtra("key",
						list.get(position).getImagePaths());
				intent.putExtra("open", false);
				context.startActivity(intent);

			}
		});
// String.valueOf turns a null landmark into "null", so a null landmark and the text "null" in any
// case (for example "NULL") both clear the field.
if(!String.valueOf(list.get(position).getLandmark()).equalsIgnoreCase("null"))
		holder.landmark.setText(list.get(position).getLandmark());
		else
		holder.landmark.setText("");
		
	}

	@Override
	public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the parent's context rather than the inflater field, and false keeps the
		// row unattached so RecyclerView can add it itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.order_item, parent, false);
		CustomViewHolder viewHolder = new CustomViewHolder(view);
		return viewHolder;

	}

	/**
	 * Caches the row's views, looked up once per created row. The ids are matched as written:
	 * userIdText and pincodeText both use R.id.pincode, addressText uses R.id.mob and mobileText
	 * uses R.id.city1.
	 */
	public class CustomViewHolder extends RecyclerView.ViewHolder {
		protected ImageView imageView;
		TextView orderIdText,landmark;
		TextView text1, time;
		TextView text2;
		protected TextView textView;
		TextView userIdText;
		ImageView icon;
		RelativeLayout layout;
		TextView addressText;
		TextView mobileText;
		TextView pincodeText;
		

		public CustomViewHolder(View view) {
			super(view);
			this.orderIdText = (TextView) view.findViewById(R.id.order_id);
			
			userIdText =(TextView) view.findViewById(R.id.pincode);
			addressText =(TextView) view.findViewById(R.id.mob);
			mobileText =(TextView) view.findViewById(R.id.city1);
			pincodeText =(TextView) view.findViewById(R.id.pincode);
			
			this.layout = (RelativeLayout) view.findViewById(R.id.top_layout);
			icon = (ImageView) view.findViewById(R.id.img_arrow);
			landmark= (TextView) view.findViewById(R.id.landmark);
			// The time view's id comes from the com.rey.material library's R class, not the app's.
			time = (TextView) view.findViewById(com.rey.material.R.id.time);

		}
	}
}
