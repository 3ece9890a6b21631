/*
 * Builds the list of comments from a response's data.comments array, one MyCommentBean per
 * element. Every field is read with a strict getter, so each comment must carry all twelve keys
 * with the right types.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.MyCommentBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentJson {
    public static ArrayList<MyCommentBean> getCommentList(String json)
    {
        ArrayList<MyCommentBean> list = null;
        try
        {
            JSONObject object = new JSONObject( json );
            // Null is returned when "status" is false or the text is not valid JSON; an empty
            // "comments" array gives an empty list.
            if( object.getBoolean( "status" ) )
            {
                JSONObject obj = object.getJSONObject( "data" );
                JSONArray array = obj.getJSONArray( "comments" );
                list = new ArrayList<MyCommentBean>();
                for( int i = 0; i < array.length(); i++ )
                {
                    JSONObject arrayObj = array.optJSONObject( i );
                    MyCommentBean bean = new MyCommentBean();
                    // Key names differ from setter names here: "userAvatar" fills avatar and
                    // "userName" fills nickname.
                    bean.setAvatar( arrayObj.getString( "userAvatar" ) );
                    bean.setContent( arrayObj.getString( "content" ) );
                    bean.setCreateTime( arrayObj.getString( "createTime" ) );
                    bean.setDesc( arrayObj.getString( "desc" ) );
                    bean.setIdeaId( arrayObj.getString( "ideaId" ) );
                    bean.setMoreReply( arrayObj.getBoolean( "moreReply" ) );
                    bean.setNickname( arrayObj.getString( "userName" ) );
                    bean.setNotViewed( arrayObj.getBoolean( "notViewed" ) );
                    bean.setSrc( arrayObj.getString( "src" ) );
                    bean.setStar( arrayObj.getInt( "star" ) );
                    bean.setVoteId( arrayObj.getString( "voteId" ) );
                    bean.setVoteType( arrayObj.getInt( "voteType" ) );
                    list.add( bean );

                }

            }
        }
        catch ( JSONException e )
        {

            // A JSONException thrown inside the loop is only printed, and the list already created
            // is returned holding the comments parsed before it.
            e.printStackTrace();
        }

        return list;

    }

}
