package com.fentatra.keyiptv.database;

import android.content.Context;

import b.m.f_2;
import b.m.g_2;

import com.fentatra.keyiptv.database.category.CategoryDao;
import com.fentatra.keyiptv.database.dao.ChannelDao;
import com.fentatra.keyiptv.database.epg.EpgDao;
import com.fentatra.keyiptv.database.favorite.FavoriteDao;
import com.fentatra.keyiptv.database.live.LiveDao;
import com.fentatra.keyiptv.database.series.HistoryDao;
import com.fentatra.keyiptv.database.serieslist.SeriesDao;

public abstract class AppDatabase extends g_2 {

    public abstract LiveDao getLiveDao();
    public abstract ChannelDao getVodDao();
    public abstract CategoryDao getCategoryDao();
    public abstract EpgDao getEpgDao();
    public abstract HistoryDao getHistoryDao();
    public abstract SeriesDao getSeriesDao();
    public abstract FavoriteDao getFavoriteDao();

    private static volatile AppDatabase instance;

    private static AppDatabase buildDatabase(Context context) {
        g_2.a_2 builder = f_2.a(context, AppDatabase.class, "keyiptv_db");
        builder.a();
        return (AppDatabase) builder.b();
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
