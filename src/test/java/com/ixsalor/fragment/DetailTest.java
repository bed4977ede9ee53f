/*
 * Robolectric tests that drive MainActivity from a row of the home list into the detail page and
 * its player, with a stub API server answering requests. Each test enters through start() or
 * open(), acts by clicking views found by id or by text, and reads results from the fragment on
 * top of content_frame, the WebView's last URL, the shared preferences and toasts. Robolectric
 * records started MusicService intents but does not run them, so runServices() pulls each one and
 * feeds a single ServiceController, keeping one service instance for the whole test. reset()
 * clears static fields before each test so no player, handler or database helper carries over.
 */
package com.ixsalor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalor.ApiServerRule;
import com.ixsalor.R;
import com.ixsalor.Screens;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.service.MusicService;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** From a row of the home list: detail and player (job 9), favourites (10), comments (11), incoming call (24). */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The server is a class rule, so it is started once for all tests in the class, not once per
     * test; aCommentWithoutLoginOrTextIsRefused therefore counts existing comments instead of
     * assuming there are none.
     */
    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    /**
     * find() compares this against TextView text exactly, so it must equal the row title as the
     * list shows it.
     */
    private static final String ROW = "拷红·在绣楼我奉了小姐言命"; // 2nd of duan201..duan205 on the list's first page
    /**
     * The URL the detail WebView must have loaded for ROW, compared with shown().
     */
    private static final String PAGE = "http://xqgb.newsfm.cc/api/index.php?nid=1&typeid=21&aid=202";

    private MainActivity main;
    /**
     * Null until runServices() first sees a started intent; later intents go to the same
     * controller, so one MusicService receives every start command.
     */
    private ServiceController<MusicService> service;

    /**
     * MusicService.videoView, NewsDetailFragment.handler and XiQu.dbHelper are static and outlive
     * a test in the same JVM; nulling them makes each test build its own.
     */
    @Before
    public void reset() {
        MusicService.videoView = null;
        NewsDetailFragment.handler = null;
        XiQu.dbHelper = null;
    }

    @Test
    public void aRowShowsTheArticleAndPlaysThroughThePlayList() {
        open();
        assertEquals("duan202", playing());
        assertTrue(MusicService.videoView.isPlaying());
        // The day and time are matched with \d so the exact timestamp does not matter; the two
        // spaces before the author label must match exactly.
        assertTrue(((TextView) page().findViewById(R.id.news_info)).getText().toString().matches("2014-06-2\\d \\d\\d:\\d\\d  作者：常香玉"));
        assertEquals(PAGE, shown());
        control("mediacontroller_previous");
        assertEquals("duan201", playing());
        assertTrue(Screens.texts(page()).contains("花木兰·谁说女子不如男"));
        // Calling onStreamEnd directly stands in for the stream finishing; the wait below lets the
        // service move to the next id.
        MusicService.videoView.onStreamEnd(); // the track ends: the next one plays by itself
        Screens.until(() -> playing().equals("duan202"));
        assertTrue(MusicService.videoView.isPlaying());
        assertTrue(Screens.texts(page()).contains(ROW));
        back();
        // After back() the home list is on top again, so playBlock is the one in its header; the
        // click starts the service again, hence runServices().
        page().findViewById(R.id.playBlock).performClick(); // "now playing" in the home header
        runServices();
        assertTrue(Screens.texts(page()).contains(ROW));
        control("mediacontroller_next");
        assertEquals("duan203", playing());
    }

    @Test
    public void nextAtTheEndOfTheListSaysThereIsNoNext() {
        open();
        // From duan202 the four clicks reach duan203, duan204 and duan205, and the fourth has no
        // successor; control() returns on that click because the toast count rises rather than the
        // id changing.
        for (int i = 0; i < 4; i++)
            control("mediacontroller_next");
        assertEquals("duan205", playing());
        assertEquals(main.getString(R.string.no_next), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextAndPreviousFromASearchResultStepThroughTheResults() {
        start();
        main.showSearch();
        Screens.settle(200);
        SearchFragment search = (SearchFragment) top();
        search.searchInput.setText("·");
        page().findViewById(R.id.search_button).performClick();
        // The query "·" matches the titles that contain the dot; the wait needs all five results
        // and the second title on screen so tapText can find it.
        Screens.until(() -> search.results.size() == 5 && Screens.texts(search.listView).contains(search.results.get(1).get("title")));
        tapText(search.results.get(1).get("title"));
        runServices();
        control("mediacontroller_next");
        // Next from result 1 plays result 2 and two previous steps reach result 0, so the play
        // list is the search results, not the home list.
        assertEquals(search.results.get(2).get("playId"), playing());
        control("mediacontroller_previous");
        control("mediacontroller_previous");
        assertEquals(search.results.get(0).get("playId"), playing());
    }

    @Test
    public void offlineTheDetailShowsTheListItemAndTheNoNetworkIcon() {
        start();
        Screens.offline();
        tapText(ROW);
        assertTrue(Screens.texts(page()).contains(ROW));
        assertEquals(View.VISIBLE, page().findViewById(R.id.no_network_icon).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.webview).getVisibility());
        // Offline, no service intent is started at all.
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
    }

    @Test
    public void nowPlayingWithNothingPlayingSaysSoOnEveryPage() throws Exception {
        start();
        // Each entry is "method buttonId"; the id name is resolved at run time with getIdentifier,
        // so an id that does not exist finds no view and the test stops at the click.
        String[] pages = {"showChangduan playBlock", "showNews btn_player", "showBanzou playBlock", "showAlbums play",
                "showCategory play", "showSearch play_ic", "showCollection play_button", "showComments playButton",
                "showFeedback play_button", "showHelp play_button", "showAbout play_button", "showRecommend play_ic",
                "showSettings play_ic", "showLogin play_ic", "showRegister btn_player"};
        for (String p : pages) {
            String[] s = p.split(" ");
            // showCategory and showComments take a String argument, here "41"; every other method
            // is looked up without parameters.
            if (s[0].equals("showCategory") || s[0].equals("showComments"))
                MainActivity.class.getMethod(s[0], String.class).invoke(main, "41");
            else
                MainActivity.class.getMethod(s[0]).invoke(main);
            Screens.settle(200);
            // Clearing toasts first makes the assertNotNull check a toast raised by this click,
            // not one left by the page before.
            ShadowToast.reset();
            Fragment shown = top();
            page().findViewById(main.getResources().getIdentifier(s[1], "id", main.getPackageName())).performClick();
            Screens.settle(100);
            assertNotNull(p, ShadowToast.getTextOfLatestToast());
            // The same fragment must still be on top: with nothing playing the button only shows a
            // toast and does not navigate.
            assertEquals(p, shown, top());
        }
    }

    @Test
    public void aCollectedItemIsListedInFavouritesAndOpensItsArticle() {
        open();
        TextView collect = more(R.id.share_collect_option);
        collect.performClick();
        assertEquals(main.getString(R.string.share_option_collected), collect.getText().toString());
        back();
        tapText(ROW); // the list's row still opens its own article
        assertEquals(PAGE, shown());
        back();
        main.getSlidingMenu().showSecondaryMenu();
        main.findViewById(R.id.cache_item).performClick(); // right menu → settings
        Screens.settle(200);
        page().findViewById(R.id.setting_feedback).performClick(); // → favourites
        Screens.settle(200);
        // A hidden empty_text means the favourites list has at least one entry.
        assertFalse(page().findViewById(R.id.empty_text).isShown());
        tapText(ROW);
        assertEquals(PAGE, shown());
    }

    @Test
    public void collectOnTheNowPlayingPageOfARestoredRunDoesNothing() {
        start();
        // commit() writes synchronously, so the id is stored before the click reads it.
        prefs().edit().putString("isPlayingId", "duan202").commit(); // left by a run the system ended while it played
        page().findViewById(R.id.playBlock).performClick();
        Screens.settle(300);
        TextView collect = more(R.id.share_collect_option);
        collect.performClick();
        // The label still reads "collect" and the page stays a NewsDetailFragment: collecting from
        // a restored id makes no collection.
        assertEquals(main.getString(R.string.share_option_collect), collect.getText().toString());
        assertTrue(top() instanceof NewsDetailFragment);
    }

    @Test
    public void collectThenUncollect() {
        open();
        more(R.id.share_collect_option).performClick();
        // reset() nulled dbHelper, so this reads the helper the app created during this test.
        assertEquals(1, XiQu.dbHelper.getCollections().size());
        TextView collect = more(R.id.share_collect_option);
        collect.performClick();
        assertEquals(main.getString(R.string.share_option_collect), collect.getText().toString());
        assertEquals(main.getString(R.string.uncollect_successful_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(0, XiQu.dbHelper.getCollections().size());
        // Uncollecting must also take the id out of the "collected" preference string, read with
        // "" as default.
        assertFalse(prefs().getString("collected", "").contains("duan202"));
        main.showCollection();
        Screens.settle(200);
        assertTrue(page().findViewById(R.id.empty_text).isShown());
    }

    @Test
    public void commentsPageFromTheServerAndANewOneShowsOnTop() throws Exception {
        for (int i = 1; i <= 5; i++) // five comments by others first
            new URL("http://radio.example/api/index.php?feedback=1&aid=202&mid=1&msg=" + URLEncoder.encode("旧评论" + i, "UTF-8")).openStream().close();
        open();
        logIn();
        more(R.id.share_category_option).performClick();
        Screens.settle(100);
        ListView list = (ListView) page().findViewById(R.id.list2);
        Screens.until(() -> Screens.texts(list).contains("旧评论5"));
        ((TextView) page().findViewById(R.id.searchInput)).setText("唱得真好");
        page().findViewById(R.id.searchButton).performClick();
        Screens.until(() -> Screens.texts(list).contains("唱得真好"));
        assertEquals("唱得真好", ApiServerRule.server().comments("202").get(0).get("msg"));
        List<String> texts = Screens.texts(list);
        // The newest comment is listed first, so its index is lower than the oldest of the first
        // page.
        assertTrue(texts.indexOf("唱得真好") < texts.indexOf("旧评论5"));
        // The footer is the adapter's last view; building it with getView(count - 1) and searching
        // for its text yields the view to click.
        find(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), "查看更多").performClick(); // the footer
        // Runs main-looper tasks posted with delays of up to three seconds before waiting for the
        // next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.until(() -> ((CommentFragment) top()).commentList.size() == 6);
        // With six comments loaded, index 5 is the oldest one posted above, stored under
        // "message2".
        assertEquals("旧评论1", ((Map) ((CommentFragment) top()).commentList.get(5)).get("message2"));
    }

    @Test
    public void aCommentWithoutLoginOrTextIsRefused() {
        // Counted first so the last assert shows neither refused attempt added a comment.
        int comments = ApiServerRule.server().comments("202").size();
        open();
        more(R.id.share_category_option).performClick();
        Screens.settle(300);
        ((TextView) page().findViewById(R.id.searchInput)).setText("唱得真好");
        page().findViewById(R.id.searchButton).performClick();
        Screens.settle(300);
        assertEquals(main.getString(R.string.pleaseLogin), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof AccountFragment); // the login page
        logIn();
        back(); // the login page closes, as after a login
        more(R.id.share_category_option).performClick();
        Screens.settle(300);
        // No text is set on this newly opened comments page, so the click reaches the
        // empty-comment check.
        page().findViewById(R.id.searchButton).performClick();
        Screens.settle(300);
        assertEquals(main.getString(R.string.commentEmpty), ShadowToast.getTextOfLatestToast());
        assertEquals(comments, ApiServerRule.server().comments("202").size());
    }

    @Test
    public void aCallPausesPlaybackAndItResumesWhenTheCallEnds() {
        open();
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow passes the state to registered call listeners; ringing alone must pause
        // playback.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "110");
        assertFalse(MusicService.videoView.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "110");
        // Playback resumes only after the call goes back to idle; off-hook in between is passed
        // through first.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(MusicService.videoView.isPlaying());
    }

    private void start() {
        main = Screens.start(MainActivity.class);
        // Waiting for ROW guarantees the list's first page has loaded before any test taps it.
        assertTrue(Screens.waitForText(main.getWindow().getDecorView(), ROW));
    }

    private void open() {
        start();
        tapText(ROW);
        runServices();
    }

    // runs the services the app started as the system does: created once, started each time
    private void runServices() {
        Screens.settle(100);
        Intent intent;
        while ((intent = shadowOf(main.getApplication()).getNextStartedService()) != null)
            service = service == null ? Robolectric.buildService(MusicService.class, intent).create().startCommand(0, 1)
                    : service.withIntent(intent).startCommand(0, 2);
        Screens.settle(200);
    }

    private void logIn() { // the seeded user, as LoginTask stores a login
        // Sets the isLogin, userid and accountName keys directly instead of going through the
        // login page.
        prefs().edit().putBoolean("isLogin", true).putInt("userid", 1).putString("accountName", "demo").commit();
    }

    /** Taps a player button; the service looks up the item, then plays it or says there is none. */
    private void control(String name) {
        String was = playing();
        int toasts = ShadowToast.shownToastCount();
        page().findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName())).performClick();
        // Ends when the playing id changes or a new toast appears, whichever comes first.
        Screens.until(() -> !playing().equals(was) || ShadowToast.shownToastCount() > toasts);
    }

    private TextView more(int option) {
        // Each call clicks more_button again, so a label read after a second call comes from a
        // dialog built after the first change.
        page().findViewById(R.id.more_button).performClick();
        return (TextView) ShadowDialog.getLatestDialog().findViewById(option);
    }

    private void back() {
        // Sent through onKeyDown so the activity's own key handling decides which page closes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.settle(300);
    }

    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View page() {
        return top().getView();
    }

    private String shown() {
        // The last URL the top page's WebView loaded, as recorded by its shadow.
        return shadowOf((WebView) page().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private String playing() {
        // "" when nothing has been played yet.
        return prefs().getString("isPlayingId", "");
    }

    private SharedPreferences prefs() {
        return main.getSharedPreferences("com.ixsalor", 0);
    }

    private void tapText(String text) {
        View v = find(page(), text);
        // Climbs from the matching TextView to the nearest ancestor with a click listener, since
        // the row rather than its text may handle the tap.
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        Screens.settle(300);
    }

    /**
     * Depth-first in child order, returning the first TextView whose whole text equals text, or
     * null if none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }
}
