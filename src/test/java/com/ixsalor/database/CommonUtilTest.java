/*
 * Tests CommonUtil's helpers under Robolectric. These cover network type and name, read from a
 * shadowed ConnectivityManager and TelephonyManager; storing an ordered string set in
 * SharedPreferences; formatting a timestamp given in seconds or milliseconds; and the two-hour
 * refresh rule keyed by a prefix plus an id. setUp grants READ_PHONE_STATE and keeps the
 * connectivity shadow. Each test can then switch the active network with connect before it calls
 * the code under test.
 */
package com.ixsalor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    private Application app;
    private ShadowConnectivityManager connectivity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The phone-state permission is granted up front because reading the mobile network type
        // through TelephonyManager can require it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Builds a shadow NetworkInfo of the given type whose detailed state and plain state are both
     * CONNECTED or both DISCONNECTED. The middle arguments are subtype 0 and available true.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Connects the given type (or none with -1) and makes it the active network. */
    private void connect(int type) {
        // Both networks are registered on every call, and only the requested type is marked
        // connected. -1 matches neither type, so both come out disconnected.
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, type == ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI);
        // the active one first: setting none clears the shadow's networks
        connectivity.setActiveNetworkInfo(type == ConnectivityManager.TYPE_MOBILE ? mobile
                : type == ConnectivityManager.TYPE_WIFI ? wifi : null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    @Test
    public void networkTypeIsMobileWifiOrNone() {
        connect(ConnectivityManager.TYPE_MOBILE);
        // The expected codes are 2 for mobile, 1 for wifi and 0 when nothing is connected.
        assertEquals(2, CommonUtil.getNetworkType(app));
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, CommonUtil.getNetworkType(app));
        connect(-1);
        assertEquals(0, CommonUtil.getNetworkType(app));
        // a wifi-only tablet has no mobile network at all
        connect(ConnectivityManager.TYPE_WIFI);
        // With the mobile entry removed, a lookup of TYPE_MOBILE finds nothing. getNetworkType
        // must cope with that and still report wifi.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(1, CommonUtil.getNetworkType(app));
    }

    @Test
    public void networkNameFollowsWifiMobileGenerationAndNone() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(app.getString(com.ixsalor.R.string.network_wifi), CommonUtil.getNetworkName(app));

        connect(ConnectivityManager.TYPE_MOBILE);
        // While mobile is active, UMTS is expected to give the 3G label and EDGE the 2G label.
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals(app.getString(com.ixsalor.R.string.network_3G), CommonUtil.getNetworkName(app));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(app.getString(com.ixsalor.R.string.network_2G), CommonUtil.getNetworkName(app));

        connect(-1);
        assertEquals(app.getString(com.ixsalor.R.string.network_none), CommonUtil.getNetworkName(app));
    }

    @Test
    public void stringSetSurvivesPrefsInOrder() {
        SharedPreferences prefs = app.getSharedPreferences("com.ixsalor", 0);
        // A LinkedHashSet keeps insertion order, so the read-back list can be compared element by
        // element.
        Set set = new LinkedHashSet(Arrays.asList("news12", "chan7", "band3"));
        CommonUtil.putStringSet(prefs.edit(), "collected", set).commit();

        Set read = CommonUtil.getStringSet(prefs, "collected", null);
        assertEquals(Arrays.asList("news12", "chan7", "band3"), Arrays.asList(read.toArray()));
        assertNull(CommonUtil.getStringSet(prefs, "missing", null));
        CommonUtil.putStringSet(prefs.edit(), "collected", null).commit(); // no set: the stored one stays
        assertEquals(3, CommonUtil.getStringSet(prefs, "collected", null).size());
    }

    @Test
    public void timestampInSecondsOrMillisFormatsToTheMinute() {
        TimeZone saved = TimeZone.getDefault();
        // The expected strings assume GMT+8, so the default zone is pinned here. The finally block
        // restores it so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            assertEquals("2014-05-14 00:53", CommonUtil.formatTimestampSeconds("1400000000"));
            // A 13-digit value is read as milliseconds and gives the same minute as its 10-digit
            // form in seconds.
            assertEquals("2014-05-14 00:53", CommonUtil.formatTimestampSeconds("1400000000000"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void refreshIsDueWhenNeverStoredOrTwoHoursOld() {
        SharedPreferences prefs = app.getSharedPreferences("com.ixsalor", 0);
        long hour = 60 * 60 * 1000L;
        // Nothing is stored yet under the prefix followed by the id ("lastrefresh_banzou12"), so a
        // refresh is due.
        assertTrue(CommonUtil.isRefreshDue(app, "12", "lastrefresh_banzou"));

        prefs.edit().putLong("lastrefresh_banzou12", System.currentTimeMillis() - hour).commit();
        // A value one hour old is still within the window, so no refresh is due.
        assertFalse(CommonUtil.isRefreshDue(app, "12", "lastrefresh_banzou"));

        prefs.edit().putLong("lastrefresh_banzou12", System.currentTimeMillis() - 2 * hour - 1000).commit();
        // Two hours and one second old is past the window, which places the limit at two hours.
        assertTrue(CommonUtil.isRefreshDue(app, "12", "lastrefresh_banzou"));
    }
}
