/*
 * Holds a user's profile for display, filled field by field through setters. follow and fans are
 * kept as strings, while photoCount, friendsCount and likedCount are ints, so a caller that needs
 * follow or fans as a number must parse them. No setter checks its value.
 */
package com.android.jiae.entity;

/**
 * A user's profile shown on the personal home page (PersonJson, "data.user").
 */
public class PesonalBean {
	private String domain;
	private String name;
	private String gender;
	private String location;
	private String avatar;
	private String background;
	private String desc;
	/**
	 * follow and fans are strings, so an empty or non-numeric value is kept as given and is never
	 * converted here.
	 */
	private String follow;
	private String fans;
	/**
	 * photoCount and likedCount have getters; friendsCount has only a setter. Each keeps 0 until
	 * it is set.
	 */
	private int photoCount;
	private int friendsCount;
	private int likedCount;
	/**
	 * isfriends has only a setter. followflag is read through isFollowflag() and stays false until
	 * setFollowflag(true).
	 */
	private boolean isfriends;
	private boolean followflag;

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public void setFriendsCount(int friendsCount) {
		this.friendsCount = friendsCount;
	}

	public int getLikedCount() {
		return likedCount;
	}

	public void setLikedCount(int likedCount) {
		this.likedCount = likedCount;
	}

	public void setIsfriends(boolean isfriends) {
		this.isfriends = isfriends;
	}

	public boolean isFollowflag() {
		return followflag;
	}

	public void setFollowflag(boolean followflag) {
		this.followflag = followflag;
	}
}
