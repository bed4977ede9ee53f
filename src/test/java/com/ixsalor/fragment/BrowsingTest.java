/*
 * Walks MainActivity's browsing screens under Robolectric against the API server rule. These are
 * opera excerpts by channel, news by category with its rotating gallery, albums and their items,
 * and accompaniments. Search, the first-use hints, swipes on tabbed pages, and what lists show
 * from caches or the database without a server are also covered. Each test clears XiQu.dbHelper,
 * starts MainActivity and waits until the first excerpt tab has data. The helpers drive list views
 * as a finger would: more scrolls to the footer and taps it, and pull drags the header down. Both
 * then idle the main looper two seconds and wait on the fragment's loading flag. Pages are found
 * through content_frame, tabs through the page's child fragment manager, and plays checks that
 * opening a row starts MusicService.
 */
package com.ixsalor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.ixsalor.ApiServerRule;
import com.ixsalor.R;
import com.ixsalor.Screens;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.adapter.GalleryImageAdapter;
import com.ixsalor.service.MusicService;
import com.ixsalor.view.NewsListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-8: opera excerpts, news, albums, accompaniments and search, from MainActivity against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    /**
     * The toast the lists show when a further page brings no new items.
     */
    private static final String NO_MORE = "没有更多数据了";

    private MainActivity main;

    @Before
    public void startMainScreen() {
        // Reset before the start; the first test then reads categories from XiQu.dbHelper, so the
        // start itself has to set it again.
        XiQu.dbHelper = null;
        main = Screens.start(MainActivity.class);
        // Waits until tab 0 exists with a view and holds data, so every test begins from a loaded
        // first channel.
        Screens.until(() -> tab(0) != null && ((ChangduanItemFragment) tab(0)).dataList.size() > 0);
    }

    @Test
    public void operaExcerptsByChannel() {
        // The first load is expected to have saved three excerpt channels in the database.
        assertEquals(3, XiQu.dbHelper.getChangduanCategories().size());
        Screens.until(() -> tab(1) != null && ((ChangduanItemFragment) tab(1)).dataList.size() > 0);
        List<String> home = Screens.texts(page().getView());
        assertTrue(home.containsAll(Arrays.asList("豫剧", "曲剧", "越调", "卷席筒·小仓娃我离了登封小县")));
        ChangduanItemFragment list = tab(0);
        // The gallery's title text must also appear among the page's texts.
        assertTrue(home.contains(((TextView) list.listView.findViewById(R.id.galleryTitle)).getText().toString()));
        Gallery gallery = (Gallery) list.listView.findViewById(R.id.gallery);
        gallery.setAdapter(new GalleryImageAdapter(main, new ArrayList())); // a top answer with no banner entries
        frame();
        // After one frame, an empty adapter must leave the gallery with no children.
        assertEquals(0, gallery.getChildCount());
        more(list.listView, () -> !list.loadingMore);
        // Pages hold five items, so one "more" gives 10, and the refresh below starts over at 5.
        assertEquals(10, list.dataList.size());
        pull(list.listView, () -> !list.refreshing);
        assertEquals(5, list.dataList.size());
        plays(row(list.listView, R.id.playinfo_list_item_container));
    }

    @Test
    public void firstUseHintsGoOnceBothMenusOpened() {
        ChangduanFragment home = (ChangduanFragment) page();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertEquals(View.VISIBLE, home.leftHintImage.getVisibility());
        // While the hints show, the touch view consumes touches. Once both menus have been opened
        // it no longer does.
        assertTrue(home.touchView.onTouchEvent(down));
        // The title button opens the left menu, after which the right-menu hint becomes visible.
        tap(R.id.title_menu_button);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        assertEquals(View.VISIBLE, home.rightHintImage.getVisibility());
        main.getSlidingMenu().showContent();
        // commentBlock opens the other menu; with both menus seen, the divider is hidden.
        tap(R.id.commentBlock);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        assertEquals(View.GONE, home.dividerView.getVisibility()); // the hints and the dimming with it
        assertFalse(home.touchView.onTouchEvent(down));
    }

    @Test
    public void newsByCategory() {
        tap(R.id.tab1_text);
        Screens.until(() -> tab(0) != null && ((NewsItemFragment) tab(0)).listData.size() > 0);
        assertTrue(Screens.texts(page().getView()).containsAll(Arrays.asList("戏曲资讯", "名家访谈", "演出预告")));
        NewsItemFragment list = tab(0);
        Gallery gallery = (Gallery) list.newsList.findViewById(R.id.gallery);
        int shown = gallery.getSelectedItemPosition();
        // After three seconds of idling, the news gallery moves on by exactly one item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(shown + 1, gallery.getSelectedItemPosition());
        more(list.newsList, () -> !list.loadMoreDone);
        // The second news page is short: 5 + 2 = 7. A third "more" brings nothing and leaves 7.
        assertEquals(7, list.listData.size());
        more(list.newsList, () -> !list.loadMoreDone);
        assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());
        assertEquals(7, list.listData.size());
        opens(row(list.newsList, R.id.li_wrapper));
        press(KeyEvent.KEYCODE_BACK);
        String title = ((TextView) list.newsList.findViewById(R.id.title_bar)).getText().toString();
        // Clicking the selected gallery item opens a detail page that shows the title from the
        // list's title bar.
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        Screens.settle(300);
        assertTrue(Screens.texts(page().getView()).contains(title));
    }

    @Test
    public void albumsThenTheirItems() {
        tap(R.id.tab3_text);
        AlbumListFragment albums = (AlbumListFragment) page();
        // The album list is expected to hold three albums.
        Screens.until(() -> albums.albums.size() == 3);
        assertTrue(Screens.texts(albums.getView()).contains("常香玉经典唱段"));
        row(albums.listView, R.id.clickArea).performClick();
        Screens.until(() -> page() instanceof AlbumItemFragment && ((AlbumItemFragment) page()).albums.size() == 5);
        AlbumItemFragment items = (AlbumItemFragment) page();
        // The first album row opens the items of type 41, five of them.
        assertEquals("41", items.typeId);
        plays(row(items.listView, R.id.clickArea));
        // The first back closes the played item's detail. The second returns to the album list,
        // which must show its album names again.
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(page() instanceof AlbumItemFragment);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(page() instanceof AlbumListFragment);
        Screens.until(() -> Screens.texts(page().getView()).contains("马金凤唱腔集"));
    }

    @Test
    public void backFromASecondAlbumShowsTheFirstAlbumsOwnItems() {
        // The second album page stacks on the first. Back must then show the first album's own
        // five items of type 41, not the second album's three.
        main.showCategory("41");
        Screens.until(() -> page() instanceof AlbumItemFragment && ((AlbumItemFragment) page()).albums.size() == 5);
        main.showCategory("42");
        Screens.until(() -> ((AlbumItemFragment) page()).albums.size() == 3);
        press(KeyEvent.KEYCODE_BACK);
        AlbumItemFragment first = (AlbumItemFragment) page();
        Screens.until(() -> first.albums.size() > 0);
        assertEquals(5, first.albums.size());
        assertEquals("41", ((Map) first.albums.get(0)).get("typeid"));
    }

    @Test
    public void onAMiddleTabASwipeOpensNoMenu() {
        // The same check runs on the excerpt page and on the news page.
        swipesOnTabs(((ChangduanFragment) page()).viewPager);
        tap(R.id.tab1_text);
        Screens.until(() -> tab(0) != null);
        swipesOnTabs(((NewsFragment) page()).viewPager);
        ((NewsFragment) page()).viewPager.setCurrentItem(1, false);
        // The news page is left on a middle tab before the section changes, and that state must
        // not carry over.
        main.showAlbums();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(swipeOpensAMenu()); // the next section opens its menu with a swipe again
    }

    private void swipesOnTabs(ViewPager pager) {
        // On tab 1 a swipe must go to the pager, not open a menu.
        pager.setCurrentItem(1, false);
        assertFalse(swipeOpensAMenu());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.setCurrentItem(0, false);
        assertTrue(swipeOpensAMenu()); // on the first tab it opens the left menu
        main.getSlidingMenu().showContent();
    }

    private boolean swipeOpensAMenu() {
        // Each swipe is a drag from x 100 to x 400 at y 300, 300 pixels to the right.
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
            main.getSlidingMenu().dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 300, 0));
        return main.getSlidingMenu().isMenuShowing();
    }

    @Test
    public void accompanimentsPageToTheEndThenRefreshStartsOver() {
        BanzouFragment list = banzou();
        assertTrue(Screens.texts(list.getView()).containsAll(Arrays.asList("花木兰·谁说女子不如男（伴奏）", "剧种：豫剧")));
        // The first "more" on accompaniments gives 5 + 2 = 7 items.
        more(list.newsListView, () -> !list.loadMoreRequested);
        assertEquals(7, list.items.size());
        // Two further tries both show the no-more toast and leave 7 items. The toast is reset each
        // time so a new one must appear.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            more(list.newsListView, () -> !list.loadMoreRequested);
            assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());
            assertEquals(7, list.items.size());
        }
        ShadowToast.reset();
        pull(list.newsListView, () -> !list.refreshRequested);
        // A pull refresh brings back the first page of 5 items and shows no toast.
        assertEquals(5, list.items.size());
        assertNull(ShadowToast.getTextOfLatestToast());
        plays(row(list.newsListView, R.id.clickArea));
        // The played item's "myradio" value is a full media URL.
        assertTrue(((String) Screens.app().getNowPlayingMap().get("myradio")).startsWith("http://media.example/"));
    }

    @Test
    public void searchPagesAndComesBack() {
        tap(R.id.action_button);
        SearchFragment search = (SearchFragment) page();
        // On the search page, both the hamburger button and the close button open the menu.
        tap(R.id.hambuger_menu);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.getSlidingMenu().showContent();
        tap(R.id.search_close);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.getSlidingMenu().showContent();
        // The middle dot matches titles containing it. The first page holds 5 results, and a
        // "more" makes it 10.
        search.searchInput.setText("·");
        tap(R.id.search_button);
        Screens.until(() -> search.results.size() == 5 && search.listView.getVisibility() == View.VISIBLE);
        more(search.listView, () -> !search.loading);
        assertEquals(10, search.results.size());
        tap(R.id.tab1_text);
        Screens.offline(); // the last keyword and first page come from the prefs and the page's file
        tap(R.id.action_button);
        SearchFragment again = (SearchFragment) page();
        assertEquals("·", again.searchInput.getText().toString());
        assertEquals(5, again.results.size());
        // The title of the first restored result must show once the page has laid out.
        Screens.until(() -> Screens.texts(again.getView()).contains(again.results.get(0).get("title")));
    }

    @Test
    public void searchWithNoResultsThenWithResultsThenABlankKeyword() {
        tap(R.id.action_button);
        SearchFragment search = (SearchFragment) page();
        search.searchInput.setText("没有这个");
        tap(R.id.search_button);
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertEquals(0, search.results.size());
        ShadowToast.reset();
        search.searchInput.setText("豫剧");
        tap(R.id.search_button);
        Screens.until(() -> Screens.texts(search.listView).contains("第十届中国豫剧节开幕"));
        assertNull(ShadowToast.getTextOfLatestToast());
        search.searchInput.setText(" "); // a blank keyword: the list empties, a toast, the keyword kept
        tap(R.id.search_button);
        // The blank keyword shows search_keyword_empty at once, with no wait.
        assertEquals(main.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.texts(search.listView).contains("第十届中国豫剧节开幕"));
        // The preferences keep the last non-blank keyword.
        assertEquals("豫剧", main.getSharedPreferences("com.ixsalor", 0).getString("search", null));
    }

    @Test
    public void freshListCacheStandsInForTheServerForTwoHours() throws Exception {
        banzou();
        // With the server stopped, any list that fills must come from the list cache. It is
        // restarted in finally so later tests in the class still have it.
        ApiServerRule.stop();
        try {
            tap(R.id.tab2_text);
            // Within two hours, the cached page fills the list with the same 5 items.
            assertEquals(5, banzou().items.size());
            // Backdating the stored refresh time by two hours makes the cache stale. With no
            // server, the list then stays empty and shows its empty image.
            main.getSharedPreferences("com.ixsalor", 0).edit()
                    .putLong("lastrefresh_banzou15", System.currentTimeMillis() - 2 * 3600 * 1000L).commit();
            // Leaving for another tab and coming back makes the accompaniment page load again.
            tap(R.id.tab2_text);
            tap(R.id.tab4_text);
            BanzouFragment stale = (BanzouFragment) page();
            Screens.until(() -> stale.emptyImage.getVisibility() == View.VISIBLE);
            assertEquals(0, stale.items.size());
        } finally {
            ApiServerRule.start();
        }
    }

    @Test
    public void offlineTheChannelTabsComeFromTheDatabase() {
        tap(R.id.tab1_text);
        Screens.offline();
        tap(R.id.tab2_text);
        Screens.until(() -> tab(0) != null);
        assertTrue(Screens.texts(page().getView()).containsAll(Arrays.asList("豫剧", "曲剧", "越调")));
        // each list asks for the network before its file cache (loadData)
        assertEquals(main.getString(R.string.internet_try_again), ShadowToast.getTextOfLatestToast());
        // The first channel shows its retry view.
        assertEquals(View.VISIBLE, ((ChangduanItemFragment) tab(0)).retryView.getVisibility());
    }

    private Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The page's i-th tab (opera channel or news category), once shown. */
    private <T extends Fragment> T tab(int i) {
        List<Fragment> tabs = page().getChildFragmentManager().getFragments();
        // Answers null until the tab exists and has a view, so callers can poll it with
        // Screens.until. The unchecked cast lets each caller pick the fragment type.
        return tabs != null && tabs.size() > i && tabs.get(i).getView() != null ? (T) tabs.get(i) : null;
    }

    private BanzouFragment banzou() {
        tap(R.id.tab4_text);
        BanzouFragment list = (BanzouFragment) page();
        // Waits for the first page of five accompaniments.
        Screens.until(() -> list.items.size() == 5);
        return list;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        Screens.settle(100);
    }

    private void press(int key) {
        // Only a key-down event is sent.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        Screens.settle(100);
    }

    /** Scrolls to the end, taps "more"; the list waits 2 s, then loads. */
    private static void more(NewsListView list, BooleanSupplier done) {
        // Selecting the second-to-last position brings the footer on screen after a frame.
        list.setSelection(list.getCount() - 2);
        frame();
        ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick(); // the footer
        loaded(done);
    }

    /** Pulls the header down past its height and lets go. */
    private static void pull(NewsListView list, BooleanSupplier done) {
        list.setSelection(0);
        frame();
        // Touches down at y 20, moves in 40-pixel steps to y 500, far past the header's height,
        // then lifts at 500.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 500; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 500, 0));
        loaded(done);
    }

    private static void loaded(BooleanSupplier done) {
        // Idles two seconds for the list's delay before the load, then waits on the fragment's
        // flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Screens.until(done);
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View row(NewsListView list, int id) {
        // Scrolls to the top first, then answers the first visible child holding the id, or null
        // if none does.
        list.setSelection(0);
        frame();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        return null;
    }

    private void opens(View row) {
        // The row's first text is its title, which the detail page must show.
        String title = Screens.texts(row).get(0);
        row.performClick();
        Screens.settle(300);
        assertTrue(page() instanceof NewsDetailFragment);
        assertTrue(Screens.texts(page().getView()).contains(title));
    }

    /** Opens the row, and MusicService is asked to play it. */
    private void plays(View row) {
        opens(row);
        assertEquals(MusicService.class.getName(), shadowOf(Screens.app()).getNextStartedService().getComponent().getClassName());
    }
}
