/*
 * Holds one comment entry from a work's comment list, filled by DetailJson from each element of
 * the "comments" array and carried between components through Java serialization.
 */
package com.android.jiae.entity;

import java.io.Serializable;

public class DetailBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps already serialized instances readable after compatible
	 * changes to the fields.
	 */
	private static final long serialVersionUID = -7676404449407618793L;
	
	private int star;
	/**
	 * nickname is filled from the JSON key "userName", not "nickname".
	 */
	private String comment,nickname,userId;
	private boolean moreReply;
	private int voteType;
	
	private String pinId;
	/**
	 * Filled from the JSON key "userAvatar".
	 */
	private String avatar;
	private String voteId;
	/**
	 * The only field filled with optString, so it is an empty string rather than a parse failure
	 * when "userDomain" is absent.
	 */
	private String domain;
	private boolean notViewed;
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	private String createTime;
	
	public int getStar() {
		return star;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public boolean isMoreReply() {
		return moreReply;
	}
	public void setMoreReply(boolean moreReply) {
		this.moreReply = moreReply;
	}
	public int getVoteType() {
		return voteType;
	}
	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}
	public String getPinId() {
		return pinId;
	}
	public void setPinId(String pinId) {
		this.pinId = pinId;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getVoteId() {
		return voteId;
	}
	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}
	public boolean isNotViewed() {
		return notViewed;
	}
	public void setNotViewed(boolean notViewed) {
		this.notViewed = notViewed;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	
}
