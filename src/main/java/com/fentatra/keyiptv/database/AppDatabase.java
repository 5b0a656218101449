/*
 * Supplies one process-wide Room database file, keyiptv_db, through which callers reach the DAOs
 * for each kind of stored content and favourites. getInstance creates it on first use and returns
 * the same object on every later call.
 */
package com.fentatra.keyiptv.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fentatra.keyiptv.database.category.CategoryDao;
import com.fentatra.keyiptv.database.dao.ChannelDao;
import com.fentatra.keyiptv.database.favorite.FavoriteDao;
import com.fentatra.keyiptv.database.livecat.LiveCatDao;
import com.fentatra.keyiptv.database.series.SeriesDao;
import com.fentatra.keyiptv.database.vod.VodDao;
import com.fentatra.keyiptv.database.seriescat.SeriesCatDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract LiveCatDao getLiveCatDao();
    public abstract ChannelDao getChannelDao();
    public abstract CategoryDao getCategoryDao();
    public abstract VodDao getVodDao();
    public abstract SeriesDao getSeriesDao();
    public abstract SeriesCatDao getSeriesCatDao();
    public abstract FavoriteDao getFavoriteDao();

    /**
     * volatile lets threads outside the lock see a fully built instance in the double-checked
     * pattern.
     */
    private static volatile AppDatabase instance;

    private static AppDatabase buildDatabase(Context context) {
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, "keyiptv_db");
        // Without this, Room throws when a DAO query runs on the main thread.
        builder.allowMainThreadQueries();
        return builder.build();
    }

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // The second check stops a thread that waited on the lock from building another
                // database.
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed later are ignored.
                    instance = buildDatabase(context);
                }
            }
        }
        return instance;
    }
}
