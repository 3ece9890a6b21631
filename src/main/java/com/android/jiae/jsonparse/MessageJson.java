/*
 * Parses a message-list response into a map with "data", an ArrayList of MessageBean built from
 * data.msgList, and "more", the paging flag also read from data. Only "status", "data" and
 * "msgList" are required. Every per-message field uses an opt getter, so an absent field becomes
 * "", 0 or false rather than failing. Null comes back when "status" is false or the text is not
 * valid JSON.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageJson {
    public static HashMap<String , Object > getMessageList( String json )
    {
        HashMap<String , Object> map = null;
        try
        {
            JSONObject object = new JSONObject( json );
            if( object.getBoolean( "status" ) )
            {
                ArrayList<MessageBean> list = new ArrayList<MessageBean>();
                map = new HashMap<String , Object>();
                JSONObject objectdata = object.getJSONObject( "data" );
                JSONArray array = objectdata.getJSONArray( "msgList" );
                for( int i = 0; i < array.length(); i++ )
                {
                    MessageBean bean = new MessageBean();
                    JSONObject arrayObj = array.optJSONObject( i );
                    bean.setAction( arrayObj.optString( "action" ) );
                    bean.setContent( arrayObj.optString( "content" ) );
                    bean.setCreateTime( arrayObj.optString( "createTime" ) );
                    // The keys mix styles ("like_type" beside "likeId" and "ideaId"), so copy each
                    // one exactly.
                    bean.setLike_Type( arrayObj.optInt( "like_type" ) );
                    bean.setLikeId( arrayObj.optInt( "likeId" ) );
                    bean.setNewFlag( arrayObj.optBoolean( "newFlag" ) );
                    bean.setSrc( arrayObj.optString( "src" ) );
                    bean.setUserAvatar( arrayObj.optString( "userAvatar" ) );
                    bean.setUserDomain( arrayObj.optString( "userDomain" ) );
                    bean.setUserName( arrayObj.optString( "userName" ) );
                    bean.setIdeaId( arrayObj.optInt( "ideaId" ) );
                    list.add( bean );
                }

                map.put( "data",
                        list );

                    // optBoolean yields false when "more" is missing, so a caller sees the page as
                    // the last one.
                    map.put( "more", objectdata.optBoolean("more") );




            }
        }
        catch ( JSONException e )
        {

            e.printStackTrace();
        }

        return map;

    }

}
