/*
 * Holds a mode string, a title, start and end BankItems and a remark.
 */
package com.bean;

import org.cj.bean.BaseBean;

public class Settings extends BaseBean {

	private static final long serialVersionUID = 1L;
	String mode = "1";
	String title = "";
	/**
	 * Start and end begin as fresh objects rather than null.
	 */
	BankItem start = new BankItem();
	BankItem end = new BankItem();
	String remark = "";
	
	public String getMode() {
		// A null or empty mode reads as "1", so getMode never returns null or empty text; for
		// example, setMode("") then getMode() gives "1".
		if(mode == null || mode.equals(""))
			return "1";
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public BankItem getStart() {
		return start;
	}
	public void setStart(BankItem start) {
		this.start = start;
	}
	public BankItem getEnd() {
		return end;
	}
	public void setEnd(BankItem end) {
		this.end = end;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	
}
