/*
 * Plain holder of three strings with accessors; it has no logic or checks, so each field is null
 * until set.
 */
package com.android.jiae.entity;

/**
 * A user who liked a picture (DetailLikeJson, "data.users").
 */
public class DetailLikeBean {
	private String userAvatar;
	private String userDomain;
	private String userName;

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getUserDomain() {
		return userDomain;
	}

	public void setUserDomain(String userDomain) {
		this.userDomain = userDomain;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
