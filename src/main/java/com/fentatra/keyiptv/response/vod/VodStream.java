/*
 * Stream fields of one movie from a detail reply, read by Gson: the numeric stream id, the name,
 * the file container extension and the direct source.
 */
package com.fentatra.keyiptv.response.vod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VodStream implements Serializable {

    @Expose
    @SerializedName("stream_id")
    private Integer streamId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("container_extension")
    private String containerExtension;
    @Expose
    @SerializedName("direct_source")
    private String directSource;

    public String getContainerExtension() {
        return containerExtension;
    }

    public String getDirectSource() {
        return directSource;
    }

    public String getName() {
        return name;
    }

    /**
     * Boxed Integer, so it is null when stream_id is missing from the reply.
     */
    public Integer getStreamId() {
        return streamId;
    }
}
