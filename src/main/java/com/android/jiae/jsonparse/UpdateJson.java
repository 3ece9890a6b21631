package com.android.jiae.jsonparse;

import com.android.jiae.entity.UpdateBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateJson {
    /**
     * Returns null when "status" is false or the nested path version.Android.down_urls is
     * incomplete.
     */
    public static UpdateBean getUpdate( String s)
    {

        UpdateBean bean = null;
        try
        {
            JSONObject object = new JSONObject( s );
            if( object.getBoolean( "status" ) )
            {
                bean = new UpdateBean();
                JSONObject objecta = object.getJSONObject( "version" ).getJSONObject( "Android" );
                JSONObject objectb = objecta.getJSONObject( "down_urls" );
                // The download URL is keyed by the package name string.
                bean.setVersionUrl(objectb.getString( "com.android.jiae" ));
                bean.setVersion(objecta.getString( "version" ));



            }


        }
        catch ( JSONException e )
        {

            e.printStackTrace();
        }


        return bean;

    }
}
