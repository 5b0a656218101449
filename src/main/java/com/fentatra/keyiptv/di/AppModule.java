/*
 * Supplies the database and each DAO to Dagger. The database comes from AppDatabase.getInstance
 * with the bound Application, and every DAO is taken from that database's getter, so all DAOs
 * share it. No provider is scoped, so Dagger calls them each time a dependency is requested.
 */
package com.fentatra.keyiptv.di;

import android.app.Application;

import com.fentatra.keyiptv.database.AppDatabase;
import com.fentatra.keyiptv.database.category.CategoryDao;
import com.fentatra.keyiptv.database.dao.ChannelDao;
import com.fentatra.keyiptv.database.favorite.FavoriteDao;
import com.fentatra.keyiptv.database.livecat.LiveCatDao;
import com.fentatra.keyiptv.database.series.SeriesDao;
import com.fentatra.keyiptv.database.seriescat.SeriesCatDao;
import com.fentatra.keyiptv.database.vod.VodDao;

import dagger.Module;
import dagger.Provides;

/** The database and its DAOs. */
@Module
public class AppModule {

    @Provides
    static AppDatabase database(Application application) {
        // Whether every call returns the same database rests on getInstance, not on Dagger.
        return AppDatabase.getInstance(application);
    }

    @Provides
    static ChannelDao channelDao(AppDatabase db) {
        return db.getChannelDao();
    }

    @Provides
    static LiveCatDao liveCatDao(AppDatabase db) {
        return db.getLiveCatDao();
    }

    @Provides
    static VodDao movieDao(AppDatabase db) {
        return db.getVodDao();
    }

    @Provides
    static CategoryDao movieCategoryDao(AppDatabase db) {
        return db.getCategoryDao();
    }

    @Provides
    static SeriesDao seriesDao(AppDatabase db) {
        return db.getSeriesDao();
    }

    @Provides
    static SeriesCatDao seriesCategoryDao(AppDatabase db) {
        return db.getSeriesCatDao();
    }

    @Provides
    static FavoriteDao stateDao(AppDatabase db) {
        return db.getFavoriteDao();
    }
}
