package com.fentatra.keyiptv.model;

/**
 * The saved state of a channel (type 1, id = stream id) or a live category (type 2, id = category
 * id): its place in the list, favourite and lock. It outlives a new activation, which replaces
 * the channels and categories themselves.
 */
public class ChannelState {
    /**
     * A stream id for type 1 and a category id for type 2, both as strings, so only type tells
     * them apart.
     */
    private final String id;
    private final int position;
    private final boolean favorite;
    private final boolean locked;
    /**
     * Only 1 and 2 have a meaning; the constructor accepts any int.
     */
    private final int type;

    public ChannelState(String id, int position, boolean favorite, boolean locked, int type) {
        this.id = id;
        this.position = position;
        this.favorite = favorite;
        this.locked = locked;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getOrder() {
        return position;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getType() {
        return type;
    }

    /** What Channel.setStatus takes back: {favourite, locked}. */
    public boolean[] getChannelStatus() {
        // A new array on each call, so the caller may keep or change it.
        return new boolean[]{favorite, locked};
    }

    /** What Category.setStatus takes back: the lock. */
    public boolean getCategoryStatus() {
        return locked;
    }
}
