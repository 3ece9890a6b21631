package com.android.jiae.entity;

import java.io.Serializable;

/**
 * A post category of "filter_categories" (GategoryJson), passed back from ShareCatgoryActivity
 * in an Intent.
 */
public class GategoryBean implements Serializable {
	/**
	 * Instances travel in an Intent as a Serializable, so keep the class Serializable and this id
	 * unchanged.
	 */
	private static final long serialVersionUID = -2071508726438826220L;
	private String alias;
	private boolean checked;
	private String name;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
