/*
 * Holds the signed-in user's profile as plain fields set one at a time, and is Serializable so it
 * can be written out and read back whole. No setter validates anything, and gender is a bare int
 * whose coding the class comment gives. Subclasses add fields on top of these.
 */
package com.android.jiae.entity;

import java.io.Serializable;

/**
 * The signed-in user's profile, filled by LoginJson and WeiboJson from the "user" object and kept in
 * SharedPreferences by BeanUserDate. WeiboBean extends it with the sign-in tokens.
 * gender: 1 是男; 2 是女; 其他为 0
 */
public class UserBean implements Serializable {
	/**
	 * The fixed serialVersionUID lets a stored copy still deserialize after harmless edits to the
	 * class. Changing it makes every earlier serialized copy fail with InvalidClassException when
	 * it is read.
	 */
	private static final long serialVersionUID = -1347618650144080367L;
	private String id;
	private String name;
	private String avatar;
	private String desc;
	private String domain;
	private String email;
	private String inviter_id;
	/**
	 * level is an int that defaults to 0; nothing limits its range.
	 */
	private int level;
	private String location;
	private String name_pinyin;
	private String school;
	/**
	 * Per the class comment, 1 is male, 2 is female and anything else is 0. setGender stores the
	 * int as passed without mapping it, so a caller passing 5 gets 5 back.
	 */
	private int gender;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDesc() {
		return desc;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getInviter_id() {
		return inviter_id;
	}

	public void setInviter_id(String inviter_id) {
		this.inviter_id = inviter_id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getName_pinyin() {
		return name_pinyin;
	}

	public void setName_pinyin(String name_pinyin) {
		this.name_pinyin = name_pinyin;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
