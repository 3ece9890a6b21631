/*
 * Reads three new-content flags from data.stat into a list whose order is fixed: index 0 is
 * "myIdeasNewFlag", 1 "myCommentsNewFlag", 2 "myHomeNewFlag".
 */
package com.android.jiae.jsonparse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PopNewsJson {
    public static ArrayList<Boolean> getPopResult(String json)
    {
        ArrayList<Boolean> list = null;
        try
        {
            JSONObject object = new JSONObject( json );
            if( object.getBoolean("status") )
            {
                list = new ArrayList<Boolean>();
                JSONObject obj = object.getJSONObject( "data" );
                JSONObject jsobj = obj.getJSONObject( "stat" );
                list.add(jsobj.getBoolean("myIdeasNewFlag"));
                list.add(jsobj.getBoolean("myCommentsNewFlag"));
                list.add(jsobj.getBoolean("myHomeNewFlag"));

            }

        }
        catch ( JSONException e )
        {


            e.printStackTrace();
            // Resetting to null means callers get either all three flags or null, never a partly
            // filled list.
            list = null;
        }

        return list;


    }

}
