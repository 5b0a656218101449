package com.fentatra.keyiptv.activities;

import com.fentatra.keyiptv.api.ContentBundle;
import com.fentatra.keyiptv.model.Category;
import com.fentatra.keyiptv.model.Category2;
import com.fentatra.keyiptv.model.Channel;
import com.fentatra.keyiptv.model.Movie;
import com.fentatra.keyiptv.model.Series;
import com.fentatra.keyiptv.model.SeriesCategory;

import io.reactivex.functions.Function6;

import java.util.List;

/**
 * The zip function of SplashScreen's catalogue load: the six replies, in the order they are
 * requested, into one ContentBundle, each list where its type goes.
 */
enum StreamsCombiner implements Function6<List<Channel>, List<Category>, List<Movie>, List<Category2>,
        List<Series>, List<SeriesCategory>, ContentBundle> {
    /**
     * Stateless, so one shared instance serves every zip.
     */
    INSTANCE;

    @Override
    public ContentBundle apply(List<Channel> channels, List<Category> liveCategories, List<Movie> movies,
                               List<Category2> movieCategories, List<Series> series, List<SeriesCategory> seriesCategories) {
        // The parameters follow the request order. The constructor takes series categories before
        // series, so the last two swap here.
        return new ContentBundle(channels, liveCategories, movies, movieCategories, seriesCategories, series);
    }
}
