/*
 * Checks the handling of network changes. After the app starts and records its network, switching
 * to a connected Wi-Fi network and broadcasting CONNECTIVITY_ACTION must put the Wi-Fi name in the
 * settings row and start a DialogActivity naming it. A second broadcast with the same network must
 * start nothing.
 */
package com.ixsalor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.ixsalor.ApiServerRule;
import com.ixsalor.R;
import com.ixsalor.Screens;
import com.ixsalor.activity.DialogActivity;
import com.ixsalor.activity.LoadingActivity;
import com.ixsalor.activity.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 23: a network change names the new network in a dialog and in the settings row; no change, no dialog. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBroadcastReceiverTest {

    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    @Test
    public void aChangedNetworkIsNamedOnceInADialogAndInTheSettings() {
        Context app = Screens.app();
        // Written before LoadingActivity starts, so the app finds it at start-up.
        app.getSharedPreferences("com.ixsalor", 0).edit().putBoolean("isOpen", true).commit();
        Activity loading = Screens.start(LoadingActivity.class);	// saves the network of the start
        // LoadingActivity moves on to the next screen by itself, so wait until it has asked to
        // start it.
        Screens.until(() -> shadowOf(loading).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) Screens.next(loading);
        main.getSlidingMenu().showSecondaryMenu();
        // Opens the settings view whose version_name row names the network.
        main.findViewById(R.id.cache_item).performClick();
        Screens.settle(300);
        TextView row = (TextView) main.findViewById(R.id.version_name);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, different from the one saved at start.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.settle(300);
        String wifi = app.getString(R.string.network_wifi);
        assertEquals(wifi, row.getText().toString());
        // The dialog screen is the next activity that main started.
        Activity dialog = Screens.next(main);
        assertTrue(dialog instanceof DialogActivity);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.not_wifi) + wifi + "!", message.getText().toString());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.settle(300);
        // Screens.next already took the dialog's start, so null here means the repeated broadcast,
        // with the network unchanged, started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
