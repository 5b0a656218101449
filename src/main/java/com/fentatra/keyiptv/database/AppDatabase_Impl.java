/*
 * Creates, opens and clears the app's SQLite database through Room at schema version 1, and hands
 * out the DAO implementations. createOpenHelper builds the tables from CREATE and records
 * IDENTITY_HASH in room_master_table. TABLES drives invalidation tracking, dropping and clearing,
 * so a new table must go into both arrays. Each DAO getter builds its implementation on the first
 * call and returns that same object afterwards.
 */
package com.fentatra.keyiptv.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fentatra.keyiptv.database.category.CategoryDao;
import com.fentatra.keyiptv.database.category.CategoryDaoImpl;
import com.fentatra.keyiptv.database.dao.ChannelDao;
import com.fentatra.keyiptv.database.dao.ChannelDaoImpl;
import com.fentatra.keyiptv.database.favorite.FavoriteDao;
import com.fentatra.keyiptv.database.favorite.FavoriteDaoImpl;
import com.fentatra.keyiptv.database.livecat.LiveCatDao;
import com.fentatra.keyiptv.database.livecat.LiveCatDaoImpl;
import com.fentatra.keyiptv.database.series.SeriesDao;
import com.fentatra.keyiptv.database.series.SeriesDaoImpl;
import com.fentatra.keyiptv.database.seriescat.SeriesCatDao;
import com.fentatra.keyiptv.database.seriescat.SeriesCatDaoImpl;
import com.fentatra.keyiptv.database.vod.VodDao;
import com.fentatra.keyiptv.database.vod.VodDaoImpl;

/**
 * The implementation Room loads by name for AppDatabase: the tables as the DaoImpls read and
 * write them, and one instance of each DaoImpl.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Names every table Room watches for changes and that dropAllTables and clearAllTables touch;
   * tables are dropped and emptied in this order.
   */
  private static final String[] TABLES = {"live_table", "liveCat_table", "vodCat_table", "vod_table",
      "series_table", "seriesCat_table", "state_table"};

  /**
   * The column names match those the DaoImpls bind and read. Each content table has an
   * autoincrement id, while state_table is keyed on id and type together, so one id can hold one
   * state per type.
   */
  private static final String[] CREATE = {
      "CREATE TABLE IF NOT EXISTS `live_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `num` INTEGER, `name` TEXT, `streamType` TEXT, `streamId` INTEGER, `streamIcon` TEXT, `epgChannelId` TEXT, `added` TEXT, `categoryId` TEXT, `customSid` TEXT, `tvArchive` INTEGER, `directSource` TEXT, `tvArchiveDuration` INTEGER, `favorite` INTEGER NOT NULL, `locked` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `liveCat_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` TEXT, `categoryName` TEXT, `parentId` INTEGER, `locked` INTEGER NOT NULL, `orderId` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `vodCat_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` TEXT, `categoryName` TEXT, `parentId` INTEGER)",
      "CREATE TABLE IF NOT EXISTS `vod_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `num` INTEGER, `name` TEXT, `streamType` TEXT, `streamId` INTEGER, `streamIcon` TEXT, `rating` TEXT, `rating5based` TEXT, `added` TEXT, `categoryId` TEXT, `containerExtension` TEXT, `customSid` TEXT, `directSource` TEXT, `favorite` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `series_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `num` INTEGER, `name` TEXT, `seriesId` INTEGER, `cover` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `releaseDate` TEXT, `lastModified` TEXT, `rating` TEXT, `rating5based` REAL, `youtubeTrailer` TEXT, `episodeRunTime` TEXT, `categoryId` TEXT)",
      "CREATE TABLE IF NOT EXISTS `seriesCat_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` TEXT, `categoryName` TEXT, `parentId` INTEGER)",
      "CREATE TABLE IF NOT EXISTS `state_table` (`id` TEXT NOT NULL, `position` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`))"};

  /**
   * Written into room_master_table on creation and given to RoomOpenHelper, which compares it with
   * the hash stored in the file when opening.
   */
  private static final String IDENTITY_HASH = "keyiptv-schema-1";

  private LiveCatDao liveCatDao;
  private ChannelDao channelDao;
  private CategoryDao categoryDao;
  private VodDao vodDao;
  private SeriesDao seriesDao;
  private SeriesCatDao seriesCatDao;
  private FavoriteDao favoriteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version Room records in the file and checks on open.
    RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        for (String sql : CREATE) {
          db.execSQL(sql);
        }
        // Room's bookkeeping table: row 42 holds the identity hash, and INSERT OR REPLACE keeps it
        // to that single row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          // IF EXISTS lets the drop run over a file where some tables were never created.
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase db) {
        // Stores the open database for Room's queries, then starts invalidation tracking on it for
        // the TABLES list.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    // The RoomOpenHelper callback turns a plain SQLite open into Room's create, upgrade and
    // validate steps; without it the tables would never be made.
    SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH))
        .build();
    return configuration.sqliteOpenHelperFactory.create(config);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these tables send change notifications to Room's observers.
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure part-way leaves every table as it was.
      beginTransaction();
      for (String table : TABLES) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      setTransactionSuccessful();
    } finally {
      // endTransaction rolls back unless setTransactionSuccessful was reached.
      endTransaction();
      // The checkpoint folds the write-ahead log into the main file. VACUUM, which SQLite refuses
      // inside a transaction, then shrinks the file, and the inTransaction check skips it when an
      // outer transaction is still open.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Synchronized so two threads cannot each build a DAO; every getter below follows the same
   * build-once pattern.
   */
  @Override
  public synchronized LiveCatDao getLiveCatDao() {
    if (liveCatDao == null) {
      liveCatDao = new LiveCatDaoImpl(this);
    }
    return liveCatDao;
  }

  @Override
  public synchronized ChannelDao getChannelDao() {
    if (channelDao == null) {
      channelDao = new ChannelDaoImpl(this);
    }
    return channelDao;
  }

  @Override
  public synchronized CategoryDao getCategoryDao() {
    if (categoryDao == null) {
      categoryDao = new CategoryDaoImpl(this);
    }
    return categoryDao;
  }

  @Override
  public synchronized VodDao getVodDao() {
    if (vodDao == null) {
      vodDao = new VodDaoImpl(this);
    }
    return vodDao;
  }

  @Override
  public synchronized SeriesDao getSeriesDao() {
    if (seriesDao == null) {
      seriesDao = new SeriesDaoImpl(this);
    }
    return seriesDao;
  }

  @Override
  public synchronized SeriesCatDao getSeriesCatDao() {
    if (seriesCatDao == null) {
      seriesCatDao = new SeriesCatDaoImpl(this);
    }
    return seriesCatDao;
  }

  @Override
  public synchronized FavoriteDao getFavoriteDao() {
    if (favoriteDao == null) {
      favoriteDao = new FavoriteDaoImpl(this);
    }
    return favoriteDao;
  }
}
