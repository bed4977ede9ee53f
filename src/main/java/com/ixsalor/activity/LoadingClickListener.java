/*
 * Handles the skip control on the loading screen: it opens MainActivity, closes the loading screen
 * and records isOpen as true through the loading activity's preferences editor.
 */
package com.ixsalor.activity;

import android.content.Intent;
import android.view.View;

import com.ixsalor.R;

class LoadingClickListener
        implements View.OnClickListener
{
    final LoadingActivity loadingActivity;

    LoadingClickListener( LoadingActivity loadingActivity )
    {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.iv_skip:
                Intent intent = new Intent( loadingActivity,
                        MainActivity.class );
                loadingActivity.startActivity( intent );
                loadingActivity.finish();
                // finish only schedules the close, so these writes still run after it.
                loadingActivity.prefsEditor.putBoolean( "isOpen", true );
                loadingActivity.prefsEditor.commit();
        }
    }
}
