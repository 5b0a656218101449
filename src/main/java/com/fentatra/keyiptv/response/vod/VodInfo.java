/*
 * Descriptive data of one movie as Gson reads it from a detail reply: text fields such as name,
 * plot, cast, genre and rating, plus a list of backdrop image paths. Every value is kept as a JSON
 * string, and a missing key leaves its field null.
 */
package com.fentatra.keyiptv.response.vod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VodInfo implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("cover_big")
    private String coverBig;
    @Expose
    @SerializedName("movie_image")
    private String movieImage;
    /**
     * The JSON key is releasedate in one word, while the field name uses camel case.
     */
    @Expose
    @SerializedName("releasedate")
    private String releaseDate;
    @Expose
    @SerializedName("youtube_trailer")
    private String youtubeTrailer;
    @Expose
    @SerializedName("director")
    private String director;
    @Expose
    @SerializedName("actors")
    private String actors;
    @Expose
    @SerializedName("cast")
    private String cast;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("plot")
    private String plot;
    @Expose
    @SerializedName("age")
    private String age;
    @Expose
    @SerializedName("mpaa")
    private String mpaa;
    @Expose
    @SerializedName("genre")
    private String genre;
    @Expose
    @SerializedName("rating")
    private String rating;
    @Expose
    @SerializedName("backdrop_path")
    private List<String> backdropPath = null;

    public List<String> getBackdropPath() {
        return backdropPath;
    }

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public String getGenre() {
        return genre;
    }

    public String getMovieImage() {
        return movieImage;
    }

    public String getPlot() {
        return plot;
    }

    public String getRating() {
        return rating;
    }

    public String getMpaa() {
        return mpaa;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getAge() {
        return age;
    }

    /**
     * Returns coverBig, the cover_big value, even though the getter's name differs from the
     * field's.
     */
    public String getCover() {
        return coverBig;
    }
}
