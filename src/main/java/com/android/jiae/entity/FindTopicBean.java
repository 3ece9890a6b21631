package com.android.jiae.entity;

import java.util.ArrayList;

/**
 * A topic of the find lists (FindTopicJson, "data.topicList"); thumbsList holds the
 * "thumbs" image urls.
 */
public class FindTopicBean {
	private String name;
	private String banner;
	/**
	 * Stored and returned as is, not copied. Null until set.
	 */
	private ArrayList<String> thumbsList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public ArrayList<String> getThumbsList() {
		return thumbsList;
	}

	public void setThumbsList(ArrayList<String> thumbsList) {
		this.thumbsList = thumbsList;
	}
}
