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
		return (null != list ? list.size() : 0);
	}
	

	@Override
	public void onBindViewHolder(CustomViewHolder holder, final int position) {
		
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			

			}
		});
		holder.text.setText("Order No : "+list.get(position).getOrder_id());
		
		if (list.get(position).getUser_id()== null) {
			holder.text3.setText("");
		} else {
			holder.text3.setText(list.get(position).getUser_id());
		}
		
		holder.text5.setText(list.get(position).getMobile());
		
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
		
			holder.text4.setText(list.get(position).getAddressname() +" "
		+ list.get(position).getZip_code());
			
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent a = new Intent(context, OrderReview.class);
				a.putExtra("cost", list.get(position).getCost());
				a.putExtra("delivery_date", list.get(position)
						.getDelivery_date());
				a.putExtra("order_date", list.get(position).getOrder_date());
				a.putExtra("order_id", list.get(position).getOrder_id());
				a.putExtra("order_verification", list.get(position)
						.getOrder_verification());
				a.putExtra("path", list.get(position).getPath());
				a.putExtra("user_id", list.get(position).getUser_id());
				a.putExtra("amount_after_discount",list.get(position).getAmount_after_discount());
				a.putExtra("address_detail",list.get(position).getAddressname());
				a.putExtra("amount_to_pay",list.get(position).getAmount_to_pay());
				a.putExtra("mobile", list.get(position).getMobile());
				a.putExtra("wallet", list.get(position).getAmount_from_wallet());
				a.putExtra("zipcode", list.get(position).getZip_code());
				a.putExtra("note", list.get(position).getNote());
				a.putExtra("verified", list.get(position).getPres_verified());
				a.putExtra("landmark", list.get(position).getLandmark());
				a.putStringArrayListExtra("key",
						list.get(position).getImagePaths());
				a.putExtra("open", false);
				context.startActivity(a);

			}
		});
if(!String.valueOf(list.get(position).getLandmark()).equalsIgnoreCase("null"))
		holder.landmark.setText(list.get(position).getLandmark());
		else
		holder.landmark.setText("");
		
	}

	@Override
	public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.order_item, parent, false);
		CustomViewHolder viewHolder = new CustomViewHolder(view);
		return viewHolder;

	}

	public class CustomViewHolder extends RecyclerView.ViewHolder {
		protected ImageView imageView;
		TextView text,landmark;
		TextView text1, time;
		TextView text2;
		protected TextView textView;
		TextView text3;
		ImageView icon;
		RelativeLayout layout;
		TextView text4;
		TextView text5;
		TextView text6;
		

		public CustomViewHolder(View view) {
			super(view);
			this.text = (TextView) view.findViewById(R.id.order_id);
			
			text3 =(TextView) view.findViewById(R.id.pincode);
			text4 =(TextView) view.findViewById(R.id.mob);
			text5 =(TextView) view.findViewById(R.id.city1);
			text6 =(TextView) view.findViewById(R.id.pincode);
			
			this.layout = (RelativeLayout) view.findViewById(R.id.top_layout);
			icon = (ImageView) view.findViewById(R.id.img_arrow);
			landmark= (TextView) view.findViewById(R.id.landmark);
			time = (TextView) view.findViewById(com.rey.material.R.id.time);

		}
	}
}
