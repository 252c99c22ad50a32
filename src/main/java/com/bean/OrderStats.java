/*
 * Holds order and shop statistics as display strings: counts start at "0" and money values at
 * "0.00". No field is derived from another. For example, setting yesterdaySales does not change
 * monthSales or totalSales. Every getter and setter reads or writes only its own field.
 */
package com.bean;

import org.cj.bean.BaseBean;

public class OrderStats extends BaseBean {
	
	/**
	 * viewCount and favoriteCount are separate from totalViewCount and totalFavoriteCount, and
	 * setting one pair leaves the other pair unchanged.
	 */
	String viewCount = "0";
	String favoriteCount = "0";
	String orderCount = "0";
	/**
	 * Money totals default to "0.00", so a fresh object shows two decimal places before any data
	 * arrives.
	 */
	String totalIncome = "0.00";
	String totalSales = "0.00";
	/**
	 * Yesterday and month values, with counts and money side by side; each one changes only
	 * through its own setter.
	 */
	String yesterdayOrderCount = "0";
	String monthOrderCount = "0";
	String yesterdaySales = "0.00";
	String monthSales = "0.00";
	/**
	 * Counts stored as text; nothing checks that they are numeric.
	 */
	String onSaleCount = "0";
	String soldCount = "0";
	/**
	 * Yesterday favorite and view counts sit beside their totals; nothing keeps a yesterday value
	 * at or below its total.
	 */
	String yesterdayFavoriteCount = "0";
	String yesterdayViewCount = "0";
	String totalFavoriteCount = "0";
	String totalViewCount = "0";

	public String getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
	public String getTotalIncome() {
		return totalIncome;
	}
	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}
	public String getTotalSales() {
		return totalSales;
	}
	public void setTotalSales(String totalSales) {
		this.totalSales = totalSales;
	}

	public String getViewCount() {
		return viewCount;
	}
	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
	public String getFavoriteCount() {
		return favoriteCount;
	}
	public void setFavoriteCount(String favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	public String getYesterdayOrderCount() {
		return yesterdayOrderCount;
	}
	public void setYesterdayOrderCount(String yesterdayOrderCount) {
		this.yesterdayOrderCount = yesterdayOrderCount;
	}
	public String getMonthOrderCount() {
		return monthOrderCount;
	}
	public void setMonthOrderCount(String monthOrderCount) {
		this.monthOrderCount = monthOrderCount;
	}
	public String getYesterdaySales() {
		return yesterdaySales;
	}
	public void setYesterdaySales(String yesterdaySales) {
		this.yesterdaySales = yesterdaySales;
	}
	public String getMonthSales() {
		return monthSales;
	}
	public void setMonthSales(String monthSales) {
		this.monthSales = monthSales;
	}
	public String getOnSaleCount() {
		return onSaleCount;
	}
	public void setOnSaleCount(String onSaleCount) {
		this.onSaleCount = onSaleCount;
	}
	public String getSoldCount() {
		return soldCount;
	}
	public void setSoldCount(String soldCount) {
		this.soldCount = soldCount;
	}
	public String getYesterdayFavoriteCount() {
		return yesterdayFavoriteCount;
	}
	public void setYesterdayFavoriteCount(String yesterdayFavoriteCount) {
		this.yesterdayFavoriteCount = yesterdayFavoriteCount;
	}
	public String getYesterdayViewCount() {
		return yesterdayViewCount;
	}
	public void setYesterdayViewCount(String yesterdayViewCount) {
		this.yesterdayViewCount = yesterdayViewCount;
	}
	public String getTotalFavoriteCount() {
		return totalFavoriteCount;
	}
	public void setTotalFavoriteCount(String totalFavoriteCount) {
		this.totalFavoriteCount = totalFavoriteCount;
	}
	public String getTotalViewCount() {
		return totalViewCount;
	}
	public void setTotalViewCount(String totalViewCount) {
		this.totalViewCount = totalViewCount;
	}
	
	

}
