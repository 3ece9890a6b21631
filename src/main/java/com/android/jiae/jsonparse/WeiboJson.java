/*
 * Builds a WeiboBean from data.user, where "domain" and "email" may be absent or null and the
 * other five keys are required.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.WeiboBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboJson
{

	public static WeiboBean getWeibo( String json )
	{

		WeiboBean bean = null;
		try
		{
			JSONObject object = new JSONObject( json );
			if( object.getBoolean( "status" ) )
			{

				JSONObject objecta = object.getJSONObject( "data" );
				JSONObject objectb = objecta.getJSONObject( "user" );
				bean = new WeiboBean();
				bean.setAvatar( objectb.getString( "avatar" ) );
				bean.setDesc( objectb.getString( "desc" ) );
				// isNull is true when the key is absent or holds a JSON null value.
				if( !objectb.isNull( "domain" ) )
				{
					bean.setDomain( objectb.getString( "domain" ) );
				}
				if( !objectb.isNull( "email" ) )
				{
					bean.setEmail( objectb.getString( "email" ) );
				}
				// Unlike the login parser, "gender" is read here as a string.
				bean.setGender( objectb.getString( "gender" ) );
				bean.setLocation( objectb.getString( "location" ) );
				bean.setName( objectb.getString( "name" ) );

			}
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
			// Any JSONException, like a false "status", makes the method return null.
			bean = null;
		}

		return bean;

	}

}
