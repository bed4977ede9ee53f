/*
 * Tests binding and unbinding from the right menu's two rows. Tapping an unbound row opens a
 * sign-in screen, after which the row shows the account's nickname; tapping a bound row asks for
 * confirmation and clears that account. MainActivity is held in an ActivityController so each
 * helper can stop it while the sign-in screen runs and restart it afterwards, as the system would.
 * The Sina token store is process-wide, so setup clears it.
 */
package com.ixsalor.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixsalor.*;
import com.ixsalor.activity.*;
import com.ixsalor.sinaweibo.SinaTokenStore;
import com.ixsalor.tencent.Authorize;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 21 and 22: the right menu's Sina and Tencent rows bind and unbind, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindingTest {
    @ClassRule public static ApiServerRule server = new ApiServerRule();

    ActivityController<MainActivity> screen;
    MainActivity main;
    TextView sinaRow;
    TextView tencentRow;

    @Before
    public void openRightMenu() {
        // a process-wide singleton: start signed out
        SinaTokenStore.getInstance(Screens.app()).remove("access_token");
        // Built through a controller rather than Screens.start so the helpers can pause, stop,
        // restart and resume it.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        Screens.settle(300);
        main.getSlidingMenu().showSecondaryMenu();
        // weibo_name is the Sina row and weixin_name the Tencent row. While unbound, each shows
        // its service's name.
        sinaRow = (TextView) main.findViewById(R.id.weibo_name);
        tencentRow = (TextView) main.findViewById(R.id.weixin_name);
        assertEquals("新浪微博", sinaRow.getText().toString());
        assertEquals("腾讯微博", tencentRow.getText().toString());
    }

    @Test
    public void sinaBindsAndUnbinds() {
        bindSina();
        assertEquals("戏曲迷", sinaRow.getText().toString());

        confirmUnbind(sinaRow, "确定解除新浪微博绑定吗？");
        assertEquals("新浪微博", sinaRow.getText().toString());
        // sinaToken falls back to "" when no token is stored, so this checks that the token is
        // gone.
        assertEquals("", sinaToken());
    }

    @Test
    public void tencentBindsThroughThePageAndUnbinds() {
        bindTencent();
        assertEquals("戏迷", tencentRow.getText().toString());
        // OID is the openid carried in the redirect.
        assertEquals("OID", Util.getSharePersistent(main, "OPEN_ID"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("qq1")); // the token stays out of the log
        }

        confirmUnbind(tencentRow, "确定解除腾讯微博绑定吗？");
        assertEquals("腾讯微博", tencentRow.getText().toString());
        assertEquals("", Util.getSharePersistent(main, "ACCESS_TOKEN"));
    }

    @Test
    public void unbindingOneLeavesTheOther() {
        bindSina();
        bindTencent();
        // Kept so the Sina token can be compared after Tencent is unbound.
        String token = sinaToken();
        confirmUnbind(tencentRow, "确定解除腾讯微博绑定吗？");
        // A pause and resume lets the activity refresh its rows, so a row that was wrongly cleared
        // would show here.
        screen.pause().resume();
        assertEquals("腾讯微博", tencentRow.getText().toString());
        assertEquals("戏曲迷", sinaRow.getText().toString());
        assertEquals(token, sinaToken());
    }

    /** SinaAuthActivity signs in through the Sina stand-in and closes. */
    private void bindSina() {
        sinaRow.performClick();
        Activity auth = Screens.next(main);
        assertTrue(auth instanceof SinaAuthActivity);
        screen.pause().stop();
        // Sign-in completes and closes the screen without further input, so the test only waits.
        Screens.until(auth::isFinishing);
        screen.restart().resume();
    }

    /** No Tencent client: the sign-in page; the service redirects with the token. */
    private void bindTencent() {
        tencentRow.performClick();
        Activity page = Screens.next(main);
        assertTrue(page instanceof Authorize);
        screen.pause().stop();
        WebView web = (WebView) page.findViewById(R.id.authorize_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://open.t.qq.com/cgi-bin/oauth2/authorize"));
        // ShareTest overrides the URL load, while this feeds the redirect to onPageFinished, so
        // both paths through the page's client are exercised.
        shadowOf(web).getWebViewClient().onPageFinished(web, ShareTest.TENCENT_REDIRECT);
        Screens.until(page::isFinishing);
        screen.restart().resume();
        Screens.settle(100);
    }

    /**
     * Tapping a bound row shows a confirmation dialog. Its message must match before the positive
     * button is pressed, then queued work is given time to run.
     */
    private static void confirmUnbind(TextView row, String question) {
        row.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
    }

    private String sinaToken() {
        return SinaTokenStore.getInstance(main).getString("access_token", "");
    }
}
