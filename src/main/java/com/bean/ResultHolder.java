/*
 * Extends PushMessage with an untyped data payload, a count and a date string, plus int constants
 * for order status and an on/off toggle.
 */
package com.bean;

import core.util.push.PushMessage;

public class ResultHolder extends PushMessage {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds any object, so callers must cast it back to the type they stored.
	 */
	Object data;
	int count;
	String date = "";
	
	public static interface OrderStatus{
		
		static final int unpaid = 1;
		static final int paid = 2;
		static final int shipped = 3;
		static final int received = 4;
		/**
		 * Status codes jump from 4 to 20, so a check over 1 to 4 misses the refund and cancel
		 * codes.
		 */
		static final int refunding = 20;
		static final int refunded = 21;
		static final int cancelled = 22;
		
	}
	
	public static interface Toggle{
		
		static final int off = 0;
		static final int on = 1;
		
	}
	
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	
}
