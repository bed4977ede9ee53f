/*
 * Before each test, starts MainActivity with a fresh database helper and waits for the channel
 * list, then drives it with taps, key presses and menu calls. in() reads which fragment fills a
 * frame. section() and marked() check that a left-menu tab opens its page, closes the menu and is
 * the only tab in the selected colour. The tests cover both sliding menus, the search page, back
 * popping a page before the two-press exit, and the exit dialog opened with the Menu key.
 */
package com.ixsalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixsalor.ApiServerRule;
import com.ixsalor.R;
import com.ixsalor.Screens;
import com.ixsalor.XiQu;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.DatabaseHelper;
import com.ixsalor.fragment.AboutFragment;
import com.ixsalor.fragment.AlbumListFragment;
import com.ixsalor.fragment.BanzouFragment;
import com.ixsalor.fragment.ChangduanFragment;
import com.ixsalor.fragment.LeftMenuFragment;
import com.ixsalor.fragment.NewsFragment;
import com.ixsalor.fragment.SearchFragment;
import com.ixsalor.fragment.UserProfileFragment;
import com.ixsalor.service.MusicService;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the main screen, its two menus, the left menu's sections, back and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    private MainActivity main;

    @Before
    public void startMainScreen() {
        XiQu.dbHelper = new DatabaseHelper(Screens.app());	// as LoadingActivity leaves it
        // This static value would otherwise keep a time from an earlier test; the exit test needs
        // the first back press to ask rather than exit.
        CommonUtil.lastBackPressTime = 0;
        main = Screens.start(MainActivity.class);
        // Setup fails if the first channel name does not show within 10 s.
        assertTrue(Screens.waitForText(main.getWindow().getDecorView(), "豫剧"));
    }

    private Fragment in(int frame) {
        return main.getSupportFragmentManager().findFragmentById(frame);
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // Lets the main looper and background work run for 100 ms after the click.
        Screens.settle(100);
    }

    private void press(int key) {
        // Sends a down event and then an up event, as a real key press does.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        Screens.settle(100);
    }

    /** Opens the left menu, taps the section, and checks its page and that only its tab is marked. */
    private void section(int tab, Class<?> page) {
        main.getSlidingMenu().showMenu();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        tap(tab);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertTrue(page.isInstance(in(R.id.content_frame)));
        marked(tab);
    }

    private void marked(int tab) {
        // Compares text colours: exactly the given tab must have the selected colour, e.g.
        // marked(tab2_text) needs tab 2 selected and tabs 1, 3 and 4 not.
        int selected = main.getResources().getColor(R.color.tab_text_bg_selected);
        int[] tabs = { R.id.tab1_text, R.id.tab2_text, R.id.tab3_text, R.id.tab4_text };
        for (int t : tabs) {
            assertEquals(t == tab, ((TextView) main.findViewById(t)).getCurrentTextColor() == selected);
        }
    }

    @Test
    public void theMenusOpenAndTheLeftSectionsOpenTheirPages() {
        assertTrue(in(R.id.slide_frame) instanceof LeftMenuFragment);
        assertTrue(in(R.id.profile_frame) instanceof UserProfileFragment);
        assertTrue(in(R.id.content_frame) instanceof ChangduanFragment);
        // texts() skips views that are not visible, so the left menu's 新闻 counts only while that
        // menu is open.
        assertFalse(Screens.texts(main.getWindow().getDecorView()).contains("新闻"));
        marked(R.id.tab2_text);

        tap(R.id.title_menu_button);
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("新闻"));
        main.getSlidingMenu().showContent();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // commentBlock opens the right menu, whose 设置 then shows.
        tap(R.id.commentBlock);
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("设置"));
        main.getSlidingMenu().showContent();
        assertFalse(Screens.texts(main.getWindow().getDecorView()).contains("设置"));

        section(R.id.tab1_text, NewsFragment.class);
        section(R.id.tab3_text, AlbumListFragment.class);
        section(R.id.tab4_text, BanzouFragment.class);
        main.getSlidingMenu().showMenu();
        // With the left menu open, the search button puts SearchFragment in the content frame; the
        // next two sections check that the tabs still work from that page.
        tap(R.id.action_button);
        assertTrue(in(R.id.content_frame) instanceof SearchFragment);
        section(R.id.tab4_text, BanzouFragment.class);
        section(R.id.tab2_text, ChangduanFragment.class);
    }

    @Test
    public void backPopsAPageThenAsksOnceAndExitsOnTheSecondPress() {
        main.getSlidingMenu().showSecondaryMenu();
        tap(R.id.first_menu_button);
        assertTrue(in(R.id.content_frame) instanceof AboutFragment);
        press(KeyEvent.KEYCODE_BACK);
        // The first back pops the About page to the default ChangduanFragment without asking.
        assertTrue(in(R.id.content_frame) instanceof ChangduanFragment);

        press(KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
        // Exiting also stops MusicService.
        assertEquals(MusicService.class.getName(),
                shadowOf(Screens.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backWithAnOpenMenuClosesTheMenuFirst() {
        main.getSlidingMenu().showMenu();
        // With a menu open, back only closes it: no toast is shown and the activity stays open.
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void menuOnTheHomePageOpensTheExitDialogWhoseButtonQuits() {
        section(R.id.tab3_text, AlbumListFragment.class);
        // On the album page, Menu starts ExitDialogActivity, which the next line starts as the
        // system would.
        press(KeyEvent.KEYCODE_MENU);
        Activity dialog = Screens.next(main);
        assertTrue(dialog instanceof ExitDialogActivity);
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("退出"));
        dialog.findViewById(R.id.dialog_exit).performClick();
        assertTrue(dialog.isFinishing());
        // The dialog's exit button finishes the main screen as well.
        assertTrue(main.isFinishing());
        startMainScreen(); // opened again: 专辑 opens from the left menu
        section(R.id.tab3_text, AlbumListFragment.class);
    }
}
