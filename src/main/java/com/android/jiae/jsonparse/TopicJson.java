/*
 * Parses a topic page into a map with "data", a list of TopicBean holding id, detailSrc and src
 * from each "ideaList" item, plus "introUrl" and "more".
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.TopicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  TopicJson {

    public static Map<String, Object> getTopicData(String json)
    {

        Map<String , Object> map = null;
        try
        {
            JSONObject object = new JSONObject(json);
            if( object.getBoolean( "status" ) )
            {
                map = new HashMap<String , Object>();
                ArrayList<TopicBean>  bean = new ArrayList<TopicBean>();
                JSONArray array = object.getJSONArray( "ideaList" );
                for(int i = 0; i < array.length(); i++ )
                {
                    TopicBean topic = new TopicBean();
                    // getJSONObject makes a non-object element throw, which ends the parse with
                    // the map still empty.
                    JSONObject arrayob = array.getJSONObject( i );
                    topic.setId( arrayob.getString( "id" ) );
                    topic.setDetailSrc( arrayob.getString( "detailSrc" ) );
                    topic.setSrc( arrayob.getString( "src" ) );
                    bean.add( topic );

                }

                map.put(
                        "data",bean );
                // The opt getters make these keys optional: a missing "introUrl" stores "" and a
                // missing "more" stores false.
                map.put(
                        "introUrl",object.optString("introUrl") );
                map.put(
                        "more",object.optBoolean("more") );
            }

        }
        catch ( JSONException e )
        {

            // Null comes back only when "status" is false or parsing fails before the map is
            // created.
            e.printStackTrace();
        }

        return map;
    }

}
