/*
 * Extracts the latest Android version string and its download URL from version.Android in an
 * update response.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.UpdateBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateJson {
    public static UpdateBean getUpdate( String json)
    {

        UpdateBean bean = null;
        try
        {
            JSONObject object = new JSONObject( json );
            if( object.getBoolean( "status" ) )
            {
                bean = new UpdateBean();
                JSONObject android = object.getJSONObject( "version" ).getJSONObject( "Android" );
                JSONObject downUrls = android.getJSONObject( "down_urls" );
                // The URL comes from the "down_urls" entry keyed by the literal
                // "com.android.jiae", which must match the response exactly.
                bean.setVersionUrl(downUrls.getString( "com.android.jiae" ));
                bean.setVersion(android.getString( "version" ));



            }


        }
        catch ( JSONException e )
        {

            e.printStackTrace();
        }


        return bean;

    }
}
