package com.ixsalor.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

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
    public void downloadFileFetchesAPictureToAFile() throws Exception {
        File target = new File(folder.getRoot(), "pic.png");
        assertTrue(FileDownloader.downloadFile("http://radio.example/uploads/allimg/201.png", target.getPath()));
        assertArrayEquals(Media.png("/uploads/allimg/201.png"), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void threadFetchesAudioAsNewsDetailStartsIt() throws Exception {
        File target = new File(folder.getRoot(), "track.wav");
        FileDownloader downloader = new FileDownloader("http://opera-radio.example/uploads/media/231.wav", target.getPath());
        downloader.start();
        downloader.join(10000);
        assertArrayEquals(Media.wav("/uploads/media/231.wav"), Files.readAllBytes(target.toPath()));
    }
}
