/*
 * Holds one order as plain strings, amounts and dates included, so any arithmetic or date handling
 * falls to the reader after parsing. It is Serializable, and its field types, String and
 * ArrayList<String>, can both be written by Java serialization. Closepojo extends it with a
 * delivery time.
 */
package com.zalretia.heyvendor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order as the order lists parse it from the server; the list adapters and OrderReview read it.
 */
public class Openpojo implements Serializable {

	/**
	 * Fields are package-private, so classes in this package, Closepojo included, can read or set
	 * them without the accessors.
	 */
	String addressname;
	/**
	 * The amount fields and cost keep the text as received; nothing here checks that they are
	 * numbers or that they agree with one another.
	 */
	String amount_after_discount;
	String amount_from_wallet;
	String amount_to_pay;
	String cost;
	String delivery_date;
	String delivery_status;
	/**
	 * Held by reference. setImagePaths keeps the caller's list and getImagePaths hands back that
	 * same list, so a change made through either is seen by both.
	 */
	ArrayList<String> imagePaths;
	String landmark;
	String mobile;
	String note;
	String order_date;
	/**
	 * A plain string; nothing here requires it to be set or unique.
	 */
	String order_id;
	String order_verification;
	String path;
	String pres_verified;
	String time_slot;
	String user_id;
	String zip_code;

	public String getAddressname() {
		return addressname;
	}

	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}

	public String getAmount_after_discount() {
		return amount_after_discount;
	}

	public void setAmount_after_discount(String amount_after_discount) {
		this.amount_after_discount = amount_after_discount;
	}

	public String getAmount_from_wallet() {
		return amount_from_wallet;
	}

	public void setAmount_from_wallet(String amount_from_wallet) {
		this.amount_from_wallet = amount_from_wallet;
	}

	public String getAmount_to_pay() {
		return amount_to_pay;
	}

	public void setAmount_to_pay(String amount_to_pay) {
		this.amount_to_pay = amount_to_pay;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getDelivery_date() {
		return delivery_date;
	}

	public void setDelivery_date(String delivery_date) {
		this.delivery_date = delivery_date;
	}

	public void setDelivery_status(String delivery_status) {
		this.delivery_status = delivery_status;
	}

	public ArrayList<String> getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(ArrayList<String> imagePaths) {
		this.imagePaths = imagePaths;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_verification() {
		return order_verification;
	}

	public void setOrder_verification(String order_verification) {
		this.order_verification = order_verification;
	}

	public String getPath() {
		return path;
	}

	public String getPres_verified() {
		return pres_verified;
	}

	public void setPres_verified(String pres_verified) {
		this.pres_verified = pres_verified;
	}

	public String getTime_slot() {
		return time_slot;
	}

	public void setTime_slot(String time_slot) {
		this.time_slot = time_slot;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getZip_code() {
		return zip_code;
	}

	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}
}
