/*
 * Leaf of the category tree: a name, used as the display name, and a code.
 */
package com.bean;

import org.cj.bean.BaseBean;

public class CategoryItem extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	
	@Override
	public String getDisplayName() {
		return name;
	}
	@Override
	public void setDisplayName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

}
