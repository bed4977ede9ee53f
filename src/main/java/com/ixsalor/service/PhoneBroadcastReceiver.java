/*
 * Handles two broadcasts. The "test" action attaches a CallStateListener to the telephony service
 * once per receiver instance; callState and player are fields that the listener reads and writes.
 * A connectivity change whose network name differs from the one stored in the application notifies
 * SettingFragment's handler, opens DialogActivity with the new name and records that name, so
 * repeated broadcasts for the same network do nothing.
 */
package com.ixsalor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixsalor.XiQu;
import com.ixsalor.activity.DialogActivity;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.fragment.SettingFragment;

import io.vov.vitamio.widget.VideoView;

public class PhoneBroadcastReceiver extends BroadcastReceiver
{

    /**
     * Holds "CALL_STATE_RINGING" while a ring has paused playback and "" otherwise; it starts as
     * "" so the listener's equals check never sees null.
     */
    String callState;
    VideoView player;
    CallStateListener callListener;

    public PhoneBroadcastReceiver()
    {
        callState = "";
    }

    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("test"))
        {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if(callListener == null)
            {
                callListener = new CallStateListener(this);
                tm.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
        if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
        {
            String network = CommonUtil.getNetworkName(context);
            XiQu app = (XiQu)context.getApplicationContext();
            if(!network.equals(app.networkName))
            {
                // Sends message what 1 with the network name as obj, and only when SettingFragment
                // has a handler.
                if(SettingFragment.handler != null)
                {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = network;
                    SettingFragment.handler.sendMessage(msg);
                }
                Intent dialog = new Intent();
                dialog.setClass(context, DialogActivity.class);
                dialog.putExtra("net", network);
                dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // the receiver's context is not the activity
                context.startActivity(dialog);
                app.networkName = network;
            }
        }
    }
}
