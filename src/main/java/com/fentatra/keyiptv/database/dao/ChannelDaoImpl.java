/*
 * Persists and reads Channel rows in the live_table SQLite table through Room. Writes go through
 * three statement holders built once in the constructor: an insert-or-replace adapter, an
 * update-by-id adapter and a delete-all statement. Each write runs inside a begin,
 * mark-successful, end transaction, so a thrown exception rolls the whole call back. Reads take a
 * pooled RoomSQLiteQuery, bind any argument at call time, and wrap the cursor walk in a Single
 * that runs only when subscribed. All four readers map the fifteen columns to a Channel the same
 * way, turning SQL NULL into null for Integer fields and 0/1 into booleans.
 */
package com.fentatra.keyiptv.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentatra.keyiptv.model.Channel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps no per-row state: every field is set once in the constructor and then shared by all the
 * methods below.
 */
@SuppressWarnings("unchecked")
public final class ChannelDaoImpl extends ChannelDao {
  /**
   * Owns the connection; every write opens and closes its transaction here, and every read runs
   * its cursor query here.
   */
  private final RoomDatabase database;

  /**
   * Compiled INSERT reused for each element of a list insert; the bind positions in its adapter
   * must follow the column order written in createQuery.
   */
  private final EntityInsertionAdapter<Channel> insertionAdapter;

  /**
   * Runs the by-id UPDATE, which takes sixteen parameters: fifteen SET values followed by the id
   * again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Channel> updateAdapter;

  /**
   * Shared DELETE statement that has to be acquired before use and released afterwards, as
   * deleteAll does.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public ChannelDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Channel>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new Channel with id 0 is inserted with a
        // NULL id and SQLite assigns one if id is the integer primary key. Any other id is
        // inserted as given. OR REPLACE deletes a row that clashes on a unique key, for example an
        // existing row with the same id, and writes the new row in its place.
        return "INSERT OR REPLACE INTO `live_table`(`id`,`num`,`name`,`streamType`,`streamId`,`streamIcon`,`epgChannelId`,`added`,`categoryId`,`customSid`,`tvArchive`,`directSource`,`tvArchiveDuration`,`favorite`,`locked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        // id is a primitive and is always bound as a number; the value 0 is the one the nullif in
        // the query converts to NULL.
        stmt.bindLong(1, value.getId());
        // bindLong and bindString cannot take a Java null, so each nullable field binds SQL NULL
        // explicitly. Positions 2 to 13 follow the column list order, and a shift here would store
        // values in the wrong columns.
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
        if (value.getEpgChannelId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEpgChannelId());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdded());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategoryId());
        }
        if (value.getCustomSid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomSid());
        }
        if (value.getTvArchive() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getTvArchive());
        }
        if (value.getDirectSource() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDirectSource());
        }
        if (value.getTvArchiveDuration() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getTvArchiveDuration());
        }
        // Booleans are stored as 1 or 0. Readers treat any nonzero value as true.
        final int _tmp;
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLocked() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Channel>(database) {
      @Override
      public String createQuery() {
        // Every column, including id, is rewritten from the Channel. OR REPLACE means that if the
        // new values collide with another row's unique key, that other row is deleted rather than
        // the update failing.
        return "UPDATE OR REPLACE `live_table` SET `id` = ?,`num` = ?,`name` = ?,`streamType` = ?,`streamId` = ?,`streamIcon` = ?,`epgChannelId` = ?,`added` = ?,`categoryId` = ?,`customSid` = ?,`tvArchive` = ?,`directSource` = ?,`tvArchiveDuration` = ?,`favorite` = ?,`locked` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        // Position 1 sets id to the same value that position 16 matches in the WHERE clause, so
        // the row keeps its key. Reordering these binds would update the wrong columns or the
        // wrong row.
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
        if (value.getEpgChannelId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEpgChannelId());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdded());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategoryId());
        }
        if (value.getCustomSid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomSid());
        }
        if (value.getTvArchive() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getTvArchive());
        }
        if (value.getDirectSource() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDirectSource());
        }
        if (value.getTvArchiveDuration() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getTvArchiveDuration());
        }
        final int _tmp;
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLocked() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        // Fills the WHERE `id` = ? placeholder. A Channel whose id matches no row changes nothing
        // and inserts nothing.
        stmt.bindLong(16, value.getId());
      }
    };
    // Built once and reused. acquire hands out the compiled statement, and release returns it for
    // the next caller.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every channel row is removed, including favorite and locked
        // ones.
        return "DELETE from live_table";
      }
    };
  }

  @Override
  void insertChannels(List<Channel> channels) {
    // One transaction around the whole list makes it all-or-nothing. If any row's insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written.
    // An empty list commits an empty transaction.
    database.beginTransaction();
    try {
      insertionAdapter.insert(channels);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  void updateChannel(Channel channel) {
    // The update is wrapped so that a failure inside handle rolls back instead of leaving a
    // partial write.
    database.beginTransaction();
    try {
      updateAdapter.handle(channel);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  void deleteAll() {
    // The statement is acquired before the transaction and released in the finally after
    // endTransaction, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  Single<List<Channel>> getChannelsByCategory(String categoryId) {
    // A null categoryId is bound as SQL NULL, and `categoryId = NULL` is never true, so a null
    // argument yields an empty list. Rows come back by ascending num, and SQLite sorts NULL nums
    // first.
    final String _sql = "SELECT * from live_table where categoryId =?  ORDER BY num asc";
    // Reserves one argument slot in Room's query pool. The argument is bound now, at call time, so
    // the Single always reruns with this categoryId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    // Nothing touches the database until subscription. Each subscription reruns the query on the
    // subscribing thread and builds a fresh list.
    return Single.fromCallable(new Callable<List<Channel>>() {
      @Override
      public List<Channel> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          // Column indexes are looked up once per query rather than once per row.
          // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column, and
          // that exception fails the Single.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("streamType");
          final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("streamId");
          final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("streamIcon");
          final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epgChannelId");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("customSid");
          final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tvArchive");
          final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("directSource");
          final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tvArchiveDuration");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
          // Presized to the row count. No matching rows gives an empty list, never null.
          final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Channel _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpNum;
            // getInt returns 0 for SQL NULL, so nullable Integer columns are checked with isNull
            // first to keep null distinct from 0. getString already returns null for NULL, so the
            // String columns need no check.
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
            final String _tmpEpgChannelId;
            _tmpEpgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
            final String _tmpAdded;
            _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpCustomSid;
            _tmpCustomSid = _cursor.getString(_cursorIndexOfCustomSid);
            final Integer _tmpTvArchive;
            if (_cursor.isNull(_cursorIndexOfTvArchive)) {
              _tmpTvArchive = null;
            } else {
              _tmpTvArchive = _cursor.getInt(_cursorIndexOfTvArchive);
            }
            final String _tmpDirectSource;
            _tmpDirectSource = _cursor.getString(_cursorIndexOfDirectSource);
            final Integer _tmpTvArchiveDuration;
            if (_cursor.isNull(_cursorIndexOfTvArchiveDuration)) {
              _tmpTvArchiveDuration = null;
            } else {
              _tmpTvArchiveDuration = _cursor.getInt(_cursorIndexOfTvArchiveDuration);
            }
            final boolean _tmpFavorite;
            final int _tmp;
            // Any nonzero stored value reads as true: for example, 1 gives true and 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp != 0;
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            // The arguments follow the same column order as the insert binds. Adding a Channel
            // field means updating this call and the adapters above.
            _item = new Channel(_tmpId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpEpgChannelId,_tmpAdded,_tmpCategoryId,_tmpCustomSid,_tmpTvArchive,_tmpDirectSource,_tmpTvArchiveDuration,_tmpFavorite,_tmpLocked);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when mapping a row throws.
          _cursor.close();
        }
      }

      // The pooled query is handed back to Room only when this callable is garbage-collected, not
      // at the end of call. This is why the same bound statement can serve repeated subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  Single<List<Channel>> getFavoriteChannels() {
    // The filter matches only the exact value 1, which the adapters always write for a favorite.
    // Results are sorted by name from Z to A, for example "Zed" before "Alpha".
    final String _sql = "SELECT * from live_table where favorite = 1 ORDER BY name desc";
    // Reserves zero argument slots because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Channel>>() {
      @Override
      public List<Channel> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          // Same column-to-Channel mapping as getChannelsByCategory. A change to Channel's fields
          // must be repeated in all four readers.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("streamType");
          final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("streamId");
          final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("streamIcon");
          final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epgChannelId");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("customSid");
          final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tvArchive");
          final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("directSource");
          final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tvArchiveDuration");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
          final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Channel _item;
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
            final String _tmpEpgChannelId;
            _tmpEpgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
            final String _tmpAdded;
            _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpCustomSid;
            _tmpCustomSid = _cursor.getString(_cursorIndexOfCustomSid);
            final Integer _tmpTvArchive;
            if (_cursor.isNull(_cursorIndexOfTvArchive)) {
              _tmpTvArchive = null;
            } else {
              _tmpTvArchive = _cursor.getInt(_cursorIndexOfTvArchive);
            }
            final String _tmpDirectSource;
            _tmpDirectSource = _cursor.getString(_cursorIndexOfDirectSource);
            final Integer _tmpTvArchiveDuration;
            if (_cursor.isNull(_cursorIndexOfTvArchiveDuration)) {
              _tmpTvArchiveDuration = null;
            } else {
              _tmpTvArchiveDuration = _cursor.getInt(_cursorIndexOfTvArchiveDuration);
            }
            final boolean _tmpFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp != 0;
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            _item = new Channel(_tmpId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpEpgChannelId,_tmpAdded,_tmpCategoryId,_tmpCustomSid,_tmpTvArchive,_tmpDirectSource,_tmpTvArchiveDuration,_tmpFavorite,_tmpLocked);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to Room's pool once the callable is collected, as in
        // getChannelsByCategory.
        _statement.release();
      }
    });
  }

  @Override
  Single<List<Channel>> searchChannels(String query) {
    // Matches names containing the query anywhere, using SQLite LIKE, which ignores ASCII case by
    // default. "%" and "_" typed in the query act as wildcards. An empty query becomes '%%' and
    // matches every non-null name. A null query makes the concatenation NULL and matches nothing.
    // There is no ORDER BY, so the row order is not fixed.
    final String _sql = "SELECT * from live_table where name LIKE '%'|| ? || '%'";
    // Reserves one argument slot. The search text is bound here, before the Single is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return Single.fromCallable(new Callable<List<Channel>>() {
      @Override
      public List<Channel> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          // Same column mapping as the other readers.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("streamType");
          final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("streamId");
          final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("streamIcon");
          final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epgChannelId");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("customSid");
          final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tvArchive");
          final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("directSource");
          final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tvArchiveDuration");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
          final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Channel _item;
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
            final String _tmpEpgChannelId;
            _tmpEpgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
            final String _tmpAdded;
            _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpCustomSid;
            _tmpCustomSid = _cursor.getString(_cursorIndexOfCustomSid);
            final Integer _tmpTvArchive;
            if (_cursor.isNull(_cursorIndexOfTvArchive)) {
              _tmpTvArchive = null;
            } else {
              _tmpTvArchive = _cursor.getInt(_cursorIndexOfTvArchive);
            }
            final String _tmpDirectSource;
            _tmpDirectSource = _cursor.getString(_cursorIndexOfDirectSource);
            final Integer _tmpTvArchiveDuration;
            if (_cursor.isNull(_cursorIndexOfTvArchiveDuration)) {
              _tmpTvArchiveDuration = null;
            } else {
              _tmpTvArchiveDuration = _cursor.getInt(_cursorIndexOfTvArchiveDuration);
            }
            final boolean _tmpFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp != 0;
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            _item = new Channel(_tmpId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpEpgChannelId,_tmpAdded,_tmpCategoryId,_tmpCustomSid,_tmpTvArchive,_tmpDirectSource,_tmpTvArchiveDuration,_tmpFavorite,_tmpLocked);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back only when this callable is garbage-collected.
        _statement.release();
      }
    });
  }

  // Runs the base implementation inside a single transaction.
  @Override
  void saveChannels(List<Channel> channels) {
    // Room transactions nest, so any transaction opened by a DAO method called from the base
    // implementation joins this one. If anything throws, the whole save rolls back together.
    database.beginTransaction();
    try {
      super.saveChannels(channels);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  Single<List<Channel>> getArchiveChannels() {
    // Only rows whose tvArchive equals exactly 1 are returned. A NULL tvArchive, or a value such
    // as 2, is excluded. Results are sorted by name in descending order.
    final String _sql = "SELECT * from live_table where tvArchive = 1 ORDER BY name desc";
    // Reserves zero argument slots because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Channel>>() {
      @Override
      public List<Channel> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          // Same column mapping as the other readers.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("streamType");
          final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("streamId");
          final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("streamIcon");
          final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epgChannelId");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("customSid");
          final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tvArchive");
          final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("directSource");
          final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tvArchiveDuration");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
          final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Channel _item;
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
            final String _tmpEpgChannelId;
            _tmpEpgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
            final String _tmpAdded;
            _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpCustomSid;
            _tmpCustomSid = _cursor.getString(_cursorIndexOfCustomSid);
            final Integer _tmpTvArchive;
            if (_cursor.isNull(_cursorIndexOfTvArchive)) {
              _tmpTvArchive = null;
            } else {
              _tmpTvArchive = _cursor.getInt(_cursorIndexOfTvArchive);
            }
            final String _tmpDirectSource;
            _tmpDirectSource = _cursor.getString(_cursorIndexOfDirectSource);
            final Integer _tmpTvArchiveDuration;
            if (_cursor.isNull(_cursorIndexOfTvArchiveDuration)) {
              _tmpTvArchiveDuration = null;
            } else {
              _tmpTvArchiveDuration = _cursor.getInt(_cursorIndexOfTvArchiveDuration);
            }
            final boolean _tmpFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp != 0;
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            _item = new Channel(_tmpId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpEpgChannelId,_tmpAdded,_tmpCategoryId,_tmpCustomSid,_tmpTvArchive,_tmpDirectSource,_tmpTvArchiveDuration,_tmpFavorite,_tmpLocked);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back only when this callable is garbage-collected.
        _statement.release();
      }
    });
  }
}
