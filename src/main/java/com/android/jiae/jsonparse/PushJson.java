/*
 * Builds a PushBean from a push payload: a required "title", a sound flag and up to three
 * positional "nav" values. There is no "status" check here.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.PushBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushJson {
    public static PushBean getPush(final String json)
    {
        PushBean bean = null;
        try
        {
            JSONObject object = new JSONObject(json);
            bean = new PushBean();
            bean.setTitle( object.getString( "title" ) );

            // sound is on whenever the "sound" key is present, whatever its value
            try
            {
                object.get( "sound" );
                bean.setSound(true);
            }
            catch(Exception e)
            {
                bean.setSound(false);
            }

            JSONArray array = object.getJSONArray("nav");
            for(int i = 0; i < array.length() ; i++)
            {

                // Position decides the field: for "nav" ["a","12","34"], page becomes "a", id "12"
                // and voteid "34". Elements past index 2 are ignored.
                switch ( i )
                {
                    case 0:
                        bean.setPage(array.optString(i));
                        break;
                    case 1:
                        bean.setId(array.optString(i));
                        break;
                    case 2:
                        bean.setVoteid(array.optString(i));
                        break;
                }

            }


        }
        catch ( JSONException e )
        {
            // The bean already exists here, so a missing "nav" still returns it with title and
            // sound set.
            e.printStackTrace();
        }



        return bean;
    }
}
