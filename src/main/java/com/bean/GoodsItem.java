package com.bean;

import org.cj.bean.BaseBean;

/**
 * One entry of a goods detail: its type code and its text content.
 */
public class GoodsItem extends BaseBean {

	private static final long serialVersionUID = 1L;
	int type;
	String content = "";

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
