/*
 * Turns a login response into a WeiboBean, taking all twelve fields from a top-level "user" object
 * when "status" is true. Every field uses a strict getter, so each key must be present with the
 * right type; "gender" and "level" must be ints.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.WeiboBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginJson
{

	public static WeiboBean getUserInfo( String json )
	{
		WeiboBean bean = null;
		try
		{
			JSONObject object = new JSONObject( json );
			if( object.getBoolean( "status" ) )
			{
				bean = new WeiboBean();
				JSONObject obj = object.getJSONObject( "user" );
				bean.setAvatar( obj.getString( "avatar" ) );
				bean.setDesc( obj.getString( "desc" ) );
				bean.setDomain( obj.getString( "domain" ) );
				bean.setEmail( obj.getString( "email" ) );
				bean.setLocation( obj.getString( "location" ) );
				bean.setName( obj.getString( "name" ) );
				bean.setSchool( obj.getString( "school" ) );
				bean.setGender( obj.getInt( "gender" ) );
				bean.setId( obj.getString( "id" ) );
				bean.setInviter_id( obj.getString( "inviter_id" ) );
				bean.setLevel( obj.getInt( "level" ) );
				bean.setName_pinyin( obj.getString( "name_pinyin" ) );

			}
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
			// Resetting to null means any malformed JSON, missing key or mistyped value yields
			// null, the same result as a false "status".
			bean = null;
		}
		return bean;
	}

}
