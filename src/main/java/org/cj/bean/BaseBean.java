package org.cj.bean;

import java.io.Serializable;

/**
 * Base of the beans: an id and a display name.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String id = "";
	String displayName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
