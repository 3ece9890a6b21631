package com.android.jiae.entity;

/**
 * A push message (PushJson): its title, whether it has a sound, and the page code, id and
 * vote id of the screen it opens.
 */
public class PushBean {
	private String title;
	private boolean sound;
	/**
	 * Kept as the raw strings of the push. Nothing here checks that the page code is known or that
	 * the ids are present.
	 */
	private String page;
	private String id;
	private String voteid;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVoteid() {
		return voteid;
	}

	public void setVoteid(String voteid) {
		this.voteid = voteid;
	}
}
