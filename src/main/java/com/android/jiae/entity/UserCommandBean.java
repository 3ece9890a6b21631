package com.android.jiae.entity;

/**
 * A picture the user liked (UserCommandJson, "ideaList").
 */
public class UserCommandBean {
	/**
	 * Holds only id and src. Not Serializable, unlike WorkBean.
	 */
	private String id;
	private String src;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
