/*
 * Downloads a file over HTTP into a folder on external storage, optionally resuming a partial
 * copy, then opens the package installer on it. downloadFile starts a background thread that calls
 * download. Only a finished download posts install to the activity's UI thread; any exception ends
 * in a log line through LogCxx, and nothing is opened.
 */
package org.cocos2dx.lua.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载新版本APK(可断点续传), 完成后打开安装界面 */
public class DownloadFile {

    private static final String TAG = "DownloadFile";

    private final Activity activity;

    public DownloadFile(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once, because the network work runs on a new thread; Android forbids network
     * calls on the main thread. With resumeFromBreak false the file is always fetched whole.
     */
    public void downloadFile(final String url, final boolean resumeFromBreak) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download(new URL(url), resumeFromBreak);
                    // install starts an activity, so it is posted back to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            install(file);
                        }
                    });
                } catch (Exception e) {
                    // An unexpected HTTP code arrives here as the exception message, so the log
                    // reads like "download failed: <url> java.io.IOException: HTTP 404".
                    LogCxx.i(TAG, "download failed: " + url + " " + e);
                }
            }
        }).start();
    }

    private File download(URL url, boolean resumeFromBreak) throws IOException {
        String path = url.getPath();
        File folder = new File(Environment.getExternalStorageDirectory(), "com.albelio");
        folder.mkdirs();
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        // Resuming starts after the bytes already on disk: a 60000-byte file asks for
        // "bytes=60000-". With no file, or with resume off, done is 0 and no Range header is sent.
        long done = resumeFromBreak && file.isFile() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = conn.getResponseCode();
        // A 200 means the whole body follows and a 206 only the requested tail. Any other code
        // throws before the file is opened for writing.
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = conn.getInputStream();
             OutputStream out = new FileOutputStream(file, code == HttpURLConnection.HTTP_PARTIAL)) {
            byte[] buffer = new byte[8192];
            int l;
            while ((l = in.read(buffer)) != -1) {
                out.write(buffer, 0, l);
            }
        } finally {
            // Disconnects after both streams are closed, also when the copy fails part way.
            conn.disconnect();
        }
        LogCxx.i(TAG, "downloaded " + url + " to " + file + " (HTTP " + code + ", " + file.length() + " bytes)");
        return file;
    }

    /**
     * Runs on the UI thread. FLAG_ACTIVITY_NEW_TASK lets the installer start as its own task, and
     * the APK MIME type makes the view intent go to the package installer.
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
