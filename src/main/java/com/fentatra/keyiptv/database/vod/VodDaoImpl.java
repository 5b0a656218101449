/*
 * Stores and reads Movie rows in vod_table through one Room database handle. Writes bind each
 * Movie's fields into compiled statements and run inside a database transaction. Reads bind their
 * argument as soon as the method is called. They return a Single whose callable runs the query,
 * turns each cursor row into a Movie in a fixed column order and closes the cursor. The pooled
 * query object goes back to Room's pool only from the callable's finalize, so a returned Single
 * can be subscribed more than once, re-running the same bound query each time.
 */
package com.fentatra.keyiptv.database.vod;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentatra.keyiptv.model.Movie;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for vod_table. Writes run inside a transaction opened by __db.beginTransaction(), marked successful
 * by __db.setTransactionSuccessful() and closed by __db.endTransaction(); reads are deferred into a single-value source and run only
 * when subscribed.
 */
public final class VodDaoImpl extends VodDao {
  /**
   * Every transaction begin and end and every query in this class goes through this handle, so all
   * reads and writes share one database.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once in the constructor and reused by insertAll for every Movie in a list; it binds
   * fields in the column order that createQuery declares.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMovie;


  /**
   * Room's shared-statement holder: acquire() hands out the compiled DELETE, and the caller must
   * give it back with release() once done, as deleteAll does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapters and the shared statement; no SQL runs until a write method uses them.
   */
  public VodDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMovie = new EntityInsertionAdapter<Movie>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL and passes any other id through unchanged; OR
        // REPLACE makes a row that breaks a uniqueness constraint overwrite the existing row
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `vod_table`(`id`,`num`,`name`,`streamType`,`streamId`,`streamIcon`,`rating`,`rating5based`,`added`,`categoryId`,`containerExtension`,`customSid`,`directSource`,`favorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Movie value) {
        // Placeholder numbers must follow the column list in createQuery: 1 is id and 14 is
        // favorite. Moving a column means renumbering every bind after it.
        stmt.bindLong(1, value.getId());
        // num is a nullable Integer, so it is checked first; unboxing a null into bindLong would
        // throw NullPointerException, and binding NULL keeps the column empty instead.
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
        if (value.getStreamType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStreamType());
        }
        if (value.getStreamId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStreamId());
        }
        if (value.getStreamIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStreamIcon());
        }
        if (value.getRating() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRating());
        }
        if (value.getRating5based() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRating5based());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAdded());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCategoryId());
        }
        if (value.getContainerExtension() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContainerExtension());
        }
        if (value.getCustomSid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustomSid());
        }
        if (value.getDirectSource() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDirectSource());
        }
        // favorite is stored as an integer, true as 1 and false as 0; the read paths turn any
        // non-zero value back into true.
        final int _tmp;
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(14, _tmp);
      }
    };
    new EntityDeletionOrUpdateAdapter<Movie>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `vod_table` SET `id` = ?,`num` = ?,`name` = ?,`streamType` = ?,`streamId` = ?,`streamIcon` = ?,`rating` = ?,`rating5based` = ?,`added` = ?,`categoryId` = ?,`containerExtension` = ?,`customSid` = ?,`directSource` = ?,`favorite` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Movie value) {
        stmt.bindLong(1, value.getId());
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
        if (value.getStreamType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStreamType());
        }
        if (value.getStreamId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStreamId());
        }
        if (value.getStreamIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStreamIcon());
        }
        if (value.getRating() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRating());
        }
        if (value.getRating5based() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRating5based());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAdded());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCategoryId());
        }
        if (value.getContainerExtension() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContainerExtension());
        }
        if (value.getCustomSid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustomSid());
        }
        if (value.getDirectSource() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDirectSource());
        }
        final int _tmp;
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        // Placeholder 15 is the WHERE id, given the same value as placeholder 1, so the row is
        // matched and rewritten under its own id.
        stmt.bindLong(15, value.getId());
      }
    };
    // The DELETE has no WHERE clause and no placeholders, so one compiled statement serves every
    // call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from vod_table";
        return _query;
      }
    };
  }

  /**
   * cat is bound at call time, not at subscription. A null cat binds NULL, and categoryId=NULL is
   * never true in SQL, so it yields an empty list. Rows come back newest first by the added
   * column.
   */
  @Override
  Single<List<Movie>> loadByCategory(String cat) {
    final String _sql = "SELECT * from vod_table where categoryId=? ORDER BY added desc";
    // Takes a pooled query sized for one argument; the number must match the count of ?
    // placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cat);
    }
    // fromCallable defers the query until subscription, and it runs on whatever scheduler the
    // subscriber chooses.
    return Single.fromCallable(new Callable<List<Movie>>() {
      @Override
      public List<Movie> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop. If a column is missing
          // from the result, getColumnIndexOrThrow throws and the Single fails instead of mapping
          // the wrong column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("streamType");
          final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("streamId");
          final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("streamIcon");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfRating5based = _cursor.getColumnIndexOrThrow("rating5based");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfContainerExtension = _cursor.getColumnIndexOrThrow("containerExtension");
          final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("customSid");
          final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("directSource");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          // Pre-sized to the row count, so the list never grows while rows are added.
          final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Movie _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpNum;
            // num and streamId keep SQL NULL as a Java null via isNull; without this check a NULL
            // would come back from getInt as a number.
            if (_cursor.isNull(_cursorIndexOfNum)) {
              _tmpNum = null;
            } else {
              _tmpNum = _cursor.getInt(_cursorIndexOfNum);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpStreamType;
            _tmpStreamType = _cursor.getString(_cursorIndexOfStreamType);
            final Integer _tmpStreamId;
            if (_cursor.isNull(_cursorIndexOfStreamId)) {
              _tmpStreamId = null;
            } else {
              _tmpStreamId = _cursor.getInt(_cursorIndexOfStreamId);
            }
            final String _tmpStreamIcon;
            _tmpStreamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final String _tmpRating5based;
            _tmpRating5based = _cursor.getString(_cursorIndexOfRating5based);
            final String _tmpAdded;
            _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpContainerExtension;
            _tmpContainerExtension = _cursor.getString(_cursorIndexOfContainerExtension);
            final String _tmpCustomSid;
            _tmpCustomSid = _cursor.getString(_cursorIndexOfCustomSid);
            final String _tmpDirectSource;
            _tmpDirectSource = _cursor.getString(_cursorIndexOfDirectSource);
            final boolean _tmpFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            // Any non-zero integer counts as favorite, not only 1.
            _tmpFavorite = _tmp != 0;
            // Arguments follow the Movie constructor's parameter order; swapping two String fields
            // here would compile but store values in the wrong properties.
            _item = new Movie(_tmpId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpRating,_tmpRating5based,_tmpAdded,_tmpCategoryId,_tmpContainerExtension,_tmpCustomSid,_tmpDirectSource,_tmpFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so a mapping exception still frees the cursor before the error
          // reaches the subscriber.
          _cursor.close();
        }
      }

      // Release happens only when the callable is garbage collected, not at the end of call(),
      // because a later subscription re-runs call() with the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes every row in one transaction. If execution throws, __db.setTransactionSuccessful() is skipped, so __db.endTransaction()
   * rolls back.
   */
  @Override
  void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs after endTransaction, on success and on failure alike, so the shared statement always
      // goes back to its holder.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Wraps super.replaceAll in one transaction. Writes it makes on this database join that
   * transaction, so an exception skips setTransactionSuccessful and endTransaction rolls all of
   * them back together.
   */
  @Override
  void replaceAll(List<Movie> list) {
    __db.beginTransaction();
    try {
      super.replaceAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Takes no arguments and returns the single row with the greatest added value.
   */
  @Override
  Single<Movie> loadFirst() {
    final String _sql = "SELECT * from vod_table ORDER BY added desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Movie>() {
      @Override
      public Movie call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("streamType");
          final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("streamId");
          final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("streamIcon");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfRating5based = _cursor.getColumnIndexOrThrow("rating5based");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfContainerExtension = _cursor.getColumnIndexOrThrow("containerExtension");
          final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("customSid");
          final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("directSource");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final Movie _result;
          // moveToFirst is enough because LIMIT 1 allows at most one row; it returns false only
          // when the table is empty.
          if(_cursor.moveToFirst()) {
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
            final String _tmpStreamType;
            _tmpStreamType = _cursor.getString(_cursorIndexOfStreamType);
            final Integer _tmpStreamId;
            if (_cursor.isNull(_cursorIndexOfStreamId)) {
              _tmpStreamId = null;
            } else {
              _tmpStreamId = _cursor.getInt(_cursorIndexOfStreamId);
            }
            final String _tmpStreamIcon;
            _tmpStreamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final String _tmpRating5based;
            _tmpRating5based = _cursor.getString(_cursorIndexOfRating5based);
            final String _tmpAdded;
            _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpContainerExtension;
            _tmpContainerExtension = _cursor.getString(_cursorIndexOfContainerExtension);
            final String _tmpCustomSid;
            _tmpCustomSid = _cursor.getString(_cursorIndexOfCustomSid);
            final String _tmpDirectSource;
            _tmpDirectSource = _cursor.getString(_cursorIndexOfDirectSource);
            final boolean _tmpFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp != 0;
            _result = new Movie(_tmpId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpRating,_tmpRating5based,_tmpAdded,_tmpCategoryId,_tmpContainerExtension,_tmpCustomSid,_tmpDirectSource,_tmpFavorite);
          } else {
            _result = null;
          }
          // An empty table makes this source fail with EmptyResultSetException instead of giving null; subscribers see
          // it as an error.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Matches query anywhere inside name. For example, "man" matches "Batman" and "Manhattan", since
   * SQLite's LIKE ignores ASCII case by default. An empty string matches every non-null name. A
   * null query makes the pattern NULL, which matches nothing, so the result is an empty list. A %
   * or _ in query acts as a wildcard because the input is not escaped. With no ORDER BY, row order
   * is unspecified.
   */
  @Override
  Single<List<Movie>> loadByParent(String query) {
    final String _sql = "SELECT * from vod_table where name LIKE '%'|| ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return Single.fromCallable(new Callable<List<Movie>>() {
      @Override
      public List<Movie> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("streamType");
          final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("streamId");
          final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("streamIcon");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfRating5based = _cursor.getColumnIndexOrThrow("rating5based");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfContainerExtension = _cursor.getColumnIndexOrThrow("containerExtension");
          final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("customSid");
          final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("directSource");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Movie _item;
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
            final String _tmpStreamType;
            _tmpStreamType = _cursor.getString(_cursorIndexOfStreamType);
            final Integer _tmpStreamId;
            if (_cursor.isNull(_cursorIndexOfStreamId)) {
              _tmpStreamId = null;
            } else {
              _tmpStreamId = _cursor.getInt(_cursorIndexOfStreamId);
            }
            final String _tmpStreamIcon;
            _tmpStreamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final String _tmpRating5based;
            _tmpRating5based = _cursor.getString(_cursorIndexOfRating5based);
            final String _tmpAdded;
            _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpContainerExtension;
            _tmpContainerExtension = _cursor.getString(_cursorIndexOfContainerExtension);
            final String _tmpCustomSid;
            _tmpCustomSid = _cursor.getString(_cursorIndexOfCustomSid);
            final String _tmpDirectSource;
            _tmpDirectSource = _cursor.getString(_cursorIndexOfDirectSource);
            final boolean _tmpFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp != 0;
            _item = new Movie(_tmpId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpRating,_tmpRating5based,_tmpAdded,_tmpCategoryId,_tmpContainerExtension,_tmpCustomSid,_tmpDirectSource,_tmpFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The whole list goes in as one transaction: if any row fails, none of the rows are kept. An
   * empty list commits an empty transaction.
   */
  @Override
  void insertAll(List<Movie> vodList) {
    __db.beginTransaction();
    try {
      // Each Movie goes through the INSERT OR REPLACE statement, so a duplicate takes the place of
      // the stored row instead of failing.
      __insertionAdapterOfMovie.insert(vodList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns at most 10 rows, newest added first. An empty table gives an empty list rather than
   * the error that loadFirst raises.
   */
  @Override
  Single<List<Movie>> loadAll() {
    final String _sql = "SELECT * from vod_table ORDER BY added desc limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Movie>>() {
      @Override
      public List<Movie> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("streamType");
          final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("streamId");
          final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("streamIcon");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfRating5based = _cursor.getColumnIndexOrThrow("rating5based");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfContainerExtension = _cursor.getColumnIndexOrThrow("containerExtension");
          final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("customSid");
          final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("directSource");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Movie _item;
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
            final String _tmpStreamType;
            _tmpStreamType = _cursor.getString(_cursorIndexOfStreamType);
            final Integer _tmpStreamId;
            if (_cursor.isNull(_cursorIndexOfStreamId)) {
              _tmpStreamId = null;
            } else {
              _tmpStreamId = _cursor.getInt(_cursorIndexOfStreamId);
            }
            final String _tmpStreamIcon;
            _tmpStreamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final String _tmpRating5based;
            _tmpRating5based = _cursor.getString(_cursorIndexOfRating5based);
            final String _tmpAdded;
            _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpContainerExtension;
            _tmpContainerExtension = _cursor.getString(_cursorIndexOfContainerExtension);
            final String _tmpCustomSid;
            _tmpCustomSid = _cursor.getString(_cursorIndexOfCustomSid);
            final String _tmpDirectSource;
            _tmpDirectSource = _cursor.getString(_cursorIndexOfDirectSource);
            final boolean _tmpFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp != 0;
            _item = new Movie(_tmpId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpRating,_tmpRating5based,_tmpAdded,_tmpCategoryId,_tmpContainerExtension,_tmpCustomSid,_tmpDirectSource,_tmpFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
