/*
 * A serializable bean for a bank account: bank name, account holder name and account number. Each
 * is a string that starts empty and has a getter and a setter.
 */
package com.bean;

import org.cj.bean.BaseBean;

public class BankItem extends BaseBean {

	private static final long serialVersionUID = 1L;
	String bankName = "";
	String accountName = "";
	String accountNumber = "";

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

}
