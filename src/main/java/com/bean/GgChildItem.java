/*
 * A serializable bean holding one name, which starts empty.
 */
package com.bean;

import org.cj.bean.BaseBean;

public class GgChildItem extends BaseBean {

	private static final long serialVersionUID = 1L;
	String name = "";

	public void setName(String name) {
		this.name = name;
	}

}
