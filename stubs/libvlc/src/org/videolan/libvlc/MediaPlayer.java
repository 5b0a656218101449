package org.videolan.libvlc;

import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Stand-in for LibVLC's MediaPlayer: it keeps the media, the play state, the time it was given and
 * whether views are attached, and decodes nothing. No event comes by itself: a try sends them with fire(), and sets
 * the length a real stream would have with setLength().
 */
public class MediaPlayer {
    /** Event types with the numbers LibVLC gives them. */
    public static class Event {
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int EncounteredError = 266;

        public final int type;
        private final float buffering;
        private final boolean seekable;

        public Event(int type, float buffering, boolean seekable) {
            this.type = type;
            this.buffering = buffering;
            this.seekable = seekable;
        }

        public float getBuffering() {
            return buffering;
        }

        public boolean getSeekable() {
            return seekable;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public enum ScaleType {
        SURFACE_FILL
    }

    private Media media;
    private EventListener listener;
    private boolean playing;
    private long time;
    private long length = -1;
    private boolean attached;
    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void detachViews() {
            attached = false;
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setMedia(Media media) {
        this.media = media;
        time = 0;
    }

    public Media getMedia() {
        return media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void play() {
        playing = media != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        time = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        return time;
    }

    /**
     * Only stored; real LibVLC seeks, and its time advances while playing.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Empty here; real LibVLC applies the scale to the video.
     */
    public void setVideoScale(ScaleType scaleType) {
    }

    public void attachViews(VLCVideoLayout layout, DisplayManager displayManager, boolean subtitles, boolean textureView) {
        attached = true;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void release() {
        playing = false;
        media = null;
    }

    /** Sends an event to the listener, as the engine would. */
    public void fire(Event event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
