/*
 * Holds one picture of a feed or photo list, filled by setters and Serializable so it can travel
 * whole, for example in an Intent. The vote fields like, dislike, total and voteType are stored as
 * given. descExpand is list state only, changed by the UI and not by the data.
 */
package com.android.jiae.entity;

import java.io.Serializable;

/**
 * One picture of the home feed, "my pictures" and a user's photo list (HomeJson, MyPicJson,
 * PersonalPhotosJson). like and dislike are percentages of total; voteType 0 = not voted, 1 = like,
 * -1 = dislike. descExpand is only the expanded state of the description in the list.
 */
public class WorkBean implements Serializable {
	/**
	 * The fixed serialVersionUID keeps earlier serialized copies readable; changing it breaks
	 * their deserialization.
	 */
	private static final long serialVersionUID = 3617123412208703212L;
	private String id;
	private String src;
	private String detailSrc;
	private String desc;
	private String createTime;
	private String avatar;
	private String nickname;
	private String ownerId;
	private String ownerDomain;
	private String url;
	/**
	 * mwidth and mheight have setters only and stay 0 until they are set.
	 */
	private int mwidth;
	private int mheight;
	/**
	 * like and dislike are percentages of total. For example, 1 like and 1 dislike out of total 2
	 * arrive as 50 and 50. The bean never recomputes them, so a caller that changes a vote must
	 * set all three.
	 */
	private int like;
	private int dislike;
	private int total;
	/**
	 * Per the class comment, voteType is 0 for no vote, 1 for like and -1 for dislike. The setter
	 * accepts any int.
	 */
	private int voteType;
	/**
	 * newCommentCount and newReplyFlag are plain counters and flags, 0 and false until set.
	 */
	private int newCommentCount;
	private boolean newReplyFlag;
	/**
	 * descExpand starts false, so each description shows collapsed until the list sets it. It is
	 * part of the serialized state like every other non-transient field.
	 */
	private boolean descExpand;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setDetailSrc(String detailSrc) {
		this.detailSrc = detailSrc;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerDomain() {
		return ownerDomain;
	}

	public void setOwnerDomain(String ownerDomain) {
		this.ownerDomain = ownerDomain;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMwidth(int mwidth) {
		this.mwidth = mwidth;
	}

	public void setMheight(int mheight) {
		this.mheight = mheight;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public int getDislike() {
		return dislike;
	}

	public void setDislike(int dislike) {
		this.dislike = dislike;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getVoteType() {
		return voteType;
	}

	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}

	public int getNewCommentCount() {
		return newCommentCount;
	}

	public void setNewCommentCount(int newCommentCount) {
		this.newCommentCount = newCommentCount;
	}

	public boolean isNewReplyFlag() {
		return newReplyFlag;
	}

	public void setNewReplyFlag(boolean newReplyFlag) {
		this.newReplyFlag = newReplyFlag;
	}

	public boolean isDescExpand() {
		return descExpand;
	}

	public void setDescExpand(boolean descExpand) {
		this.descExpand = descExpand;
	}
}
