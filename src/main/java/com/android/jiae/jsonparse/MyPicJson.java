/*
 * Reads the user's own works from a top-level "ideaList" (not under "data" as in the favorites
 * parser) into WorkBean objects. Each bean combines the idea's fields with the counts from its
 * nested "vote" object. All getters are strict, so every listed key must be present with the right
 * type.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.WorkBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPicJson {
    public static ArrayList<WorkBean> getMyPicList(String json)
    {
        ArrayList<WorkBean> list = null;
        try
        {
            JSONObject object = new JSONObject( json );
            // Null comes back when "status" is false or the text is not a JSON object.
            if( object.getBoolean( "status" ) )
            {
                 list = new ArrayList<WorkBean>();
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
                    // "newCommentCount" and "newReplyFlag" are required here, unlike in the
                    // personal photos parser that fills the same WorkBean type.
                    bean.setNewCommentCount(arrayObj.getInt("newCommentCount"));
                    bean.setNickname( arrayObj.getString("ownerName") );
                    bean.setOwnerId( arrayObj.getString( "ownerId" ) );
                    bean.setSrc( arrayObj.getString( "src" ) );
                    bean.setUrl(arrayObj.getString("from_url"));
                    bean.setNewReplyFlag(arrayObj.getBoolean("newReplyFlag"));
                    bean.setDislike(obj.getInt("dislike"));
                    bean.setLike(obj.getInt("like"));
                    bean.setTotal(obj.getInt("total"));
                    list.add( bean );

                }

            }
        }
        catch ( JSONException e )
        {

            // On a JSONException the list built so far is returned, so callers may get fewer items
            // than the array holds.
            e.printStackTrace();
        }

        return list;

    }

}
