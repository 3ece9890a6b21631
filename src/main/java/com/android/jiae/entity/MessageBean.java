/*
 * Holds one message entry as plain fields with getters and setters; no parser shown fills it.
 */
package com.android.jiae.entity;

public class MessageBean {
	/**
	 * LikeId and ideaId are ints here, while the comparable ids in the other beans are Strings.
	 */
	private int Like_Type,LikeId,ideaId;
	/**
	 * Field names start with a capital letter, so the setters assign without "this." because each
	 * parameter differs from its field only in case; renaming a parameter to the exact field name
	 * would turn the assignment into a self-assignment.
	 */
	private String UserName,UserDomain,Action,UserAvatar,Src,Content,CreateTime;
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	private boolean NewFlag;
	public int getIdeaId() {
		return ideaId;
	}
	public void setIdeaId(int ideaId) {
		this.ideaId = ideaId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserDomain() {
		return UserDomain;
	}
	public void setUserDomain(String userDomain) {
		UserDomain = userDomain;
	}
	public String getUserAvatar() {
		return UserAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		UserAvatar = userAvatar;
	}
	public String getSrc() {
		return Src;
	}
	public void setSrc(String src) {
		Src = src;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public boolean isNewFlag() {
		return NewFlag;
	}
	public void setNewFlag(boolean newFlag) {
		NewFlag = newFlag;
	}
	public String getAction() {
		return Action;
	}
	public void setAction(String action) {
		Action = action;
	}
	public int getLikeId() {
		return LikeId;
	}
	public void setLikeId(int likeId) {
		LikeId = likeId;
	}
	public int getLike_Type() {
		return Like_Type;
	}
	public void setLike_Type(int like_Type) {
		Like_Type = like_Type;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
