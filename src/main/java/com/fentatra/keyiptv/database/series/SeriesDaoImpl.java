/*
 * Maps Series objects to and from rows of series_table through Room. Writes use a prepared INSERT
 * OR REPLACE adapter and a shared DELETE statement, and each write is wrapped in a transaction on
 * the RoomDatabase given to the constructor; replaceAll runs the superclass logic inside its own
 * transaction. Each read method binds its SQL argument at once but returns a Single that runs the
 * query only when subscribed, turning every cursor row into a Series through the same
 * sixteen-column read sequence. The column list in the INSERT, the bind indices and the Series
 * constructor argument order have to stay in step.
 */
package com.fentatra.keyiptv.database.series;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentatra.keyiptv.model.Series;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SeriesDaoImpl extends SeriesDao {
  // Database that every statement and query here runs against; it also owns the transactions begun
  // and ended by the write methods.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call; it runs its INSERT once per
  // Series in the list it is given.
  private final EntityInsertionAdapter<Series> __insertionAdapterOfSeries;

  // A single DELETE statement shared across calls; deleteAll has to release it after each use so
  // that a later call can acquire it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Creates the insert and delete statement holders up front so the write methods only acquire and
  // run them.
  public SeriesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the sixteen Series fields to the sixteen placeholders in order, so placeholder n
    // always receives the field of column n in the column list.
    this.__insertionAdapterOfSeries = new EntityInsertionAdapter<Series>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in id when the bound id is 0, and any other id as given; OR
        // REPLACE means a row that clashes with an existing row on a unique key replaces it
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `series_table`(`id`,`num`,`name`,`seriesId`,`cover`,`plot`,`cast`,`director`,`genre`,`releaseDate`,`lastModified`,`rating`,`rating5based`,`youtubeTrailer`,`episodeRunTime`,`categoryId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Series value) {
        // id is a primitive int, so it is bound without a null check; an id of 0 reaches the SQL
        // as 0 and is then turned into NULL by nullif.
        stmt.bindLong(1, value.getId());
        // Every boxed or String field is checked first, because unboxing a null Integer for
        // bindLong would throw NullPointerException; for example num null and name "Lost" bind
        // NULL at index 2 and "Lost" at index 3.
        if (value.getNum() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNum());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getSeriesId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSeriesId());
        }
        if (value.getCover() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCover());
        }
        if (value.getPlot() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPlot());
        }
        if (value.getCast() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCast());
        }
        if (value.getDirector() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDirector());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGenre());
        }
        if (value.getReleaseDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReleaseDate());
        }
        if (value.getLastModified() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastModified());
        }
        if (value.getRating() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRating());
        }
        // rating5based is the only Double field and the only one bound with bindDouble; a null
        // Double becomes SQL NULL just like the other fields.
        if (value.getRating5based() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getRating5based());
        }
        if (value.getYoutubeTrailer() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getYoutubeTrailer());
        }
        if (value.getEpisodeRunTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEpisodeRunTime());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(16);
        } else {
          // categoryId is bound as text, which is what getByKeyword compares its argument against.
          stmt.bindString(16, value.getCategoryId());
        }
      }
    };
    // No placeholders, so the statement can be reused as is on every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE from series_table";
        return query;
      }
    };
  }

  // Inserts the whole list in one transaction, so either all rows are written or, if any insert
  // throws, none are; an empty list writes nothing and still commits.
  @Override
  void insert(final List<Series> series) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSeries.insert(series);
      // Reached only when every insert succeeded; an exception skips it, and endTransaction then
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on every path, including exceptions, so no transaction is left open on
      // this thread.
      __db.endTransaction();
    }
  }

  @Override
  void deleteAll() {
    // The statement is acquired before the transaction begins and released only after it ends, in
    // the same finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored; on an empty table this deletes zero rows and commits
      // normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Runs the base implementation inside one transaction.
  @Override
  void replaceAll(final List<Series> series) {
    __db.beginTransaction();
    try {
      // If super.replaceAll throws, setTransactionSuccessful is skipped and endTransaction rolls
      // back every write made on this database during the call.
      super.replaceAll(series);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  Single<List<Series>> getAll() {
    // Rows come newest first by lastModified, with no limit on how many are returned.
    final String _sql = "SELECT * from series_table ORDER BY lastModified desc";
    // Zero bind arguments; the statement is acquired now but run only when the Single is
    // subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query to subscription time and on the subscribing thread, and each
    // new subscription runs the query again on the same statement.
    return Single.fromCallable(new Callable<List<Series>>() {
      @Override
      public List<Series> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query rather than per row; a missing
          // column makes getColumnIndexOrThrow throw, which the Single reports as an error.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("seriesId");
          final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
          final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("plot");
          final int _cursorIndexOfCast = _cursor.getColumnIndexOrThrow("cast");
          final int _cursorIndexOfDirector = _cursor.getColumnIndexOrThrow("director");
          final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
          final int _cursorIndexOfReleaseDate = _cursor.getColumnIndexOrThrow("releaseDate");
          final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfRating5based = _cursor.getColumnIndexOrThrow("rating5based");
          final int _cursorIndexOfYoutubeTrailer = _cursor.getColumnIndexOrThrow("youtubeTrailer");
          final int _cursorIndexOfEpisodeRunTime = _cursor.getColumnIndexOrThrow("episodeRunTime");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          // Sized from the row count, so filling the list never needs to grow it; an empty table
          // gives an empty list, not null.
          final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Series _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpNum;
            // Integer columns are tested with isNull first, so a NULL value gives null instead of
            // a number from getInt.
            if (_cursor.isNull(_cursorIndexOfNum)) {
              _tmpNum = null;
            } else {
              _tmpNum = _cursor.getInt(_cursorIndexOfNum);
            }
            final String _tmpName;
            // String columns are passed through exactly as getString returns them, with no null
            // test.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpSeriesId;
            if (_cursor.isNull(_cursorIndexOfSeriesId)) {
              _tmpSeriesId = null;
            } else {
              _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            }
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final String _tmpPlot;
            _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
            final String _tmpCast;
            _tmpCast = _cursor.getString(_cursorIndexOfCast);
            final String _tmpDirector;
            _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpReleaseDate;
            _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
            final String _tmpLastModified;
            _tmpLastModified = _cursor.getString(_cursorIndexOfLastModified);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final Double _tmpRating5based;
            // rating5based follows the same isNull test as the Integer columns before reading it
            // with getDouble.
            if (_cursor.isNull(_cursorIndexOfRating5based)) {
              _tmpRating5based = null;
            } else {
              _tmpRating5based = _cursor.getDouble(_cursorIndexOfRating5based);
            }
            final String _tmpYoutubeTrailer;
            _tmpYoutubeTrailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
            final String _tmpEpisodeRunTime;
            _tmpEpisodeRunTime = _cursor.getString(_cursorIndexOfEpisodeRunTime);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            // The arguments follow the same column order used by the INSERT, so a row written and
            // read back keeps each value in the same field.
            _item = new Series(_tmpId,_tmpNum,_tmpName,_tmpSeriesId,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpReleaseDate,_tmpLastModified,_tmpRating,_tmpRating5based,_tmpYoutubeTrailer,_tmpEpisodeRunTime,_tmpCategoryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup or a row read throws.
          _cursor.close();
        }
      }

      // The pooled statement is handed back to Room when this callable is garbage-collected, not
      // after each call, so the statement stays usable for repeated subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  Single<List<Series>> getAllOrdered() {
    // Same ordering as getAll but capped at ten rows: a table of 25 rows gives the 10 with the
    // greatest lastModified, a table of 3 gives all 3.
    final String _sql = "SELECT * from series_table ORDER BY lastModified desc limit 10";
    // No arguments to bind, as with getAll.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Series>>() {
      @Override
      public List<Series> call() throws Exception {
        // Row conversion is identical to getAll; a change to the Series columns has to be made in
        // every read method.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("seriesId");
          final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
          final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("plot");
          final int _cursorIndexOfCast = _cursor.getColumnIndexOrThrow("cast");
          final int _cursorIndexOfDirector = _cursor.getColumnIndexOrThrow("director");
          final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
          final int _cursorIndexOfReleaseDate = _cursor.getColumnIndexOrThrow("releaseDate");
          final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfRating5based = _cursor.getColumnIndexOrThrow("rating5based");
          final int _cursorIndexOfYoutubeTrailer = _cursor.getColumnIndexOrThrow("youtubeTrailer");
          final int _cursorIndexOfEpisodeRunTime = _cursor.getColumnIndexOrThrow("episodeRunTime");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          // At most ten entries because of the LIMIT, so the capacity is at most ten.
          final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Series _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpNum;
            if (_cursor.isNull(_cursorIndexOfNum)) {
              _tmpNum = null;
            } else {
              _tmpNum = _cursor.getInt(_cursorIndexOfNum);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpSeriesId;
            if (_cursor.isNull(_cursorIndexOfSeriesId)) {
              _tmpSeriesId = null;
            } else {
              _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            }
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final String _tmpPlot;
            _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
            final String _tmpCast;
            _tmpCast = _cursor.getString(_cursorIndexOfCast);
            final String _tmpDirector;
            _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpReleaseDate;
            _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
            final String _tmpLastModified;
            _tmpLastModified = _cursor.getString(_cursorIndexOfLastModified);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final Double _tmpRating5based;
            if (_cursor.isNull(_cursorIndexOfRating5based)) {
              _tmpRating5based = null;
            } else {
              _tmpRating5based = _cursor.getDouble(_cursorIndexOfRating5based);
            }
            final String _tmpYoutubeTrailer;
            _tmpYoutubeTrailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
            final String _tmpEpisodeRunTime;
            _tmpEpisodeRunTime = _cursor.getString(_cursorIndexOfEpisodeRunTime);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            // Same constructor argument order as in getAll.
            _item = new Series(_tmpId,_tmpNum,_tmpName,_tmpSeriesId,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpReleaseDate,_tmpLastModified,_tmpRating,_tmpRating5based,_tmpYoutubeTrailer,_tmpEpisodeRunTime,_tmpCategoryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on garbage collection, as in getAll.
        _statement.release();
      }
    });
  }

  @Override
  Single<List<Series>> getByKeyword(final String keyword) {
    // Despite the parameter name, this compares categoryId for exact equality, for example "12"
    // returns only rows whose categoryId is "12".
    final String _sql = "SELECT * from series_table where categoryId=? ORDER BY lastModified desc";
    // One bind argument, at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null keyword binds NULL, and categoryId = NULL is never true in SQL, so the Single then
    // yields an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The argument is bound when getByKeyword is called, not when the Single is subscribed.
      _statement.bindString(_argIndex, keyword);
    }
    return Single.fromCallable(new Callable<List<Series>>() {
      @Override
      public List<Series> call() throws Exception {
        // Row conversion is the same sixteen-column sequence as in getAll.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("seriesId");
          final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
          final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("plot");
          final int _cursorIndexOfCast = _cursor.getColumnIndexOrThrow("cast");
          final int _cursorIndexOfDirector = _cursor.getColumnIndexOrThrow("director");
          final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
          final int _cursorIndexOfReleaseDate = _cursor.getColumnIndexOrThrow("releaseDate");
          final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfRating5based = _cursor.getColumnIndexOrThrow("rating5based");
          final int _cursorIndexOfYoutubeTrailer = _cursor.getColumnIndexOrThrow("youtubeTrailer");
          final int _cursorIndexOfEpisodeRunTime = _cursor.getColumnIndexOrThrow("episodeRunTime");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Series _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpNum;
            if (_cursor.isNull(_cursorIndexOfNum)) {
              _tmpNum = null;
            } else {
              _tmpNum = _cursor.getInt(_cursorIndexOfNum);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpSeriesId;
            if (_cursor.isNull(_cursorIndexOfSeriesId)) {
              _tmpSeriesId = null;
            } else {
              _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            }
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final String _tmpPlot;
            _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
            final String _tmpCast;
            _tmpCast = _cursor.getString(_cursorIndexOfCast);
            final String _tmpDirector;
            _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpReleaseDate;
            _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
            final String _tmpLastModified;
            _tmpLastModified = _cursor.getString(_cursorIndexOfLastModified);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final Double _tmpRating5based;
            if (_cursor.isNull(_cursorIndexOfRating5based)) {
              _tmpRating5based = null;
            } else {
              _tmpRating5based = _cursor.getDouble(_cursorIndexOfRating5based);
            }
            final String _tmpYoutubeTrailer;
            _tmpYoutubeTrailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
            final String _tmpEpisodeRunTime;
            _tmpEpisodeRunTime = _cursor.getString(_cursorIndexOfEpisodeRunTime);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            // Same constructor argument order as in getAll.
            _item = new Series(_tmpId,_tmpNum,_tmpName,_tmpSeriesId,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpReleaseDate,_tmpLastModified,_tmpRating,_tmpRating5based,_tmpYoutubeTrailer,_tmpEpisodeRunTime,_tmpCategoryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the bound statement when the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  Single<List<Series>> getByCategory(final String keyword) {
    // Matches the argument anywhere inside name, so "man" matches "Batman"; SQLite LIKE ignores
    // ASCII case by default, and % or _ inside the argument still act as wildcards. There is no
    // ORDER BY, so result order is not fixed.
    final String _sql = "SELECT * from series_table where name LIKE '%'|| ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null keyword the concatenation is NULL, and LIKE NULL matches no row, so the result
    // is an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Bound now, before subscription, as in getByKeyword.
      _statement.bindString(_argIndex, keyword);
    }
    return Single.fromCallable(new Callable<List<Series>>() {
      @Override
      public List<Series> call() throws Exception {
        // Row conversion is again the same sequence as in getAll.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("seriesId");
          final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
          final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("plot");
          final int _cursorIndexOfCast = _cursor.getColumnIndexOrThrow("cast");
          final int _cursorIndexOfDirector = _cursor.getColumnIndexOrThrow("director");
          final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
          final int _cursorIndexOfReleaseDate = _cursor.getColumnIndexOrThrow("releaseDate");
          final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfRating5based = _cursor.getColumnIndexOrThrow("rating5based");
          final int _cursorIndexOfYoutubeTrailer = _cursor.getColumnIndexOrThrow("youtubeTrailer");
          final int _cursorIndexOfEpisodeRunTime = _cursor.getColumnIndexOrThrow("episodeRunTime");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Series _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpNum;
            if (_cursor.isNull(_cursorIndexOfNum)) {
              _tmpNum = null;
            } else {
              _tmpNum = _cursor.getInt(_cursorIndexOfNum);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpSeriesId;
            if (_cursor.isNull(_cursorIndexOfSeriesId)) {
              _tmpSeriesId = null;
            } else {
              _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            }
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final String _tmpPlot;
            _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
            final String _tmpCast;
            _tmpCast = _cursor.getString(_cursorIndexOfCast);
            final String _tmpDirector;
            _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpReleaseDate;
            _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
            final String _tmpLastModified;
            _tmpLastModified = _cursor.getString(_cursorIndexOfLastModified);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final Double _tmpRating5based;
            if (_cursor.isNull(_cursorIndexOfRating5based)) {
              _tmpRating5based = null;
            } else {
              _tmpRating5based = _cursor.getDouble(_cursorIndexOfRating5based);
            }
            final String _tmpYoutubeTrailer;
            _tmpYoutubeTrailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
            final String _tmpEpisodeRunTime;
            _tmpEpisodeRunTime = _cursor.getString(_cursorIndexOfEpisodeRunTime);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            // Same constructor argument order as in getAll.
            _item = new Series(_tmpId,_tmpNum,_tmpName,_tmpSeriesId,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpReleaseDate,_tmpLastModified,_tmpRating,_tmpRating5based,_tmpYoutubeTrailer,_tmpEpisodeRunTime,_tmpCategoryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the bound statement when the callable is collected.
        _statement.release();
      }
    });
  }
}
