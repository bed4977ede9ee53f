/*
 * Drives the share flow end to end under Robolectric. Each test opens the first song's detail
 * page, goes more → share → an option, and checks the screen that opens, what it sends and what it
 * tells the user. Option 0 opens the Sina screen and 1 the Tencent one, while 2 and 3 send to
 * WeChat as scenes 0 and 1. The helpers chain together: share calls choose and returns the started
 * screen, pick drives a picker while a controller holds the publish screen, and record wraps the
 * visible detail fragment's WeChat API to capture what it sends. The Sina token store is
 * process-wide, so each run clears it first.
 */
package com.ixsalor.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.ixsalor.*;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.sinaweibo.SinaTokenStore;
import com.ixsalor.tencent.PublishActivity;
import com.tencent.mm.sdk.openapi.*;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.*;

/** Job 20: detail → more → share to Sina, Tencent and WeChat, against their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * A ClassRule, so one server is started for the whole class and shared by every test, not one
     * per test.
     */
    @ClassRule public static ApiServerRule server = new ApiServerRule();

    static final String SONG = "花木兰·谁说女子不如男";
    /**
     * The address the Tencent sign-in page is sent to after signing in. Its fragment carries the
     * token qq1, the openid OID and the nick that WeiboBindingTest expects on its row, and both
     * files feed it to the page's WebViewClient.
     */
    static final String TENCENT_REDIRECT = "http://opera-radio.example/tencent/callback#access_token=qq1"
            + "&expires_in=604800&openid=OID&openkey=OK&refresh_token=RT&name=qqfan&nick=%E6%88%8F%E8%BF%B7";

    MainActivity main;

    @Before
    public void openDetail() {
        // a process-wide singleton: start signed out
        SinaTokenStore.getInstance(Screens.app()).remove("access_token");
        // Deleted so that the wait at the end of this method sees a file written in this run, not
        // one left by an earlier test.
        new File(XiQu.picImagePath).delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Screens.start(MainActivity.class);
        View root = main.getWindow().getDecorView();
        assertTrue(Screens.waitForText(root, SONG));
        View row = find(root, SONG);
        // find returns the TextView itself, but the click listener sits on an ancestor, so climb
        // until one has it.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Screens.until(() -> new File(XiQu.picImagePath).exists()); // the article image, for the share screens
    }

    @Test
    public void sinaSignsInThenSendsTextAndImage() throws Exception {
        Activity sina = share(0);
        // the service's answer, which ShareTask hands to the screen, carries the posted text
        Field handler = sina.getClass().getDeclaredField("handler");
        handler.setAccessible(true);
        Handler result = (Handler) handler.get(sina);
        String[] posted = new String[1];
        handler.set(sina, new Handler(Looper.getMainLooper()) {
            public void dispatchMessage(Message m) { posted[0] = m.getData().getString("retMsg"); result.dispatchMessage(m); }
        });
        assertEquals("【" + SONG + "】", text(sina, R.id.sina_publish_weibo_content_edit));
        // The counter counts down from 111, since the 131 characters in wordCountLimits show -20.
        // The 13 characters of 【SONG】 leave 98.
        assertEquals("98", text(sina, R.id.sina_publish_weibo_word_count_text));
        Screens.until(() -> main.getSharedPreferences("com.ixsalor", 0).contains("sina_nickname")); // signed in
        assertEquals("戏曲迷", main.getSharedPreferences("com.ixsalor", 0).getString("sina_nickname", null));
        assertTrue(sina.findViewById(R.id.sina_publish_weibo_image_preview).isShown());
        sina.findViewById(R.id.sina_publish_weibo_title_bar_send_icon).performClick();
        Screens.until(sina::isFinishing);
        assertEquals("分享成功。", ShadowToast.getTextOfLatestToast());
        // retMsg holds the service's JSON answer, and the posted text must end with the song's
        // download link.
        assertTrue(new JSONObject(posted[0]).getString("text").endsWith("/download http://radio.example/uploads/media/201.wav"));
    }

    @Test
    public void tencentSignsInThenSendsWithFriendAndTopic() throws Exception {
        Activity publish = share(1);
        // With no Tencent token, the share screen toasts and closes at once, and the authorize
        // page opens from it.
        assertEquals("请先授权", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        Activity page = Screens.next(publish);
        WebView web = (WebView) page.findViewById(R.id.authorize_webview);
        // Handing the redirect to the page's client signs in and closes the page, with no page
        // load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TENCENT_REDIRECT);
        assertTrue(page.isFinishing());

        // Shares again, now signed in. The publish screen is built from the started intent so that
        // pick can pause and resume it.
        choose(1);
        // kept as the system keeps it: paused under each picker, resumed after its answer
        ActivityController<?> screen = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        publish = (Activity) screen.get();
        // 140 minus the 13 characters of 【SONG】.
        assertEquals("127", text(publish, R.id.wordsAmount));
        // o6 opens the friend picker and o7 the topic picker. Their answers are appended as @name
        // and #topic#.
        publish.findViewById(R.id.o6).performClick();
        pick(screen, R.id.friend_name, "小明", R.id.friend_ok);
        publish.findViewById(R.id.o7).performClick();
        pick(screen, R.id.conversation_topic, "豫剧", R.id.conversation_ok);
        assertEquals("【" + SONG + "】@小明#豫剧#", text(publish, R.id.content));
        // The 7 added characters of @小明#豫剧# take 127 down to 120.
        assertEquals("120", text(publish, R.id.wordsAmount));
        publish.findViewById(R.id.broadcast_send).performClick();
        Screens.until(publish::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // the stand-in's answer, as the screen logs it: the article image went, once
        JSONObject answer = new JSONObject(ShadowLog.getLogsForTag("发送成功").get(0).msg);
        assertEquals("http://radio.example/uploads/allimg/201.png", answer.getJSONObject("data").getString("pic_url"));
    }

    @Test
    public void wordCountLimits() {
        // 131 copies of one character: 111 − 131 gives Sina's -20, and with 10 more characters 140
        // − 141 gives Tencent's -1.
        String tooLong = new String(new char[131]).replace('\0', '戏');
        Activity sina = share(0);
        ((EditText) sina.findViewById(R.id.sina_publish_weibo_content_edit)).setText(tooLong);
        assertEquals("-20", text(sina, R.id.sina_publish_weibo_word_count_text));
        sina.findViewById(R.id.sina_publish_weibo_title_bar_send_icon).performClick();
        assertEquals("已超出20字。", ShadowToast.getTextOfLatestToast());
        // Over the limit, the send is refused and the screen stays open.
        assertFalse(sina.isFinishing());

        // A saved Tencent token lets share(1) open the publish screen directly, without the
        // authorize page.
        Util.saveSharePersistent(main, "ACCESS_TOKEN", "qq1");
        Activity publish = share(1);
        ((EditText) publish.findViewById(R.id.content)).setText(tooLong + "豫剧豫剧豫剧豫剧豫剧");
        assertEquals("-1", text(publish, R.id.wordsAmount));
        publish.findViewById(R.id.broadcast_send).performClick();
        Screens.settle(300);
        assertEquals("请重新输入少于140个字的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        // The refused send leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weChat() {
        // Only requests the wrapped API accepts are recorded. With WeChat not installed, sendReq
        // returns false and nothing is added.
        List<BaseReq> sent = record();
        share(3);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        share(2);
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(0, req.scene);
        // The detail article has audio, so a music object carrying its download URL is sent.
        assertEquals("http://radio.example/uploads/media/201.wav", ((WXMusicObject) req.message.mediaObject).musicUrl);

        // back on the home page, the gallery's article has no audio: a web page goes
        main.findViewById(R.id.menu_button).performClick();
        Screens.settle(300);
        AdapterView<?> gallery = (AdapterView<?>) main.findViewById(R.id.gallery);
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        Screens.settle(100);
        sent = record();
        share(3);
        req = (SendMessageToWX.Req) sent.get(0);
        // Option 3 goes to scene 1, the timeline. This article has no audio, so a web page whose
        // URL carries nid= is sent.
        assertEquals(1, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("nid="));
    }

    @Test
    public void largeDetailedPicturesStillShare() throws Exception {
        // the article's picture as a big square photo: WeChat's thumbnail is made from it
        photo(1600, 1600);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        List<BaseReq> sent = record();
        share(2);
        // Even from a 1600x1600 picture, the request must still carry thumbnail data.
        assertNotNull(((SendMessageToWX.Req) sent.get(0)).message.thumbData);
        // a tall one, just small enough to be shown unscaled in Sina's preview
        photo(715, 1190);
        assertTrue(share(0).findViewById(R.id.sina_publish_weibo_image_preview).isShown());
    }

    /** A photo full of detail (noise) as the article's downloaded picture. */
    private static void photo(int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        // A fixed seed gives the same pixels on every run, and OR-ing with 0xff000000 makes each
        // pixel fully opaque.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt();
        }
        FileOutputStream out = new FileOutputStream(XiQu.picImagePath);
        // Random pixels compress poorly, so the JPEG at quality 90 stays large, like a detailed
        // photo.
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** more → share → a choice; the screen it opens. */
    private Activity share(int choice) {
        choose(choice);
        return Screens.next(main);
    }

    /**
     * Opens the more dialog, taps its share row, then clicks the alert list item at choice: 0
     * Sina, 1 Tencent, 2 WeChat session, 3 WeChat timeline.
     */
    private void choose(int choice) {
        main.findViewById(R.id.more_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_option).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    /** A picker opened from the publish screen answers it. */
    private static void pick(ActivityController<?> screen, int edit, String answer, int ok) {
        Activity publish = (Activity) screen.get();
        Activity picker = Screens.next(publish);
        screen.pause().stop();
        ((EditText) picker.findViewById(edit)).setText(answer);
        picker.findViewById(ok).performClick();
        shadowOf(publish).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        screen.restart().resume();
    }

    /** What the detail page hands over to the WeChat stand-in. */
    private List<BaseReq> record() {
        // Wraps the wxApi of each visible NewsDetailFragment so every call is forwarded to the
        // previous API. sendReq adds the request only when the wrapped call returns true, because
        // && skips the add otherwise. Returns the live list, which later sends fill.
        final List<BaseReq> sent = new ArrayList<BaseReq>();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsDetailFragment && f.isVisible()) {
                final IWXAPI api = ((NewsDetailFragment) f).wxApi;
                ((NewsDetailFragment) f).wxApi = new IWXAPI() {
                    public boolean registerApp(String appId) { return api.registerApp(appId); }
                    public boolean isWXAppInstalled() { return api.isWXAppInstalled(); }
                    public int getWXAppSupportAPI() { return api.getWXAppSupportAPI(); }
                    public boolean sendReq(BaseReq req) { return api.sendReq(req) && sent.add(req); }
                };
            }
        }
        return sent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first with children in order. Returns the first TextView whose text equals
     * text, or null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
