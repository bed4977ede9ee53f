package com.ixsalor.activity;

import android.content.Intent;
import android.view.View;

class LoadingClickListener
        implements View.OnClickListener
{
    final LoadingActivity loadingActivity;

    LoadingClickListener( LoadingActivity loadingActivity )
    {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public void onClick( View paramView )
    {
        switch ( paramView.getId() )
        {
            case 2131361873:
                Intent localIntent = new Intent( loadingActivity,
                        MainActivity.class );
                loadingActivity.startActivity( localIntent );
                loadingActivity.finish();
                loadingActivity.prefsEditor.putBoolean( "isOpen", true );
                loadingActivity.prefsEditor.commit();
        }
    }
}
