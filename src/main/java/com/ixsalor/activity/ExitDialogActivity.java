/*
 * Shows the alert_exit layout as an exit prompt and passes clicks on its dialog_exit view,
 * together with the XiQu application, to ExitDialogClickListener. Like the other activities, it
 * joins and leaves the application's activity registry across create and destroy and reports page
 * timing to MobclickAgent.
 */
package com.ixsalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.umeng.analytics.MobclickAgent;

public class ExitDialogActivity extends Activity {

    private View exitView = null;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.alert_exit);
        XiQu app = (XiQu)this.getApplicationContext();
        app.addActivity(this);
        exitView = this.findViewById(R.id.dialog_exit);
        exitView.setOnClickListener(new ExitDialogClickListener(this,app));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExitDialogActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ExitDialogActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((XiQu) getApplicationContext()).removeActivity(this);
    }
    
    /**
     * Touches that no view consumes arrive here, so tapping outside dialog_exit closes the prompt;
     * returning true marks the event handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        finish();
        return true;
    }
}
