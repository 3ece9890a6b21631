/*
 * Plain holder for one user in search results: strings for avatar, description, domain, gender,
 * location and name, plus a followed flag, with no logic of its own.
 */
package com.android.jiae.entity;

/**
 * A user of the search results (FindUserJson, "data.userList"). gender is the text
 * "male"/"female" here.
 */
public class FindUserBean {
	private String avatar;
	private String desc;
	private String domain;
	/**
	 * A primitive boolean, so it reads false until set, unlike the Boolean in FansBean, which
	 * starts as null.
	 */
	private boolean followed;
	private String gender;
	private String location;
	private String name;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
