/*
 * Holds a live channel as the panel's JSON gives it, plus local values: a row id, favourite and
 * locked flags, and a list position. Favourite and lock can be set one at a time or together from
 * ChannelState.getChannelStatus(). Position, order and setOrder all reach the same field. The
 * class is Serializable, so a Channel can travel in an Intent or Bundle, but its position does not
 * go with it.
 */
package com.fentatra.keyiptv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Channel implements Serializable {

    private int id;
    @Expose
    @SerializedName("num")
    private Integer num;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("stream_type")
    private String streamType;
    @Expose
    @SerializedName("stream_id")
    private Integer streamId;
    @Expose
    @SerializedName("stream_icon")
    private String streamIcon;
    @Expose
    @SerializedName("epg_channel_id")
    private String epgChannelId;
    @Expose
    @SerializedName("added")
    private String added;
    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("custom_sid")
    private String customSid;
    @Expose
    @SerializedName("tv_archive")
    private Integer tvArchive;
    @Expose
    @SerializedName("direct_source")
    private String directSource;
    @Expose
    @SerializedName("tv_archive_duration")
    private Integer tvArchiveDuration;
    /**
     * Neither flag comes from the panel's reply; both start false unless a constructor or setter
     * sets them.
     */
    private boolean favorite;
    private boolean locked;

    public Channel() {
    }

    /**
     * Sets every field except position, which stays 0.
     */
    public Channel(int id, Integer num, String name, String streamType, Integer streamId, String streamIcon, String epgChannelId, String added, String categoryId, String customSid, Integer tvArchive, String directSource, Integer tvArchiveDuration, boolean favorite, boolean locked) {
        this.id = id;
        this.num = num;
        this.name = name;
        this.streamType = streamType;
        this.streamId = streamId;
        this.streamIcon = streamIcon;
        this.epgChannelId = epgChannelId;
        this.added = added;
        this.categoryId = categoryId;
        this.customSid = customSid;
        this.tvArchive = tvArchive;
        this.directSource = directSource;
        this.tvArchiveDuration = tvArchiveDuration;
        this.favorite = favorite;
        this.locked = locked;
    }

    public int getId() {
        return id;
    }

    public Integer getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getStreamType() {
        return streamType;
    }

    public Integer getStreamId() {
        return streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public String getAdded() {
        return added;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCustomSid() {
        return customSid;
    }

    public Integer getTvArchive() {
        return tvArchive;
    }

    public String getDirectSource() {
        return directSource;
    }

    public Integer getTvArchiveDuration() {
        return tvArchiveDuration;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Gives the channel back its stored state: {favourite, locked}, as ChannelState.getChannelStatus() reads it.
     */
    public void setStatus(boolean[] status) {
        // Reads only indexes 0 and 1; an array shorter than two throws
        // ArrayIndexOutOfBoundsException, and extra entries are ignored.
        this.favorite = status[0];
        this.locked = status[1];
    }

    /** The place in its list; kept in the state store, not in live_table. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * getOrder and setOrder are other names for the position, matching ChannelState.getOrder.
     */
    public int getOrder() {
        return position;
    }

    public void setOrder(int order) {
        this.position = order;
    }

    /**
     * Because it is transient, Java serialization skips it and it reads back as 0; Gson also skips
     * transient fields by default.
     */
    private transient int position;

}
