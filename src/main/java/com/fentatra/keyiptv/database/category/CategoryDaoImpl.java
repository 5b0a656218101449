/*
 * Implements CategoryDao with androidx.room helpers over vodCat_table. An insertion adapter turns
 * each Category2 into one INSERT OR REPLACE row, and a shared DELETE statement empties the table.
 * getAll maps every row back into a Category2. Each write runs inside a database transaction, and
 * replaceAll opens an outer one so its delete and its insert commit or roll back together. getAll
 * returns a Single whose query runs only when it is subscribed.
 */
package com.fentatra.keyiptv.database.category;

import android.database.Cursor;

import androidx.room.SharedSQLiteStatement;

import com.fentatra.keyiptv.model.Category2;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryDaoImpl extends CategoryDao {
  private final androidx.room.RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter<Category2> __insertionAdapterOfCategory2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoryDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory2 = new androidx.room.EntityInsertionAdapter<Category2>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, and OR REPLACE overwrites a conflicting
        // row rather than failing; the four placeholders follow the column order used by bind.
        return "INSERT OR REPLACE INTO `vodCat_table`(`id`,`categoryId`,`categoryName`,`parentId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Category2 value) {
        statement.bindLong(1, value.getId());
        // Null fields are bound explicitly as SQL NULL rather than passed to bindString.
        if (value.getCategoryId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCategoryId());
        }
        if (value.getCategoryName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCategoryName());
        }
        // A null parentId stays NULL in the row, and getAll reads it back as null.
        if (value.getParentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getParentId());
        }
      }
    };
    // One prepared DELETE is reused; deleteAll must pair every acquire with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from vodCat_table";
        return _query;
      }
    };
  }

  @Override
  void insert(List<Category2> categories) {
    // Wrapping the whole list in one transaction means an exception part-way leaves none of the
    // rows inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategory2.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void deleteAll() {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the statement returns to the pool even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  void replaceAll(List<Category2> categories) {
    // The inner transactions in deleteAll and insert nest inside this one, so a failed insert also
    // rolls back the delete and the old rows survive.
    __db.beginTransaction();
    try {
      super.replaceAll(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  Single<List<Category2>> getAll() {
    // Sorting by id keeps the list order stable across calls.
    final String _sql = "SELECT * from vodCat_table ORDER BY id asc";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query to subscription time and runs it on the subscriber's thread,
    // once per subscription.
    return Single.fromCallable(new Callable<List<Category2>>() {
      @Override
      public List<Category2> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
          // Presizing with the row count avoids regrowing the list.
          final List<Category2> _result = new ArrayList<Category2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Category2 _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            final Integer _tmpParentId;
            // The isNull check is needed because getInt would return 0 for NULL, which would turn
            // a missing parentId into 0.
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            _item = new Category2(_tmpId,_tmpCategoryId,_tmpCategoryName,_tmpParentId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a getColumnIndexOrThrow lookup throws for a missing
          // column.
          _cursor.close();
        }
      }

      // The query object is released only when this callable is garbage collected, so every
      // subscription to the same Single reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
