package org.videolan.libvlc;

import android.net.Uri;

/** Stand-in for a LibVLC media: the URI the player is to open. */
public class Media {
    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
