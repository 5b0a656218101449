package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for LibVLC, whose engine is native and cannot load on the JVM: it plays nothing. Only
 * the members the app calls are here.
 */
public class LibVLC {

    /**
     * Both arguments are ignored; real LibVLC starts its native engine here.
     */
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
