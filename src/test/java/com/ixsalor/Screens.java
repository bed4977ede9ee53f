package com.ixsalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and the start share: starting screens as the system does, letting the app work, reading screens. */
public class Screens {

    /** Starts an activity the way the system does, through its whole start-up. */
    public static <T extends Activity> T start(Class<T> cls) {
        // setup runs the full sequence of create, start, post-create, resume and visible.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Starts the activity that the given one asked for last, as the system would; null when it asked for none. */
    public static Activity next(Activity from) {
        // Robolectric removes the intent from its queue, so a second call won't see the same start
        // again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // The intent must name a component. An implicit intent has none, and the call fails.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's background tasks and the main thread run for up to the given time. */
    public static void settle(long millis) {
        // Idling the main looper runs posted work. The sleeps let background tasks finish and post
        // their results.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        // A last pass runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run until the screen shows the text, for up to 10 s; true when it does. */
    public static boolean waitForText(View root, String text) {
        // Returns false on timeout rather than failing, unlike until.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            settle(50);
            // Matches a whole trimmed text, not part of one.
            if (texts(root).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the app run until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle(50);
        }
    }

    /** Takes the device off every network. */
    public static void offline() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // The active network is cleared, and both mobile and Wi-Fi report DISCONNECTED, so the app
        // sees no connection whichever one it checks.
        cm.setActiveNetworkInfo(null);
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
    }

    /** The texts a person sees on the screen, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Views that are not VISIBLE are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            // Empty and all-whitespace texts are left out.
            if (t.length() > 0) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static XiQu app() {
        // The manifest's application class must be XiQu, or this cast fails.
        return (XiQu) RuntimeEnvironment.getApplication();
    }
}
