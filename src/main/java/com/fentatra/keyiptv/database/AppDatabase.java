package com.fentatra.keyiptv.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fentatra.keyiptv.database.category.CategoryDao;
import com.fentatra.keyiptv.database.dao.ChannelDao;
import com.fentatra.keyiptv.database.favorite.FavoriteDao;
import com.fentatra.keyiptv.database.livecat.LiveCatDao;
import com.fentatra.keyiptv.database.series.ItemDao;
import com.fentatra.keyiptv.database.seriescat.SeriesCatDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract LiveCatDao getLiveDao();
    public abstract ChannelDao getVodDao();
    public abstract CategoryDao getCategoryDao();
    public abstract com.fentatra.keyiptv.database.vod.CategoryDao getEpgDao();
    public abstract ItemDao getHistoryDao();
    public abstract SeriesCatDao getSeriesDao();
    public abstract FavoriteDao getFavoriteDao();

    private static volatile AppDatabase instance;

    private static AppDatabase buildDatabase(Context context) {
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, "keyiptv_db");
        builder.allowMainThreadQueries();
        return (AppDatabase) builder.build();
    }

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context);
                }
            }
        }
        return instance;
    }
}
