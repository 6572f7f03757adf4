package com.zalretia.heyvendor;

/**
 * A delivered order: an Openpojo with the time it was delivered.
 */
public class Closepojo extends Openpojo {

	/**
	 * Serialized with the rest of the order, as Openpojo is Serializable.
	 */
	String delivered_time;

	public void setDelivered_time(String delivered_time) {
		this.delivered_time = delivered_time;
	}
}
