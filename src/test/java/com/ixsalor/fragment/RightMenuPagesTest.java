/*
 * Robolectric tests of the pages reached from the right menu: settings with cache clearing and the
 * update check, about with the APK download, help, and recommend with its share dialog. Each test
 * calls open() with a menu row id to start MainActivity, reveal the secondary menu and tap the
 * row, then clicks by id through tap() and checks the fragment in content_frame, toasts,
 * notifications and started intents. For the download tests apkAt() stores the APK address in
 * preferences and registers a real DownloadService binder, so AboutFragment's bind connects to it.
 * The tests then step the main looper by hand to watch notifications appear and disappear.
 */
package com.ixsalor.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixsalor.ApiServerRule;
import com.ixsalor.R;
import com.ixsalor.Screens;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.activity.SettingRecommendDialog;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.service.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Media;

/** Jobs 16–19: settings, about and the APK download, help and recommend, each opened from the right menu. */
@RunWith(RobolectricTestRunner.class)
public class RightMenuPagesTest {

    /**
     * Started once for the class and answers the API, intro, share and APK requests.
     */
    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    private MainActivity main;

    /** Starts the main screen, opens the right menu and taps one of its rows. */
    private View open(int row) {
        // Returns the decor view so callers can search all text on the main window.
        main = Screens.start(MainActivity.class);
        Screens.settle(300);
        main.getSlidingMenu().showSecondaryMenu();
        main.findViewById(row).performClick();
        Screens.settle(300);
        return main.getWindow().getDecorView();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        Screens.settle(200);
    }

    @Test
    public void settingsShowCacheAndNetworkClearTheCacheAndCheckForUpdates() throws Exception {
        // A 4096-byte file in the image cache makes the shown size differ from 0KB before
        // clearing.
        File cached = new File(XiQu.imageCacheDir, "cover.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();
        View screen = open(R.id.cache_item);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingFragment);
        TextView size = (TextView) main.findViewById(R.id.cache_size);
        assertFalse(size.getText().toString().equals("0KB"));
        // The page must show the name CommonUtil reports for the current connection.
        assertTrue(Screens.texts(screen).contains(CommonUtil.getNetworkName(main)));

        tap(R.id.setting_update);
        assertEquals(main.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());

        tap(R.id.setting_row_clear);
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(settings.clearCacheDialog.isShowing());
        settings.clearCacheDialog.findViewById(R.id.dialog_confirm).performClick();
        // The confirm starts clearing in the background; the dialog closing marks it done, after
        // which the size, the file and the toast are checked.
        Screens.until(() -> !settings.clearCacheDialog.isShowing()); // ClearCacheTask is done
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
        assertEquals(main.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOfflineSaysSo() {
        open(R.id.cache_item);
        Screens.offline();
        tap(R.id.setting_update);
        assertEquals(main.getString(R.string.offline_connection), ShadowToast.getTextOfLatestToast());
    }

    /** Points the APK download at the given address and lets the platform hand the service's binder to whoever binds it. */
    private void apkAt(String url) {
        Context app = Screens.app();
        app.getSharedPreferences("com.ixsalor", 0).edit().putString("apkUrl", url).commit();
        // create() runs the service's own setup; the binder from onBind is what Robolectric
        // returns to any bind to that component.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(Screens.app()).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    @Test
    public void aboutShowsTheIntroAndDownloadsTheApkToTheInstaller() throws Exception {
        Context app = Screens.app();
        apkAt("http://radio.example/download/x/HeNanShouJiTai_4.0.5.apk");
        // The target path is deleted first so the final byte comparison checks this download
        // alone.
        File apk = new File("/sdcard/updateApkDemo/HeNanShouJiTai.apk");
        apk.delete();

        open(R.id.first_menu_button);
        AboutFragment about = (AboutFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("http://radio.example/api/index.php?intro=0",
                shadowOf((WebView) main.findViewById(R.id.about_browser)).getLastLoadedUrl());

        main.findViewById(R.id.downloadBtn).performClick();
        // Clicking hides the button, shows the progress bar and starts DownloadService.
        assertEquals(View.GONE, main.findViewById(R.id.downloadBtn).getVisibility());
        assertEquals(View.VISIBLE, about.progressBar.getVisibility());
        assertEquals(DownloadService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // step the main thread: bound, the progress notification, then (once fetched) the finished one
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs main-looper tasks one at a time until the fragment's connection callback sets
        // serviceBound, giving up after 1000.
        for (int i = 0; !about.serviceBound && i < 1000; i++) looper.runOneTask();
        assertTrue(about.serviceBound);
        // While downloading, notification 0 carries a custom content view.
        assertTrue(shadowOf(notifications).getNotification(0).contentView != null);
        long end = System.currentTimeMillis() + 10000;
        while (!about.downloader.isDownloadFinished() && System.currentTimeMillis() < end) Thread.sleep(20);
        boolean finishedShown = false;
        // Tasks are drained one by one and notification 0 is checked after each, because the
        // finished notification is cancelled later in the same drain and a single check at the end
        // would miss it.
        while (!looper.isIdle()) {
            looper.runOneTask();
            Notification n = shadowOf(notifications).getNotification(0);
            finishedShown |= n != null && "下载完成".equals(shadowOf(n).getContentTitle());
        }
        assertTrue(finishedShown);
        assertNull(shadowOf(notifications).getNotification(0));
        assertEquals(100, about.progressBar.getProgress());
        // The installer intent must carry the APK mime type and the saved file's path, and the
        // file must hold exactly the served bytes.
        Intent installer = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
        assertArrayEquals(Media.apk(), Files.readAllBytes(apk.toPath()));
        apk.delete();
    }

    @Test
    public void aFailedApkDownloadTakesItsNotificationAway() {
        apkAt("http://radio.example/download/x/missing.apk"); // the server answers 404
        open(R.id.first_menu_button);
        AboutFragment about = (AboutFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        main.findViewById(R.id.downloadBtn).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; !about.serviceBound && i < 1000; i++) looper.runOneTask();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getNotification(0) != null);
        // A failed download cancels its notification; the wait ends once notification 0 is gone.
        Screens.until(() -> shadowOf(notifications).getNotification(0) == null);
        assertFalse(about.downloader.isDownloadFinished());
    }

    @Test
    public void helpShowsItsTitleNowPlayingAndBack() {
        View screen = open(R.id.second_menu_button);
        assertTrue(Screens.texts(screen).contains(main.getString(R.string.help_title)));
        tap(R.id.play_button);
        // Nothing has played, so now-playing only shows the noplaylist toast.
        assertEquals(main.getString(R.string.noplaylist), ShadowToast.getTextOfLatestToast());
        tap(R.id.back_button);
        // Back returns to ChangduanFragment, the home page.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChangduanFragment);
    }

    @Test
    public void recommendSharesTheLinkToWeiboAndWeChat() {
        String link = "http://radio.example/wxapi/?encode=radio";
        assertTrue(Screens.texts(open(R.id.third_menu_button)).contains(link));
        tap(R.id.setting_recommend_link);
        // Screens.next(main) gives the activity the tap started, the share dialog.
        Activity dialog = Screens.next(main);
        assertTrue(dialog instanceof SettingRecommendDialog);
        // Each of the two share choices starts an activity whose screen text includes the link.
        for (int choice : new int[] {R.id.sina_share, R.id.qq_share}) {
            dialog.findViewById(choice).performClick();
            Activity publish = Screens.next(dialog);
            assertTrue(Screens.texts(publish.getWindow().getDecorView()).toString().contains(link));
        }
        // WeChat not installed: the friend share goes nowhere, the timeline says so
        ShadowToast.reset();
        dialog.findViewById(R.id.wechat_friend).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.wechat_timeline).performClick();
        assertEquals(dialog.getString(R.string.toast_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        // installed: both are handed to WeChat
        PackageInfo weChat = new PackageInfo();
        // Registering a package with this name makes the dialog's installed check succeed, so
        // neither choice shows the not-installed toast.
        weChat.packageName = "com.tencent.mm";
        shadowOf(dialog.getPackageManager()).installPackage(weChat);
        ShadowToast.reset();
        dialog.findViewById(R.id.wechat_friend).performClick();
        dialog.findViewById(R.id.wechat_timeline).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
