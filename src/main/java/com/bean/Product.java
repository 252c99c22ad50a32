/*
 * Holds a product's name, unit, balance and total as strings, each starting empty rather than
 * null.
 */
package com.bean;

import org.cj.bean.BaseBean;

public class Product extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Balance and total are text, so no arithmetic or formatting happens here.
	 */
	String balance = "";
	String total = "";
	String unit = "";
	String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}


}
