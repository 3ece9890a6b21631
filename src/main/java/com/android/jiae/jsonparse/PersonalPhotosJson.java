/*
 * Parses a page of photos into a map. "data" holds WorkBean objects from the top-level "ideaList",
 * each merging the idea's fields with like, dislike and total from its "vote" object. "more" holds
 * the paging flag. Every field except "myvote" is read strictly.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.WorkBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPhotosJson {

    public static HashMap<String , Object > getPhotoList( String json )
    {
        HashMap<String , Object> map = null;
        try
        {
            JSONObject object = new JSONObject( json );
            // A false "status" or invalid JSON leaves map null.
            if( object.getBoolean( "status" ) )
            {
                ArrayList<WorkBean> list = new ArrayList<WorkBean>();
                map = new HashMap<String , Object>();
                JSONArray array = object.getJSONArray( "ideaList" );
                for( int i = 0; i < array.length(); i++ )
                {
                    WorkBean bean = new WorkBean();
                    JSONObject arrayObj = array.optJSONObject( i );
                    JSONObject obj = arrayObj.getJSONObject( "vote" );
                    bean.setAvatar( arrayObj.getString( "ownerAvatar" ) );
                    bean.setCreateTime( arrayObj.getString( "createTime" ) );
                    bean.setDesc( arrayObj.getString( "desc" ) );
                    bean.setDetailSrc( arrayObj.getString( "detailSrc" ) );
                    bean.setId( arrayObj.getString( "id" ) );
                    bean.setMheight( arrayObj.getInt( "mheight" ) );
                    bean.setMwidth( arrayObj.getInt( "mwidth" ) );
                    bean.setNickname( arrayObj.getString( "ownerName" ) );
                    bean.setOwnerId( arrayObj.getString( "ownerId" ) );
                    bean.setSrc( arrayObj.getString( "src" ) );
                    bean.setUrl( arrayObj.getString( "from_url" ) );
                    bean.setDislike( obj.getInt( "dislike" ) );
                    bean.setLike( obj.getInt( "like" ) );
                    bean.setTotal( obj.getInt( "total" ) );
                    // optInt yields 0 when "myvote" is absent, so a voteType of 0 covers both a
                    // missing vote and a zero value.
                    bean.setVoteType(obj.optInt("myvote"));
                    list.add( bean );
                }

                map.put( "data",list );
                // "more" is strict and is read after "data" is stored, so when it is missing the
                // map comes back with "data" only. A failure inside the loop returns the map with
                // neither key.
                map.put( "more", object.getBoolean("more") );

            }
        }
        catch ( JSONException e )
        {

            e.printStackTrace();
        }

        return map;

    }
}
