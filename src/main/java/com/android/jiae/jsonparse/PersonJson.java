/*
 * Fills a PesonalBean from data.user of a profile response, all fourteen fields through strict
 * getters.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.PesonalBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonJson
{

	public static PesonalBean PersonJsonGet(String json)
	{
		// The bean is created before parsing, so this method never returns null. A false "status"
		// or a JSON error gives back a bean holding only the fields set before the failure, so
		// callers check its fields rather than null.
		PesonalBean bean = new PesonalBean();
		try
		{
			JSONObject object = new JSONObject( json );
			if( object.getBoolean( "status" ) )
			{
				JSONObject objetData = object.getJSONObject( "data" );
				JSONObject objetUser = objetData.getJSONObject( "user" );
				bean.setDomain( objetUser.getString( "domain" ) );
				bean.setPhotoCount( objetUser.getInt( "photoCount" ) );
				bean.setFriendsCount( objetUser.getInt( "friendsCount" ) );
				bean.setName( objetUser.getString( "name" ) );
				// "gender", "follow" and "fans" are read as strings, while the photo, friend and
				// liked counts are ints.
				bean.setGender( objetUser.getString( "gender" ) );
				bean.setLocation( objetUser.getString( "location" ) );
				bean.setLikedCount( objetUser.getInt( "likedCount" ) );
				bean.setAvatar( objetUser.getString( "avatar" ) );
				bean.setBackground( objetUser.getString( "background" ) );
				bean.setIsfriends( objetUser.getBoolean( "isFriends" ) );
				bean.setDesc( objetUser.getString( "desc" ) );
			    bean.setFollow( objetUser.getString( "follow" ) );
		      	bean.setFollowflag( objetUser.getBoolean( "followed" ) );
		    	bean.setFans( objetUser.getString( "fans" ) );
			}
		}
		catch ( JSONException e )
		{

			e.printStackTrace();
		}

		return bean;

	}
}
