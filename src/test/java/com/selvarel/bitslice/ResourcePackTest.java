/*
 * Checks the two steps a resource pack goes through: FileDownloader fetches a zip into a folder
 * under external storage, and ZipUtils unpacks it. The downloader reports progress and then
 * success or failure through a callback. The download helper blocks on a latch until the callback
 * ends, so the asynchronous download reads as one call. The unzip test builds its own archive,
 * including entries that climb out of the target folder.
 */
package com.selvarel.bitslice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.ContentServerSetting;

/**
 * The rules a pack download rests on: where FileDownloader puts the file, that a failed download
 * leaves none, and what ZipUtils unpacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackTest {

    /**
     * One ContentServerSetting serves the whole class; the first test expects the Lips download to
     * equal a file under stubs/server/www/cdn.example.
     */
    @ClassRule
    public static final ContentServerSetting SERVER = new ContentServerSetting();

    /**
     * Downloads and returns what the callback heard: progress percents, then "ok" or "failed".
     */
    private static List<Object> download(String url, String savePath) throws InterruptedException {
        // A copy-on-write list and a latch are used because the callback may fire on another
        // thread while this one waits.
        final List<Object> heard = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        FileDownloader.getInstance().download(url, savePath, new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                heard.add("ok");
                done.countDown();
            }

            @Override
            public void onProgress(int percent) {
                heard.add(percent);
            }

            @Override
            public void onFailure() {
                heard.add("failed");
                done.countDown();
            }
        });
        // Fails if neither success nor failure arrives within 20 seconds. Otherwise the list holds
        // the percents in order, then the final word.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return heard;
    }

    @Test
    public void aDownloadLandsInItsFolderUnderItsOwnNameAndAFailedOneLeavesNothing() throws Exception {
        // The save path starts with a slash yet lands under external storage, and the file takes
        // the URL's last segment: /PhotoCollagePro/.Resource/Sticker/Lips plus Lips.zip.
        List<Object> heard = download("http://cdn.example/photo/Resource/Sticker/Lips/Lips.zip",
                "/PhotoCollagePro/.Resource/Sticker/Lips");

        assertEquals("ok", heard.get(heard.size() - 1));
        // The last progress report before success is 100.
        assertEquals(100, heard.get(heard.size() - 2));
        File zip = new File(Environment.getExternalStorageDirectory(), "PhotoCollagePro/.Resource/Sticker/Lips/Lips.zip");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/www/cdn.example/photo/Resource/Sticker/Lips/Lips.zip").toPath()),
                Files.readAllBytes(zip.toPath()));
        // fileExists takes the path relative to external storage, without the leading slash.
        assertTrue(FileDownloader.getInstance().fileExists("PhotoCollagePro/.Resource/Sticker/Lips/Lips.zip"));

        heard = download("http://cdn.example/photo/Resource/Sticker/Nothing/Nothing.zip",
                "/PhotoCollagePro/.Resource/Sticker/Nothing");
        assertEquals("failed", heard.get(heard.size() - 1));
        // Nothing.zip does not exist, and the failure leaves no file under its name.
        assertFalse(FileDownloader.getInstance().fileExists("PhotoCollagePro/.Resource/Sticker/Nothing/Nothing.zip"));
    }

    @Test
    public void unzipKeepsThePacksFoldersAndSkipsEntriesThatWouldEscape() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File zip = new File(root, "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A folder entry, a file inside it, and two names whose '..' steps lead outside dest;
            // each file's content is its own name.
            String[] names = {"Pack/", "Pack/1.png", "../escaped.png", "Pack/../../escaped2.png"};
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(name.getBytes("UTF-8"));
                }
                out.closeEntry();
            }
        }
        File dest = new File(root, "PhotoCollagePro/.Resource/Sticker/Pack");

        // Skipping the escaping entries still counts as success.
        assertTrue(ZipUtils.unzip(zip.getPath(), dest.getPath()));

        // Entries keep their folders, so Pack/1.png ends up as dest/Pack/1.png.
        assertEquals("Pack/1.png", new String(Files.readAllBytes(new File(dest, "Pack/1.png").toPath()), "UTF-8"));
        // Both escaping names would resolve to dest's parent: ../escaped.png directly, and
        // Pack/../../escaped2.png after Pack and one more level are undone.
        assertFalse(new File(dest.getParentFile(), "escaped.png").exists());
        assertFalse(new File(dest.getParentFile(), "escaped2.png").exists());
        // A missing archive makes unzip return false rather than throw.
        assertFalse(ZipUtils.unzip(new File(root, "missing.zip").getPath(), dest.getPath()));
    }
}
