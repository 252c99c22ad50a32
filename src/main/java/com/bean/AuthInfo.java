/*
 * A serializable bean of shop authentication data: type and status codes, manager name and id
 * number, company, licence, four image references and a bk field. Each is a string with a getter
 * and a setter, except bk, which has only a setter.
 */
package com.bean;

import org.cj.bean.BaseBean;

/**
 * Shop authentication details: type, status, manager, company, licence and four document images.
 */
public class AuthInfo extends BaseBean {

	/**
	 * An explicit id keeps the serialized form's version the same across compatible edits.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as "", so getters return null only after a setter was given null.
	 */
	String type = "";
	String status = "";
	String managerName = "";
	String managerIdNumber = "";
	String company = "";
	String license = "";
	String image1 = "";
	String image2 = "";
	String image3 = "";
	String image4 = "";
	String bk = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getManagerIdNumber() {
		return managerIdNumber;
	}

	public void setManagerIdNumber(String managerIdNumber) {
		this.managerIdNumber = managerIdNumber;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public String getImage4() {
		return image4;
	}

	public void setImage4(String image4) {
		this.image4 = image4;
	}

	public void setBk(String bk) {
		this.bk = bk;
	}

}
