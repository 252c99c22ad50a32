package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.cj.bean.BaseBean;

public class GgItem extends BaseBean {

	private static final long serialVersionUID = 1L;
	String name = "";
	/**
	 * No setter exists; children are added through the returned list, which starts empty.
	 */
	List<GgChildItem> children = new ArrayList<GgChildItem>();

	public void setName(String name) {
		this.name = name;
	}

	public List<GgChildItem> getChildren() {
		return children;
	}

}
