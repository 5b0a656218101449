package org.videolan.libvlc;

/** Stand-in for LibVLC's video output. */
public interface IVLCVout {
    void detachViews();

    boolean areViewsAttached();
}
