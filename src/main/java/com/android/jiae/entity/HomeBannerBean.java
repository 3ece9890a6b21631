package com.android.jiae.entity;

import java.io.Serializable;

/**
 * A banner of the home page (HomeBannerJson). url is either an http:// link or a
 * "topic/name" or "idea/id" path (see ScreenSlidePageFragment).
 */
public class HomeBannerBean implements Serializable {
	/**
	 * Kept fixed so that a banner serialised before a field was added still reads back.
	 */
	private static final long serialVersionUID = -4177600185077581356L;
	private String imageUrl;
	private String url;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
