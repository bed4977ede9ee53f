/*
 * Runs the app's start-up path once and prints each screen in turn: the manifest's launcher
 * activity, its last guide page, then MainActivity with its left and right menus opened.
 */
package com.ixsalor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalor.activity.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in Robolectric as a phone would, with the API stand-in up. It launches the manifest's
 * launcher activity as the home screen does, goes on into MainActivity and prints what each screen shows.
 * Run: mvn test -Dtest=Start (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * One server for the class, started before run and stopped after it.
     */
    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that the package declares for the launcher intent; an empty
        // result throws, which fails the run.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity guide = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        Screens.settle(500);
        show(guide);
        // Each dot sits in a group inside bottomContainer; clicking the last dot jumps to the
        // final guide page before skip is tapped.
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.bottomContainer);
        ((ViewGroup) dots.getChildAt(dots.getChildCount() - 1)).getChildAt(0).performClick();
        Screens.settle(200);
        show(guide);
        guide.findViewById(R.id.iv_skip).performClick();
        Activity main = Screens.next(guide);
        // Waits up to 10 s for the channel name; the result is ignored, so the printout goes on
        // even if the text never shows.
        Screens.waitForText(main.getWindow().getDecorView(), "豫剧");
        show(main);
        ((MainActivity) main).getSlidingMenu().showMenu();
        show(main);
        ((MainActivity) main).getSlidingMenu().showSecondaryMenu();
        show(main);
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        ViewPager guide = (ViewPager) screen.findViewById(R.id.guidePages);
        if (guide != null) {
            // The page index starts at zero, so current item 0 of 5 prints as page 1 of 5;
            // MainActivity has no guidePages and prints no page line.
            System.out.println("   guide page " + (guide.getCurrentItem() + 1) + " of " + guide.getAdapter().getCount());
        }
        View root = screen.getWindow().getDecorView();
        for (String text : Screens.texts(root)) {
            System.out.println("   " + text);
        }
    }
}
