/*
 * Middle level of a category tree: a CategoryGroup holds Categories, and each Category holds
 * CategoryItems, a label and a key.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.cj.bean.BaseBean;

public class Category extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String label;
	private String key;
	List<CategoryItem> items = new ArrayList<>();
	
	/**
	 * The display name is stored in label.
	 */
	@Override
	public String getDisplayName() {
		return label;
	}
	@Override
	public void setDisplayName(String label) {
		this.label = label;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public List<CategoryItem> getItems() {
		return items;
	}
	/**
	 * Stores the given list itself, so later changes to that list show through getItems.
	 */
	public void setItems(List<CategoryItem> items) {
		this.items = items;
	}
	

}
