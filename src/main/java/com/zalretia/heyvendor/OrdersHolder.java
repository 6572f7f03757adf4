package com.zalretia.heyvendor;

/**
 * Plain holder for one order row; the get-prefixed methods store values and the set-prefixed ones
 * return them.
 */
public class OrdersHolder {

	String heading ;
	String orderID ;
	
	String date ;
	String time ;

	String addressId ;
	/**
	 * urls starts as "" so setUrl returns a non-null value before getUrl is called; the other
	 * fields start as null.
	 */
	String urls="" ;

	public void getHeading(String heading){

		this.heading=heading;
	}
	public void getorderID(String orderID){

		this.orderID=orderID;
	}

	public void getdate(String date){

		this.date=date;
	}
	public void gettime(String time){

		this.time=time;
	}
	
	public void getaddressId(String addressId){

		this.addressId=addressId;
	}
	public void getUrl(String urls){

		this.urls=urls;
	}
	public String setdate(){

		return date;
	}
	public String setheading(){

		return heading;
	}
	public String  setorderID(){

		return orderID;
	}
	public String settime(){

		return time;
	}
	public String setaddressId(){

		return addressId;
	}
	public String setUrl(){

		return urls;
	}


}
