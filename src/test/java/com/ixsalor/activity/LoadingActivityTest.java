/*
 * Launches the manifest's launcher activity as the home screen does and checks which view it
 * shows, based on the isOpen flag in the com.ixsalor preferences. Without the flag it shows a
 * five-page guide with one red dot marking the page, and skip sets the flag, finishes it and
 * starts MainActivity. With the flag set, it shows the loading view for at least 2 s, stores the
 * channels fetched from the local API server, and then starts MainActivity.
 */
package com.ixsalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixsalor.ApiServerRule;
import com.ixsalor.R;
import com.ixsalor.Screens;
import com.ixsalor.XiQu;

import java.util.HashMap;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the launcher activity shows the guide on the first run and the loading view on later runs. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    @Before
    public void freshDatabase() {
        // Clears the shared database helper so no test sees one left by an earlier test; the
        // later-runs test relies on the launch to assign it again before it reads the channels.
        XiQu.dbHelper = null;
    }

    /** Starts the manifest's launcher activity as the home screen does. */
    private static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Screens.app().getPackageName());
        // The first resolved launcher activity; building it with the same intent gives it what the
        // home screen would pass.
        ResolveInfo launcher = Screens.app().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static View dot(Activity guide, int page) {
        // Each child of bottomContainer is a group whose first child is the clickable dot for that
        // page.
        return ((ViewGroup) ((ViewGroup) guide.findViewById(R.id.bottomContainer)).getChildAt(page)).getChildAt(0);
    }

    /** The one red dot's page. */
    private static int redDot(Activity guide) {
        int red = -1;
        for (int i = 0; i < ((ViewGroup) guide.findViewById(R.id.bottomContainer)).getChildCount(); i++) {
            // Tells the dots apart by the drawable resource each background was created from; a
            // dot that is neither red nor grey fails the test.
            int res = shadowOf(dot(guide, i).getBackground()).getCreatedFromResId();
            if (res == R.drawable.dot_red) {
                // A second red dot fails here; if no dot is red, the method returns -1.
                assertEquals("one red dot", -1, red);
                red = i;
            } else {
                assertEquals(R.drawable.dot_grey, res);
            }
        }
        return red;
    }

    @Test
    public void firstRunShowsTheGuideAndItsEndPageOpensTheMainScreen() throws Exception {
        Activity guide = launch();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_container).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.itemloading).getVisibility());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) guide.findViewById(R.id.bottomContainer)).getChildCount());
        assertEquals(0, redDot(guide));
        // Checks only the pages the pager has already added as children; each must hold a bitmap.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());
        }
        dot(guide, 4).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(4, redDot(guide));

        // The flag is still unset while the guide shows; only skip sets it.
        assertFalse(guide.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE).getBoolean("isOpen", false));
        pager.findViewById(R.id.iv_skip).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(guide.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE).getBoolean("isOpen", false));
        assertTrue(Screens.next(guide) instanceof MainActivity);
    }

    @Test
    public void aDotOfTheShownPageKeepsThePageAndItsRedDot() throws Exception {
        Activity guide = launch();
        dot(guide, 0).performClick();
        assertEquals(0, ((ViewPager) guide.findViewById(R.id.guidePages)).getCurrentItem());
        assertEquals(0, redDot(guide));
    }

    @Test
    public void laterRunsShowTheLoadingViewThenTheMainScreenAndStoreTheChannels() throws Exception {
        // Sets the flag before launch so the launcher takes the later-run path.
        Screens.app().getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE).edit().putBoolean("isOpen", true).commit();
        long start = System.currentTimeMillis();
        Activity loading = launch();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.itemloading).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.guide_container).getVisibility());
        // Peeks rather than takes, so the started intent stays queued for Screens.next below.
        Screens.until(() -> shadowOf(loading).peekNextStartedActivity() != null);
        // Timed from before the launch, so this bounds how long the loading view stays up before
        // MainActivity is asked for.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertTrue(loading.isFinishing());

        // stored by ChannelLoadTask while the loading view shows, before the main screen starts
        StringBuilder names = new StringBuilder();
        for (Object channel : XiQu.dbHelper.getChangduanCategories()) {
            names.append(((HashMap) channel).get("id")).append(((HashMap) channel).get("typename")).append(' ');
        }
        // Each row is a map with id and typename, joined in the order the helper returns them.
        assertEquals("21豫剧 22曲剧 23越调 ", names.toString());
        assertTrue(Screens.next(loading) instanceof MainActivity);
    }
}
