/*
 * Holds one picture of a topic grid (its id, src and detailSrc); detailSrc has only a setter.
 */
package com.android.jiae.entity;

/**
 * A picture of a topic grid (TopicJson, "ideaList").
 */
public class TopicBean {
	private String id;
	private String detailSrc;
	private String src;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
