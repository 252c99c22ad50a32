package com.bean;

import org.cj.bean.BaseBean;

/**
 * An express company with its id and name, and the code sent on delivery.
 */
public class Post extends BaseBean {

	private static final long serialVersionUID = 1L;
	String name = "";
	String code = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}


	public void setCode(String code) {
		this.code = code;
	}
}
