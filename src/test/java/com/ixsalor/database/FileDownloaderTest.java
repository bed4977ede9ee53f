/*
 * Tests FileDownloader against the API server rule. Started as a thread, it writes the fetched
 * picture to the target path, and two downloaders running at once each fill their own file. The
 * static downloadFile answers false for a missing picture and leaves no ".tmp" file beside the
 * target. Each test writes into its own TemporaryFolder.
 */
package com.ixsalor.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.ixsalor.ApiServerRule;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Media;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fetchesTheArticlePictureToAFileAsTheDetailStartsIt() throws Exception {
        File target = new File(folder.getRoot(), "pic.png");
        FileDownloader downloader = new FileDownloader("http://radio.example/uploads/allimg/201.png", target.getPath());
        downloader.start();
        // join waits at most 10 seconds, so a hung download fails on the byte comparison instead
        // of blocking the run.
        downloader.join(10000);
        // The expected bytes come from Media.png for the same path the server is asked for.
        assertArrayEquals(Media.png("/uploads/allimg/201.png"), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void twoDownloadersMadeTogetherEachFillTheirOwnFile() throws Exception {
        File first = new File(folder.getRoot(), "101.png");
        File second = new File(folder.getRoot(), "102.png");
        FileDownloader one = new FileDownloader("http://radio.example/uploads/allimg/101.png", first.getPath());
        FileDownloader two = new FileDownloader("http://radio.example/uploads/allimg/102.png", second.getPath());
        // Both threads are started before either is joined, so the two downloads overlap.
        one.start();
        two.start();
        one.join(10000);
        two.join(10000);
        assertArrayEquals(Media.png("/uploads/allimg/101.png"), Files.readAllBytes(first.toPath()));
        assertArrayEquals(Media.png("/uploads/allimg/102.png"), Files.readAllBytes(second.toPath()));
    }

    @Test
    public void aMissingPictureIsNoDownloadAndLeavesNoFile() {
        File target = new File(folder.getRoot(), "gone.png");
        assertFalse(FileDownloader.downloadFile("http://radio.example/uploads/allimg/gone.png", target.getPath()));
        // A failed download must leave no file named after the target path with ".tmp" added.
        assertFalse(new File(target.getPath() + ".tmp").exists());
    }
}
