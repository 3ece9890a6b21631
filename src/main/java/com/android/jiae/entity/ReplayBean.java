/*
 * Holds one reply under a comment as plain strings set one at a time; every field except userid
 * also has a getter. No value is checked, so a reply built in code needs each shown field set by
 * hand.
 */
package com.android.jiae.entity;

/**
 * A reply under a comment (ReplayJson, "data.replys"; DetailCommentActivity also makes one for a
 * reply it has just sent).
 */
public class ReplayBean {
	private String content;
	private String createTime;
	private String nickname;
	private String userAvatar;
	private String userDomain;
	/**
	 * userid has only a setter and stays null until it is set.
	 */
	private String userid;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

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

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
