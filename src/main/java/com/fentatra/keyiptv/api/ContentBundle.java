/*
 * Holds one loaded catalogue as six lists: live channels with their categories, movies with their
 * categories, and series with their categories. Its getters hand back the stored list references
 * themselves. getMessage turns the sizes of three of these lists into a status line.
 */
package com.fentatra.keyiptv.api;

import com.fentatra.keyiptv.model.Channel;
import com.fentatra.keyiptv.model.Category2;
import com.fentatra.keyiptv.model.Movie;
import com.fentatra.keyiptv.model.Series;
import com.fentatra.keyiptv.model.SeriesCategory;

import java.util.List;

public class ContentBundle {
    private List<com.fentatra.keyiptv.model.Category> liveCategories;
    private List<Movie> movies;
    private List<SeriesCategory> seriesCategories;
    private List<Series> series;
    private List<Channel> channels;
    private List<Category2> movieCategories;

    /**
     * The parameter order differs from the field order, so callers must pass channels, live
     * categories, movies, movie categories, series categories, then series.
     */
    public ContentBundle(
            List<Channel> channels,
            List<com.fentatra.keyiptv.model.Category> liveCategories,
            List<Movie> movies, List<Category2> movieCategories,
            List<SeriesCategory> seriesCategories,
            List<Series> series) {
        this.channels = channels;
        this.liveCategories = liveCategories;
        this.movies = movies;
        this.movieCategories = movieCategories;
        this.series = series;
        this.seriesCategories = seriesCategories;
    }

    public List<com.fentatra.keyiptv.model.Category> getLiveCategories() { return liveCategories; }
    public List<Channel> getChannels() { return channels; }
    public List<SeriesCategory> getSeriesCategories() { return seriesCategories; }
    public List<Series> getSeries() { return series; }
    public List<Category2> getMovieCategories() { return movieCategories; }
    public List<Movie> getMovies() { return movies; }

    /** What SplashScreen shows once the catalogue has arrived. */
    public String getMessage() {
        // Only channels, movies and series are counted, and a null one of these throws a
        // NullPointerException. Locale.ENGLISH keeps the digits ASCII, so 120, 45 and 8 give "120
        // channels, 45 movies and 8 series loaded".
        return String.format(java.util.Locale.ENGLISH, "%d channels, %d movies and %d series loaded",
                channels.size(), movies.size(), series.size());
    }
}
