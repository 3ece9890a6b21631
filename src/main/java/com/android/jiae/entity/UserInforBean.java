/*
 * Wraps one public String field that is also reachable through a getter and setter.
 */
package com.android.jiae.entity;

public class UserInforBean {

	public String Sput;

	public String getSput() {
		return Sput;
	}

	public void setSput(String sput) {
		this.Sput = sput;
	}

}
