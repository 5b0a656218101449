/*
 * Reads and writes state_table rows as ChannelState objects. getByType returns a deferred query
 * for one type, and the two insert methods write one or many states through a shared insert
 * statement, each inside a transaction.
 */
package com.fentatra.keyiptv.database.favorite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentatra.keyiptv.model.ChannelState;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for state_table. A state is keyed by its id and type, so a new state of
 * the same channel or category replaces the old one.
 */
public final class FavoriteDaoImpl extends FavoriteDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ChannelState> insertionAdapter;

  public FavoriteDaoImpl(RoomDatabase database) {
    this.database = database;
    // The adapter compiles the insert once and binds each state into it; the placeholders follow
    // the column order of the query, so bind must use the same order.
    this.insertionAdapter = new EntityInsertionAdapter<ChannelState>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `state_table`(`id`,`position`,`favorite`,`locked`,`type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelState value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getPosition());
        // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
        stmt.bindLong(3, value.isFavorite() ? 1 : 0);
        stmt.bindLong(4, value.isLocked() ? 1 : 0);
        stmt.bindLong(5, value.getType());
      }
    };
  }

  @Override
  public Single<List<ChannelState>> getByType(int type) {
    // fromCallable runs nothing until subscribed, so the query runs on the subscriber's scheduler;
    // an exception inside becomes the Single's error.
    return Single.fromCallable(() -> {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from state_table where type = ?", 1);
      statement.bindLong(1, type);
      final Cursor cursor = database.query(statement);
      try {
        // A type with no rows gives an empty list, not an error.
        final List<ChannelState> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          result.add(new ChannelState(cursor.getString(cursor.getColumnIndexOrThrow("id")),
              cursor.getInt(cursor.getColumnIndexOrThrow("position")),
              cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) != 0,
              cursor.getInt(cursor.getColumnIndexOrThrow("locked")) != 0,
              cursor.getInt(cursor.getColumnIndexOrThrow("type"))));
        }
        return result;
      } finally {
        // Closing the cursor and releasing the pooled statement in finally frees them even when a
        // column lookup throws.
        cursor.close();
        statement.release();
      }
    });
  }

  @Override
  public void insert(ChannelState state) {
    database.beginTransaction();
    try {
      insertionAdapter.insert(state);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertAll(List<ChannelState> states) {
    database.beginTransaction();
    try {
      // One transaction covers the whole list, so either every state is written or, on failure,
      // none is.
      insertionAdapter.insert(states);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
