/*
 * Parses a liked-ideas page into a map holding "data", a list of UserCommandBean with each item's
 * id and src from the top-level "ideaList", and "more", the paging flag.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.UserCommandBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCommandJson {

    public static HashMap<String , Object > getLikedIdeaList( String json )
    {
        HashMap<String , Object> map = null;
        try
        {
            JSONObject object = new JSONObject( json );
            if( object.getBoolean( "status" ) )
            {
                ArrayList<UserCommandBean> list = new ArrayList<UserCommandBean>();
                map = new HashMap<String , Object>();
                JSONArray array = object.getJSONArray( "ideaList" );
                for( int i = 0; i < array.length(); i++ )
                {
                    UserCommandBean bean = new UserCommandBean();
                    JSONObject arrayObj = array.optJSONObject( i );
                    bean.setId( arrayObj.getString( "id" ) );
                    bean.setSrc( arrayObj.getString( "src" ) );
                    list.add( bean );
                }

                map.put( "data",list );
                // "more" is strict, so a response without it fails as a whole.
                map.put( "more", object.getBoolean("more") );

            }
        }
        catch ( JSONException e )
        {

            e.printStackTrace();
            // Resetting map to null means any JSONException, including one in the loop or on
            // "more", yields null rather than a partial map.
            map = null;
        }

        return map;

    }
}
