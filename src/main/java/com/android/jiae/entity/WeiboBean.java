/*
 * Extends UserBean with token, expiry and id fields for two login sources, and adds a String form
 * of setGender that maps to the int form.
 */
package com.android.jiae.entity;

public class WeiboBean extends UserBean {
	private static final long serialVersionUID = -4812924062933389593L;
	private String access_token;
	/**
	 * Boxed Long, unlike the primitive fields elsewhere, so it stays null until set and unboxing
	 * it then throws NullPointerException.
	 */
	private Long ExpiresTime;
	private String tencent_id;// 腾讯微博id
	private Long tencent_ExpiresTime;
	private String tencent_token;
	/**
	 * Boxed Boolean, so it is null until set; callers must check for null before using it as a
	 * condition.
	 */
	private Boolean SysLoginTencent; // 本地登录是否是通过腾讯微博来登录的

	public Boolean getSysLoginTencent() {
		return SysLoginTencent;
	}

	public void setSysLoginTencent(Boolean sysLoginTencent) {
		SysLoginTencent = sysLoginTencent;
	}

	public String getTencent_token() {
		return tencent_token;
	}

	public void setTencent_token(String tencent_token) {
		this.tencent_token = tencent_token;
	}

	public Long getTencent_ExpiresTime() {
		return tencent_ExpiresTime;
	}

	public void setTencent_ExpiresTime(Long tencent_ExpiresTime) {
		this.tencent_ExpiresTime = tencent_ExpiresTime;
	}

	public String getTencent_id() {
		return tencent_id;
	}

	public void setTencent_id(String tencent_id) {
		this.tencent_id = tencent_id;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public Long getExpiresTime() {
		return ExpiresTime;
	}

	public void setExpiresTime(Long ExpiresTime) {
		this.ExpiresTime = ExpiresTime;
	}

	/**
	 * gender "male"/"female" 转换为: 1 是男; 2 是女; 其他为 0
	 */
	public void setGender(String gender) {
		// Comparing with the literal first means a null gender falls through to the final branch
		// and becomes 0 instead of throwing.
		if ("male".equals(gender)) {
			setGender(1);
		} else if ("female".equals(gender)) {
			setGender(2);
		} else {
			setGender(0);
		}
	}
}
