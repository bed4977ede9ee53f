/*
 * Checks CacheUtil's size formatting, and checks that the reported cache size adds up the image
 * cache folder and the app cache directory. Clearing both brings that size back to zero. The
 * second test clears first, because files left by other tests would skew the sums.
 */
package com.ixsalor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixsalor.XiQu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    /**
     * Writes count zero bytes, so the file's length is exactly count. For example, 1024 gives one
     * kilobyte.
     */
    private static void writeBytes(File file, int count) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[count]);
        out.close();
    }

    @Test
    public void sizeUnderAKilobyteIsInBytesAndFromAMegabyteInMegabytes() {
        // 512 is under 1024, so it stays in bytes. 3 * 1048576 is exactly three megabytes.
        assertEquals("512.00B", CacheUtil.formatSize(512));
        assertEquals("3.00MB", CacheUtil.formatSize(3 * 1048576));
    }

    @Test
    public void cacheSizeCountsImageAndAppCacheAndClearEmptiesThem() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // XiQu.onCreate made the image cache folder
        assertTrue(new File(XiQu.imageCacheDir).isDirectory());
        CacheUtil.clearAllCache(app, XiQu.imageCacheDir); // other tests may have left files
        // The empty form expected here is "0KB", with no decimals.
        assertEquals("0KB", CacheUtil.getCacheSize(app));

        writeBytes(new File(XiQu.imageCacheDir, "a.jpg"), 1024);
        writeBytes(new File(app.getCacheDir(), "list.json"), 2048);
        // 1024 + 2048 = 3072 bytes, which is 3.00 KB.
        assertEquals("3.00KB", CacheUtil.getCacheSize(app));

        assertTrue(CacheUtil.clearAllCache(app, XiQu.imageCacheDir));
        assertEquals("0KB", CacheUtil.getCacheSize(app));
    }
}
