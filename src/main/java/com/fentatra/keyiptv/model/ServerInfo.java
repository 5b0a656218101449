package com.fentatra.keyiptv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server part of the panel's login reply; nothing reads it yet.
 */
public class ServerInfo {

    @Expose
    @SerializedName("url")
    private String url;
    /**
     * A String, so Gson reads a numeric port as its text.
     */
    @Expose
    @SerializedName("port")
    private String port;
}
