package com.fentatra.keyiptv;

import android.net.Uri;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadRequest;

import java.io.IOException;

/** Finds the ExoPlayer download of a stream, so a downloaded stream plays from the device. */
public class DownloadTracker {
    private final DownloadIndex downloadIndex;

    public DownloadTracker(DownloadIndex downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    /** The request of the completed download of that URI, or null when there is none. */
    public DownloadRequest getDownloadRequest(Uri uri) {
        // Only completed downloads are searched, so a partly downloaded stream gives null and
        // plays from the network. The cursor is closed by try-with-resources.
        try (DownloadCursor cursor = downloadIndex.getDownloads(Download.STATE_COMPLETED)) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                // Exact Uri equality; the first match wins.
                if (download.request.uri.equals(uri)) {
                    return download.request;
                }
            }
        } catch (IOException e) {
            // An index that cannot be read counts as no download.
            return null;
        }
        return null;
    }
}
