package com.ixsalor.database;

import static org.junit.Assert.assertArrayEquals;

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
        downloader.join(10000);
        assertArrayEquals(Media.png("/uploads/allimg/201.png"), Files.readAllBytes(target.toPath()));
    }
}
