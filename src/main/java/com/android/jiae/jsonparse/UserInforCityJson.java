/*
 * Turns a nested JSON array of places into a tree of maps. Each element's "t" value goes under
 * "t", and its "s" array, if present, is parsed by a recursive call into a child list under "s".
 */
package com.android.jiae.jsonparse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInforCityJson {
    public static ArrayList<Map<String, Object>> getLocationList( String json )
    {

        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try
        {
            JSONArray array = new JSONArray( json );
            for( int i = 0; i < array.length(); i++ )
            {
                JSONObject item = array.getJSONObject( i );
                Map<String, Object> map = new HashMap<String, Object>();
                map.put( "t", item.get( "t" ) );

                if( item.optJSONArray( "s" ) != null )
                {
                    map.put( "s",
                            getLocationList( item.optJSONArray( "s" ).toString() ) );

                }
                list.add( map );

            }

        }
        catch ( JSONException e )
        {

            e.printStackTrace();
        }
        return list;
    }
}
