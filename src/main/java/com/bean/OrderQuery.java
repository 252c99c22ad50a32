/*
 * Carries the filter and paging values for an order list. OrderListRequest sends the status, page,
 * sum and search key; the dates and the three sort fields are not read there.
 */
package com.bean;

public class OrderQuery {
	int status;
	String fromDate = "";
	String toDate = "";
	/**
	 * The page is a string starting at "1". For example, setPage("3") makes isFirstPage false
	 * until resetPage sets "1" again.
	 */
	String page = "1";
	/**
	 * Page size, 5 unless setSum changes it.
	 */
	int sum = 5;
	String searchKey = "";
	private String timeSort = "";
	private String salesSort = "";
	private String stockSort = "";
	
	public String getTimeSort() {
		return timeSort;
	}
	public void setTimeSort(String timeSort) {
		this.timeSort = timeSort;
	}
	public String getSalesSort() {
		return salesSort;
	}
	public void setSalesSort(String salesSort) {
		this.salesSort = salesSort;
	}
	public String getStockSort() {
		return stockSort;
	}
	public void setStockSort(String stockSort) {
		this.stockSort = stockSort;
	}
	public void resetPage(){
		page = "1";
	}
	public boolean isFirstPage(){
		// Throws NullPointerException if page was set to null.
		return page.equals("1");
	}
	
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public int getSum() {
		return sum;
	}
	public void setSum(int sum) {
		this.sum = sum;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getSearchKey() {
		return searchKey;
	}
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	
	
	
}
