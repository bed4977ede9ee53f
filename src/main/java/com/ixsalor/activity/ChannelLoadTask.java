package com.ixsalor.activity;

import android.os.AsyncTask;

import com.ixsalor.XiQu;
import com.ixsalor.database.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelLoadTask
        extends AsyncTask
{
    final LoadingActivity loadingActivity;

    ChannelLoadTask( LoadingActivity loadingActivity )
    {
    	this.loadingActivity = loadingActivity;
    }

    protected JSONObject loadChannels( Void[] paramArrayOfVoid )
    {
        XiQu.dbHelper.markChangduanCatsOld();
        JSONObject jSONObject = null;
        List< NameValuePair > params = new ArrayList< NameValuePair >();
        String title = "0";
        params.add( new BasicNameValuePair( "title", title ) );
        params.add( new BasicNameValuePair( "reid", "2" ) );
        jSONObject = new HttpHelper().requestJson(
                "http://radio.example/api/index.php", "GET", params, "utf-8" );
        if ( jSONObject != null )
        {
            try
            {
                if ( jSONObject.getInt( "errordoe" ) == 0 )
                {
                    JSONArray jArray = jSONObject.getJSONArray( "data" );
                    for ( int i = 0; i < jArray.length(); ++i )
                    {
                        int channelsId = jArray.getJSONObject( i ).getInt(
                                "id" );
                        String channelsTyoeName = jArray.getJSONObject( i )
                                .getString( "typename" );
                        XiQu.dbHelper.addChangduanCategory( channelsId, channelsTyoeName, 1 );
                    }
                    XiQu.dbHelper.deleteOldChangduanCats();
                }
            }
            catch ( JSONException e )
            {
                e.printStackTrace();
            }
        }
        return jSONObject;
    }

    protected void handleResult( JSONObject paramJSONObject )
    {
        super.onPostExecute( paramJSONObject );
    }

    @Override
    protected Object doInBackground( Object... paramVarArgs )
    {
        return loadChannels( (Void[]) paramVarArgs );
    }

    @Override
    protected void onPostExecute( Object paramObject )
    {
        handleResult( (JSONObject) paramObject );
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
