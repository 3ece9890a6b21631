/*
 * Holds one favourited picture as plain fields that its setters fill one at a time. The vote
 * numbers like, dislike and total are stored as given: nothing checks that like and dislike add up
 * to 100 or that total is above zero, and nothing derives one from another.
 */
package com.android.jiae.entity;

/**
 * One picture of "my favourites" (MyFavoriteJson, "data.ideaList"); like and dislike are
 * percentages of total.
 */
public class MyFavoriteBean {
	private String id;
	private String src;
	private String detailSrc;
	private String desc;
	private String createTime;
	private String avatar;
	private String nickname;
	private String ownerId;
	private String url;
	/**
	 * mwidth and mheight have setters only and stay 0 until they are set.
	 */
	private int mwidth;
	private int mheight;
	/**
	 * Per the class comment, like and dislike are shares of total in percent. For example, 3 likes
	 * and 1 dislike out of total 4 arrive as 75 and 25; the bean only stores them.
	 */
	private int like;
	private int dislike;
	private int total;
	/**
	 * newFavCount has a setter only; it keeps 0 until a value is set.
	 */
	private int newFavCount;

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

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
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

	public void setNewFavCount(int newFavCount) {
		this.newFavCount = newFavCount;
	}
}
