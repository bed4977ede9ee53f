/*
 * Shows one alert whose message joins the not_wifi string, the "net" intent extra and an
 * exclamation mark, with a single confirm button. The activity adds itself to the XiQu
 * application's activity registry on create and removes itself on destroy. It reports page start
 * and end to MobclickAgent as it resumes and pauses.
 */
package com.ixsalor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.umeng.analytics.MobclickAgent;

public class DialogActivity extends Activity {

    private Dialog dialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((XiQu) getApplicationContext()).addActivity(this);
        Intent intent = this.getIntent();
        // A missing "net" extra yields null, which the string concatenation below prints as the
        // text "null".
        String msg = intent.getStringExtra("net");
        dialog = new AlertDialog.Builder(this).setMessage(this.getString(R.string.not_wifi) + msg +"!")
                                      .setPositiveButton(this.getString(R.string.confirm), new DialogFinishClickListener(this))
                                      .create();
        dialog.show();
        
        dialog.setOnKeyListener(new DialogBackKeyListener(this));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DialogActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DialogActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((XiQu) getApplicationContext()).removeActivity(this);
    }

}
