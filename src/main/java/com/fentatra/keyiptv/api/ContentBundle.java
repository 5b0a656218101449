package com.fentatra.keyiptv.api;

import com.fentatra.keyiptv.model.Channel;
import com.fentatra.keyiptv.model.Category2;
import com.fentatra.keyiptv.model.Movie;
import com.fentatra.keyiptv.model.Series;
import com.fentatra.keyiptv.model.SeriesCategory;

import java.util.List;

public class ContentBundle {
    private List<com.fentatra.keyiptv.model.Category> liveCategories;
    private List<com.fentatra.keyiptv.model.Movie> vodItems;
    private List<SeriesCategory> vodCategories;
    private List<Series> seriesCategories;
    private List<Channel> seriesItems;
    private List<Category2> epgItems;

    public ContentBundle(
            List<com.fentatra.keyiptv.model.Channel> seriesItems,
            List<com.fentatra.keyiptv.model.Category> liveCategories,
            List<com.fentatra.keyiptv.model.Movie> vodItems, List<Category2> epgItems,
            List<SeriesCategory> vodCategories,
            List<Series> seriesCategories) {
        this.seriesItems = seriesItems;
        this.liveCategories = liveCategories;
        this.vodItems = vodItems;
        this.epgItems = epgItems;
        this.seriesCategories = seriesCategories;
        this.vodCategories = vodCategories;
    }

    public List<com.fentatra.keyiptv.model.Category> getLiveCategories() { return liveCategories; }
    public List<Channel> getSeriesItems() { return seriesItems; }
    public List<SeriesCategory> getVodCategories() { return vodCategories; }
    public List<Series> getSeriesCategories() { return seriesCategories; }
    public List<Category2> getEpgItems() { return epgItems; }
    public List<Movie> getVodItems() { return vodItems; }

    /** What SplashScreen shows once the catalogue has arrived. */
    public String getMessage() {
        return String.format(java.util.Locale.ENGLISH, "%d channels, %d movies and %d series loaded",
                seriesItems.size(), vodItems.size(), seriesCategories.size());
    }
}
