package com.selvarel.bitslice;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads resource packs into folders under external storage. The file keeps the last segment
 * of its url as its name: ".../Sticker/Lips/Lips.zip" saved to "/PhotoCollagePro/.Resource/Sticker/Lips"
 * becomes "&lt;external storage&gt;/PhotoCollagePro/.Resource/Sticker/Lips/Lips.zip". The callback runs on
 * the download thread.
 */
public class FileDownloader {
    private static FileDownloader instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private FileDownloader() {
    }

    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * Whether the path, relative to external storage, exists.
     */
    public boolean fileExists(String path) {
        return new File(Environment.getExternalStorageDirectory(), path).exists();
    }

    /**
     * Downloads url into the folder savePath (relative to external storage). Progress is reported
     * in whole percent when the size is known; a failed download leaves no file behind.
     */
    public void download(String url, String savePath, final DownloadCallback callback) {
        File dir = new File(Environment.getExternalStorageDirectory(), savePath);
        final File target = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        callback.onFailure();
                        return;
                    }
                    save(response.body(), target, callback);
                } catch (IOException e) {
                    target.delete();
                    callback.onFailure();
                    return;
                } finally {
                    response.close();
                }
                callback.onSuccess();
            }
        });
    }

    private void save(ResponseBody body, File target, DownloadCallback callback) throws IOException {
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onProgress(percent);
                    }
                }
            }
        }
    }

    /**
     * Hears the download's progress and end.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onProgress(int percent);

        void onFailure();
    }
}
