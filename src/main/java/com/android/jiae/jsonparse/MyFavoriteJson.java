/*
 * Parses the favorites response into a list of MyFavoriteBean from data.ideaList. Each idea
 * contributes its own fields plus a nested "vote" object that supplies the like, dislike and total
 * counts. All reads are strict, so a missing key or vote object raises a JSONException.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.MyFavoriteBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavoriteJson {
    public static ArrayList<MyFavoriteBean> getFavoriteList(String json)
    {
        ArrayList<MyFavoriteBean> list = null;
        try
        {
            JSONObject object = new JSONObject( json );
            // With a false "status" nothing is built and null is returned.
            if( object.getBoolean( "status" ) )
            {
                JSONObject obj = object.getJSONObject( "data" );
                JSONArray array = obj.getJSONArray( "ideaList" );
                list = new ArrayList<MyFavoriteBean>();
                for( int i = 0; i < array.length(); i++ )
                {
                    JSONObject arrayObj = array.optJSONObject( i );
                    // The vote object is fetched before the bean is created, so an idea lacking
                    // "vote" stops parsing at that element.
                    JSONObject vote = arrayObj.getJSONObject("vote");
                    MyFavoriteBean bean = new MyFavoriteBean();
                    bean.setAvatar( arrayObj.getString( "ownerAvatar" ) );
                    bean.setCreateTime( arrayObj.getString( "createTime" ) );
                    bean.setDesc( arrayObj.getString( "desc" ) );
                    bean.setDetailSrc( arrayObj.getString( "detailSrc" ) );
                    bean.setDislike( vote.getInt( "dislike" ) );
                    bean.setId( arrayObj.getString( "id" ) );
                    bean.setLike( vote.getInt( "like" ) );
                    bean.setMheight( arrayObj.getInt( "mheight" ) );
                    bean.setMwidth( arrayObj.getInt("mwidth") );
                    bean.setNewFavCount(arrayObj.getInt("newFavCount"));
                    bean.setNickname( arrayObj.getString("ownerName") );
                    bean.setOwnerId( arrayObj.getString("ownerId") );
                    bean.setSrc( arrayObj.getString("src") );
                    bean.setTotal( vote.getInt( "total" ) );
                    // The JSON key "from_url" feeds setUrl, just as "ownerName" feeds setNickname.
                    bean.setUrl( arrayObj.getString("from_url"));
                    list.add( bean );

                }

            }
        }
        catch ( JSONException e )
        {

            // After this catch the list, if already created, is returned holding only the ideas
            // parsed before the failure.
            e.printStackTrace();
        }

        return list;

    }


}
