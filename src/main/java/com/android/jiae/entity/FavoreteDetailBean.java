/*
 * Plain holder for one picture's details: text fields, counts and image size as ints, the viewer's
 * own favourite flag, and a list of avatar urls. It does no checking or conversion, so the ints
 * start at 0 and the strings and the list at null until set.
 */
package com.android.jiae.entity;

import java.util.ArrayList;

/**
 * A favourite picture with the avatars of the users who saved it (FavoreteDetailJson:
 * "data.idea", its "vote" and "data.favUserAvatars").
 */
public class FavoreteDetailBean {
	private String id;
	private String src;
	private String detailSrc;
	private String desc;
	private String createTime;
	private String url;
	private String via_type;
	private int like;
	private int dislike;
	private int total;
	/**
	 * Stored on its own; it is not derived from the size of favUserAvatars.
	 */
	private int favCount;
	private int likecomment_num;
	private int mwidth;
	private int mheight;
	private boolean myFavStatus;
	private ArrayList<String> favUserAvatars;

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

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVia_type(String via_type) {
		this.via_type = via_type;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public void setDislike(int dislike) {
		this.dislike = dislike;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getFavCount() {
		return favCount;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}

	public void setLikecomment_num(int likecomment_num) {
		this.likecomment_num = likecomment_num;
	}

	public void setMwidth(int mwidth) {
		this.mwidth = mwidth;
	}

	public void setMheight(int mheight) {
		this.mheight = mheight;
	}

	public void setMyFavStatus(boolean myFavStatus) {
		this.myFavStatus = myFavStatus;
	}

	public ArrayList<String> getFavUserAvatars() {
		return favUserAvatars;
	}

	/**
	 * The list is kept as given, not copied, so later changes the caller makes to it show through
	 * getFavUserAvatars.
	 */
	public void setFavUserAvatars(ArrayList<String> favUserAvatars) {
		this.favUserAvatars = favUserAvatars;
	}
}
