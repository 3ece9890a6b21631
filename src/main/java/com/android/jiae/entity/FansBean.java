package com.android.jiae.entity;

/**
 * A fan or a followed user (FansJson, "data.users"). followed is a Boolean object, so
 * FansAdapter can call toString() on it.
 */
public class FansBean {
	private String userName;
	private String userDomain;
	private String userAvatar;
	private String desc;
	/**
	 * Boxed, so it is null until set, not false.
	 */
	private Boolean followed;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserDomain() {
		return userDomain;
	}

	public void setUserDomain(String userDomain) {
		this.userDomain = userDomain;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	/**
	 * Returns null if setFollowed was never called.
	 */
	public Boolean getFollowed() {
		return followed;
	}

	public void setFollowed(Boolean followed) {
		this.followed = followed;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
