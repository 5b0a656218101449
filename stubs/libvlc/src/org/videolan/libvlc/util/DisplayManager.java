package org.videolan.libvlc.util;

import android.content.Context;

/** Stand-in for LibVLC's display manager; it holds nothing. */
public class DisplayManager {
    public DisplayManager(Context context, Object renderer, boolean textureView, boolean cloneMode, boolean benchmark) {
    }
}
