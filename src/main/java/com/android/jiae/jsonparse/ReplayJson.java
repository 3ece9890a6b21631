/*
 * Parses a comment thread into a map with two entries. "vote" holds a DetailBean describing the
 * original comment from data.vote, and "replys" holds an ArrayList of ReplayBean built from
 * data.replys in array order. Both "vote" and "replys" must exist before any bean is filled, since
 * they are fetched first.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.DetailBean;
import com.android.jiae.entity.ReplayBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayJson {
    public static HashMap<String, Object> getReplay( String json )
    {
        HashMap<String, Object> data = null;
        try
        {
            JSONObject obj = new JSONObject( json );
            // When "status" is false the method returns null without reading "data".
            if( obj.getBoolean( "status" ) )
            {
                data = new HashMap<String, Object>();
                ArrayList<ReplayBean> list = new ArrayList<ReplayBean>();
                JSONObject object = obj.getJSONObject( "data" );
                JSONObject vote =  object.getJSONObject( "vote" );
                JSONArray replys = object.getJSONArray( "replys" );
                DetailBean detail = new DetailBean();

                detail.setAvatar( vote.getString( "userAvatar" ) );
                // The JSON "content" goes to setComment, just as "userDomain" goes to setDomain.
                detail.setComment(vote.getString( "content" ));
                detail.setCreateTime(vote.getString( "createTime" ) );
                detail.setNickname(vote.getString( "userName" ) );
                detail.setVoteType(vote.getInt("voteType"));
                detail.setVoteId(vote.getString( "voteId" ));
                detail.setStar( vote.getInt( "star" ) );
                detail.setDomain(vote.getString("userDomain"));
                // "vote" is stored before the replies are read, so if a reply lacks a field the
                // map still holds "vote" but has no "replys" key.
                data.put( "vote", detail );

                for( int i = 0; i < replys.length(); i++ )
                {
                    // Each reply needs all six keys; one missing key ends the loop for that reply
                    // and every later one.
                    ReplayBean bean = new ReplayBean();
                    JSONObject replayObj = replys.optJSONObject( i );
                    bean.setContent( replayObj.getString( "content" ) );
                    bean.setCreateTime( replayObj.getString( "createTime" ) );
                    bean.setNickname( replayObj.getString( "userName" ) );
                    bean.setUserAvatar( replayObj.getString( "userAvatar" ) );
                    bean.setUserDomain( replayObj.getString( "userDomain" ) );
                    bean.setUserid( replayObj.getString( "userId" ) );
                    list.add( bean );
                }

                data.put( "replys", list );
            }
        }
        catch ( JSONException e )
        {

            e.printStackTrace();
        }

        return data;
    }

}
