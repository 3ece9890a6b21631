/*
 * Holds one comment from the user's comment list as plain fields, filled one by one through
 * setters and read back through getters. No setter checks or converts its value, so null strings
 * and zero numbers are kept exactly as given.
 */
package com.android.jiae.entity;

/**
 * One of "my comments" (MyCommentJson, "data.comments").
 */
public class MyCommentBean {
	private String avatar;
	private String content;
	private String createTime;
	private String desc;
	private String ideaId;
	private String nickname;
	private String src;
	private String voteId;
	/**
	 * star keeps the int default 0 until setStar is called, and the class has no getter for it.
	 */
	private int star;
	/**
	 * voteType is kept exactly as set; this class gives its values no meaning and checks no range.
	 */
	private int voteType;
	private boolean moreReply;
	/**
	 * notViewed is false, the Java default, until setNotViewed(true) is called; isNotViewed()
	 * returns whatever was last set.
	 */
	private boolean notViewed;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIdeaId() {
		return ideaId;
	}

	public void setIdeaId(String ideaId) {
		this.ideaId = ideaId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getVoteId() {
		return voteId;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getVoteType() {
		return voteType;
	}

	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}

	public void setMoreReply(boolean moreReply) {
		this.moreReply = moreReply;
	}

	public boolean isNotViewed() {
		return notViewed;
	}

	public void setNotViewed(boolean notViewed) {
		this.notViewed = notViewed;
	}
}
