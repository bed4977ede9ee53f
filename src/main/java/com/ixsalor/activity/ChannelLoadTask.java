/*
 * Refreshes the locally stored list of changduan categories from the server in the background.
 * doInBackground hands off to loadChannels, which flags the stored categories as old, fetches a
 * JSON listing, writes each id and typename entry through XiQu.dbHelper, then deletes whatever is
 * still flagged old. onPostExecute passes the parsed response on to handleResult.
 */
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

    protected JSONObject loadChannels( Void[] args )
    {
        // Runs before the request, so the old flag is set even when the fetch or the parse fails;
        // the matching delete only runs after a fully successful parse.
        XiQu.dbHelper.markChangduanCatsOld();
        JSONObject json = null;
        List< NameValuePair > params = new ArrayList< NameValuePair >();
        String title = "0";
        params.add( new BasicNameValuePair( "title", title ) );
        params.add( new BasicNameValuePair( "reid", "2" ) );
        json = new HttpHelper().requestJson(
                "http://radio.example/api/index.php", "GET", params, "utf-8" );
        if ( json != null )
        {
            try
            {
                // A nonzero code skips both the writes and the delete, yet the parsed object is
                // still returned to the caller.
                if ( json.getInt( "errordoe" ) == 0 )
                {
                    JSONArray jArray = json.getJSONArray( "data" );
                    for ( int i = 0; i < jArray.length(); ++i )
                    {
                        int channelId = jArray.getJSONObject( i ).getInt(
                                "id" );
                        String channelTypeName = jArray.getJSONObject( i )
                                .getString( "typename" );
                        XiQu.dbHelper.addChangduanCategory( channelId, channelTypeName, 1 );
                    }
                    XiQu.dbHelper.deleteOldChangduanCats();
                }
            }
            catch ( JSONException e )
            {
                e.printStackTrace();
            }
        }
        // Null when the request gave nothing back; a JSONException partway through the loop keeps
        // the entries written so far, skips the delete and still returns the object.
        return json;
    }

    protected void handleResult( JSONObject result )
    {
        super.onPostExecute( result );
    }

    @Override
    protected Object doInBackground( Object... args )
    {
        return loadChannels( (Void[]) args );
    }

    @Override
    protected void onPostExecute( Object result )
    {
        handleResult( (JSONObject) result );
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
