/*
 * Downloads a URL into the app cache on a new thread, then on the main thread opens the file with
 * the package installer through a FileProvider content URI. Each call overwrites the same
 * update.apk, and an IOException ends the thread with no install.
 */
package com.fentatra.keyiptv.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches an update APK and hands it to the package installer. */
public class ApkDownloader {
    private final Context context;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    public void download(String apkUrl) {
        new Thread(() -> {
            File apk = new File(context.getCacheDir(), "update.apk");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop; each pass
                    // writes only the n bytes just read.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                return;
            }
            // This is reached only when the copy finished without an IOException.
            new Handler(Looper.getMainLooper()).post(() -> {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".provider", which must match the
                // provider declared in the manifest. NEW_TASK is needed because the context need
                // not be an Activity, and the read grant lets the installer open the content URI.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            });
        }).start();
    }
}
