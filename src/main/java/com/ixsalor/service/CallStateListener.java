/*
 * Pauses the shared player when a call starts ringing. Once the phone goes idle after such a ring,
 * it calls doPause again and clears the mark kept in the receiver's callState.
 */
package com.ixsalor.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener
{

    final PhoneBroadcastReceiver receiver;

    CallStateListener(PhoneBroadcastReceiver receiver)
    {
        super();
        this.receiver = receiver;
    }

    public void onCallStateChanged(int state, String incomingNumber)
    {
        // Re-read on every callback because MusicService replaces its static videoView when it is
        // created and when it is started.
        receiver.player = MusicService.videoView;
        if(state == TelephonyManager.CALL_STATE_RINGING && receiver.player != null && receiver.player.isPlaying() && receiver.player.canPause())
        {
            receiver.player.doPause();
            receiver.callState = "CALL_STATE_RINGING";
        }
        // This branch runs only after a pause recorded by the ringing branch, so calls that arrive
        // while nothing is playing are ignored.
        if(state == TelephonyManager.CALL_STATE_IDLE && receiver.callState.equals("CALL_STATE_RINGING"))
        {
            receiver.player.doPause();
            receiver.callState = "";
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
