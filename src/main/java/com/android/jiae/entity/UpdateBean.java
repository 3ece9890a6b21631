package com.android.jiae.entity;

/**
 * The newest app version and its download url (UpdateJson).
 */
public class UpdateBean {
	/**
	 * version is plain text, so the caller makes any comparison with the installed version.
	 */
	private String version;
	private String versionUrl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}
}
