package com.bean;

import org.cj.bean.BaseBean;

/**
 * Figures arrive as strings and are returned unchanged; nothing here checks that counts and
 * amounts agree.
 */
public class OrderStats extends BaseBean {
	
	/**
	 * Every figure is display text, not a number. Counts such as "0" parse with Integer.parseInt;
	 * amounts such as "0.00" need a decimal parse, as Integer.parseInt throws
	 * NumberFormatException on them.
	 */
	String totalCount = "0";
	String unpaidCount = "0";
	String paidCount = "0";
	String paidAmount = "0.00";
	String refundAmount = "0.00";
	String shippedCount = "0";
	String receivedCount = "0";
	String cancelledAmount = "0.00";
	String completedAmount = "0.00";
	String pendingCount = "0";
	String refundCount = "0";
	String commentCount = "0";
	String closedCount = "0";
	String dueCount = "0";
	String totalAmount = "0";

	public String getPaidCount() {
		return paidCount;
	}
	public void setPaidCount(String paidCount) {
		this.paidCount = paidCount;
	}
	public String getPaidAmount() {
		return paidAmount;
	}
	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}
	public String getRefundAmount() {
		return refundAmount;
	}
	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public String getUnpaidCount() {
		return unpaidCount;
	}
	public void setUnpaidCount(String unpaidCount) {
		this.unpaidCount = unpaidCount;
	}
	public String getShippedCount() {
		return shippedCount;
	}
	public void setShippedCount(String shippedCount) {
		this.shippedCount = shippedCount;
	}
	public String getReceivedCount() {
		return receivedCount;
	}
	public void setReceivedCount(String receivedCount) {
		this.receivedCount = receivedCount;
	}
	public String getCancelledAmount() {
		return cancelledAmount;
	}
	public void setCancelledAmount(String cancelledAmount) {
		this.cancelledAmount = cancelledAmount;
	}
	public String getCompletedAmount() {
		return completedAmount;
	}
	public void setCompletedAmount(String completedAmount) {
		this.completedAmount = completedAmount;
	}
	public String getPendingCount() {
		return pendingCount;
	}
	public void setPendingCount(String pendingCount) {
		this.pendingCount = pendingCount;
	}
	public String getRefundCount() {
		return refundCount;
	}
	public void setRefundCount(String refundCount) {
		this.refundCount = refundCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getClosedCount() {
		return closedCount;
	}
	public void setClosedCount(String closedCount) {
		this.closedCount = closedCount;
	}
	public String getDueCount() {
		return dueCount;
	}
	public void setDueCount(String dueCount) {
		this.dueCount = dueCount;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	
	

}
