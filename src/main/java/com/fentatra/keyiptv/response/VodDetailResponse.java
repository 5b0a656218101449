/*
 * Gson target for a movie detail reply, where info carries descriptive data and movie_data the
 * stream fields. Being Serializable, it can be put into a Bundle or an Intent.
 */
package com.fentatra.keyiptv.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fentatra.keyiptv.response.vod.VodInfo;
import com.fentatra.keyiptv.response.vod.VodStream;

import java.io.Serializable;

public class VodDetailResponse implements Serializable {

    @Expose
    @SerializedName("info")
    private VodInfo info;
    @Expose
    @SerializedName("movie_data")
    private VodStream movieData;

    public VodInfo getInfo() {
        return info;
    }

    public VodStream getMovieData() {
        return movieData;
    }

}
