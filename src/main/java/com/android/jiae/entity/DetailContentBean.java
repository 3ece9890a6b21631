/*
 * Holds the detail of one work, built by DetailContentJson from the "data.idea" object, its "vote"
 * object and its "myVoteInfo" object; it only stores the values and derives none of them.
 */
package com.android.jiae.entity;

import java.io.Serializable;

public class DetailContentBean implements Serializable{

	/**
	 * 作品详情
	 */
	private static final long serialVersionUID = 3084639885855690603L;
	/**
	 * mwidth and mheight come from the idea object; like, dislike and total come from its vote
	 * object; myVote is 0 when the response has no "myvote" key, because the parser reads it with
	 * optInt.
	 */
	private int mwidth,mheight,like,dislike,total,likecomment_num,myVote;
	/**
	 * nickname is read from "ownerName", and likeid and comment come from "myVoteInfo" through
	 * optString, so they are empty strings rather than null when absent.
	 */
	private String ownerAvatar,nickname,ownerDomain,id,detailSrc,src,desc,from_url,createTime,comment,likeid;
	public String getLikeid() {
		return likeid;
	}
	public void setLikeid(String likeid) {
		this.likeid = likeid;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getMyVote() {
		return myVote;
	}
	public void setMyVote(int myVote) {
		this.myVote = myVote;
	}
	public String getFrom_url() {
		return from_url;
	}
	public void setFrom_url(String from_url) {
		this.from_url = from_url;
	}
	public String getOwnerAvatar() {
		return ownerAvatar;
	}
	public void setOwnerAvatar(String ownerAvatar) {
		this.ownerAvatar = ownerAvatar;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getOwnerDomain() {
		return ownerDomain;
	}
	public void setOwnerDomain(String ownerDomain) {
		this.ownerDomain = ownerDomain;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDetailSrc() {
		return detailSrc;
	}
	public void setDetailSrc(String detailSrc) {
		this.detailSrc = detailSrc;
	}
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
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
	public int getLikecomment_num() {
		return likecomment_num;
	}
	public void setLikecomment_num(int likecomment_num) {
		this.likecomment_num = likecomment_num;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getMheight() {
		return mheight;
	}
	public void setMheight(int mheight) {
		this.mheight = mheight;
	}
	public int getMwidth() {
		return mwidth;
	}
	public void setMwidth(int mwidth) {
		this.mwidth = mwidth;
	}
	
}
