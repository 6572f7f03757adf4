package com.zalretia.heyvendor;

/**
 * Plain holder for one order row.
 */
public class OrdersHolder {

	String heading ;
	String orderID ;
	
	String date ;
	String time ;

	String addressId ;
	/**
	 * urls starts as "" so getUrl returns a non-null value before setUrl is called; the other
	 * fields start as null.
	 */
	String urls="" ;

	public void setHeading(String heading){

		this.heading=heading;
	}
	public void setOrderID(String orderID){

		this.orderID=orderID;
	}

	public void setDate(String date){

		this.date=date;
	}
	public void setTime(String time){

		this.time=time;
	}
	
	public void setAddressId(String addressId){

		this.addressId=addressId;
	}
	public void setUrl(String urls){

		this.urls=urls;
	}
	public String getDate(){

		return date;
	}
	public String getHeading(){

		return heading;
	}
	public String  getOrderID(){

		return orderID;
	}
	public String getTime(){

		return time;
	}
	public String getAddressId(){

		return addressId;
	}
	public String getUrl(){

		return urls;
	}


}
