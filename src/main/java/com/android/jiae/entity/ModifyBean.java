/*
 * Groups five public fields that callers read and assign directly, with no accessors.
 */
package com.android.jiae.entity;

public class ModifyBean {
       public String Location;
	   public String username;
	   public String desc;
	   public int gendenr;
	   public String imageURL;
	   public ModifyBean() {
		  
	}

}
